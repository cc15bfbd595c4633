/*
 * Draws a vertical A to Z index strip and tracks which letter a finger is over. dispatchTouchEvent
 * maps the touch y to a letter band, stores it in selectedIndex, redraws and shows that letter in
 * the optional overlay TextView given through setOverlay. Lifting the finger clears the selection
 * and hides the overlay. onDraw reads selectedIndex to paint the chosen letter darker and bold.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jx885.lrjk.R;

public class SideLetterBar extends View {

    public interface OnLetterChangedListener {

    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    private TextView overlay;
    /**
     * -1 means no letter is selected; onDraw compares each index with it, so -1 highlights
     * nothing.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private boolean touching = false;

    public SideLetterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int newSelectedIndex;
        // 获取字母索引
        newSelectedIndex = (int) ((y / getHeight()) * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // fall through to apply the touched letter
            case MotionEvent.ACTION_MOVE:
                // Only a change of band redraws and updates the overlay, so moving within one
                // letter does no work.
                if (newSelectedIndex != selectedIndex && newSelectedIndex >= 0 && newSelectedIndex < LETTERS.length) {
                    selectedIndex = newSelectedIndex;
                    invalidate();
                    if (overlay != null) {
                        overlay.setText(LETTERS[selectedIndex]);
                        overlay.setVisibility(VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
        }
        // Every event is consumed and super.dispatchTouchEvent is never called, so this method
        // alone handles the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Integer slot height: with height 520 each letter gets 20 px and letter i's baseline sits
        // at 20*(i+1), so A is at 20 and Z at 520.
        final int itemHeight = viewHeight / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setTextSize(getResources().getDimension(R.dimen.ang_dp_12));
            paint.setColor(Color.parseColor("#999999"));

            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#5c5c5c"));
                paint.setFakeBoldText(true);
            }
            float textWidth = paint.measureText(LETTERS[i]);
            // Centers the letter horizontally by starting half its measured width left of the
            // view's midpoint.
            float x = (viewWidth / 2) - (textWidth / 2);
            canvas.drawText(LETTERS[i], x, (itemHeight * i) + itemHeight, paint);
            // The reset clears the bold flag and dark color used for the selected letter, which is
            // why size, color and antialiasing are set again at the top of each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context) {
        super(context);
    }
}
