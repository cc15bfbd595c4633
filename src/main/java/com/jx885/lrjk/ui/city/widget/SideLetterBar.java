/*
 * Draws a vertical A-to-Z strip and turns touches on it into letter selections. Each touch's y is
 * mapped to one of 26 equal bands. When the band changes, the listener gets the letter, the band
 * is highlighted on the next draw and the optional overlay shows it. Lifting the finger clears the
 * highlight and hides the overlay. All of this is handled in dispatchTouchEvent, which consumes
 * every event.
 */
package com.jx885.lrjk.ui.city.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jx885.lrjk.R;

public class SideLetterBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no letter is highlighted; a real index is only held while a finger is down.
     */
    private int selectedIndex = -1;

    private TextView overlayView; // 显示选中字母的 TextView
    private LetterChangedListener listener; // 监听字母变化的回调
    private final Paint paint = new Paint(); // 画笔
    private boolean downEvent = false;

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int prvSelectedIndex = selectedIndex;
        // Truncation maps y to a band: on a 520 px view, y = 130 gives 130 / 520 * 26 = 6.5, so
        // index 6, "G". Indexes outside 0 to 25, from touches well above or below the strip, are
        // ignored by the range checks below.
        int letterIndex = (int) (y / getHeight() * LETTERS.length);

        // 处理触摸事件
        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                downEvent = true;
                // Only a change of band notifies, so the listener fires once per letter crossed,
                // not on every event. With no listener set, nothing is highlighted or shown
                // either.
                if (prvSelectedIndex != letterIndex) {
                    if (listener != null && letterIndex >= 0 && letterIndex < LETTERS.length) {
                        listener.onLetterChanged(LETTERS[letterIndex]);
                        selectedIndex = letterIndex;
                        invalidate();
                        if (overlayView != null) {
                            // 显示选中的字母到 overlayView
                            overlayView.setVisibility(View.VISIBLE);
                            overlayView.setText(LETTERS[selectedIndex]);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:

                if (prvSelectedIndex != letterIndex) {
                    if (listener != null && letterIndex >= 0 && letterIndex < LETTERS.length) {
                        listener.onLetterChanged(LETTERS[letterIndex]);
                        selectedIndex = letterIndex;
                        invalidate();
                        if (overlayView != null) {
                            // 显示选中的字母到 overlayView
                            overlayView.setVisibility(View.VISIBLE);
                            overlayView.setText(LETTERS[selectedIndex]);
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                // Resetting the selection makes the next down always notify, even on the same
                // letter as before.
                downEvent = false;
                selectedIndex = -1;
                invalidate();
                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }
                break;
            }
        }
        // 不用返回super，则会响应touch事件
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (downEvent) {

            // 绘制背景色
            canvas.drawColor(Color.TRANSPARENT);
        }


        // 获取 SideBar 的高度和宽度
        int viewHeight = getHeight();
        // Each band is viewHeight / 26 by integer division, so any remainder pixels stay blank at
        // the bottom; a 520 px view gives 20 px bands.
        int viewWidth = getWidth();

        // 计算每个字母的高度
        int letterHeight = viewHeight / LETTERS.length;

        // 绘制 26 个字母
        for (int i = 0; i < LETTERS.length; i++) {

            // Size, color and antialiasing are set inside the loop because paint.reset at the end
            // of each pass clears them, which also keeps the selected letter's color and bold from
            // leaking into the next letter.
            paint.setTextSize(getResources().getDimension(R.dimen.text_size_12)); // 设置字体大小
            paint.setColor(Color.parseColor("#999999")); // 设置字体颜色
            paint.setAntiAlias(true); // 设置抗锯齿

            // 如果是选中的字母，则设置字体颜色并加粗
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#5c5c5c")); // 设置选中字母的颜色
                paint.setFakeBoldText(true);
            }

            // Centers the glyph horizontally; the baseline below sits at the bottom of band i, so
            // on 20 px bands letter 0 is drawn at y = 20.
            float xPos = viewWidth / 2 - paint.measureText(LETTERS[i]) / 2;
            // 计算字母的 Y 坐标
            float yPos = (i * letterHeight) + letterHeight;

            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset(); // 重置画笔
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dispatchTouchEvent above never calls super, so this view's own dispatch does not reach
        // this method.
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    public void setOverlay(TextView overlay) {
        this.overlayView = overlay;
    }
}
