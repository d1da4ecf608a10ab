/*
 * Glide listener for the full frame image chosen in either editor's frame tool. The holder given
 * to the constructor decides the path. The single path finds its activity through the holder's
 * bound adapter and reveals the photo. The dual path also records the chosen frame's dir and
 * passes the same load result to EditFrameImageListener, whose return value becomes this one's.
 */
package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A frame chosen in an editor's frame tool has loaded: the progress bar goes and the photos show
 * again; in the dual editor the chosen frame's layout code then shows its photo slots.
 */
class FrameImageLoadListener implements RequestListener<Drawable> {
    final EditSingleFrameActivity.FrameAdapter.FrameViewHolder singleHolder;
    final EditDualFrameActivity.FrameAdapter.FrameViewHolder dualHolder;

    FrameImageLoadListener(EditSingleFrameActivity.FrameAdapter.FrameViewHolder frameViewHolder) {
        this.singleHolder = frameViewHolder;
        this.dualHolder = null;
    }

    FrameImageLoadListener(EditDualFrameActivity.FrameAdapter.FrameViewHolder frameViewHolder) {
        this.singleHolder = null;
        this.dualHolder = frameViewHolder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (singleHolder != null) {
            // The activity is reached through getBindingAdapter, so the holder must still be bound
            // to a FrameAdapter when the load finishes.
            EditSingleFrameActivity editor = ((EditSingleFrameActivity.FrameAdapter) singleHolder.getBindingAdapter()).getActivity();
            editor.progressBar.setVisibility(View.GONE);
            editor.photoView.setVisibility(View.VISIBLE);
            return false;
        }
        EditDualFrameActivity.FrameAdapter adapter = (EditDualFrameActivity.FrameAdapter) dualHolder.getBindingAdapter();
        EditDualFrameActivity editor = adapter.getActivity();
        // The position is read when the load finishes, not when the row was bound, so it names the
        // holder's row at that moment.
        editor.imageDir = adapter.frames.get(dualHolder.getAdapterPosition()).getDir();
        editor.photoOneView.setVisibility(View.VISIBLE);
        editor.photoTwoView.setVisibility(View.VISIBLE);
        // Returning the delegate's result lets it decide whether Glide still sets the drawable on
        // the target; false lets Glide set it.
        return new EditFrameImageListener(editor).onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On failure nothing here changes, so the progress bar and photo views keep their current
        // visibility.
        return false;
    }
}
