/*
 * Drives PushLibrary through one full pass. It sets up the main activity, sets a callbacks table,
 * registers with a sender key, and waits for the first callback. It then deregisters and waits for
 * the second. Each callback records its call in a shared list, and await polls that list while
 * draining the main looper. PushLibraryTest reuses the names and helpers here.
 */
package app.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.konylabs.android.KonyMain;
import com.konylabs.libintf.JSLibrary;
import com.konylabs.vm.Function;
import com.konylabs.vm.LuaTable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the script runtime's part: starts its activity, loads the library and calls it as a script would. */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    /**
     * These are the library's method names and the register table's key, each built by
     * StringDecoder from the key sources. Because each result is interned, comparisons by
     * reference also hold.
     */
    static final String REGISTER = StringDecoder
            .decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966c8c), (char) (KeySourceEd8c.key() ^ 0xed8cee55),
                    (char) (KeySourceCfc2.key() ^ 0xcfc29de6));
    static final String DEREGISTER = StringDecoder
            .decodeWithTwoKeys("", (char) (KeySourceCfc2.key() ^ 0xcfc29d23), (char) (KeySource1596.key() ^ 0x15966c65));
    static final String SET_CALLBACKS = StringDecoder
            .decodeWithTwoKeys("", (char) (KeySourceEd8c.key() ^ 0xed8cee5c), (char) (KeySourceEd8c.key() ^ 0xed8cee0b));
    static final String SENDER_KEY = StringDecoder
            .decodeWithThreeKeys("", (char) (KeySource1596.key() ^ 0x15966ca1), (char) (KeySource3d04.key() ^ 0x3d043a47),
                    (char) (KeySource3d04.key() ^ 0x3d043adb));

    @Test
    public void run() throws InterruptedException {
        // setup runs onCreate, which records the activity that KonyMain.getAppContext and
        // getCurrentActivity return.
        Robolectric.buildActivity(KonyMain.class).setup();
        JSLibrary library = new PushLibrary();
        System.out.println("namespace: " + library.getNameSpace());
        // A thread-safe list, so callback additions and the reads in await need no locking.
        List<String> got = new CopyOnWriteArrayList<>();
        library.execute(SET_CALLBACKS, new Object[] { callbacks(got) });
        library.execute(REGISTER, new Object[] { table(SENDER_KEY, "example-sender") });
        // Registration reports back later. Any first callback, success or failure, ends the wait,
        // and run then goes on to deregister.
        await(() -> got.size() == 1);
        library.execute(DEREGISTER, new Object[] { new LuaTable() });
        await(() -> got.size() == 2);
    }

    /** A callbacks table whose functions print what they receive and add it to got. */
    static LuaTable callbacks(List<String> got) {
        LuaTable callbacks = new LuaTable();
        for (String key : new String[] { "registrationSuccess", "registrationFailure", "deregistrationSuccess",
                "deregistrationFailure" }) {
            // Each lambda captures its own key. A success carrying the token abc is recorded as
            // registrationSuccess[abc], and a call with no arguments as deregistrationSuccess[].
            callbacks.setTable(key, (Function) args -> {
                String call = key + Arrays.toString(args);
                System.out.println("callback " + call);
                got.add(call);
                return null;
            });
        }
        return callbacks;
    }

    static LuaTable table(Object key, Object value) {
        LuaTable table = new LuaTable();
        table.setTable(key, value);
        return table;
    }

    /** Runs the main looper, where Task listeners run, until done, for five seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, so a condition that already holds returns at once.
        // idle runs every task already queued on the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
