/*
 * Chains float property animations of views into one AnimatorSet. play adds the first animation
 * and keeps the builder it returns, each with call adds another that starts at the same time, and
 * start runs them all. play must come before with, since with works on that kept builder.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** Builds an AnimatorSet of property animations that play together. */
public class AnimatorSetBuilder {

    private final AnimatorSet set = new AnimatorSet();
    private AnimatorSet.Builder builder;

    public static AnimatorSetBuilder create() {
        return new AnimatorSetBuilder();
    }

    /** First animation: property (e.g. "ScaleX") of view through values over duration ms. */
    public AnimatorSetBuilder play(View view, long duration, String property, float... values) {
        builder = set.play(animator(view, duration, property, values));
        return this;
    }

    public AnimatorSetBuilder with(View view, long duration, String property, float... values) {
        builder.with(animator(view, duration, property, values));
        return this;
    }

    public void start() {
        set.start();
    }

    private static Animator animator(View view, long duration, String property, float... values) {
        // Lower-cases the first letter, so a property given as "ScaleX" reaches ObjectAnimator as
        // "scaleX", the form whose setter it looks up.
        String name = Character.toLowerCase(property.charAt(0)) + property.substring(1);
        return ObjectAnimator.ofFloat(view, name, values).setDuration(duration);
    }
}
