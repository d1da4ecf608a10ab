/*
 * Glide listener for one frame-list thumbnail, usable by either editor. It keeps only the row's
 * progress bar, taken from the holder by the adapter-specific constructors. Both callbacks hide
 * the bar and return false, so Glide still sets the thumbnail, or its error drawable, on the
 * target.
 */
package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides a frame row's progress bar once its thumbnail has loaded or failed.
 */
class FrameThumbLoadListener implements RequestListener<Drawable> {
    /**
     * Held directly rather than through the holder, so the same listener code serves both editors'
     * rows.
     */
    final ProgressBar progressBar;

    FrameThumbLoadListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    FrameThumbLoadListener(EditSingleFrameActivity.FrameAdapter adapter, EditSingleFrameActivity.FrameAdapter.FrameViewHolder holder) {
        // Both adapter constructors reduce to the holder's progressBar; the adapter argument plays
        // no part.
        this(holder.progressBar);
    }

    FrameThumbLoadListener(EditDualFrameActivity.FrameAdapter adapter, EditDualFrameActivity.FrameAdapter.FrameViewHolder holder) {
        this(holder.progressBar);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
