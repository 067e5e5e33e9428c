/*
 * Implements push registration and deregistration over Firebase Cloud Messaging for the
 * PushNotificationManager base class. Each public operation starts a new thread that launches
 * Firebase tasks and returns at once, so results reach callers only through the base class's
 * static notify callbacks. Registration either reports the new token or, when the callback state
 * is 0, stores it through persistToken. Deregistration deletes the Firebase installation and the
 * messaging token together and reports success only after both complete.
 */
package app.push;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.konylabs.android.KonyApplication;
import com.konylabs.android.KonyMain;

public class FcmManager extends PushNotificationManager {

    private static final String TAG = "KonyFCMManager";

    @Override
    public void registerForRemoteNotifications(String clientIdentifier) {
        KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, "KonyFCMManager.registerForRemoteNotifications() called");
        // The thread only launches the token request, so this method returns before any result is
        // known. The completion listener runs later on the task's default executor, which is the
        // main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
                        if (!task.isSuccessful()) {
                            KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, "getInstanceId failed");
                            PushNotificationManager.notifyRegistrationFailure(task.getException().getLocalizedMessage());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        // A null token ends the callback with neither a success nor a failure
                        // reported.
                        if (null != token) {

                            // With a callback state of 0 the token is stored through saveToken
                            // instead of being reported; any nonzero state reports it at once.
                            if (0 != PushNotificationManager.getCallbackState()) {
                                PushNotificationManager.notifyRegistrationSuccess(token);
                            } else {
                                FcmManager.saveToken(KonyMain.getAppContext(), token);
                            }

                        }

                    });

                } catch (Exception e) {
                    // Catches only exceptions thrown while getting the messaging instance or
                    // starting the request. Failures of the token task itself arrive through the
                    // listener above.
                    KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, e.toString());
                    PushNotificationManager.notifyRegistrationFailure(e.getLocalizedMessage());
                }
            }
        });
        thread.start();
    }

    @Override
    public void deregisterRemoteNotifications() {
        KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, "KonyFCMManager.deregisterRemoteNotifications() called");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // addOnCompleteListener returns the same task, so installationDeleted is the
                    // deletion task itself and can be joined with the token deletion below.
                    Task<Void> installationDeleted = FirebaseInstallations.getInstance().delete().addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, "Failed to delete Firebase installation ID" + task.getException());
                            PushNotificationManager.notifyDeregistrationFailure(task.getException().getLocalizedMessage());
                        }
                    });

                    // Runs alongside the installation deletion. Each failure is reported on its
                    // own, so if both deletions fail the failure callback fires twice.
                    Task<Void> tokenDeleted = FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, "Failed to delete FCM token:" + task.getException());
                            PushNotificationManager.notifyDeregistrationFailure(task.getException().getLocalizedMessage());

                        }
                    });
                    // whenAll succeeds only when both deletions succeed. Success is therefore
                    // reported at most once, and never after either listener has reported a
                    // failure.
                    Tasks.whenAll(installationDeleted, tokenDeleted).addOnSuccessListener(done -> PushNotificationManager.notifyDeregistrationSuccess());
                } catch (Exception e) {
                    KonyApplication.getKonyLoggerInstance().ѝ045D045D045D045Dѝ045D045D(0, TAG, e.toString());
                    PushNotificationManager.notifyDeregistrationFailure(e.getLocalizedMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Public static wrapper around persistToken that takes an explicit Context, as used above with
     * KonyMain.getAppContext().
     */
    public static void saveToken(Context context, String token) {
        persistToken(context, token);
    }
	
}
