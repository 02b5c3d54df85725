// Stand-in for the Google Mobile Ads SDK (not served): no ad ever loads.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing: no ad server is asked.
 */
public final class AdRequest {

    /** Reported to a listener when no ad is to be had, which is every time here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
