package com.misanix.photoeditor.Utils;

import com.misanix.photoeditor.Data.ImageData;
import com.misanix.photoeditor.Data.InstaMag_Library;
import com.misanix.photoeditor.Data.sdcardjson.SdcardJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared between screens. The library and the template stay null until set;
 * the Discover list starts empty. Setters keep the caller's object itself, not a copy.
 */
public class DataHolder {
    /**
     * Discover posts already fetched, so the Discover tab can show them again without a scan.
     * Setting a new empty list makes the next visit fetch from the first page.
     */
    private static List<ImageData> imageList = new ArrayList<>();
    private static InstaMag_Library mainData = null;
    private static SdcardJson sdcardJson = null;

    public static List<ImageData> getImageList() {
        return imageList;
    }

    public static InstaMag_Library getMainData() {
        return mainData;
    }

    /**
     * The template ActivityCreate builds its layers from.
     */
    public static SdcardJson getSdcardJson() {
        return sdcardJson;
    }

    public static void setImageList(List<ImageData> images) {
        imageList = images;
    }

    public static void setMainData(InstaMag_Library library) {
        mainData = library;
    }

    public static void setSdcardJson(SdcardJson json) {
        sdcardJson = json;
    }
}
