/*
 * One decoration element of a layout, carrying text with font family, size, maximum count, line
 * count, bold, italic and shadow flags and a textColor. It may also carry an image URL, and it is
 * placed by a frame. Nothing here decides between text and image when both are set.
 */
package com.misanix.photoeditor.Data.sdcardjson;

public class decorates {
    private String fontFamily;
    /**
     * Stored independently of text; nothing here truncates text to this count.
     */
    private int fontMaxCount;
    private int fontSize;
    private frame frame;
    private String imageUrl;
    /**
     * The boolean getters are named isBold, isItalic and isShadow while the setters are setBold,
     * setItalic and setShadow, so a bean-style property name is bold, not isBold.
     */
    private boolean isBold;
    private boolean isItalic;
    private boolean isShadow;
    /**
     * Zero until set; no relation to the actual line breaks in text is enforced.
     */
    private int lines;
    private String text;
    private textColor textColor;

    public String getFontFamily() {
        return this.fontFamily;
    }

    public int getFontMaxCount() {
        return this.fontMaxCount;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public frame getFrame() {
        return this.frame;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getLines() {
        return this.lines;
    }

    public String getText() {
        return this.text;
    }

    public textColor getTextColor() {
        return this.textColor;
    }

    public boolean isBold() {
        return this.isBold;
    }

    public boolean isItalic() {
        return this.isItalic;
    }

    public boolean isShadow() {
        return this.isShadow;
    }

    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontMaxCount(int fontMaxCount) {
        this.fontMaxCount = fontMaxCount;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFrame(frame newFrame) {
        this.frame = newFrame;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItalic(boolean isItalic) {
        this.isItalic = isItalic;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setShadow(boolean isShadow) {
        this.isShadow = isShadow;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(textColor color) {
        this.textColor = color;
    }
}
