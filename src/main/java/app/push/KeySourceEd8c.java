package app.push;

/** Stand-in key source for {@link StringDecoder}: a fixed key. */
public class KeySourceEd8c {

    /**
     * Callers XOR this, then cast to char: only its low 16 bits count.
     */
    public static int key() {
        return 0xed8c0000;
    }
}
