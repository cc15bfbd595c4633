package com.jx885.module.learn.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jx885.module.learn.R;

/**
 * Overlay over the question pager: on a right answer the page calls show(x, y) with the touch
 * point, and a tick rises from there and fades out. It never takes touches.
 */
public class ViewAnswerRightAnim extends FrameLayout {

    private ImageView tick;
    private AnimatorSet running;

    public ViewAnswerRightAnim(Context context) {
        super(context);
        init(context);
    }

    public ViewAnswerRightAnim(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewAnswerRightAnim(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Not clickable, so touches fall through to the pager underneath.
        setClickable(false);
        tick = new ImageView(context);
        tick.setImageResource(R.mipmap.ic_learn_right);
        tick.setVisibility(View.GONE);
        addView(tick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param x centre of the tick, in this view's coordinates
     * @param y where it starts rising from
     */
    public void show(float x, float y) {
        if (running != null) {
            // Cancelling fires the old set's onAnimationEnd, which hides the tick. That is why it
            // comes before the tick is made visible again below.
            running.cancel();
        }
        // Without a drawable the size is 0 and the tick sits at the point itself.
        int w = tick.getDrawable() != null ? tick.getDrawable().getIntrinsicWidth() : 0;
        int h = tick.getDrawable() != null ? tick.getDrawable().getIntrinsicHeight() : 0;
        tick.setX(x - w / 2f);
        // The tick sits at 0,0 in this layout, so Y equals TRANSLATION_Y and its bottom edge
        // starts at y.
        tick.setY(y - h);
        tick.setAlpha(1f);
        tick.setVisibility(View.VISIBLE);
        running = new AnimatorSet();
        // Rises by two tick heights. For example, with h = 60 and y = 500 it moves from 440 to 320
        // while fading.
        running.playTogether(ObjectAnimator.ofFloat(tick, View.TRANSLATION_Y, y - h, y - h * 3f),
                ObjectAnimator.ofFloat(tick, View.ALPHA, 1f, 0f));
        // Applies to both animators, so the rise and the fade end together.
        running.setDuration(600);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tick.setVisibility(View.GONE);
            }
        });
        running.start();
    }
}
