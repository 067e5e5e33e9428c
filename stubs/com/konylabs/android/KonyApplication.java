// Stand-in for the script runtime's application: gives its logger, which writes to android.util.Log.
package com.konylabs.android;

import android.util.Log;

public class KonyApplication {

    private static final Logger LOGGER = new Logger();

    public static Logger getKonyLoggerInstance() {
        return LOGGER;
    }

    public static class Logger {

        public void ѝ045D045D045D045Dѝ045D045D(int level, String tag, String message) {
            Log.d(tag, level + ": " + message);
        }
    }
}
