/*
 * Glide transformation that crops a bitmap to a centred circle with a stroked border. transform
 * scales the source to cover a square whose side is the smaller requested dimension. It draws a
 * circular mask, paints the image through SRC_IN so only pixels inside the circle remain, then
 * strokes the border on top. Bitmaps are taken from Glide's pool, temporary copies are returned to
 * it, and the fixed idBytes key gives all instances one shared cache identity.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.jaltevio.renfrewshirelive.R;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {
    /**
     * Fixed cache key; changing this string makes earlier cached results stop matching.
     */
    private static final byte[] idBytes =
            "com.solrodor.news.utils.CircleTransform.1".getBytes(Key.CHARSET);

    /**
     * Shared by all instances and built from the first Context passed in; contexts passed to later
     * instances are ignored.
     */
    private static Paint borderPaint;
    private static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private static final Paint srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    static {
        // SRC_IN keeps source pixels only where the destination, the mask circle, is already
        // opaque.
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public CircleTransform(Context context) {
        if (borderPaint == null) {
            borderPaint = createBorderPaint(context);
        }
    }

    private static void clearCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    private static Paint createBorderPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.colorDivider));
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.article_detail_author_image_border));
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 200x100 request for a 400x300 source gives size 100 and radius 50. scaleX is
        // 0.25 and scaleY about 0.333, so the scale is 0.333 and the image becomes 133.3x100. With
        // left at -16.7 and top at 0, the sides are cropped evenly.
        int size = Math.min(outWidth, outHeight);

        float radius = size / 2f;

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        float scaleX = size / (float) width;
        float scaleY = size / (float) height;
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        float left = (size - scaledWidth) / 2;
        float top = (size - scaledHeight) / 2;

        RectF destination = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // A non-ARGB_8888 source is copied first so the drawing below works on an alpha-capable
        // bitmap.
        Bitmap bitmap = ensureArgb8888(pool, toTransform);

        Bitmap roundedBitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        roundedBitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(roundedBitmap);
        canvas.drawCircle(radius, radius, radius, maskPaint);
        canvas.drawBitmap(bitmap, null, destination, srcInPaint);
        canvas.drawCircle(radius, radius, radius, borderPaint);

        // Detaches roundedBitmap from the canvas before it is returned.
        clearCanvas(canvas);

        // Only a temporary copy made by ensureArgb8888 goes back to the pool; the caller's
        // original is left alone.
        if (!bitmap.equals(toTransform)) {
            pool.put(bitmap);
        }

        return roundedBitmap;
    }

    private static Bitmap ensureArgb8888(BitmapPool pool, Bitmap bitmap) {
        if (Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
            return bitmap;
        }

        // The copy is the same size, drawn at 0,0 without scaling.
        Bitmap bitmapToUse = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmapToUse).drawBitmap(bitmap, 0, 0, null);
        return bitmapToUse;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }
}
