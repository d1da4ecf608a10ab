package com.fenrolia.fantasy;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Takes the single editor's loaded photo as the preview, keeps an untouched copy for "none" and
 * shows it. Glide calls it on its own thread, so the views are set on the main thread.
 */
class PhotoLoadListener implements RequestListener<Bitmap> {
    final EditSingleFrameActivity activity;

    PhotoLoadListener(EditSingleFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        activity.runOnUiThread(() -> {
            // Both fields are replaced on each load, so "none" goes back to the latest photo
            // rather than an earlier one.
            activity.previewBitmap = resource;
            activity.originalCopy = EditSingleFrameActivity.copyBitmap(resource);
            activity.photoView.setImageBitmap(resource);
        });
        // Returning false lets Glide also deliver the bitmap to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
