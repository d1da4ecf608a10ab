package com.fenrolia.fantasy;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the finishing screen once the interstitial shown after Next is closed.
 */
class InterstitialAdListener extends AdListener {
    /**
     * Exactly one editor is set, chosen by the constructor used.
     */
    final EditSingleFrameActivity singleEditor;
    final EditDualFrameActivity dualEditor;

    InterstitialAdListener(EditSingleFrameActivity editSingleFrameActivity) {
        this.singleEditor = editSingleFrameActivity;
        this.dualEditor = null;
    }

    InterstitialAdListener(EditDualFrameActivity editDualFrameActivity) {
        this.singleEditor = null;
        this.dualEditor = editDualFrameActivity;
    }

    @Override
    public void onAdClosed() {
        // The pending flag is cleared first, so a later close does not open the screen again.
        if (singleEditor != null && singleEditor.pendingAdNavigation) {
            singleEditor.pendingAdNavigation = false;
            singleEditor.openEditFrame();
        } else if (dualEditor != null && dualEditor.pendingSave) {
            dualEditor.pendingSave = false;
            dualEditor.openEditFrameActivity();
        }
    }
}
