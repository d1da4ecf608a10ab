/*
 * Checks sticker and text-sticker behaviour by rendering views into bitmaps and reading exact
 * pixels at coordinates derived from the sticker's position. Touches are sent to the editor's
 * canvas layout rather than to the sticker itself, so the canvas routing decides which sticker
 * reacts. The editors expose the current text sticker through static fields. Tests that read those
 * fields set them to null first, so a value left by an earlier test is not mistaken for a new one.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import com.fantasy.dual.photo.frames.R;
import com.fenrolia.fantasy.sticker.StickerView;
import com.fenrolia.fantasy.text.TextStickerView;

import org.junit.Test;

import java.util.List;
import java.util.stream.IntStream;

public class StickerTest extends AppTest {

    /**
     * Same values as MotionEvent.ACTION_DOWN and ACTION_MOVE; they are passed as the action
     * argument of touch.
     */
    static final int DOWN = 0, MOVE = 2;

    /**
     * Each call renders a fresh bitmap at the view's current size, so it must be called again
     * after any change; a view with zero width or height makes createBitmap throw.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Copies the pixels row by row, using the width as stride, and needs an exact ARGB match, so
     * blended edge pixels do not count.
     */
    static boolean has(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return IntStream.of(pixels).anyMatch(pixel -> pixel == color);
    }

    /** A selected text sticker draws its red delete control on its top-left corner. */
    static boolean selected(View text) {
        // A single pixel is read, so a change in the control's size or place breaks this check.
        return drawn(text).getPixel(4, 12) == Color.RED;
    }

    @Test
    public void aStickerShowsOverThePhotoMovesUnderTheFingerAndItsDeleteControlRemovesIt() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        StickerView sticker = addSticker(editor, editor.overlayViews);
        // Top-left of a 128-pixel sticker centred in the view; integer division rounds down. For
        // example, a 480×800 view gives x = 176, y = 336.
        int x = (sticker.getWidth() - 128) / 2, y = (sticker.getHeight() - 128) / 2;
        // The sticker's own centre pixel equals the composite canvas's pixel there, showing the
        // sticker is drawn over the photo.
        assertEquals(drawn(sticker).getPixel(x + 64, y + 64), drawn(editor.photoCanvas).getPixel(x + 64, y + 64));
        assertEquals(Color.RED, drawn(sticker).getPixel(x - 8, y));
        touch(editor.photoCanvas, DOWN, x + 64, y + 64);
        // A drag of (+20, +10) from the centre; the delete control that sat at (x−8, y) is
        // expected at (x+12, y+10) afterwards, the same offset.
        touch(editor.photoCanvas, MOVE, x + 84, y + 74);
        Bitmap moved = drawn(sticker);
        assertEquals(Color.RED, moved.getPixel(x + 12, y + 10));
        assertEquals(0, moved.getPixel(x - 8, y));
        sticker.setInEdit(false);
        // Once out of edit mode the control is no longer drawn.
        assertEquals(0, drawn(sticker).getPixel(x + 12, y + 10));
        // A touch on the control's spot while not in edit must not delete, so the list still holds
        // the one sticker.
        touch(editor.photoCanvas, DOWN, x + 12, y + 10);
        assertEquals(1, editor.overlayViews.size());
        sticker.setInEdit(true);
        touch(editor.photoCanvas, DOWN, x + 12, y + 10);
        assertTrue(editor.overlayViews.isEmpty());
        // Deletion removes the sticker from both the list and the canvas' children.
        assertEquals(-1, editor.photoCanvas.indexOfChild(sticker));
    }

    @Test
    public void inTheDualEditorOnlyTheLastTouchedStickerIsInEditAndDeleteDropsIt() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        StickerView first = addSticker(editor, editor.stickerViews), second = addSticker(editor, editor.stickerViews);
        int x = (first.getWidth() - 128) / 2, y = (first.getHeight() - 128) / 2;
        // Both stickers are centred alike, so x and y fit both. Adding the second takes edit mode
        // away from the first, whose control is absent.
        assertEquals(0, drawn(first).getPixel(x - 8, y));
        // The touch on the shared control spot deletes only the second sticker, the one in edit,
        // leaving just the first in the list.
        touch(editor.canvasLayout, DOWN, x - 8, y);
        assertEquals(-1, editor.canvasLayout.indexOfChild(second));
        assertEquals(List.of(first), editor.stickerViews);
        // Touching the first sticker's centre puts it back in edit, so its control is drawn again.
        touch(editor.canvasLayout, DOWN, x + 64, y + 64);
        assertEquals(Color.RED, drawn(first).getPixel(x - 8, y));
    }

    @Test
    public void aTextStickerShowsItsStyleMovesIsSelectedByTouchAndDeletes() throws Exception {
        EditDualFrameActivity.activeTextSticker = null;
        EditDualFrameActivity editor = dualEditor("lr");
        editor.addTextSticker(Color.GREEN, Color.YELLOW, Typeface.MONOSPACE, "Hi");
        TextStickerView first = EditDualFrameActivity.activeTextSticker;
        // Each add replaces activeTextSticker with the new sticker, so it is read straight after
        // each call.
        editor.addTextSticker(0, 0, null, "Yo");
        TextStickerView second = EditDualFrameActivity.activeTextSticker;
        // Drawing needs a laid-out view, so the test waits until the later sticker has a positive
        // width.
        waitFor(() -> second.getWidth() > 0);
        Bitmap style = drawn(first);
        // Fourteen pixels in from the bottom-left corner lies in the yellow background; the green
        // text is found anywhere by has.
        assertEquals(Color.YELLOW, style.getPixel(14, style.getHeight() - 14));
        assertTrue(has(style, Color.GREEN));
        assertFalse(selected(first));
        assertTrue(selected(second));
        touch(editor.canvasLayout, DOWN, 40, 30);
        // A 100-pixel downward drag from (40, 30) moves the active second sticker, which then sits
        // at y = 100.
        touch(editor.canvasLayout, MOVE, 40, 130);
        assertEquals(100f, second.getY(), 0.01f);
        // The second sticker has left (40, 30), so the same touch now reaches the first and makes
        // it active.
        touch(editor.canvasLayout, DOWN, 40, 30);
        assertSame(first, EditDualFrameActivity.activeTextSticker);
        assertTrue(selected(first) && !selected(second) && has(drawn(second), Color.WHITE));
        // (12, 12) is on the active first sticker's delete control; deleting it also clears the
        // static field.
        touch(editor.canvasLayout, DOWN, 12, 12);
        assertEquals(-1, editor.canvasLayout.indexOfChild(first));
        assertNull(EditDualFrameActivity.activeTextSticker);
    }

    @Test
    public void theTextStickersEditControlOpensTheTextEditorWithItsValues() throws Exception {
        EditSingleFrameActivity.selectedTextSticker = null;
        EditSingleFrameActivity editor = singleEditor(picture());
        editor.addTextSticker(Color.GREEN, Color.YELLOW, Typeface.MONOSPACE, "Hi");
        TextStickerView text = EditSingleFrameActivity.selectedTextSticker;
        waitFor(() -> text.getWidth() > 0);
        // A touch twelve pixels in from the top-right corner hits the edit control; the fragment
        // appears later, hence the wait.
        touch(editor.photoCanvas, DOWN, text.getWidth() - 12, 12);
        waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment) != null);
        View fragment = editor.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment).getView();
        assertEquals("Hi", ((EditText) fragment.findViewById(R.id.etForText)).getText().toString());
        // Text and background colours are compared in one assertion as an ordered pair.
        assertEquals(List.of(Color.GREEN, Color.YELLOW), List.of(editor.getTextColor(), editor.getBackTextColor()));
        assertSame(Typeface.MONOSPACE, editor.getTypeface());
    }
}
