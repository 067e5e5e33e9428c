// Stand-in for Firebase Cloud Messaging, which no registry here serves: a token made once and kept until deleted.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;
    /** Set by a test: deleting the token then fails with it. */
    public static Exception failure;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            // A local random UUID; Firebase's real token is fetched.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        if (failure != null) {
            return Tasks.forException(failure);
        }
        token = null;
        return Tasks.forResult(null);
    }
}
