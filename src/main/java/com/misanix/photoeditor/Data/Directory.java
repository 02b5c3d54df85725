package com.misanix.photoeditor.Data;

/**
 * One picture folder of the gallery: its name, how many pictures it holds and the path of the
 * picture shown as its thumbnail. Values are stored as given.
 */
public class Directory {
    private int mediaCnt;
    private String name;
    private String thumbnail;

    public Directory(String name, String thumbnail, int mediaCnt) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.mediaCnt = mediaCnt;
    }

    public int getMediaCnt() {
        return this.mediaCnt;
    }

    public String getName() {
        return this.name;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }
}
