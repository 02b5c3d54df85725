/*
 * Wraps a single list of Ads elements, which is null until setAds is called.
 */
package com.misanix.photoeditor.Data;

import java.util.List;

public class Exit {
    private List<Ads> Ads;

    public List<Ads> getAds() {
        return this.Ads;
    }

    public void setAds(List<Ads> ads) {
        this.Ads = ads;
    }
}
