/*
 * Draws a filled disc with centred white text, surrounded by fading rings that grow outward, as an
 * animation that drives itself. Each onDraw grows every visible ring by one pixel and lowers its
 * alpha, adds or drops rings, then posts its own invalidate. onSizeChanged derives all geometry
 * and the per-frame fade from the smaller side. onMeasure gives any wrap_content axis a 200-pixel
 * default.
 */
package com.selvivik.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private float textSize, waveSpread, baseRadius;
    private int center;
    private Paint paint;
    private int alphaStep;
    private int waveColor = Color.parseColor("#715AFF");
    /**
     * Parallel lists with one ring per index: its alpha and its extra radius beyond baseRadius.
     * initPaint seeds them with alpha 127 and radius 0.
     */
    private List<Integer> alphas = new ArrayList<>();
    private List<Integer> radii = new ArrayList<>();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alphaStep = 1;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        //抗锯齿效果
        paint.setAntiAlias(true);
        alphas.add(127);   //颜色透明度
        radii.add(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //填充模式
        paint.setStyle(Paint.Style.FILL);
        //画笔颜色
        paint.setColor(waveColor);
        //绘制扩散的圆圈
        for (int i = 0; i < alphas.size(); i++) {
            Integer alpha = alphas.get(i);
            paint.setAlpha(alpha);  //圆圈颜色透明度
            Integer radius = radii.get(i);
            canvas.drawCircle(center, center, baseRadius + radius, paint);
            // A ring grows only while it is visible and inside the spread. With alphaStep 6, alpha
            // goes 127, 121, ... down to 1 after 21 frames and is clamped to 0 on the 22nd, so the
            // ring stops at radius 22.
            if (alpha > 0 && radius < waveSpread) {       //扩散的 alpha 范围在 0-127 之间，扩散出的圈大小在0到波纹最大宽度之间
                if (alpha - alphaStep > 0)              //扩散波纹 alpha 的值
                    alphas.set(i, alpha - alphaStep);
                else alphas.set(i, 0);
                radii.set(i, radius + 1);               //圆圈半径
            }
        }
        //绘制中心点小圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);                          //圆圈颜色
        canvas.drawCircle(center, center, baseRadius, paint);  //半径
        //绘制中心文字
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The baseline is derived from the font metrics so the text sits around the vertical
        // center.
        int baseline = (int) (center - (metrics.top + 3 * metrics.bottom) / 2 + metrics.descent);
        canvas.drawText("启动", center, baseline, paint);

        //当最新的圆扩散到波纹宽度的一半时，添加新的圆
        if (radii.get(radii.size() - 1) == (int) (waveSpread / 2)) {
            alphas.add(127);    //添加 alpha 值
            radii.add(0);   //添加半径
        }
        // After an add the lists can hold three rings. Dropping the oldest keeps at most two for
        // the next frame.
        if (radii.size() > 2) {
            radii.remove(0);
            alphas.remove(0);
        }
        //不断刷新界面
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, (int) (1000 / waveSpread));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);      //取出 widthMeasureSpec 中的 width size，下同
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);      //取出 widthMeasureSpec 中的 mode，下同
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;      //最终宽度
        int height;     //最终高度

        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {      //MeasureSpec.AT_MOST对应 wrap_content
            width = 200;
            height = 200;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = 200;
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
            height = 200;
        } else {
            //精确值为最终值
            width = widthSpecSize;
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);         //设置View最终宽高
    }

    //当View的大小改变时调用此方法
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //中心为(min/2, min/2)，min 为宽高中的较小值
        int minWidth = Math.min(getWidth(), getHeight());
        float div = 6.0F;
        center = minWidth / 2;
        // Example for 300x300: center 150, baseRadius 150 - 25 = 125, waveSpread 25, textSize 75,
        // and alphaStep (int)(127 / 25) + 1 = 6.
        baseRadius = center - (center / div);       //内部圆半径
        waveSpread = center / div;
        textSize = center / 2.0F;
        // From a spread of 127 up, alphaStep keeps its previous value (1 at first). A ring then
        // fades over 127 frames and stops growing at radius 127.
        if (waveSpread > 0 && waveSpread < 127)
            alphaStep = (int) (127 / waveSpread) + 1;       //每次扩散透明度的递减值
    }

}
