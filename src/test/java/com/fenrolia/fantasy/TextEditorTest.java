/*
 * Drives TextEditorFragment through its own views: typing in the text box, picking a font, tapping
 * colour swatches and toggling the background. Each test then closes it with the add or close
 * button and checks the sticker left on the editor's canvas. Small helpers find views by resource
 * id and read the box's current text colour, its fill colour and the toggle's icon. After the add
 * button, the new or edited sticker is read from the editors' static selection fields.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fantasy.dual.photo.frames.R;
import com.fenrolia.fantasy.text.TextStickerView;

import org.junit.Test;

public class TextEditorTest extends AppTest {

    /**
     * performClick runs the view's click listener at once, so its effects can be asserted on the
     * next line.
     */
    static void click(TextEditorFragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    static EditText box(TextEditorFragment f) {
        return f.getView().findViewById(R.id.etForText);
    }

    /**
     * The box's background must be a GradientDrawable; its colour state list's default colour is
     * the fill, 0 when the background is off.
     */
    static int fill(TextEditorFragment f) {
        return ((GradientDrawable) box(f).getBackground()).getColor().getDefaultColor();
    }

    /**
     * RecyclerView binds rows only after layout, so this waits for the row at index to get a view
     * holder before clicking its image.
     */
    static void swatch(TextEditorFragment f, int index) throws Exception {
        RecyclerView row = f.getView().findViewById(R.id.rvnormaltbgText);
        waitFor(() -> row.findViewHolderForAdapterPosition(index) != null);
        row.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.imageView).performClick();
    }

    /**
     * Expected colours come from the application's colour list, so the tests need no hard-coded
     * ARGB values.
     */
    static int color(int index) {
        return PhotoFrameApplication.getInstance().getColors().get(index);
    }

    /**
     * Robolectric's shadow records the resource id a drawable was made from, which tells apart the
     * toggle's two icons.
     */
    static int icon(TextEditorFragment f) {
        return shadowOf(((ImageView) f.getView().findViewById(R.id.txt_backgroundCheck)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the button, then waits until textEditor returns null for the activity.
     */
    static void done(FragmentActivity editor, TextEditorFragment f, int button) throws Exception {
        click(f, button);
        waitFor(() -> textEditor(editor) == null);
    }

    /**
     * Only direct children of the canvas are counted.
     */
    static int texts(ViewGroup canvas) {
        int n = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            n += canvas.getChildAt(i) instanceof TextStickerView ? 1 : 0;
        }
        return n;
    }

    @Test
    public void typedTextIsAddedAsAStickerOnTheSingleCanvas() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        TextEditorFragment f = openTextEditor(editor);
        box(f).setText("Hello");
        done(editor, f, R.id.ivAddTextSticker);
        TextStickerView sticker = EditSingleFrameActivity.selectedTextSticker;
        assertEquals("Hello", sticker.getText());
        assertTrue(editor.photoCanvas.indexOfChild(sticker) >= 0);
        // With no swatch or background chosen, the sticker gets white text and a background colour
        // of 0.
        assertEquals(Color.WHITE, sticker.getTextColor());
        assertEquals(0, sticker.getBackTextColor());
    }

    @Test
    public void theFontToolListsTheAssetFontsAndAppliesTheTappedOne() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        TextEditorFragment f = openTextEditor(editor);
        click(f, R.id.ivFont);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.rlFont).getVisibility());
        RecyclerView fonts = f.getView().findViewById(R.id.rvAssestText);
        // Waits until four font rows are attached; row 1's label is then checked and tapped.
        waitFor(() -> fonts.getChildCount() == 4);
        TextView serif = fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvOffline);
        assertEquals("DejaVuSerif", serif.getText().toString());
        serif.performClick();
        assertNotNull(f.typeface);
        // The tapped typeface is kept on the fragment and applied to the box as the same object.
        assertSame(f.typeface, box(f).getTypeface());
        box(f).setText("Serif");
        done(editor, f, R.id.ivAddTextSticker);
        assertSame(f.typeface, EditDualFrameActivity.activeTextSticker.getTypeFace());
        assertTrue(editor.canvasLayout.indexOfChild(EditDualFrameActivity.activeTextSticker) >= 0);
    }

    @Test
    public void swatchesColourTheTextOrFillTheBoxWithBlackOrWhiteText() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        TextEditorFragment f = openTextEditor(editor);
        swatch(f, 2);
        // With the background off, a swatch colours the text.
        assertEquals(color(2), box(f).getCurrentTextColor());
        click(f, R.id.txt_backgroundCheck);
        assertEquals(color(2), fill(f));
        // Turning the background on moves colour 2 into the fill and turns the text white; swatch
        // 0 later gives black text instead.
        assertEquals(Color.WHITE, box(f).getCurrentTextColor());
        swatch(f, 0);
        assertEquals(color(0), fill(f));
        assertEquals(Color.BLACK, box(f).getCurrentTextColor());
        box(f).setText("Boxed");
        done(editor, f, R.id.ivAddTextSticker);
        assertEquals(color(0), EditSingleFrameActivity.selectedTextSticker.getBackTextColor());
        assertEquals(Color.BLACK, EditSingleFrameActivity.selectedTextSticker.getTextColor());
    }

    @Test
    public void turningTheBackgroundOffGivesItsColourToTheText() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        TextEditorFragment f = openTextEditor(editor);
        click(f, R.id.txt_backgroundCheck);
        // The first toggle turns the background on and shows icon ts; the second turns it off and
        // shows tu.
        assertEquals(R.drawable.ts, icon(f));
        swatch(f, 3);
        assertEquals(color(3), fill(f));
        click(f, R.id.txt_backgroundCheck);
        assertEquals(R.drawable.tu, icon(f));
        // On turning off, the fill's colour passes to the text and the fill becomes 0.
        assertEquals(color(3), box(f).getCurrentTextColor());
        assertEquals(0, fill(f));
    }

    @Test
    public void closeLeavesWithoutAddingASticker() throws Exception {
        EditDualFrameActivity editor = dualEditor("lr");
        TextEditorFragment f = openTextEditor(editor);
        box(f).setText("Gone");
        done(editor, f, R.id.llTextClose);
        // Closing after typing leaves no TextStickerView on the canvas.
        assertEquals(0, texts(editor.canvasLayout));
    }

    @Test
    public void editingASelectedStickerOpensWithItsValuesAndUpdatesIt() throws Exception {
        EditSingleFrameActivity editor = singleEditor(picture());
        TextEditorFragment f = openTextEditor(editor);
        click(f, R.id.txt_backgroundCheck);
        swatch(f, 2);
        box(f).setText("First");
        done(editor, f, R.id.ivAddTextSticker);
        TextStickerView sticker = EditSingleFrameActivity.selectedTextSticker;
        // Reopens the editor for the sticker just added; its text, background state, fill and text
        // colour must come back.
        editor.editSelectedText();
        waitFor(() -> textEditor(editor) != null);
        TextEditorFragment edit = textEditor(editor);
        assertEquals("First", box(edit).getText().toString());
        assertTrue(edit.bgEnabled);
        assertEquals(color(2), fill(edit));
        assertEquals(Color.WHITE, box(edit).getCurrentTextColor());
        box(edit).setText("Second");
        done(editor, edit, R.id.ivAddTextSticker);
        // The existing sticker is updated in place, not replaced, and the canvas still holds one
        // text sticker.
        assertSame(sticker, EditSingleFrameActivity.selectedTextSticker);
        assertEquals("Second", sticker.getText());
        assertEquals(color(2), sticker.getBackTextColor());
        assertEquals(Color.WHITE, sticker.getTextColor());
        assertEquals(1, texts(editor.photoCanvas));
    }
}
