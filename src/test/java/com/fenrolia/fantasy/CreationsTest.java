/*
 * Covers saving and browsing finished pictures under Robolectric. A red bitmap is placed in the
 * application cache under FrameFinal, the finishing and save screens are started from intents, and
 * files are written into or read from folders under the emulated external storage. Storage
 * permissions are granted through the application shadow. The permission callbacks are called by
 * hand with request code 1, so each test decides whether the screen sees the grant before or after
 * it asks. Dated creation files let the listing order be checked by modification time rather than
 * by creation order.
 */
package com.fenrolia.fantasy;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fantasy.dual.photo.frames.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class CreationsTest extends AppTest {

    /**
     * Resolves a path against Robolectric's external storage directory; the save screen's
     * SINGLE_PATH and DUAL_PATH constants are passed here.
     */
    static File folder(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Grants the permission on the application shadow, so later permission checks made by any
     * activity see it as held.
     */
    static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /**
     * Copies the shared test picture into the folder as <time>.png and stamps its modification
     * time. For example, time 2000000 gives 2000000.png last modified at 2000000 ms.
     */
    static File creation(String path, long time) throws Exception {
        File file = new File(folder(path), time + ".png");
        // mkdirs builds the whole folder chain first, because Files.copy throws when the target's
        // parent folder does not exist.
        file.getParentFile().mkdirs();
        Files.copy(new File(picture()).toPath(), file.toPath());
        file.setLastModified(time);
        return file;
    }

    /**
     * Stores a 4 by 3 all-red bitmap under FrameFinal, the key the finishing and save screens read
     * in these tests. The bitmap is returned so callers can compare it by identity or by colour.
     */
    static Bitmap finished() throws Exception {
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        PhotoFrameApplication.getInstance().putBitmap("FrameFinal", picture);
        return picture;
    }

    /**
     * Finds a view inside the index-th fragment of the creations pager: 0 is the single page and 1
     * the dual page in these tests. The fragment must already have its view, so call this only
     * after the activity is started.
     */
    static View page(MyCreationActivity creations, int index, int id) {
        return creations.getSupportFragmentManager().getFragments().get(index).getView().findViewById(id);
    }

    @Test
    public void theFinishingScreenShowsThePictureAndOpensTheSaveScreen() throws Exception {
        Bitmap picture = finished();
        EditFrameActivity finish = start(EditFrameActivity.class, new Intent().putExtra("Category", "Dual"));
        // assertSame requires the image view to hold the very bitmap taken from the cache, not a
        // decoded or scaled copy.
        assertSame(picture, ((BitmapDrawable) ((ImageView) finish.findViewById(R.id.ivFinal)).getDrawable()).getBitmap());
        finish.findViewById(R.id.btnSave).performClick();
        // The Category extra must be passed on unchanged from the finishing screen to the save
        // screen.
        assertEquals("Dual", next(finish, SaveActivity.class).getIntent().getStringExtra("Category"));
    }

    @Test
    public void confirmingSavesIntoTheCategoryFolderAndCancelSavesNothing() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE);
        finished();
        SaveActivity save = start(SaveActivity.class, new Intent().putExtra("Category", "Single"));
        save.findViewById(R.id.btnSave).performClick();
        // The negative button is tried first, so the check on the folder afterwards proves that
        // cancelling writes nothing before the positive path runs.
        save.saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until the dialog has closed, so the cancel has fully run before the folder is
        // inspected.
        waitFor(() -> !save.saveDialog.isShowing());
        File folder = folder(SaveActivity.SINGLE_PATH);
        // File.list returns null for a folder that does not exist, so null means no folder was
        // created at all, not merely an empty one.
        assertNull(folder.list());
        save.findViewById(R.id.btnSave).performClick();
        save.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The write can finish after the click returns, so poll until the folder appears.
        waitFor(() -> folder.list() != null);
        byte[] png = Files.readAllBytes(folder.listFiles()[0].toPath());
        // Decodes the written PNG and checks that its corner is red, which ties the file's content
        // to the bitmap from finished().
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0));
    }

    @Test
    public void withoutThePermissionSavingAsksFirstAndSavesOnceGranted() throws Exception {
        finished();
        SaveActivity save = start(SaveActivity.class, new Intent().putExtra("Category", "Dual"));
        // confirmSave is called directly to skip the dialog; with no grant held, it must request
        // WRITE_EXTERNAL_STORAGE instead of writing.
        save.confirmSave();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(save).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(folder(SaveActivity.DUAL_PATH).list());
        // The grant is applied before the callback is delivered, so any permission check the
        // activity makes inside the callback sees it held. Exactly one file is then expected.
        grant(WRITE_EXTERNAL_STORAGE);
        save.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, folder(SaveActivity.DUAL_PATH).list().length);
    }

    @Test
    public void myCreationsAsksToReadThenListsEachFolderNewestFirstAndTheLabelsFollowThePage() throws Exception {
        // The files are created out of time order, so only ordering by modification time yields
        // newest, middle, oldest.
        File oldest = creation(SaveActivity.SINGLE_PATH, 1000000);
        File newest = creation(SaveActivity.SINGLE_PATH, 3000000);
        File middle = creation(SaveActivity.SINGLE_PATH, 2000000);
        MyCreationActivity creations = start(MyCreationActivity.class, new Intent());
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(creations).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView single = (RecyclerView) page(creations, 0, R.id.rvCreation);
        // Until read permission is granted, the single page has no adapter at all.
        assertNull(single.getAdapter());
        grant(READ_EXTERNAL_STORAGE);
        creations.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> single.getChildCount() == 3);
        assertEquals(Arrays.asList(newest, middle, oldest), ((CreationFragment.FileAdapter) single.getAdapter()).myFiles);
        // Nothing was written to the dual folder, so its page shows the not-available text.
        assertEquals(View.VISIBLE, page(creations, 1, R.id.txtnotavailable).getVisibility());
        int primary = creations.getColor(R.color.colorPrimary);
        // Tapping a label switches pages: that label takes the primary colour and only its own
        // indicator is visible.
        creations.secondLabel.performClick();
        assertEquals(primary, creations.secondLabel.getCurrentTextColor());
        assertEquals(View.VISIBLE, creations.secondIndicator.getVisibility());
        assertEquals(View.GONE, creations.firstIndicator.getVisibility());
        creations.firstLabel.performClick();
        assertEquals(primary, creations.firstLabel.getCurrentTextColor());
        assertEquals(View.VISIBLE, creations.firstIndicator.getVisibility());
    }

    @Test
    public void afterADenialMyCreationsAsksAgain() {
        // The rationale flag is set as it would be after a denial, and the screen must still issue
        // the read request when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        MyCreationActivity creations = start(MyCreationActivity.class, new Intent());
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(creations).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aTappedCreationOpensInTheSaveScreenAndAMissingFileIsNotFound() throws Exception {
        // Granting before start lets the list load at once, without the permission callback.
        grant(READ_EXTERNAL_STORAGE);
        File file = creation(SaveActivity.DUAL_PATH, 1000000);
        MyCreationActivity creations = start(MyCreationActivity.class, new Intent());
        RecyclerView dual = (RecyclerView) page(creations, 1, R.id.rvCreation);
        waitFor(() -> dual.getChildCount() == 1);
        dual.getChildAt(0).findViewById(R.id.ivImage).performClick();
        SaveActivity shown = next(creations, SaveActivity.class);
        assertEquals(file.getPath(), shown.getIntent().getStringExtra("filepath"));
        // Opened from an existing file, the save screen hides its save button.
        assertEquals(View.GONE, shown.findViewById(R.id.btnSave).getVisibility());
        waitFor(() -> ((ImageView) shown.findViewById(R.id.ivSaved)).getDrawable() != null);
        // Restarts the save screen with the same extras but a path that does not exist; the
        // expected result is the File Not Found toast.
        start(SaveActivity.class, new Intent(shown.getIntent()).putExtra("filepath", file.getPath() + ".gone"));
        waitFor(() -> "File Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
