package com.misanix.photoeditor.Data;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Pairs a view with a bitmap by reference; neither is copied. Both are null until set.
 */
public class Class_Load_Bitmap {
    ImageView imgg;
    Bitmap original;

    public ImageView getImgg() {
        return this.imgg;
    }

    public Bitmap getOriginal() {
        return this.original;
    }

    public void setImgg(ImageView imgg) {
        this.imgg = imgg;
    }

    public void setOriginal(Bitmap original) {
        this.original = original;
    }
}
