package app.push;

/** Stand-in key source for {@link StringDecoder}: a fixed key. */
public class KeySourceCfc2 {

    /**
     * Callers XOR this, then cast to char: only its low 16 bits count.
     */
    public static int key() {
        return 0xcfc20000;
    }
}
