package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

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

    // No ad is served here: a listener, if any, hears of a failed load on the main thread.
    static void reportNoFill(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError(3, "No fill")));
        }
    }
}
