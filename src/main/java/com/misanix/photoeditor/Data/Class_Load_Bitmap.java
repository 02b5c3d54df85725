/*
 * Pairs an ImageView with a Bitmap so that both can be passed around as one object; both fields
 * stay null until set.
 */
package com.misanix.photoeditor.Data;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class Class_Load_Bitmap {
    ImageView imageView;
    Bitmap original;

    public ImageView getImageView() {
        return this.imageView;
    }

    public Bitmap getOriginal() {
        return this.original;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setOriginal(Bitmap original) {
        this.original = original;
    }
}
