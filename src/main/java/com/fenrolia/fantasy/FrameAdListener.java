/*
 * Ad listener for the frame-selection screen; load failures are ignored and other callbacks keep
 * the base behaviour.
 */
package com.fenrolia.fantasy;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class FrameAdListener extends AdListener {
    final SelectFrameActivity activity;

    FrameAdListener(SelectFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {}
}
