/*
 * Routes each seek bar change to one of the dual editor's two photo views according to its
 * selectedPhoto field. It keeps the last progress for each photo in a separate field.
 */
package com.fenrolia.fantasy;

import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Adjusts brightness on whichever photo of the dual editor is selected and saves the progress for
 * it.
 */
class DualBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EditDualFrameActivity editor;

    DualBrightnessSeekListener(EditDualFrameActivity editDualFrameActivity) {
        this.editor = editDualFrameActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ImageView imageView;
        // Any selectedPhoto value other than 1 goes to the second photo.
        if (this.editor.selectedPhoto == 1) {
            this.editor.brightnessSavedOne = progress;
            imageView = this.editor.photoOneView;
        } else {
            this.editor.brightnessSavedTwo = progress;
            imageView = this.editor.photoTwoView;
        }
        // BrightnessFilter.fromProgress turns the raw progress into a color filter. fromUser is
        // ignored, so a setProgress call from code also rewrites the saved value and the filter.
        imageView.setColorFilter(BrightnessFilter.fromProgress(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
