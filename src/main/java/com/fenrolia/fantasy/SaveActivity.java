/*
 * Works in two modes, chosen by the "Gallery" extra in onCreate. In gallery mode the save button
 * is hidden and Glide loads the file named by "filepath". Otherwise the picture comes from the
 * application's "FrameFinal" entry, and the save button opens a dialog whose buttons are handled
 * by SaveConfirmClickListener and SaveDismissClickListener. confirmSave and
 * onRequestPermissionsResult work as a pair: a missing write permission triggers request code 1,
 * and a grant re-enters confirmSave.
 */
package com.fenrolia.fantasy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fantasy.dual.photo.frames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the finished picture into the creations folder of its category, after asking in
 * saveDialog; opened from My Creations ("Gallery" = "Yes") it shows the saved file "filepath".
 */
public class SaveActivity extends AppCompatActivity {
    // Creation folders under external storage; My Creations lists the same two.
    static final String SINGLE_PATH = "DualPhotoFrames/Single";
    static final String DUAL_PATH = "DualPhotoFrames/Dual";

    /**
     * Built only outside gallery mode; in gallery mode it stays null and the save button is
     * hidden.
     */
    AlertDialog saveDialog;
    /**
     * Null in gallery mode; confirmSave compresses it, so it relies on the non-gallery path having
     * set it.
     */
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new SaveAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        ImageView image = findViewById(R.id.ivSaved);
        View saveButton = findViewById(R.id.btnSave);
        Intent intent = getIntent();
        // Written as "Yes".equals(...) so a missing extra selects save mode instead of throwing.
        if ("Yes".equals(intent.getStringExtra("Gallery"))) {
            saveButton.setVisibility(View.GONE);
            Glide.with(this).load(new File(intent.getStringExtra("filepath"))).listener(new ImageLoadListener(this)).into(image);
            return;
        }
        // If no "FrameFinal" entry is cached, picture is null and the image view is left empty.
        picture = PhotoFrameApplication.getInstance().getBitmap("FrameFinal");
        image.setImageBitmap(picture);
        saveDialog = new AlertDialog.Builder(this)
                .setMessage("Save this picture to My Creations?")
                .setPositiveButton("Save", new SaveConfirmClickListener(this))
                .setNegativeButton("Cancel", new SaveDismissClickListener(this))
                .create();
        // The dialog is built once and shown again on each tap.
        saveButton.setOnClickListener(v -> saveDialog.show());
    }

    /**
     * Writes the picture as a PNG file into the folder of the "Category" extra, asking for the
     * storage permission first when it is not held.
     */
    void confirmSave() {
        // Without the permission nothing is written; the answer comes back to
        // onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        String path = "Dual".equals(getIntent().getStringExtra("Category")) ? DUAL_PATH : SINGLE_PATH;
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream fails
        // and the IOException branch shows the error toast.
        folder.mkdirs();
        // Each save writes a new file named after the current time in milliseconds, so earlier
        // creations are kept.
        File file = new File(folder, "Frame_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output;
            // try-with-resources closes the stream afterwards.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to My Creations", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1 retries the save; a denial, or an empty result from a
        // cancelled request, leaves the picture unsaved with no message.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            confirmSave();
        }
    }
}
