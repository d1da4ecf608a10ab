package com.fenrolia.fantasy;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for GPUImage's GL rendering under Robolectric: this host has no GPU (EGL is native),
 * so the filtered image is the source image; the filter an effect asks for is kept in lastFilter.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    /**
     * Static, so it carries over between tests. Tests that depend on it reset it to null or
     * overwrite it first.
     */
    static GPUImageFilter lastFilter;
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        lastFilter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        // Returns null if setImage was never called.
        return image;
    }
}
