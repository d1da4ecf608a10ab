/*
 * Each brightness seek change, dragging included, is stored on the single editor as
 * brightnessValue and then handed to its applyEffectWithValue. The touch start and stop callbacks
 * do nothing, so filtering follows every progress step rather than only the release.
 */
package com.fenrolia.fantasy;

import android.widget.SeekBar;

/**
 * Keeps the single editor's brightness and filters its photo with it.
 */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EditSingleFrameActivity editor;

    BrightnessSeekListener(EditSingleFrameActivity editSingleFrameActivity) {
        this.editor = editSingleFrameActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        editor.brightnessValue = progress;
        editor.applyEffectWithValue(FilterTools.FilterType.BRIGHTNESS, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
