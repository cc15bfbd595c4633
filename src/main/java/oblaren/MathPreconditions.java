/*
 * Argument checks that throw with messages built from their inputs: ArithmeticException for
 * overflow or needed rounding, and IllegalArgumentException for a non-positive value.
 */
package oblaren;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

@CanIgnoreReturnValue
final class MathPreconditions {
  static void checkNoOverflow(boolean condition, String methodName, int a, int b) {
    if (!condition) {
      throw new ArithmeticException("overflow: " + methodName + "(" + a + ", " + b + ")");
    }
  }

  /**
   * Returns x unchanged so a caller can check and use it in one expression; 0 fails as well as
   * negatives.
   */
  static int checkPositive(String role, int x) {
    if (x <= 0) {
      throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
    }
    return x;
  }

  static void checkRoundingUnnecessary(boolean condition) {
    if (!condition) {
      throw new ArithmeticException(
          "mode was UNNECESSARY, but rounding was necessary");
    }
  }

  public MathPreconditions() {}

}
