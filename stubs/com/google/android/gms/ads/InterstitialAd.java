// Stand-in for the Google Mobile Ads SDK (not served): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * A full-screen ad that never loads: each load is answered later on the main thread with
 * onAdFailedToLoad(ERROR_CODE_NO_FILL), as the real SDK answers when no ad is to be had.
 */
public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Handler mainHandler;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Callers set the listener after loadAd, so it is read only when the answer is delivered. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** No load ever succeeds. */
    public boolean isLoaded() {
        return false;
    }

    /** As in the real SDK, showing an ad that has not loaded only logs a warning. */
    public void show() {
        Log.w(TAG, "The interstitial has not loaded.");
    }
}
