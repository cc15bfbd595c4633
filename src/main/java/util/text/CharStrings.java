/*
 * Converts a char to a one-character string, reusing a cached string for each code below 128
 * instead of allocating a new one.
 */
package util.text;

public class CharStrings {
    // cached single-character strings for ASCII
    private static final String[] cache = new String[128];

    static {
        for (int i = 0; i < 128; ++i) {
            cache[i] = String.valueOf((char) i);
        }
    }

    public static String charToString(char c) {
        return c < 128 ? cache[c] : String.valueOf(c);
    }
}
