package app.common;

/** Ratios for progress and score displays; a zero divisor gives 0. */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * A zero divisor gives 0 instead of Infinity or NaN; for example, divide(3, 0) is 0.
     */
    public static double divide(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    public static double rate(double part, double whole) {
        return divide(part, whole);
    }
}
