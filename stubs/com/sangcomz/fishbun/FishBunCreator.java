package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the FishBun album settings builder in this project. The album is the system's
 * image picker, which takes no setting but the most images to pick; the others change nothing.
 */
public class FishBunCreator {
    final Activity activity;
    int maxCount = 1;

    FishBunCreator(Activity activity) {
        this.activity = activity;
    }

    public FishBunCreator setIsUseDetailView(boolean isUseDetailView) {
        return this;
    }

    public FishBunCreator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FishBunCreator setMinCount(int minCount) {
        return this;
    }

    public FishBunCreator setPickerSpanCount(int pickerSpanCount) {
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int actionBarTitleColor) {
        return this;
    }

    public FishBunCreator setAlbumSpanCount(int portrait, int landscape) {
        return this;
    }

    public FishBunCreator setButtonInAlbumActivity(boolean isButton) {
        return this;
    }

    public FishBunCreator setCamera(boolean isCamera) {
        return this;
    }

    public FishBunCreator exceptGif(boolean isExcept) {
        return this;
    }

    public FishBunCreator setAllViewTitle(String allViewTitle) {
        return this;
    }

    public FishBunCreator setActionBarTitle(String actionBarTitle) {
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String message) {
        return this;
    }

    public FishBunCreator textOnNothingSelected(String message) {
        return this;
    }

    // Opens the system image picker; the result comes back with FishBun.ALBUM_REQUEST_CODE.
    public void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only multiple selection is turned on; the system picker enforces no maxCount, unlike the
        // FishBun album.
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, FishBun.ALBUM_REQUEST_CODE);
    }
}
