/*
 * Glide request listener for the save screen: a failed load shows a long "File Not Found" toast.
 */
package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

class ImageLoadListener implements RequestListener<Drawable> {
    final SaveActivity activity;

    ImageLoadListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false from either callback lets Glide still set the image or error drawable on
        // the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Toast.makeText(activity.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
        return false;
    }
}
