/*
 * Handles every contrast seek change, dragging included. Each constructor sets exactly one of the
 * two editor fields, and the other stays null. The single-editor path stores the progress and
 * filters through that editor. The dual path stores the progress for the selected photo and passes
 * that photo's bitmap as the source to applyFilterWithIntensity.
 */
package com.fenrolia.fantasy;

import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * Keeps the contrast progress and filters the photo with it: the single editor's photo, or the
 * dual editor's selected photo (1 is photo one, any other value photo two).
 */
class ContrastChangeListener implements SeekBar.OnSeekBarChangeListener {
    final EditSingleFrameActivity singleEditor;
    final EditDualFrameActivity editor;

    ContrastChangeListener(EditSingleFrameActivity editSingleFrameActivity) {
        this.singleEditor = editSingleFrameActivity;
        this.editor = null;
    }

    ContrastChangeListener(EditDualFrameActivity editDualFrameActivity) {
        this.singleEditor = null;
        this.editor = editDualFrameActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The single path returns early, so the dual code below runs only when editor is the
        // non-null field.
        if (singleEditor != null) {
            singleEditor.contrastValue = progress;
            singleEditor.applyEffectWithValue(FilterTools.FilterType.CONTRAST, progress);
            return;
        }
        // Each dual photo keeps its own saved progress and source, so each remembers its own
        // contrast; for example, selectedPhoto 2 stores into contrastSavedTwo and filters
        // photoTwoBitmap.
        Bitmap source;
        if (editor.selectedPhoto == 1) {
            editor.contrastSavedOne = progress;
            source = editor.photoOneBitmap;
        } else {
            editor.contrastSavedTwo = progress;
            source = editor.photoTwoBitmap;
        }
        editor.applyFilterWithIntensity(FilterTools.FilterType.CONTRAST, progress, source);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
