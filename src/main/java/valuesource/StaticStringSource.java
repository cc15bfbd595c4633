/*
 * Returns the same fixed string for every offset and length, and never reports itself done.
 */
package valuesource;

public class StaticStringSource implements StringSource {
  private final String value;

  public StaticStringSource(String value) {
    this.value = value;
  }

  @Override
  public String get(int offset, long totalLength) {
    return value;
  }

  @Override
  public boolean isDone() {
    return false;
  }
}
