package app.push;

/** Stand-in key source for {@link StringDecoder}: a fixed key. */
public class KeySource3d04 {

    /**
     * Callers XOR this, then cast to char: only its low 16 bits count.
     */
    public static int key() {
        return 0x3d040000;
    }
}
