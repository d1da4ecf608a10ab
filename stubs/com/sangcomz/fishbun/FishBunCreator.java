package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Stand-in for the FishBun album settings builder in this project. The album is the system's
 * image picker; settings that picker can't take are simply kept.
 */
public class FishBunCreator {
    final Activity activity;
    final GlideAdapter adapter;
    boolean isUseDetailView;
    int maxCount = 1;
    int minCount = 1;
    int pickerSpanCount;
    int actionBarColor;
    int statusBarColor;
    boolean isStatusBarLight;
    int actionBarTitleColor;
    int albumPortraitSpanCount;
    int albumLandscapeSpanCount;
    boolean isButtonInAlbumActivity;
    boolean isCamera;
    boolean isExceptGif;
    String allViewTitle;
    String actionBarTitle;
    String messageLimitReached;
    String messageNothingSelected;

    FishBunCreator(Activity activity, GlideAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public FishBunCreator setIsUseDetailView(boolean isUseDetailView) {
        this.isUseDetailView = isUseDetailView;
        return this;
    }

    public FishBunCreator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FishBunCreator setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public FishBunCreator setPickerSpanCount(int pickerSpanCount) {
        this.pickerSpanCount = pickerSpanCount;
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.isStatusBarLight = isStatusBarLight;
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int actionBarTitleColor) {
        this.actionBarTitleColor = actionBarTitleColor;
        return this;
    }

    public FishBunCreator setAlbumSpanCount(int portrait, int landscape) {
        this.albumPortraitSpanCount = portrait;
        this.albumLandscapeSpanCount = landscape;
        return this;
    }

    public FishBunCreator setButtonInAlbumActivity(boolean isButton) {
        this.isButtonInAlbumActivity = isButton;
        return this;
    }

    public FishBunCreator setCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public FishBunCreator exceptGif(boolean isExcept) {
        this.isExceptGif = isExcept;
        return this;
    }

    public FishBunCreator setAllViewTitle(String allViewTitle) {
        this.allViewTitle = allViewTitle;
        return this;
    }

    public FishBunCreator setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String message) {
        this.messageLimitReached = message;
        return this;
    }

    public FishBunCreator textOnNothingSelected(String message) {
        this.messageNothingSelected = message;
        return this;
    }

    // Opens the system image picker; the result comes back with FishBun.ALBUM_REQUEST_CODE.
    public void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, FishBun.ALBUM_REQUEST_CODE);
    }
}
