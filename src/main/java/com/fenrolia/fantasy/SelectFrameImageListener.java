package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;

import c.a.a.f.a.h;
import c.a.a.f.f;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Glide request listener for one frame thumbnail; it hides the holder's loading view whether the
 * load succeeds or fails.
 */
class SelectFrameImageListener implements f<Drawable> {
    final SelectFrameActivity.FrameAdapter frameAdapter;
    final SelectFrameActivity.FrameAdapter.FrameHolder holder;

    SelectFrameImageListener(SelectFrameActivity.FrameAdapter frameAdapter, SelectFrameActivity.FrameAdapter.FrameHolder frameHolder) {
        this.frameAdapter = frameAdapter;
        this.holder = frameHolder;
    }

    @Override
    public boolean a(Drawable drawable, Object obj, h<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.loadingView.setVisibility(8);
        // Returning false lets Glide still put the drawable into the target.
        return false;
    }

    @Override
    public boolean a(GlideException glideException, Object obj, h<Drawable> target, boolean isFirstResource) {
        this.holder.loadingView.setVisibility(8);
        // Returning false lets Glide still apply any error placeholder to the target.
        return false;
    }
}
