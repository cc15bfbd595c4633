/*
 * Touch control that draws one bitmap from an XML resource into a square anchored at the top-left,
 * with a side equal to the shorter view dimension, and scales itself up while held. A touch down
 * starts a grow animation to 1.6x; a release or cancel shrinks it back. The shrink path is chosen
 * by the shared isExpanded flag, which the grow animation's listener changes at its start and end.
 * Wrap-content sides measure to a fixed 200px default.
 */
package com.selvivik.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvivik.R;

public class LongButton extends View {
    private int color = Color.parseColor("#715AFF");
    private Bitmap bitmap;
    private int radius;
    private int imageResId;
    private Paint paint;
    /**
     * Durations in milliseconds for the grow animation and the normal shrink animation; both can
     * be set from XML.
     */
    private int animStartTime = 200;
    private int animStopTime = 100;
    private AnimatorSet scaleAnimator;
    private RectF bounds;
    /**
     * False while the grow animation runs and true once it ends; startReleaseAnimation reads it to
     * tell an interrupted press from a completed one.
     */
    private boolean isExpanded = false;
    private boolean isPressed = false;

    public LongButton(Context context) {
        this(context, null);
    }

    public LongButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //读取XML属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LongButton);

        color = array.getColor(R.styleable.LongButton_ang_color, color);
        imageResId = array.getResourceId(R.styleable.LongButton_ang_src, imageResId);
        animStartTime = array.getInt(R.styleable.LongButton_ang_animStartTime, animStartTime);
        animStopTime = array.getInt(R.styleable.LongButton_ang_animStopTime, animStopTime);

        array.recycle();

        // Decoded once here at its resource size, and onDraw scales it into bounds. If decoding
        // yields no bitmap, onDraw draws nothing.
        bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);

        //实例化画笔并开启抗锯齿
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    public void startPressAnimation() {
        // Only the end value is given, so each animator starts from the view's current scale; a
        // press during a shrink grows from wherever the shrink had reached.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", 1.6f);
        // A new set is made on each press and kept in the field so that a release can cancel it.
        scaleAnimator = new AnimatorSet();
        scaleAnimator.play(scaleX).with(scaleY);
        scaleAnimator.setDuration(animStartTime);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isExpanded = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isExpanded = true;
            }
        });
        scaleAnimator.start();
    }

    public void startReleaseAnimation() {

        // Release before the grow finished: the grow is cancelled and a short 100ms pop from 1.4x
        // back to 1x plays instead.
        if (!isExpanded) {
            isExpanded = true;
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            ObjectAnimator scaleX_1 = ObjectAnimator.ofFloat(this, "scaleX", 1.4f, 1f);
            ObjectAnimator scaleY_1 = ObjectAnimator.ofFloat(this, "ScaleY", 1.4f, 1f);

            ObjectAnimator scaleX_2 = ObjectAnimator.ofFloat(this, "scaleX", 1f);
            ObjectAnimator scaleY_2 = ObjectAnimator.ofFloat(this, "ScaleY", 1f);


            AnimatorSet scaleAnimator_1 = new AnimatorSet();
            scaleAnimator_1.play(scaleX_1).with(scaleY_1);
            scaleAnimator_1.setDuration(100);

            scaleAnimator_1.start();
        } else {
            // The grow already finished, so the view shrinks from the 1.6x it reached back to 1x
            // over animStopTime.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", 1f);
            AnimatorSet scaleAnimator = new AnimatorSet();
            scaleAnimator.play(scaleX).with(scaleY);
            scaleAnimator.setDuration(animStopTime);
            scaleAnimator.start();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        //设置位图过滤
        paint.setFilterBitmap(true);
        //绘制位图
        if (bitmap != null) {
            // A null source rect draws the whole bitmap, scaled into bounds, which onSizeChanged
            // sizes to the shorter side; bitmap filtering smooths that scaling.
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These defaults are pixels, not dp, and apply to any side measured as AT_MOST
        // (wrap_content); an EXACTLY side keeps its spec size. Example: wrap_content width with an
        // exact 300 height gives 200x300.
        int defWidth = 200;
        int defHeight = 200;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {//相当于我们设置为wrap_content
            widthSize = defWidth;
            heightSize = defHeight;
        } else if (widthMode == MeasureSpec.AT_MOST) {//宽度设置为wrap_content
            widthSize = defWidth;
        } else if (heightMode == MeasureSpec.AT_MOST) {//高度设置为wrap_content
            heightSize = defHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 更新控件的宽高
        radius = Math.min(getWidth(), getHeight()) / 2;
        bounds = new RectF(0, 0, radius * 2, radius * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on DOWN keeps the gesture, so the matching UP or CANCEL reaches this
            // view. All other actions return false.
            case MotionEvent.ACTION_DOWN: // 当按钮被按下时
                isPressed = true;
                startPressAnimation();
                return true;
            case MotionEvent.ACTION_UP: // 当按钮被抬起时
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                startReleaseAnimation();
                return true;
        }
        return false;
    }

    public interface OnRecordListener {
    }

    public void setRecordListener(OnRecordListener listener){
    }


}
