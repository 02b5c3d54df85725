package com.misanix.photoeditor.Data;

/**
 * The template library as Gson reads it from the library JSON: {"data":{"magazineData":[...],
 * "mangaData":[...]}}. data is null when the key is missing.
 */
public class InstaMag_Library {
    private Data data;

    public Data getData() {
        return this.data;
    }
}
