/*
 * Exercises the single-photo editor, started with a frame path and a photo path, which shows the
 * photo in photoView under the frame. The frame, gallery, flip, adjust, effect, sticker and text
 * tools are each checked through the views they change, the bitmap fields they update or the
 * filter recorded by ShadowGPUImage. Next and the interstitial ad listener both lead to the
 * finishing screen, the listener only when pendingAdNavigation is set. With an unreadable photo
 * path, the tools refuse with a toast.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fantasy.dual.photo.frames.R;
import com.fenrolia.fantasy.sticker.StickerView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SingleEditorTest extends AppTest {

    static Bitmap shown(EditSingleFrameActivity editor) {
        return ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void showsTheFrameAndThePhoto() throws Exception {
        // Captures output before the editor starts, so an exception printed while loading fails
        // the test.
        ByteArrayOutputStream printed = printed();
        EditSingleFrameActivity editor = singleEditor(picture());
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        assertEquals(View.VISIBLE, editor.photoView.getVisibility());
        assertEquals(Color.RED, shown(editor).getPixel(0, 0));
        // The frame image view must have a drawable once the editor is up.
        assertTrue(((android.widget.ImageView) editor.findViewById(R.id.ivFrame)).getDrawable() != null);
    }

    @Test
    public void thePhotoMovesAndZoomsUnderTheFinger() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        dragAndPinch(editor.photoView);
    }

    @Test
    public void theFrameToolListsTheSingleFramesAndSwapsTheFrame() throws Exception {
        // Two single frames are listed; choosing the second shows the progress bar, which must
        // hide again once the swap is done.
        frames("a:" + picture(), "b:" + picture());
        EditSingleFrameActivity editor = singleEditor(picture());
        editor.findViewById(R.id.llframe).performClick();
        RecyclerView frames = editor.findViewById(R.id.mRecycleview);
        assertEquals(View.VISIBLE, frames.getVisibility());
        waitFor(() -> frames.getChildCount() == 2);
        frames.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, editor.progressBar.getVisibility());
        waitFor(() -> editor.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void theGalleryToolPicksANewPhoto() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        // The gallery tool launches a picker; answering it with a green photo must replace the
        // shown bitmap and set imageUri to that path.
        editor.findViewById(R.id.llgallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        String photo = picture(Color.GREEN, Color.GREEN);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        waitFor(() -> shown(editor).getPixel(0, 0) == Color.GREEN);
        assertEquals(photo, editor.imageUri);
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        editor.findViewById(R.id.llflip).performClick();
        // Red at the corner turns blue, so both the view and previewBitmap are mirrored.
        assertEquals(Color.BLUE, shown(editor).getPixel(0, 0));
        assertEquals(Color.BLUE, editor.previewBitmap.getPixel(0, 0));
    }

    @Test
    public void adjustSetsBrightnessAndContrast() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        editor.findViewById(R.id.llbrightness).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llAdjust).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbarBrightness)).setProgress(40);
        assertEquals(40, editor.brightnessValue);
        // Here brightness also goes through GPUImage, unlike the dual editor, which checks a
        // colour filter on the view.
        assertTrue(ShadowGPUImage.lastFilter instanceof GPUImageBrightnessFilter);
        ((SeekBar) editor.findViewById(R.id.seekbarContast)).setProgress(60);
        assertEquals(60, editor.contrastValue);
        assertTrue(ShadowGPUImage.lastFilter instanceof GPUImageContrastFilter);
    }

    @Test
    public void everyEffectAppliesItsFilterAndNoneRestoresThePhoto() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        editor.findViewById(R.id.llfilter).performClick();
        // Eighteen effect buttons, each expected to ask for its own filter class.
        int[] buttons = {R.id.e_amatorka, R.id.e_colorbalance, R.id.e_contrast, R.id.e_emboss, R.id.e_exposure, R.id.e_falsecolor,
                R.id.e_gamma, R.id.e_haze, R.id.e_hightlightshadow, R.id.e_hue, R.id.e_kuwahra, R.id.e_monochrome, R.id.e_posterize,
                R.id.e_saturation, R.id.e_sepia, R.id.e_sharpness, R.id.e_tonecurve, R.id.e_vintage};
        java.util.Set<Class<?>> filters = new java.util.HashSet<>();
        for (int button : buttons) {
            editor.findViewById(button).performClick();
            // Reads the filter class recorded after each click; a button that set no filter would
            // fail here with a null pointer.
            filters.add(ShadowGPUImage.lastFilter.getClass());
        }
        // A set of 18 classes means no two buttons ask for the same filter class.
        assertEquals(18, filters.size());
        editor.findViewById(R.id.e_sepia).performClick();
        assertTrue(ShadowGPUImage.lastFilter instanceof GPUImageSepiaToneFilter);
        editor.findViewById(R.id.effect_none).performClick();
        // None shows originalCopy itself, not a filtered bitmap.
        assertSame(editor.originalCopy, shown(editor));
    }

    @Test
    public void theStickerToolAddsAStickerAndTheTextToolOpensTheTextEditor() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        StickerView sticker = addSticker(editor, editor.overlayViews);
        assertEquals(1, editor.overlayViews.size());
        // The sticker must be both tracked in overlayViews and attached to photoCanvas.
        assertTrue(editor.photoCanvas.indexOfChild(sticker) >= 0);
        openTextEditor(editor);
    }

    @Test
    public void nextStoresThePictureAndOpensTheFinishingScreen() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        nextOpensTheFinishingScreen(editor, "Single");
    }

    @Test
    public void aClosedAdOpensTheFinishingScreenOnlyWhenOwed() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        InterstitialAdListener listener = new InterstitialAdListener(editor);
        listener.onAdClosed();
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // With pendingAdNavigation set, the same close must open the finishing screen.
        editor.pendingAdNavigation = true;
        listener.onAdClosed();
        next(editor, EditFrameActivity.class);
    }

    @Test
    public void withoutAPhotoTheToolsAskForOne() throws Exception {
        // A photo path that does not exist leaves the editor without a photo.
        Intent intent = new Intent().putExtra("Drawable", picture()).putExtra("imageUri", "/no/such/photo.png");
        EditSingleFrameActivity editor = start(EditSingleFrameActivity.class, intent);
        // Waits for the load attempt to end before any tool is used.
        waitFor(() -> editor.progressBar.getVisibility() == View.GONE);
        editor.findViewById(R.id.llbrightness).performClick();
        assertEquals("Set Image First", ShadowToast.getTextOfLatestToast());
        // assertNotEquals accepts either hidden state, GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.llAdjust).getVisibility());
    }
}
