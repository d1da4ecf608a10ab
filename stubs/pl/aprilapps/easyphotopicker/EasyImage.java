package pl.aprilapps.easyphotopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sangcomz.fishbun.FishBun;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EasyImage picker helper in this project: picks a single image from the
 * system gallery picker and hands it back as a File.
 */
public class EasyImage {
    // openGallery request codes are this base with the type in the low 8 bits, kept within
    // 16 bits as FragmentActivity requires.
    private static final int GALLERY_REQUEST_BASE = 0x3400;

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA_IMAGE
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static void openGallery(Activity activity, int type) {
        // Type 5 gives 0x3405; only types 0 to 255 come back unchanged, since higher bits are
        // dropped.
        activity.startActivityForResult(galleryIntent(), GALLERY_REQUEST_BASE | (type & 0xFF));
    }

    /**
     * Handles the results of openGallery and of the FishBun album (type 0); other request codes
     * are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        int type;
        // 0x3405 & ~0xFF is 0x3400, so the type is 5; FishBun's 27 is below the base and falls to
        // the next test.
        if ((requestCode & ~0xFF) == GALLERY_REQUEST_BASE) {
            type = requestCode & 0xFF;
        } else if (requestCode == FishBun.ALBUM_REQUEST_CODE) {
            type = 0;
        } else {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, type);
            return;
        }
        File file;
        try {
            file = pickedFile(data, activity);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        // Always reports one file from source GALLERY, whatever the picker allowed.
        callbacks.onImagesPicked(files, ImageSource.GALLERY, type);
    }

    // A file: Uri is used as it is; a content: Uri is copied into the cache folder.
    private static File pickedFile(Intent data, Activity activity) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            throw new IOException("No image was returned by the picker");
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (!"content".equals(uri.getScheme())) {
            throw new IOException("Unsupported image uri: " + uri);
        }
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File dir = new File(activity.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // A MIME type the map does not know gets a .jpg name.
        File file = File.createTempFile("picked_", "." + (extension == null ? "jpg" : extension), dir);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    public static File lastlyTakenButCanceledPhoto(Context context) {
        // This replacement never takes camera photos, so no cancelled photo file can exist.
        return null;
    }

    public static boolean canDeviceHandleGallery(Context context) {
        return !context.getPackageManager().queryIntentActivities(galleryIntent(), 0).isEmpty();
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE when it is not granted and returns true; returns false when
     * it is held, so the caller can open the picker at once.
     */
    public static boolean askStoragePermissionIfMissing(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        return true;
    }
}
