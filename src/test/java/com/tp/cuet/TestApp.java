package com.tp.cuet;

import com.facebook.soloader.SoLoader;
import com.tp.cuet.application.Socialapp;

/**
 * The host's part under Robolectric: Fresco's SoLoader has no native library folder on the JVM,
 * so it is put into test mode before the app's own Application runs.
 */
public class TestApp extends Socialapp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
