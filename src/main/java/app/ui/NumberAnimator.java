package app.ui;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts a number shown in a text view from a start value by a change (a price falling by a
 * coupon, a question count rising) over the given time; whole numbers stay whole on the way.
 */
public class NumberAnimator {

    public static void animate(TextView textView, double start, double change, long durationMillis) {
        final double end = start + change;
        // Whole only if both start and change are, so 100 and 20 count from 100 to 120 without
        // decimals.
        final boolean whole = start == Math.rint(start) && change == Math.rint(change);
        ValueAnimator animator = ValueAnimator.ofFloat((float) start, (float) end);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            // The last frame shows the exact end rather than the float value, which can be off by
            // a rounding step.
            double value = animation.getAnimatedFraction() >= 1f ? end : (float) animation.getAnimatedValue();
            textView.setText(format(value, whole));
        });
        animator.start();
    }

    private static String format(double value, boolean whole) {
        if (whole) {
            return String.valueOf(Math.round(value));
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
