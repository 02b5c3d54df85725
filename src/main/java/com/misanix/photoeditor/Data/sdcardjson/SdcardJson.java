/*
 * Describes one layout: its width and height, an image count, an icon, an optional background
 * color or background image, a foreground image, and lists of decorates and masks elements.
 * backgroundColor, decorates and masks carry the per-element details, and masks in turn point to
 * frame, backgroundFrame and innerFrame objects. No field is checked or defaulted, so object
 * fields and lists are null until set and ints are 0.
 */
package com.misanix.photoeditor.Data.sdcardjson;

import java.util.List;

public class SdcardJson {
    /**
     * A color and an image URL for the background can both be set; nothing here decides which one
     * wins.
     */
    private backgroundColor backgroundColor;
    private String backgroundImageUrl;
    private List<decorates> decorates;
    private String foregroundImageUrl;
    private int height;
    private String iconurl;
    /**
     * Stored on its own and not derived from masks.size(), so the two can differ.
     */
    private int imageCount;
    private List<masks> masks;
    /**
     * Zero until set, like height, so callers that divide by either must guard against 0.
     */
    private int width;

    public backgroundColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBackgroundImageUrl() {
        return this.backgroundImageUrl;
    }

    public List<decorates> getDecorates() {
        return this.decorates;
    }

    public String getForegroundImageUrl() {
        return this.foregroundImageUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public String getIconurl() {
        return this.iconurl;
    }

    public int getImageCount() {
        return this.imageCount;
    }

    public List<masks> getMasks() {
        return this.masks;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBackgroundColor(backgroundColor color) {
        this.backgroundColor = color;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setDecorates(List<decorates> decorates) {
        this.decorates = decorates;
    }

    public void setForegroundImageUrl(String foregroundImageUrl) {
        this.foregroundImageUrl = foregroundImageUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setMasks(List<masks> masks) {
        this.masks = masks;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
