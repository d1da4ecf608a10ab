/*
 * Handles results of the EasyImage picker on the frame-selection screen: the first picked file is
 * stored on the activity and sent, together with the activity's chosen frame drawable, to
 * EditSingleFrameActivity. Picker errors are only printed, and a cancelled camera shot has its
 * leftover file deleted.
 */
package com.fenrolia.fantasy;

import android.content.Intent;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

class ImagePickerCallback extends DefaultCallback {
    final SelectFrameActivity activity;

    ImagePickerCallback(SelectFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        e.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> files, EasyImage.ImageSource source, int type) {
        // Only the first file is used and an empty list starts nothing, e.g. three picked files
        // still open one editor with files.get(0).
        if (files.size() > 0) {
            activity.imageUri = files.get(0).toString();
            Intent intent = new Intent(activity.getApplicationContext(), EditSingleFrameActivity.class);
            intent.putExtra("Drawable", activity.frameDrawable);
            intent.putExtra("imageUri", activity.imageUri);
            activity.startActivity(intent);
        }
    }

    // Removes the photo file left behind by a cancelled camera capture
    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
        if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(activity);
            if (photoFile != null) {
                photoFile.delete();
            }
        }
    }
}
