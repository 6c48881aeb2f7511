package com.tp.cuet.jobs;

import android.content.Intent;

import com.tp.cuet.AppTestBase;
import com.tp.cuet.activities.SplashScreen;
import com.tp.cuet.activities.WelcomeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void newUserReachesWelcomeScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(WelcomeScreen.class.getName(), next.getComponent().getClassName());
    }
}
