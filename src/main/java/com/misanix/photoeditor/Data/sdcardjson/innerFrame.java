package com.misanix.photoeditor.Data.sdcardjson;

/**
 * The box a mask's photo fills, in dp within the template. ActivityCreate uses the mask's
 * backgroundFrame instead when x is 0. Filled by Gson; a missing value reads 0.
 */
public class innerFrame {
    private float h;
    private float w;
    private float x;
    private float y;

    public float getH() {
        return this.h;
    }

    public float getW() {
        return this.w;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }
}
