package com.tp.cuet;

import android.content.Intent;

import com.tp.cuet.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: the application class, then SplashScreen as Android launches it, against the backend
 * stand-in that cuet.base.url points at (or one started here when none is given). Prints the screen
 * reached. Run with: mvn test -Dtest=AppStart -Dcuet.base.url=http://127.0.0.1:8080/api/
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.start();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("screen reached: " + (next == null ? "SplashScreen" : next.getComponent().getShortClassName()));
    }
}
