package com.misanix.photoeditor.Data.sdcardjson;

/**
 * The box a mask's photo fills when the mask has no inner frame, in dp within the template.
 * Filled by Gson; a missing value reads 0.
 */
public class backgroundFrame {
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
