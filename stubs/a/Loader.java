package a;

/** Stand-in for an app packer's native-method loader (native runtime not present): registers nothing. */
public class Loader {
    /**
     * Empty body: no native methods are bound for the class.
     */
    public static void registerNativesForClass(int index, Class<?> clazz) {
    }
}
