package com.misanix.photoeditor.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class EffectsMaker {

    /**
     * Returns a new bitmap of the same size: each pixel's red, green and blue are multiplied by the
     * colour's own channel over 255, and alpha is kept. White becomes the colour, black stays
     * black. The source bitmap is left unchanged, so previews and the photo get the same tint.
     */
    public static Bitmap applyColorEffect(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
