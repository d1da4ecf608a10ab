/*
 * Glide listener for the single editor's frame request. Success reveals the photo view. Failure
 * shows a toast. Both callbacks return false, so Glide still updates the target itself.
 */
package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Once the single editor's frame has loaded, hides the progress bar and shows the photo under it.
 */
class FrameLoadListener implements RequestListener<Drawable> {
    final EditSingleFrameActivity activity;

    FrameLoadListener(EditSingleFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        activity.photoView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On failure only the toast appears; the progress bar is left visible and the photo view
        // keeps its current visibility.
        Toast.makeText(activity.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
        return false;
    }
}
