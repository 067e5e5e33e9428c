/*
 * Tests PushLibrary through execute. It covers the namespace and a token saved before any
 * callbacks exist, then delivered when they are set. It also covers registration with callbacks,
 * including the permission request, and deregistration success and then failure. The failure is
 * forced through FirebaseMessaging.failure. Last come the argument error codes. Each test gets a
 * fresh activity, library and list. The manager's callbacks table and FirebaseMessaging's token,
 * however, are static, so they carry over from one step to the next.
 */
package app.push;

import static app.push.PushExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.konylabs.android.KonyMain;
import com.konylabs.libintf.JSLibrary;
import com.konylabs.vm.LuaError;
import com.konylabs.vm.LuaTable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The callbacks stay set for the life of the process: the steps run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushLibraryTest {

    private final JSLibrary library = new PushLibrary();
    private final List<String> got = new CopyOnWriteArrayList<>();
    private KonyMain activity;

    @Before
    public void start() {
        // A new activity for each test, so KonyMain's current activity and app context point at
        // it.
        activity = Robolectric.buildActivity(KonyMain.class).setup().get();
    }

    private static String token() {
        // FirebaseMessaging returns an already completed task, so getResult returns at once. It
        // gives the same token until deleteToken clears it.
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    @Test
    public void a_namespace() {
        // assertSame holds only because StringDecoder interns each string it returns.
        assertSame(StringDecoder.decodeWithThreeKeys("", (char) (KeySourceEd8c.key() ^ 0xed8ceebb),
                (char) (KeySourceEd8c.key() ^ 0xed8ceed1), (char) (KeySource3d04.key() ^ 0x3d043ade)), library.getNameSpace());
    }

    @Test
    public void b_registerBeforeCallbacksKeepsTokenForThem() throws InterruptedException {
        library.execute(REGISTER, new Object[] { table(SENDER_KEY, "sender") });
        SharedPreferences preferences = activity.getSharedPreferences("app.push", Context.MODE_PRIVATE);
        // Waits until the token appears under the same preferences file and key that
        // PushNotificationManager uses.
        await(() -> preferences.contains("token"));
        // Holds only while no earlier step has set callbacks, which is why b runs ahead of c and
        // d.
        assertEquals(0, PushNotificationManager.getCallbackState());

        library.execute(SET_CALLBACKS, new Object[] { callbacks(got) });
        assertNotEquals(0, PushNotificationManager.getCallbackState());
        // Setting callbacks delivers the saved token at once, with no waiting, and clears it from
        // preferences.
        assertEquals(List.of("registrationSuccess[" + token() + "]"), got);
        assertFalse(preferences.contains("token"));
    }

    @Test
    public void c_registerWithCallbacks() throws InterruptedException {
        library.execute(SET_CALLBACKS, new Object[] { callbacks(got) });
        library.execute(REGISTER, new Object[] { table(SENDER_KEY, "sender") });
        // The table installed just before replaces the earlier one, so results reach this test's
        // empty list.
        await(() -> !got.isEmpty());
        assertEquals(List.of("registrationSuccess[" + token() + "]"), got);
        // Expects the register path to have requested POST_NOTIFICATIONS from this test's
        // activity.
        assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void d_deregister() throws InterruptedException {
        String token = token();
        library.execute(SET_CALLBACKS, new Object[] { callbacks(got) });
        library.execute(DEREGISTER, new Object[] { new LuaTable() });
        await(() -> !got.isEmpty());
        assertEquals(List.of("deregistrationSuccess[]"), got);
        // deleteToken cleared the kept token, so this call makes a new one.
        assertNotEquals(token, token());

        // With failure set, deleteToken returns a failed task. Its message reaches
        // deregistrationFailure and is recorded as [offline].
        FirebaseMessaging.failure = new Exception("offline");
        library.execute(DEREGISTER, new Object[] { new LuaTable() });
        await(() -> got.size() > 1);
        FirebaseMessaging.failure = null;
        assertEquals(List.of("deregistrationSuccess[]", "deregistrationFailure[offline]"), got);
    }

    @Test
    public void e_argumentErrors() {
        // 1400 means the argument array is null or does not hold exactly one element. 1401 means
        // the single argument has the wrong type, or, for REGISTER, is a table without the sender
        // key.
        assertError(1400, REGISTER, null);
        assertError(1400, REGISTER, new Object[] { new LuaTable(), new LuaTable() });
        assertError(1401, REGISTER, new Object[] { "sender" });
        assertError(1401, REGISTER, new Object[] { new LuaTable() });
        assertError(1401, DEREGISTER, new Object[] { "table" });
        assertError(1401, SET_CALLBACKS, new Object[] { "callbacks" });
    }

    private void assertError(int code, String method, Object[] params) {
        // Compares the code carried by the LuaError that execute throws.
        assertEquals(code, assertThrows(LuaError.class, () -> library.execute(method, params)).getCode());
    }
}
