/*
 * Asks the current activity for permission to post notifications when it is not yet granted. With
 * no current activity, nothing is asked.
 */
package app.push;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.konylabs.android.KonyMain;

public class NotificationPermissionHelper {

    private static final int REQUEST_CODE = 1;

    public static void requestPermission() {
        Activity activity = KonyMain.getCurrentActivity();
        if (activity != null && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, REQUEST_CODE);
        }
    }
}
