/*
 * Exercises the two-photo editor. A layout code such as lr, c or tb decides which pair of the ten
 * slot views is visible. A touch selects photo one or two and starts a picker, which the test
 * answers through the activity shadow. The editing tools then act on whichever photo is selected.
 * Filtering goes through ShadowGPUImage, which passes the bitmap through and records the requested
 * filter in lastFilter. Final pictures are read back from the application cache under FrameFinal.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fantasy.dual.photo.frames.R;
import com.fenrolia.fantasy.sticker.StickerView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DualEditorTest extends AppTest {

    /** The photo slots, photo one's and photo two's in turn: t top, c centre, b bottom, l left, r right. */
    static ImageView[] slotViews(EditDualFrameActivity e) {
        // The order here is load-bearing: index i belongs to photo i % 2 + 1, and its label is
        // characters 2i to 2i+2 of the string in slots(). This array and that string must change
        // together.
        return new ImageView[]{e.topView1, e.topView2, e.centerView1, e.centerView2, e.bottomView1,
                e.bottomView2, e.leftView1, e.leftView2, e.rightView1, e.rightView2};
    }

    /** The visible photo slots: t top, c centre, b bottom, l left, r right, then 1 or 2. */
    static String slots(EditDualFrameActivity e) {
        ImageView[] views = slotViews(e);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < views.length; i++) {
            if (views[i].getVisibility() == View.VISIBLE) {
                // Appends the two-character label for index i. For example, i = 6 (leftView1)
                // takes characters 12 to 14, giving l1.
                shown.append("t1t2c1c2b1b2l1l2r1r2", 2 * i, 2 * i + 2);
            }
        }
        return shown.toString();
    }

    static Bitmap shown(EditDualFrameActivity editor) {
        return ((BitmapDrawable) editor.photoOneView.getDrawable()).getBitmap();
    }

    /** Answers the picker the editor started last: with the photo, or cancelled when null. */
    static void answerPick(EditDualFrameActivity editor, String photo) {
        // Takes the next pending for-result launch; reading .intent fails with a null pointer if
        // the editor started no picker, so call this only after a touch that should open one.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        if (photo == null) {
            // A cancel carries no data intent.
            shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        } else {
            // A picked photo comes back as a file URI in the result data.
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        }
    }

    /** The dual editor with photo one selected and picked. */
    static EditDualFrameActivity withPhotoOne() throws Exception {
        // The lr layout keeps photo one in a visible slot, and an ACTION_DOWN on its view selects
        // it and opens the picker.
        EditDualFrameActivity editor = dualEditor("lr");
        touch(editor.photoOneView, MotionEvent.ACTION_DOWN, 0, 0);
        answerPick(editor, picture());
        // The photo loads asynchronously, so wait for photoOneBitmap to be set before returning
        // the editor.
        waitFor(() -> editor.photoOneBitmap != null);
        return editor;
    }

    @Test
    public void showsTheTwoSlotsItsLayoutCodeNamesEachOnItsOwnPhotoWhichCoversIt() throws Exception {
        int[] colours = {Color.GREEN, Color.YELLOW};
        // A fully transparent frame lets each slot's photo colour show through in the final
        // picture.
        String frame = picture(Color.TRANSPARENT, Color.TRANSPARENT);
        // Each pair is a layout code and the slot string it must show: lr gives l1r2, c gives c1c2
        // and tb gives t1b2.
        for (String[] code : new String[][]{{"lr", "l1r2"}, {"c", "c1c2"}, {"tb", "t1b2"}}) {
            String dir = code[0];
            EditDualFrameActivity editor = dualEditor(dir, frame);
            assertEquals(code[1], slots(editor));
            View window = editor.getWindow().getDecorView();
            int[] canvas = new int[2];
            int[] at = new int[2];
            editor.canvasLayout.getLocationInWindow(canvas);
            List<int[]> tapped = new ArrayList<>();
            ImageView[] views = slotViews(editor);
            for (int i = 0; i < views.length; i++) {
                if (views[i].getVisibility() == View.VISIBLE) {
                    // Even indices belong to photo one and odd indices to photo two, matching the
                    // order in slotViews.
                    int photo = i % 2 + 1;
                    views[i].getLocationInWindow(at);
                    int x = at[0] + views[i].getWidth() / 2;
                    int y = at[1] + views[i].getHeight() / 2;
                    // The touch goes to the window at the slot's centre, not to the slot view, so
                    // the editor's own hit test must choose the photo whose slot covers that
                    // point.
                    touch(window, MotionEvent.ACTION_DOWN, x, y);
                    touch(window, MotionEvent.ACTION_UP, x, y);
                    // The layout code is the failure message, so a failure names the layout that
                    // went wrong.
                    assertEquals(dir, photo, editor.selectedPhoto);
                    answerPick(editor, picture(colours[photo - 1], colours[photo - 1]));
                    waitFor(() -> (photo == 1 ? editor.photoOneBitmap : editor.photoTwoBitmap) != null);
                    // The point is stored relative to the canvas, because the final bitmap uses
                    // canvas coordinates, together with the colour expected there.
                    tapped.add(new int[]{x - canvas[0], y - canvas[1], colours[photo - 1]});
                }
            }
            assertEquals(2, tapped.size());
            // Clearing the cache first means the FrameFinal bitmap found next was written by this
            // layout's save, not by an earlier pass of the loop.
            PhotoFrameApplication.getInstance().clearCache();
            shadowOf(editor).clickMenuItem(R.id.next);
            waitFor(() -> PhotoFrameApplication.getInstance().getBitmap("FrameFinal") != null);
            Bitmap stored = PhotoFrameApplication.getInstance().getBitmap("FrameFinal");
            for (int[] slot : tapped) {
                assertEquals(dir, slot[2], stored.getPixel(slot[0], slot[1]));
            }
        }
    }

    @Test
    public void touchingAPhotoPicksItOnceUnlessThePickIsCancelled() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        touch(editor.photoOneView, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(1, editor.selectedPhoto);
        answerPick(editor, null);
        // A cancelled pick leaves photoOneNeedsPick set, so the next touch must open the picker
        // again.
        assertTrue(editor.photoOneNeedsPick);
        touch(editor.photoOneView, MotionEvent.ACTION_DOWN, 0, 0);
        // Captures printed output around the load, so a stack trace written during it fails the
        // test.
        ByteArrayOutputStream printed = printed();
        answerPick(editor, picture(Color.GREEN, Color.GREEN));
        waitFor(() -> editor.photoOneBitmap != null);
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        // The view must show the very bitmap held in photoOneBitmap.
        assertSame(editor.photoOneBitmap, shown(editor));
        assertEquals(Color.GREEN, shown(editor).getPixel(0, 0));
        touch(editor.photoOneView, MotionEvent.ACTION_DOWN, 0, 0);
        // Once a photo is set, touching its view again must not start another picker.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void adjustSetsTheSelectedPhotosBrightnessAndContrast() throws Exception {
        EditDualFrameActivity editor = withPhotoOne();
        editor.findViewById(R.id.llbrightness).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llAdjust).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbarBrightness)).setProgress(40);
        assertEquals(40, editor.brightnessSavedOne);
        ColorMatrix brightness = new ColorMatrix();
        ((ColorMatrixColorFilter) editor.photoOneView.getColorFilter()).getColorMatrix(brightness);
        // Array index 4 of a ColorMatrix is the red channel's offset; the test expects 51 for
        // progress 40, within 0.01.
        assertEquals(51f, brightness.getArray()[4], 0.01f);
        // Resets the recorded filter, so the next assertion proves the contrast bar itself asked
        // for a filter.
        ShadowGPUImage.lastFilter = null;
        ((SeekBar) editor.findViewById(R.id.seekbarContast)).setProgress(60);
        assertEquals(60, editor.contrastSavedOne);
        // Brightness shows up as a colour filter on the view, while contrast goes through
        // GPUImage, so each is checked in its own way.
        assertTrue(ShadowGPUImage.lastFilter instanceof GPUImageContrastFilter);
    }

    @Test
    public void flipMirrorsTheSelectedPhotoAndWithoutOneAsksForIt() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        editor.findViewById(R.id.llflip).performClick();
        // Without a photo, the flip tool only shows the Set Image First toast.
        assertEquals("Set Image First", ShadowToast.getTextOfLatestToast());
        editor = withPhotoOne();
        editor.findViewById(R.id.llflip).performClick();
        // The test picture's corner is red before flipping, so blue there afterwards shows a
        // horizontal mirror in both the view and photoOneBitmap.
        assertEquals(Color.BLUE, shown(editor).getPixel(0, 0));
        assertEquals(Color.BLUE, editor.photoOneBitmap.getPixel(0, 0));
    }

    @Test
    public void anEffectFiltersTheSelectedPhotoAndNoneRestoresIt() throws Exception {
        EditDualFrameActivity editor = withPhotoOne();
        // Flipping first makes the results tell apart: the shadow returns its input unfiltered, so
        // blue after sepia is the flipped bitmap, and red after none is a different one.
        editor.findViewById(R.id.llflip).performClick();
        editor.findViewById(R.id.llfilter).performClick();
        editor.findViewById(R.id.e_sepia).performClick();
        assertTrue(ShadowGPUImage.lastFilter instanceof GPUImageSepiaToneFilter);
        assertEquals(Color.BLUE, shown(editor).getPixel(0, 0));
        editor.findViewById(R.id.effect_none).performClick();
        // None shows photoOneNoEffect itself, and that bitmap's corner is red again, so it does
        // not carry the earlier flip.
        assertSame(editor.photoOneNoEffect, shown(editor));
        assertEquals(Color.RED, shown(editor).getPixel(0, 0));
    }

    @Test
    public void thePhotoMovesAndZoomsUnderTheFinger() throws Exception {
        EditDualFrameActivity editor = withPhotoOne();
        dragAndPinch(editor.photoOneView);
    }

    @Test
    public void theFrameToolListsTheDualFramesAndShowsTheChosenFramesSlots() throws Exception {
        // Each argument reads id:path:layout code; these are listed in reverse order, so child 1
        // below is frame a with code bt.
        frames("a:" + picture() + ":bt", "b:" + picture() + ":cl");
        EditDualFrameActivity editor = dualEditor("lr");
        editor.findViewById(R.id.llframe).performClick();
        RecyclerView frames = editor.findViewById(R.id.mRecycleview);
        assertEquals(View.VISIBLE, frames.getVisibility());
        waitFor(() -> frames.getChildCount() == 2);
        frames.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, editor.progressBar.getVisibility());
        // The progress bar shows while the chosen frame loads and is hidden again once the frame
        // is applied.
        waitFor(() -> editor.progressBar.getVisibility() == View.GONE);
        assertEquals("bt", editor.imageDir);
        // The letter order assigns the photos, so code bt puts photo two on top and photo one at
        // the bottom, giving t2b1.
        assertEquals("t2b1", slots(editor));
    }

    @Test
    public void theStickerToolAddsAStickerAndTheTextToolOpensTheTextEditor() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        StickerView sticker = addSticker(editor, editor.stickerViews);
        assertEquals(1, editor.stickerViews.size());
        // The sticker must be both tracked in stickerViews and attached to the canvas.
        assertTrue(editor.canvasLayout.indexOfChild(sticker) >= 0);
        openTextEditor(editor);
    }

    @Test
    public void nextStoresThePictureAndOpensTheFinishingScreen() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        nextOpensTheFinishingScreen(editor, "Dual");
    }

    @Test
    public void aClosedAdOpensTheFinishingScreenOnlyWhenOwed() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        InterstitialAdListener listener = new InterstitialAdListener(editor);
        listener.onAdClosed();
        // Closing the ad while no save is owed starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // With pendingSave set, the same close must open the finishing screen.
        editor.pendingSave = true;
        listener.onAdClosed();
        next(editor, EditFrameActivity.class);
    }
}
