/*
 * Glide listener for a frame thumbnail in the frame picker. It hides the holder's loading view
 * both when the image loads and when it fails, so a finished request leaves no spinner behind.
 */
package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

class SelectFrameImageListener implements RequestListener<Drawable> {
    final SelectFrameActivity.FrameAdapter frameAdapter;
    final SelectFrameActivity.FrameAdapter.FrameHolder holder;

    SelectFrameImageListener(SelectFrameActivity.FrameAdapter frameAdapter, SelectFrameActivity.FrameAdapter.FrameHolder frameHolder) {
        this.frameAdapter = frameAdapter;
        this.holder = frameHolder;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.loadingView.setVisibility(View.GONE);
        // Both callbacks return false, so drawing the image or the error placeholder stays with
        // Glide's normal target handling.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
        this.holder.loadingView.setVisibility(View.GONE);
        return false;
    }
}
