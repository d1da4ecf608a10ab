package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fantasy.dual.photo.frames.R;
import com.fenrolia.fantasy.sticker.StickerView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: pictures and a frame database on disk, starting screens the way
 * the app starts them, waiting for Glide's threads, and touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Captured when the class loads, so restoreErr puts back the real stream after any test has
     * replaced it.
     */
    static final PrintStream ERR = System.err;

    /** Takes what is printed on System.err, where the app prints the failures it catches. */
    static ByteArrayOutputStream printed() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush is on, so printed text appears in the buffer at once.
        System.setErr(new PrintStream(printed, true));
        return printed;
    }

    @After
    public void restoreErr() {
        System.setErr(ERR);
    }

    /** A PNG file whose left half is one colour and right half another. */
    static String picture(int left, int right) throws Exception {
        // 40x30 pixels. Columns 0 to 19 take the left colour and columns 20 to 39 the right
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static String picture() throws Exception {
        return picture(Color.RED, Color.BLUE);
    }

    /** Points the frame database at a JSON file with this text. */
    static void database(String json) throws Exception {
        // Each call writes a new file, so a later call replaces the database the test sees.
        File file = File.createTempFile("frames", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database.url", file.getPath());
    }

    /** A database with the given frames, "key:url:dir" each, under both modes. */
    static void frames(String... frames) throws Exception {
        StringBuilder node = new StringBuilder();
        for (String frame : frames) {
            String[] f = frame.split(":");
            // For example, "k1:/tmp/p.png:h" gives key k1, url and thumbnail /tmp/p.png, and dir
            // h. The dir defaults to "c", and the url must not contain a colon.
            node.append(node.length() == 0 ? "" : ",").append('"').append(f[0]).append("\":{\"url\":\"").append(f[1])
                    .append("\",\"fthumburl\":\"").append(f[1]).append("\",\"dir\":\"").append(f.length > 2 ? f[2] : "c").append("\"}");
        }
        // The same frames sit under both modes, so either mode lists them.
        database("{\"frames\":{\"single\":{" + node + "},\"dual\":{" + node + "}}}");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the given one started last, started in turn; it must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Runs the main looper, also while Glide and other threads finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 300 rounds of 10ms, about three seconds plus the looper's own time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** The single editor as SelectFrameActivity starts it, with its frame and photo loaded. */
    static EditSingleFrameActivity singleEditor(String photo) throws Exception {
        Intent intent = new Intent().putExtra("Drawable", picture()).putExtra("imageUri", photo);
        EditSingleFrameActivity editor = start(EditSingleFrameActivity.class, intent);
        // The preview bitmap and the hidden progress bar together mean both the frame and the
        // photo have loaded.
        waitFor(() -> editor.previewBitmap != null && editor.progressBar.getVisibility() == View.GONE);
        return editor;
    }

    /** The dual editor as SelectFrameActivity starts it, with its frame loaded. */
    static EditDualFrameActivity dualEditor(String dir) throws Exception {
        return dualEditor(dir, picture());
    }

    static EditDualFrameActivity dualEditor(String dir, String frame) throws Exception {
        Intent intent = new Intent().putExtra("Drawable", frame).putExtra("dir", dir);
        EditDualFrameActivity editor = start(EditDualFrameActivity.class, intent);
        waitFor(() -> editor.progressBar.getVisibility() == View.GONE);
        return editor;
    }

    /** Adds the sticker tool's first sticker: it fills the canvas, its 128px bitmap centred. */
    static StickerView addSticker(Activity editor, List<View> list) throws Exception {
        editor.findViewById(R.id.llsticker).performClick();
        RecyclerView stickers = editor.findViewById(R.id.rv_sticker);
        waitFor(() -> stickers.getChildCount() > 0);
        stickers.getChildAt(0).findViewById(R.id.img_display).performClick();
        // The sticker just added is the last one in the editor's list.
        StickerView sticker = (StickerView) list.get(list.size() - 1);
        // The width stays 0 until the sticker has been laid out, and it must be laid out before it
        // is centred.
        waitFor(() -> sticker.getWidth() > 0);
        return sticker;
    }

    static TextEditorFragment textEditor(FragmentActivity editor) {
        Object f = editor.getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        return f instanceof TextEditorFragment ? (TextEditorFragment) f : null;
    }

    /** The text editor as the editor's text tool opens it. */
    static TextEditorFragment openTextEditor(FragmentActivity editor) throws Exception {
        editor.findViewById(R.id.lltext).performClick();
        waitFor(() -> textEditor(editor) != null);
        return textEditor(editor);
    }

    /** Next stores the picture and opens the finishing screen with the editor's category. */
    static void nextOpensTheFinishingScreen(Activity editor, String category) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.next);
        // peek leaves the intent queued, so next() can still take it.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(category, next(editor, EditFrameActivity.class).getIntent().getStringExtra("Category"));
        assertNotNull(PhotoFrameApplication.getInstance().getBitmap("FrameFinal"));
    }

    /** Drags the picture of a photo view by (30, 15), then pinches it to twice its size. */
    static void dragAndPinch(ImageView view) {
        float[] values = new float[9];
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 25);
        view.getImageMatrix().getValues(values);
        // Assumes the picture starts with no translation.
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(15f, values[Matrix.MTRANS_Y], 0.01f);
        touch(view, MotionEvent.ACTION_UP, 40, 25);
        // A new down stores the dragged matrix as the start of the zoom.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The pointer index 1 in the action marks the second finger as the one going down.
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20);
        // The fingers go from 10px apart to 20px apart, which gives scale 2.
        pinch(view, MotionEvent.ACTION_MOVE, 30);
        view.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    /** Two fingers, one at (10, 10), the other at (secondX, 10). */
    private static void pinch(View view, int action, float secondX) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[0].y = 10;
        coords[1].x = secondX;
        coords[1].y = 10;
        long now = SystemClock.uptimeMillis();
        // Two pointers, with meta and button state 0, precision 1 on both axes, and device, edge
        // flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
