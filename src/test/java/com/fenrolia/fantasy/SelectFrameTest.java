/*
 * Drives the frame picker against JSON data supplied by the test. Frames are read from
 * frames/<mode> and shown in reverse key order, in a grid whose first cell spans both columns.
 * Tapping a single frame asks for a photo before opening the single editor. Tapping a dual frame
 * opens the dual editor at once, passing along the frame's layout code.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.fantasy.dual.photo.frames.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class SelectFrameTest extends AppTest {

    private static SelectFrameActivity open(String mode) throws Exception {
        SelectFrameActivity activity = start(SelectFrameActivity.class, new Intent().putExtra("mode", mode));
        // The grid adapter is set only after the frames are read, so frames is filled when this
        // returns.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvFrames)).getAdapter() != null);
        return activity;
    }

    private static void choose(SelectFrameActivity activity, int position) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.rvFrames);
        // A click needs a laid-out child at that position, so wait until the grid has more
        // children than the position.
        waitFor(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
    }

    @Test
    public void listsTheModesFramesNewestFirstWithAFullWidthFirstRow() throws Exception {
        // Three single frames and two dual frames, under keys a, b and c.
        database("{\"frames\":{\"single\":{\"a\":{\"url\":\"s1\"},\"b\":{\"url\":\"s2\"},\"c\":{\"url\":\"s3\"}},"
                + "\"dual\":{\"a\":{\"url\":\"d1\"},\"b\":{\"url\":\"d2\"}}}}");
        SelectFrameActivity single = open("single");
        assertEquals(3, single.frames.size());
        // Keys a, b and c come back reversed: s3 is first and s1 is last.
        assertEquals("s3", single.frames.get(0).getUrl());
        assertEquals("s1", single.frames.get(2).getUrl());
        // The span lookup gives the first cell 2 spans and the rest 1, so the first row is one
        // wide cell.
        assertEquals(2, single.gridLayoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, single.gridLayoutManager.getSpanSizeLookup().getSpanSize(1));
        SelectFrameActivity dual = open("dual");
        assertEquals("d2", dual.frames.get(0).getUrl());
        assertEquals(2, dual.frames.size());
    }

    @Test
    public void oneFrameIsListedAndAMissingPathListsNone() throws Exception {
        database("{\"frames\":{\"single\":{\"a\":{\"url\":\"s1\"}}}}");
        assertEquals(1, open("single").frames.size());
        // A mode with no path in the data gives an empty list, not a failure.
        assertEquals(0, open("dual").frames.size());
    }

    @Test
    public void anUnreadableDatabaseListsNothing() throws Exception {
        // Points the database property at a file that does not exist; the grid then never gets an
        // adapter.
        System.setProperty("firebase.database.url", "/no/such/file.json");
        SelectFrameActivity activity = start(SelectFrameActivity.class, new Intent().putExtra("mode", "single"));
        waitFor(() -> true);
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rvFrames)).getAdapter());
    }

    @Test
    public void aSingleFrameAsksForAPhotoThenOpensTheSingleEditor() throws Exception {
        String frame = picture();
        String photo = picture();
        // A single frame entry is id:path with no layout part.
        frames("a:" + frame);
        SelectFrameActivity activity = open("single");
        choose(activity, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Choosing a single frame first launches a GET_CONTENT picker.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditSingleFrameActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the frame path as Drawable and the photo path as imageUri.
        assertEquals(frame, editor.getStringExtra("Drawable"));
        assertEquals(photo, editor.getStringExtra("imageUri"));
    }

    @Test
    public void aCancelledPickOpensNothing() throws Exception {
        frames("a:" + picture());
        SelectFrameActivity activity = open("single");
        choose(activity, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the started list, so any activity found afterwards was started by the cancelled
        // result.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDualFrameOpensTheDualEditorWithItsLayoutCode() throws Exception {
        String frame = picture();
        // Frame a has the non-picture path x; b is listed first, so position 0 chooses b, whose
        // code is lr.
        frames("a:x:c", "b:" + frame + ":lr");
        SelectFrameActivity activity = open("dual");
        choose(activity, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditDualFrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(frame, editor.getStringExtra("Drawable"));
        assertEquals("lr", editor.getStringExtra("dir"));
        // Both frames are listed even though a's path is not a picture.
        assertTrue(activity.frames.size() == 2);
    }
}
