/*
 * One mask region of a layout: a mask image URL and a foreground image with its frame, plus a
 * background color and background frame and an inner frame. It also holds a blur amount with a
 * filter name and a picture-in-picture flag. Every field is a plain value with no checks or
 * defaults beyond Java's null, 0 and false.
 */
package com.misanix.photoeditor.Data.sdcardjson;

public class masks {
    private backgroundColor backgroundColor;
    private backgroundFrame backgroundFrame;
    /**
     * Uses the generic frame type, while the background and inner frames have types of their own.
     */
    private frame foregroundFrame;
    private String foregroundImageUrl;
    /**
     * An int amount stored apart from gaussianFilterName; nothing here requires the name when the
     * amount is non-zero.
     */
    private int gaussianBlur;
    private String gaussianFilterName;
    /**
     * Defaults to false; the getter isPIP and setter setPIP give the bean property name PIP.
     */
    private boolean isPIP;
    private innerFrame innerFrame;
    private String maskImageUrl;

    public backgroundColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public backgroundFrame getBackgroundFrame() {
        return this.backgroundFrame;
    }

    public frame getForegroundFrame() {
        return this.foregroundFrame;
    }

    public String getForegroundImageUrl() {
        return this.foregroundImageUrl;
    }

    public int getGaussianBlur() {
        return this.gaussianBlur;
    }

    public String getGaussianFilterName() {
        return this.gaussianFilterName;
    }

    public innerFrame getInnerFrame() {
        return this.innerFrame;
    }

    public String getMaskImageUrl() {
        return this.maskImageUrl;
    }

    public boolean isPIP() {
        return this.isPIP;
    }

    public void setBackgroundColor(backgroundColor color) {
        this.backgroundColor = color;
    }

    public void setBackgroundFrame(backgroundFrame frame) {
        this.backgroundFrame = frame;
    }

    public void setForegroundFrame(frame foregroundFrame) {
        this.foregroundFrame = foregroundFrame;
    }

    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }

    public void setGaussianBlur(int gaussianBlur) {
        this.gaussianBlur = gaussianBlur;
    }

    public void setGaussianFilterName(String gaussianFilterName) {
        this.gaussianFilterName = gaussianFilterName;
    }

    public void setInnerFrame(innerFrame frame) {
        this.innerFrame = frame;
    }

    public void setMaskImageUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    public void setPIP(boolean isPIP) {
        this.isPIP = isPIP;
    }
}
