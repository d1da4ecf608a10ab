/*
 * Maps each FilterType to a configured GPUImage filter. createFilter builds the fixed-strength
 * effects. BRIGHTNESS and CONTRAST fall to its default and are delegated to
 * createFilterWithIntensity at 50. That method in turn hands every other type back to
 * createFilter. The two sets are disjoint, so the two methods call each other at most once and
 * never loop.
 */
package com.fenrolia.fantasy;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.fantasy.dual.photo.frames.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The GPUImage filters behind the editors' effects and adjust tools.
 */
public class FilterTools {

    /**
     * Each constant is built by exactly one of the two methods below: BRIGHTNESS and CONTRAST by
     * createFilterWithIntensity, all the rest by createFilter.
     */
    public enum FilterType {
        BRIGHTNESS, CONTRAST, LOOKUP_AMATORKA, COLOR_BALANCE, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        LEVELS_FILTER_MIN, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN, TONE_CURVE, VIGNETTE
    }

    /**
     * The filter of one effect, at a fixed strength.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The lookup table is decoded from resources on every call, so each
                // LOOKUP_AMATORKA filter gets its own bitmap.
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return lookup;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // Per-channel midtone shift in red, green, blue order: red up 0.2, green
                // unchanged, blue down 0.2.
                balance.setMidtones(new float[]{0.2f, 0.0f, -0.2f});
                return balance;
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter();
            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0.0f, 3.0f, 1.0f);
                return levels;
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case TONE_CURVE:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The curve keeps black at 0 and white at 1 and lifts the middle point from 0.5 to
                // 0.7, so midtones brighten while the ends stay fixed.
                curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.7f), new PointF(1.0f, 1.0f)});
                return curve;
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            default:
                // The adjust tools' filters, at half strength.
                return createFilterWithIntensity(context, type, 50);
        }
    }

    /**
     * The adjust tools' filters for a seek progress of 0 to 100, where 0 leaves the photo as it
     * is; any other type gets its effect filter.
     */
    public static GPUImageFilter createFilterWithIntensity(Context context, FilterType type, float value) {
        switch (type) {
            case BRIGHTNESS:
                // Brightness is an offset where 0 is unchanged: progress 0 gives 0.0, 50 gives
                // 0.25 and 100 gives 0.5, the same half-range lift as BrightnessFilter.
                return new GPUImageBrightnessFilter(value / 200f);
            case CONTRAST:
                // Contrast is a multiplier where 1.0 is unchanged: progress 0 gives 1.0, 50 gives
                // 2.0 and 100 gives 3.0, so the slider can only raise contrast.
                return new GPUImageContrastFilter(1.0f + value / 50f);
            default:
                // Every type reaching here has its own case in createFilter, so the call does not
                // come back to this method.
                return createFilter(context, type);
        }
    }
}
