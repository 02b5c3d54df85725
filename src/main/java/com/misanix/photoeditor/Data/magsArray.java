/*
 * One entry inside a magazine or manga category, with pixel-free width and height ints, an icon,
 * an image count, a rid and a zipUrl. The class holds values only and checks none of them, so zero
 * or negative sizes pass through unchanged.
 */
package com.misanix.photoeditor.Data;

public class magsArray {
    private int height;
    private String icon;
    private int imageCount;
    private String rid;
    private int width;
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed URL.
     */
    private String zipUrl;

    public int getHeight() {
        return this.height;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getImageCount() {
        return this.imageCount;
    }

    public String getRid() {
        return this.rid;
    }

    public int getWidth() {
        return this.width;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
