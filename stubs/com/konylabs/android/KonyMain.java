// Stand-in for the script runtime's main activity: records itself, the device's SDK and the app's target SDK.
package com.konylabs.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class KonyMain extends Activity {

    public static int mSDKVersion;
    public static int targetSDKVersion;
    private static KonyMain current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        mSDKVersion = Build.VERSION.SDK_INT;
        targetSDKVersion = getApplicationInfo().targetSdkVersion;
    }

    public static Context getAppContext() {
        return current.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return current;
    }
}
