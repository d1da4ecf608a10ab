package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import c.a.a.f.a.h;
import c.a.a.f.f;

import com.bumptech.glide.load.DataSource;

/**
 * Reports a failed image load to the user with a toast.
 */
class ImageLoadListener implements f<Drawable> {
    final SaveActivity activity;

    ImageLoadListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Drawable resource, Object model, h<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false leaves the loaded image for the target to display as usual.
        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.b.z e, Object model, h<Drawable> target, boolean isFirstResource) {
        Toast.makeText(activity.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
        // Returning false still lets the failure go on to the target's own handling.
        return false;
    }
}
