package com.misanix.photoeditor.Utils;

import com.misanix.photoeditor.Data.Ads;

import java.util.List;

/**
 * Ads lists kept for the life of the process, so a screen shown again needs no new request. Both
 * are null until a download has set them.
 */
public class GlobalVars {
    /**
     * The home list, already shuffled by PhotoEditorFragment.
     */
    private static List<Ads> ads = null;
    /**
     * The list shown by SplashActivity's grid and MoreActivity.
     */
    private static List<Ads> adsList = null;

    public static List<Ads> getAds() {
        return ads;
    }

    public static List<Ads> getAdsList() {
        return adsList;
    }

    public static void setAds(List<Ads> homeAds) {
        ads = homeAds;
    }

    public static void setAdsList(List<Ads> list) {
        adsList = list;
    }
}
