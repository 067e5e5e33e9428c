package app.push;

/**
 * Stand-in for the hidden-string decoder: it decodes nothing. Each call gives the encoded text
 * followed by its key characters, interned, so that each call site has one stable, distinct name.
 */
public class StringDecoder {

    public static String decodeWithTwoKeys(String encoded, char first, char second) {
        // Adding a char to a String appends the character, not its number.
        return (encoded + first + second).intern();
    }

    public static String decodeWithThreeKeys(String encoded, char first, char second, char third) {
        return (encoded + first + second + third).intern();
    }
}
