// Stand-in for Firebase Installations, which no registry here serves: this device's installation, deleted on request.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstallations {

    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<Void> delete() {
        // Always succeeds at once, unlike Firebase.
        return Tasks.forResult(null);
    }
}
