package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads AdListener in this project; every callback does nothing by default.
 */
public abstract class AdListener {

    public void onAdClosed() {}

    public void onAdLoaded() {}

    // Passes the failure on to the legacy callback, which older listeners override.
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {}
}
