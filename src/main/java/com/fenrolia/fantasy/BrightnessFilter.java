package com.fenrolia.fantasy;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

/**
 * The dual editor's brightness: a colour filter that lifts red, green and blue alike.
 */
class BrightnessFilter {

    /**
     * Progress 0 leaves the photo as it is; 100 adds half the full range, as the single editor's
     * brightness filter does.
     */
    static ColorFilter fromProgress(int progress) {
        // Progress 100 gives an offset of 127.5 and progress 50 gives 63.75, added to red, green
        // and blue; alpha is untouched.
        float offset = progress * 255f / 200f;
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
