/*
 * Holds a text color as separate R, G and B ints plus a float alpha, the same shape as
 * backgroundColor. It is a distinct type, so an instance of one cannot be passed where the other
 * is expected.
 */
package com.misanix.photoeditor.Data.sdcardjson;

public class textColor {
    private int B;
    private int G;
    private int R;
    private float alpha;

    public float getAlpha() {
        return this.alpha;
    }

    public int getB() {
        return this.B;
    }

    public int getG() {
        return this.G;
    }

    public int getR() {
        return this.R;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setB(int blue) {
        this.B = blue;
    }

    public void setG(int green) {
        this.G = green;
    }

    public void setR(int red) {
        this.R = red;
    }
}
