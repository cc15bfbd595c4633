/*
 * Glide bitmap transformation that crops the source around its centre to the output's aspect ratio
 * and paints the crop into a new bitmap with its own radius on each corner. The constructor stores
 * the four radii and takes the bitmap pool from the Glide singleton. transform then works out the
 * crop size and scales the radii from output pixels to source pixels. It fills a rounded-rect path
 * with a shader over the source. The result bitmap comes from that pool when one of the right size
 * is free, and goes back to the pool through the returned resource.
 */
package com.selvivik.widget.shadowlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

class RoundedCornersTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;
    private float topLeftRadius;
    private boolean hasTopLeftRadius = false;
    private float bottomLeftRadius;
    private boolean hasBottomLeftRadius = false;
    private float topRightRadius;
    private boolean hasTopRightRadius = false;
    private float bottomRightRadius;
    private boolean hasBottomRightRadius = false;

    public RoundedCornersTransformation(@NonNull Context context, float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        // The pool belongs to the Glide instance and is shared by its requests, so result bitmaps
        // taken in transform can be reused.
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.topLeftRadius = topLeftRadius;
        if (topLeftRadius != 0) {
            hasTopLeftRadius = true;
        }
        this.bottomLeftRadius = bottomLeftRadius;
        if (bottomLeftRadius != 0) {
            hasBottomLeftRadius = true;
        }
        this.topRightRadius = topRightRadius;
        if (topRightRadius != 0) {
            hasTopRightRadius = true;
        }
        this.bottomRightRadius = bottomRightRadius;
        if (bottomRightRadius != 0) {
            hasBottomRightRadius = true;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();

        int bitmapWidth;
        int bitmapHeight;

        // Keeps the full source extent along one axis and cuts the other to match
        // outWidth:outHeight. It switches to the other axis when the cut side would exceed the
        // source. Example: a 400x100 source for a 200x100 output gives hb 0.5 and a height of 200,
        // which is over 100, so height becomes 100 and width becomes 100*2 = 200.
        if (outWidth > outHeight) {
            float hb = (float) outHeight / (float) outWidth;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = (int) (bitmap.getWidth() * hb);
            if (bitmapHeight > bitmap.getHeight()) {
                bitmapHeight = bitmap.getHeight();
                bitmapWidth = (int) (bitmap.getHeight() * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            float wb = (float) outWidth / (float) outHeight;
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = (int) (bitmap.getHeight() * wb);
            if (bitmapWidth > bitmap.getWidth()) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = (int) (bitmap.getWidth() * ((float) outHeight / (float) outWidth));
            }
        } else {
            // Square output takes the shorter source side for both sides.
            bitmapHeight = bitmapWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }


        // Radii are given in output pixels but drawn on the crop, which is at source scale.
        // Example: a 1000x800 source for a 400x200 output crops to 1000x500, so the ratio is
        // 500/200 = 2.5 and a 10px radius becomes 25px.
        float radioRatio = bitmapHeight / (float) outHeight;

        float topLeftRadius = this.topLeftRadius * radioRatio;
        float bottomLeftRadius = this.bottomLeftRadius * radioRatio;
        float topRightRadius = this.topRightRadius * radioRatio;
        float bottomRightRadius = this.bottomRightRadius * radioRatio;

        // The pool may hand back a reused bitmap of this size and config, or null when none is
        // free.
        Bitmap result = bitmapPool.get(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the leftover on each axis centres the crop. In the 1000x500 example dx is 0 and dy
        // is 150, so the shader is shifted up 150px and the crop's top edge maps to the canvas
        // origin.
        int dx = (bitmap.getWidth() - bitmapWidth) / 2;
        int dy = (bitmap.getHeight() - bitmapHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        // addRoundRect reads x/y radius pairs clockwise from the top-left: top-left, top-right,
        // bottom-right, bottom-left.
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        Path path = new Path();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(result,bitmapPool);
    }
}
