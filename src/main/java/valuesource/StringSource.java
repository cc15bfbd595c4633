/*
 * Supplies a string for a given offset and total length, plus a done flag.
 */
package valuesource;

public interface StringSource {
  String get(int offset, long totalLength);
  boolean isDone();
}
