package m9;

import x9.c_2;

/** Stand-in for OkGo's entry point under its obfuscated name: k(url) = post(url). */
public class a_2 {
    public static c_2 k(String url) {
        return new c_2(url);
    }
}
