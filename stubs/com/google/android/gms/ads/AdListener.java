// Stand-in for the Google Mobile Ads SDK (not served): no ad ever loads.
package com.google.android.gms.ads;

/**
 * Ad events. A listener overrides the ones it cares about; the others do nothing.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
