/*
 * Single-method callback that takes any number of untyped arguments.
 */
package app.storage;

public interface Callback2 {
    void invoke(Object... args);
}
