package a.hidden;

/** Stand-in for an app packer's hidden static-initializer hook (native runtime not present): no-op. */
public class Hidden0 {
    /**
     * Empty body: nothing is done with the class passed in.
     */
    public static void special_clinit_5_00(Class<?> clazz) {
    }
}
