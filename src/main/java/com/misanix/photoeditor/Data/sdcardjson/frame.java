package com.misanix.photoeditor.Data.sdcardjson;

/**
 * The box of a decoration or of a mask's foreground picture, in dp within the template. Filled by
 * Gson; a missing value reads 0.
 */
public class frame {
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
