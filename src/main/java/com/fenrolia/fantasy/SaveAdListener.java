/*
 * Ad listener for the save screen whose int-code load-failure callback is overridden to do
 * nothing.
 */
package com.fenrolia.fantasy;

import com.google.android.gms.ads.AdListener;

class SaveAdListener extends AdListener {
    final SaveActivity activity;

    SaveAdListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {}
}
