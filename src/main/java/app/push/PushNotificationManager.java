/*
 * Keeps one shared FcmManager and a table of callbacks that a script supplies, and routes
 * registration and deregistration results to the callback of the matching name. A token kept in
 * private preferences is handed to the new table, then removed, when handleCommand sets it. A
 * notification does nothing while no table is set, or when its key holds no Function.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.konylabs.android.KonyMain;
import com.konylabs.vm.Function;
import com.konylabs.vm.LuaTable;

public abstract class PushNotificationManager {

    private static final String PREFERENCES = "app.push";
    private static final String TOKEN = "token";

    /**
     * Created by the first getInstance call, under the class lock, so every caller gets the same
     * manager.
     */
    private static PushNotificationManager instance;
    /**
     * volatile, so a table set by handleCommand is seen by notify calls made on other threads.
     */
    private static volatile LuaTable callbacks;

    public abstract void registerForRemoteNotifications(String clientIdentifier);

    public abstract void deregisterRemoteNotifications();

    public static synchronized PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new FcmManager();
        }
        return instance;
    }

    /**
     * 0 means no callbacks table has been set yet; 1 means one has.
     */
    public static int getCallbackState() {
        return callbacks == null ? 0 : 1;
    }

    // 1400: wrong number of arguments, 1401: invalid argument
    public static int handleCommand(Object[] params) {
        if (params == null || params.length != 1) {
            return 1400;
        }
        if (!(params[0] instanceof LuaTable)) {
            return 1401;
        }
        // Replaces any earlier table. The kept token is removed before it is delivered, so it is
        // delivered only once.
        callbacks = (LuaTable) params[0];
        SharedPreferences preferences = preferences(KonyMain.getAppContext());
        String token = preferences.getString(TOKEN, null);
        if (token != null) {
            preferences.edit().remove(TOKEN).apply();
            notifyRegistrationSuccess(token);
        }
        return 0;
    }

    protected static void persistToken(Context context, String token) {
        preferences(context).edit().putString(TOKEN, token).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void notifyRegistrationSuccess(String token) {
        call("registrationSuccess", token);
    }

    public static void notifyRegistrationFailure(String message) {
        call("registrationFailure", message);
    }

    public static void notifyDeregistrationSuccess() {
        call("deregistrationSuccess");
    }

    public static void notifyDeregistrationFailure(String message) {
        call("deregistrationFailure", message);
    }

    private static void call(String key, Object... args) {
        // Reads the field once, so the null check and the lookup use the same table.
        LuaTable table = callbacks;
        Object callback = table == null ? null : table.getTable(key);
        if (callback instanceof Function) {
            ((Function) callback).execute(args);
        }
    }
}
