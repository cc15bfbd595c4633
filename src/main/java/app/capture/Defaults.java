/*
 * Holds a single static, mutable default tag string that any code in the process can read or
 * reassign.
 */
package app.capture;

public class Defaults {
    public static String defaultTag = "";
}
