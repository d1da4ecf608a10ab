/*
 * Main menu activity that also acts as the click listener for its three buttons. onCreate loads a
 * banner and one interstitial up front. A mode click either shows the interstitial and sets
 * dualPending or singlePending, or, when no ad is loaded, calls openMode at once. openMode passes
 * the mode string to SelectFrameActivity as the "mode" extra.
 */
package com.fenrolia.fantasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fantasy.dual.photo.frames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The main menu: single-frame mode, dual-frame mode and My Creations. A mode button shows the
 * interstitial first when one is loaded; AdCloseListener then opens the pending mode.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These flags are set only on the branch that shows the interstitial, so opening a mode
     * directly never sets one.
     */
    boolean dualPending = false;
    boolean singlePending = false;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnSingle).setOnClickListener(this);
        findViewById(R.id.btnDual).setOnClickListener(this);
        findViewById(R.id.btnCreation).setOnClickListener(this);
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new AdFailedListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        // The interstitial is created and loaded once here; nothing in this class loads it again
        // after it has been shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new AdCloseListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCreation) {
            startActivity(new Intent(this, MyCreationActivity.class));
            return;
        }
        // Any id other than btnCreation and btnDual is treated as "single", which covers
        // btnSingle.
        String mode = v.getId() == R.id.btnDual ? "dual" : "single";
        if (interstitialAd.isLoaded()) {
            // The flag is set in the same main-thread click that calls show(), so it is in place
            // before the close callback can run.
            interstitialAd.show();
            if (mode.equals("dual")) {
                dualPending = true;
            } else {
                singlePending = true;
            }
        } else {
            openMode(mode);
        }
    }

    /**
     * Opens the frame list of the given mode, "single" or "dual".
     */
    void openMode(String mode) {
        Intent intent = new Intent(this, SelectFrameActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }
}
