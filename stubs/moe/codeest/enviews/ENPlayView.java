package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Replacement for ENViews' animated play button: draws a play triangle in a circle. */
public class ENPlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This always draws the play triangle, while ENViews animates between play and pause
        // shapes, which never appear here.
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f - 4;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        Path p = new Path();
        p.moveTo(w / 2 - r / 3, h / 2 - r / 2);
        p.lineTo(w / 2 + r / 2, h / 2);
        p.lineTo(w / 2 - r / 3, h / 2 + r / 2);
        p.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(p, paint);
    }
}
