/*
 * Ad listener whose int-code load-failure callback is overridden to do nothing, so that case is
 * ignored.
 */
package com.fenrolia.fantasy;

import com.google.android.gms.ads.AdListener;

class AdFailedListener extends AdListener {
    final MainActivity activity;

    AdFailedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {}
}
