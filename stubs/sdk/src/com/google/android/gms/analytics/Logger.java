// Stand-in for Google Analytics (play-services-analytics): Logger.
package com.google.android.gms.analytics;

public interface Logger {

    void setLogLevel(int level);

    class LogLevel {

        public static final int VERBOSE = 0;
    }
}
