/*
 * Opens a waiting mode of MainActivity once an ad is done, whether it was closed or failed to
 * load; the activity's two pending flags are the shared state, and when both are set one event
 * opens only dual and leaves single pending for the next event.
 */
package com.fenrolia.fantasy;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdCloseListener extends AdListener {
    /**
     * Owning activity whose pending flags this listener reads and clears.
     */
    final MainActivity activity;

    AdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    // Opens whichever mode was waiting on the ad, dual first.
    @Override
    public void onAdClosed() {
        if (activity.dualPending) {
            // Clearing the flag before opening keeps a later close or failure from opening the
            // same mode a second time.
            activity.dualPending = false;
            activity.openMode("dual");
        } else {
            if (!activity.singlePending) {
                return;
            }
            activity.singlePending = false;
            activity.openMode("single");
        }
    }

    @Override
    public void onAdLoaded() {}

    // A failed ad must not block the pending mode either.
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        if (activity.dualPending) {
            activity.dualPending = false;
            activity.openMode("dual");
        } else {
            if (!activity.singlePending) {
                return;
            }
            activity.singlePending = false;
            activity.openMode("single");
        }
    }
}
