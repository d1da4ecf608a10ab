package com.fenrolia.fantasy;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Makes the dual editor's loaded photo the selected photo's bitmap and its no-effect copy, and
 * shows it in that photo's view; 1 is photo one, any other selection photo two.
 */
class BitmapLoadListener implements RequestListener<Bitmap> {
    /**
     * Set by the constructor; every load result goes to this editor.
     */
    final EditDualFrameActivity editor;

    BitmapLoadListener(EditDualFrameActivity editDualFrameActivity) {
        this.editor = editDualFrameActivity;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Glide calls this on its own thread; the views are set on the main thread.
        editor.runOnUiThread(() -> {
            // The selection is read when the load ends, so the bitmap goes to whichever photo is
            // selected at that moment.
            if (editor.selectedPhoto == 1) {
                editor.photoOneBitmap = resource;
                // The no-effect field keeps the freshly loaded photo for that slot; each new load
                // replaces it.
                editor.photoOneNoEffect = EditDualFrameActivity.copyBitmap(resource);
                editor.photoOneView.setImageBitmap(resource);
            } else {
                editor.photoTwoBitmap = resource;
                editor.photoTwoNoEffect = EditDualFrameActivity.copyBitmap(resource);
                editor.photoTwoView.setImageBitmap(resource);
            }
        });
        // Returning false lets Glide go on and hand the bitmap to the target as well.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
