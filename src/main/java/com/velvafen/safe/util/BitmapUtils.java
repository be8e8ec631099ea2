/*
 * Makes cover-art variants of a bitmap with Android's Bitmap and Canvas: a resize, a circular crop
 * from the centre, and a cheap blur made by shrinking the bitmap and enlarging it again.
 */
package com.velvafen.safe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Cover bitmaps: scaling, a round cut and a soft blur. A null bitmap (a failed decode) is passed
 * through as null.
 */
public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Non-positive sizes return the input as it is, instead of letting createScaledBitmap
        // throw.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the canvas so the bitmap's centre square lands on the output. Example: a 200x100
        // bitmap gives size 100 and an x shift of -50, so columns 50 to 149 are kept inside the
        // circle.
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        paint.setShader(shader);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return out;
    }

    /**
     * Shrinks to an eighth and scales back up with filtering.
     */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: 1000x600 shrinks to 125x75 and is scaled back up. max(1, ...) keeps tiny
        // bitmaps from scaling to zero, so a 5-pixel width becomes 1.
        int w = Math.max(1, bitmap.getWidth() / 8);
        int h = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
