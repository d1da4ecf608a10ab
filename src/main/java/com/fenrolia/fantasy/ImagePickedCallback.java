/*
 * EasyImage callback shared by both editors; the constructor used decides which editor field is
 * non-null. Picker errors are only printed. A pick with files stores the first file's path on the
 * editor before calling its load method, so the path is in place when loading starts.
 */
package com.fenrolia.fantasy;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Loads a photo picked inside an editor into that editor: the dual editor's selected photo, or the
 * single editor's photo.
 */
class ImagePickedCallback extends DefaultCallback {
    final EditDualFrameActivity editor;
    final EditSingleFrameActivity singleEditor;

    ImagePickedCallback(EditDualFrameActivity editDualFrameActivity) {
        this.editor = editDualFrameActivity;
        this.singleEditor = null;
    }

    ImagePickedCallback(EditSingleFrameActivity editSingleFrameActivity) {
        this.editor = null;
        this.singleEditor = editSingleFrameActivity;
    }

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        e.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> files, EasyImage.ImageSource source, int type) {
        // An empty pick changes nothing; when several files are picked, only the first is used.
        if (files.isEmpty()) {
            return;
        }
        if (editor != null) {
            // The dual editor keeps the path as imageUrl and the single editor keeps it as
            // imageUri; both come from the File's toString.
            editor.imageUrl = files.get(0).toString();
            editor.loadImageFromUrl();
        } else {
            singleEditor.imageUri = files.get(0).toString();
            singleEditor.loadImageFromUri();
        }
    }
}
