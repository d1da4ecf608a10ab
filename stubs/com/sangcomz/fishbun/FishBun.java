package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

/**
 * Stand-in for the FishBun album picker entry point in this project.
 */
public class FishBun {
    // Request code the album result comes back with.
    public static final int ALBUM_REQUEST_CODE = 27;

    final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBunCreator setImageAdapter(GlideAdapter adapter) {
        return new FishBunCreator(activity);
    }
}
