/*
 * Edits one photo placed inside a single frame. The photo comes from the "imageUri" intent extra
 * and the frame image from the "Drawable" extra; the user can flip, filter, adjust, add stickers
 * and text, or pick another frame from a list read from Firebase. The "next" menu item renders the
 * photo canvas into a bitmap, stores it on the application object and opens EditFrameActivity,
 * possibly after an interstitial ad. Every tool button goes through onClick, which resets the
 * toolbar highlight, slides the other panels away and toggles its own panel. previewBitmap gates
 * the photo tools and is the input of every filter, so the tools' results depend on when it was
 * last set.
 */
package com.fenrolia.fantasy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.fenrolia.fantasy.FilterTools.FilterType;
import com.fenrolia.fantasy.sticker.StickerView;
import com.fenrolia.fantasy.util.FrameCatalog;
import com.fantasy.dual.photo.frames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.sangcomz.fishbun.FishBun;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Also implements View.OnClickListener, so onCreate can register this activity as the click
 * handler of all seven toolbar buttons.
 */
public class EditSingleFrameActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This is a static field, so it holds the selected text view across instances of this
     * activity. onBackPressed sets it to null before the activity finishes, and onDestroy when it
     * ends by another path.
     */
    public static com.fenrolia.fantasy.text.TextStickerView selectedTextSticker;
    private ImageView frameIcon;
    private ImageView textIcon;
    private LinearLayout filterButton;
    private TextView galleryLabel;
    private TextView frameLabel;
    private TextView flipLabel;
    private HorizontalScrollView effectsScroll;

    private TextView effectsLabel;
    private TextView stickerLabel;
    private ImageView galleryIcon;
    private ImageView flipIcon;
    private RelativeLayout adjustPanel;
    /**
     * Its progress is set from brightnessValue when the adjust panel opens and in syncSeekBars;
     * BrightnessSeekListener receives its changes.
     */
    SeekBar brightnessSeekBar;
    SeekBar contrastSeekBar;
    private TextView textLabel;
    RelativeLayout photoCanvas;
    private ImageView frameImage;
    ImageView photoView;
    private LinearLayout bottonInterface;
    /**
     * Input for every filter and the flip tool; while it is null, the adjust, flip and effect
     * paths show a "Set Image First" toast instead of acting.
     */
    Bitmap previewBitmap;
    /**
     * Put back on screen by the effect_none button in buttonClicked; filters in this class never
     * write to it.
     */
    Bitmap originalCopy;
    Bitmap identityMatrix;
    /**
     * Created in onCreate; addOverlayImage appends each sticker view it adds to the canvas.
     */
    ArrayList<View> overlayViews;
    private LinearLayout textButton;
    private LinearLayout stickerButton;
    private LinearLayout flipButton;
    private LinearLayout frameButton;
    private LinearLayout galleryButton;
    private TextView brightnessLabel;
     ProgressBar progressBar;
    private LinearLayout brightnessButton;
    private RecyclerView frameRecycler;
    private ImageView stickerIcon;
    private ImageView adjustIcon;
    private ImageView effectsIcon;

    /**
     * Filled from the "imageUri" intent extra and loaded by loadImageFromUri.
     */
    String imageUri;
    /**
     * Set only when a frame thumbnail is tapped; onCreate loads the first frame from a local
     * variable of the same name instead.
     */
    private String frameUrl;
    android.app.ProgressDialog progressDialog;
    /**
     * text, textColor, backTextColor and typeface hold the style of the text being edited, copied
     * in by saveTextStyle and read back through the getters at the end of the class.
     */
    String text;
    int textColor;
    int backTextColor;
    /**
     * Pushed into the two seek bars when the adjust panel opens; this class only reads these two
     * values.
     */
    int brightnessValue;
    int contrastValue;
    Typeface typeface;
    /**
     * Sticker currently in edit mode; setActiveOverlay keeps at most one sticker in that state at
     * a time.
     */
    public StickerView activeOverlay;
    /**
     * Handed to FrameAdapter by populateFrameList; nothing in this class assigns it.
     */
    ArrayList<ModelFrame> frameList;

    private com.google.android.gms.ads.InterstitialAd adManager;
    /**
     * Set when SaveFrameTask shows the interstitial instead of calling openEditFrame itself.
     */
    boolean pendingAdNavigation = false;

    /**
     * Returns false when no ad has finished loading, so the caller can move on at once instead of
     * waiting.
     */
    private boolean showAdIfLoaded() {
        if (adManager.isLoaded()) {
            adManager.show();
            return true;
        }
        return false;
    }

    /**
     * Called once at the end of onCreate, after the ad unit id and listener have been set.
     */
    private void loadAd() {
        adManager.loadAd(new AdRequest.Builder().build());
    }

    private void saveFrameImage() {
        // Both sticker and text selections are dropped before the capture, so the canvas is drawn
        // in its unselected state.
        clearOverlaySelection();
        deselectText();
        photoCanvas.setDrawingCacheEnabled(true);
        Bitmap canvasBitmap = photoCanvas.getDrawingCache();
        // The drawing cache is captured first so its width and height can become the canvas's
        // fixed layout size; that size is also recorded on the application object for later
        // screens. Only the size is needed, so the cache is then released.
        resizeFrameLayout(canvasBitmap.getWidth(), canvasBitmap.getHeight());
        photoCanvas.setDrawingCacheEnabled(false);
        System.gc();
        try {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1080 canvas needs 1080 * 1080 * 4 =
            // 4,665,600 bytes for this bitmap.
            Bitmap outputBitmap = Bitmap.createBitmap(
                    photoCanvas.getLayoutParams().width,
                    photoCanvas.getLayoutParams().height,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(outputBitmap);
            // Lays the canvas out again at its current bounds so the new fixed size is in effect
            // before it is drawn into the bitmap.
            photoCanvas.layout(photoCanvas.getLeft(), photoCanvas.getTop(),
                    photoCanvas.getRight(), photoCanvas.getBottom());
            photoCanvas.draw(canvas);
            // If creating or drawing the bitmap throws an Exception, the stack trace is printed,
            // no task starts and the screen stays as it is.
            new SaveFrameTask().execute(outputBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates the check to EasyImage; openGalleryPicker uses it to decide whether to ask for
     * storage permission first.
     */
    private boolean canDeviceHandleGallery() {
        return pl.aprilapps.easyphotopicker.EasyImage.canDeviceHandleGallery(this);
    }

    /**
     * Moves the view from one parent width to the right (1.0) to its own place (0.0) over 500 ms,
     * speeding up as it goes; slideOutAnimation is the reverse.
     */
    private Animation slideInAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Clears all toolbar highlights before leaving, then opens EditFrameActivity with "Single" as
     * the "Category" extra.
     */
    final void openEditFrame() {
        resetToolIcons((View) null);
        Intent i = new Intent(this, EditFrameActivity.class);
        i.putExtra("Category", "Single");
        startActivity(i);
    }

    /**
     * Moves the view from its place (0.0) to one parent width to the right (1.0); hideWithSlide
     * and toggleToolPanel start it just before setting GONE.
     */
    private Animation slideOutAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * All three branches build the same FishBun picker; only the permission branch can return
     * without opening it.
     */
    private void openGalleryPicker() {
        com.sangcomz.fishbun.FishBunCreator fb;
        // Below API 16 the picker opens with no permission check; from API 16 the check is made
        // only when EasyImage reports that the device can handle the gallery.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fb = FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter());
        } else if (canDeviceHandleGallery()) {
            // When the gallery works but the check with request code 1 returns true, no picker is
            // opened.
            if (!pl.aprilapps.easyphotopicker.EasyImage.askStoragePermissionIfMissing(this, 1)) {
                fb = FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter());
            } else {
                return;
            }
        } else {
            fb = FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter());
        }
        fb.setIsUseDetailView(false);
        // Max and min count are both 1, so the picker returns exactly one image.
        fb.setMaxCount(1);
        fb.setMinCount(1);
        fb.setPickerSpanCount(4);
        fb.setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false);
        fb.setActionBarTitleColor(Color.parseColor("#ffffff"));
        fb.setAlbumSpanCount(2, 4);
        fb.setButtonInAlbumActivity(false);
        fb.setCamera(false);
        fb.exceptGif(false);
        fb.setAllViewTitle("All");
        fb.setActionBarTitle("Image Library");
        fb.textOnImagesSelectionLimitReached("Do not select more then one");
        fb.textOnNothingSelected("Nothing Selected");
        // The chosen image comes back through onActivityResult.
        fb.startAlbum();
    }

    /**
     * Leaves the static reference in place, so a later editSelectedText or removeTextSticker still
     * acts on that same view.
     */
    private void deselectText() {
        if (selectedTextSticker != null) {
            selectedTextSticker.deselect(selectedTextSticker);
        }
    }

    /**
     * Shows drawable resources named in a string list; tapping one adds it to the photo canvas as
     * a new sticker.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> stickers;

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ProgressBar progress;

            StickerViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.img_display);
                this.progress = (ProgressBar) view.findViewById(R.id.progressbar);
                // The position is read at click time, so a recycled holder still maps to the item
                // it now shows; a null bitmap makes addOverlayImage use the resource id.
                this.image.setOnClickListener(v -> EditSingleFrameActivity.this.addOverlayImage(EditSingleFrameActivity.this.getDrawableResId(StickerAdapter.this.stickers.get(this.getAdapterPosition())), null));
            }
        }

        StickerAdapter(ArrayList<String> str) {
            this.stickers = str;
        }

        @Override
        public int getItemCount() {
            return this.stickers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            StickerViewHolder viewHolder = new StickerViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.displayview, viewGroup, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof StickerViewHolder) {
                StickerViewHolder holder = (StickerViewHolder) viewHolder;
                // Same lookup as getDrawableResId: for a name "star" the query is the package name
                // followed by ":drawable/star", and a name with no such resource yields 0.
                int resId = EditSingleFrameActivity.this.getResources().getIdentifier(EditSingleFrameActivity.this.getPackageName() + ":drawable/" + this.stickers.get(i), null, null);
                RequestBuilder<Drawable> builder = Glide.with(EditSingleFrameActivity.this).load(Integer.valueOf(resId));
                builder.listener(new StickerThumbLoadListener(this, holder));
                builder.into(holder.image);
            }
        }
    }

    /**
     * Stores the rendered bitmap off the main thread, then navigates from the main thread in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveFrameTask extends AsyncTask<Bitmap, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            // Any exception while storing gives false instead of crashing the background thread.
            try {
                PhotoFrameApplication.getInstance().clearCache();
                PhotoFrameApplication.getInstance().putBitmap("FrameFinal", bitmaps[0]);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // When the interstitial shows, the flag is set and openEditFrame is not called here;
            // otherwise the next screen opens at once.
            if (EditSingleFrameActivity.this.showAdIfLoaded()) {
                EditSingleFrameActivity.this.pendingAdNavigation = true;
            } else {
                openEditFrame();
            }
        }
    }

    /**
     * A scale of 1 by 1 keeps the full width and height; the filter flag only matters for scaled
     * matrices.
     */
    public static Bitmap copyBitmap(Bitmap source) {
        Matrix m = new Matrix();
        m.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Orientation 1 negates y (upside down), 2 negates x (mirror); any other value returns null.
     * Example: in a 100 pixel wide bitmap, orientation 2 moves column 0 to column 99.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int orientation) {
        Matrix m = new Matrix();
        if (orientation == 1) {
            m.preScale(1.0f, -1.0f);
        } else if (orientation == 2) {
            m.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Lists frame thumbnails; tapping one loads that frame's full image into frameImage.
     */
    class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ModelFrame> frames;
        LayoutInflater inflater;

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            ImageView thumbnail;

            private FrameViewHolder(View view) {
                super(view);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                this.thumbnail = (ImageView) view.findViewById(R.id.img_display);
                view.setOnClickListener(v -> {
                    // Shows the spinner and hides the photo while the frame image loads;
                    // FrameImageLoadListener is given the holder for the rest of the load.
                    FrameAdapter.this.getActivity().frameUrl = FrameAdapter.this.frames.get(this.getAdapterPosition()).getUrl();
                    EditSingleFrameActivity.this.progressBar.setVisibility(View.VISIBLE);
                    EditSingleFrameActivity.this.photoView.setVisibility(View.GONE);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(EditSingleFrameActivity.this).load(EditSingleFrameActivity.this.frameUrl);
                    requestBuilder.listener(new FrameImageLoadListener(this));
                    requestBuilder.into(EditSingleFrameActivity.this.frameImage);
                });
            }
        }

        private FrameAdapter(ArrayList<ModelFrame> frames) {
            this.frames = frames;
            // Uses the application context's inflater for every row view.
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) EditSingleFrameActivity.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        /**
         * Gives the row click lambda the outer activity so it can write frameUrl.
         */
        final EditSingleFrameActivity getActivity() {
            return EditSingleFrameActivity.this;
        }

        @Override
        public int getItemCount() {
            return this.frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameViewHolder(this.inflater.inflate(R.layout.displayview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // onCreateViewHolder only creates FrameViewHolder, so this cast matches every holder
            // this adapter binds.
            FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            ModelFrame frame = this.frames.get(i);
            // A recycled row is cleared and its spinner shown, so it does not show the previous
            // frame's thumbnail while the new one loads.
            frameViewHolder.thumbnail.setImageBitmap(null);
            frameViewHolder.progressBar.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(EditSingleFrameActivity.this).load(frame.getFthumburl());
            requestBuilder.listener(new FrameThumbLoadListener(this, frameViewHolder));
            requestBuilder.into(frameViewHolder.thumbnail);
        }
    }

    /**
     * Builds a new adapter over frameList on each call, so the list is shown again from its
     * current contents.
     */
    final void populateFrameList() {
        FrameAdapter adapter = new FrameAdapter(this.frameList);
        this.frameRecycler.setAdapter(adapter);
    }

    /**
     * Fixes the canvas to w by h pixels, centred in its parent, and records that size on the
     * application object.
     */
    private void resizeFrameLayout(int w, int h) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.photoCanvas.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.width = w;
        params.height = h;
        PhotoFrameApplication.getInstance().setFrameSize(w, h);
        this.photoCanvas.setLayoutParams(params);
        this.photoCanvas.requestLayout();
    }

    /**
     * When bmp is non-null it is used and res is ignored; otherwise the sticker shows the drawable
     * res.
     */
    private void addOverlayImage(int res, Bitmap bmp) {
        StickerView overlay = new StickerView(this);
        if (bmp == null) {
            overlay.setImageResource(res);
        } else {
            overlay.setBitmap(bmp);
        }
        overlay.setOperationListener(new StickerOperationListener(this, overlay));
        // MATCH_PARENT for both width and height, so the overlay covers the whole photo
        // canvas.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.photoCanvas.addView(overlay, params);
        this.overlayViews.add(overlay);
        // The new sticker becomes the one in edit mode, and the previous one leaves edit mode.
        setActiveOverlay(overlay);
    }

    /**
     * Does nothing for a view that is not visible, which is why onClick can call it on every other
     * panel without checking first.
     */
    private void hideWithSlide(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(slideOutAnimation());
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opening a panel leaves icons alone, since resetToolIcons already highlighted them; closing
     * reverts only the icon and label that match source.
     */
    private void toggleToolPanel(View panel, View source) {
        if (panel.getVisibility() != View.VISIBLE) {
            panel.startAnimation(slideInAnimation());
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.startAnimation(slideOutAnimation());
            panel.setVisibility(View.GONE);
            if (source == adjustIcon) {
                adjustIcon.setImageResource(R.drawable.unselectedadjust);
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (source == effectsIcon) {
                effectsIcon.setImageResource(R.drawable.unselectedeffect);
                effectsLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (source == stickerIcon) {
                stickerIcon.setImageResource(R.drawable.unselectedsticker);
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (source == frameIcon) {
                frameIcon.setImageResource(R.drawable.unselectedframe);
                frameLabel.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * overlay must be non-null, because setInEdit(true) is called on it straight away.
     */
    void setActiveOverlay(StickerView overlay) {
        if (this.activeOverlay != null) {
            this.activeOverlay.setInEdit(false);
        }
        this.activeOverlay = overlay;
        this.activeOverlay.setInEdit(true);
    }

    /**
     * Reverses the given list in place; nothing is returned.
     */
    void reverseFrames(List<ModelFrame> list) {
        Collections.reverse(list);
    }

    /**
     * editExisting is true only from editSelectedText. Because the fragment is on the back stack,
     * enterFullscreen can close it with popBackStack.
     */
    private void showTextEditor(boolean editExisting) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_texteditorfragment, TextEditorFragment.newInstance(editExisting));
        transaction.addToBackStack(TextEditorFragment.class.getName());
        transaction.commit();
    }

    /**
     * Returns 0 when no drawable has that name.
     */
    private int getDrawableResId(String str) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + str, null, null);
    }

    private void setPreviewBitmap(Bitmap bitmap) {
        this.photoView.setImageBitmap(bitmap);
    }

    /**
     * Sets all seven tool icons and labels to the unselected state in white, then highlights one
     * in yellow; null leaves them all unselected. The adjust tool is matched by adjustPanel, not
     * by brightnessButton.
     */
    private void resetToolIcons(View button) {
        adjustIcon.setImageResource(R.drawable.unselectedadjust);
        effectsIcon.setImageResource(R.drawable.unselectedeffect);
        stickerIcon.setImageResource(R.drawable.unselectedsticker);
        frameIcon.setImageResource(R.drawable.unselectedframe);
        galleryIcon.setImageResource(R.drawable.unselectedgallery);
        flipIcon.setImageResource(R.drawable.unselectedflip);
        textIcon.setImageResource(R.drawable.unselectedtext);
        frameLabel.setTextColor(getResources().getColor(R.color.white));
        galleryLabel.setTextColor(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));
        brightnessLabel.setTextColor(getResources().getColor(R.color.white));
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        textLabel.setTextColor(getResources().getColor(R.color.white));
        effectsLabel.setTextColor(getResources().getColor(R.color.white));
        if (button != null) {
            if (button == flipButton) {
                flipIcon.setImageResource(R.drawable.selectedflip);
                flipLabel.setTextColor(getResources().getColor(R.color.yellow));
            } else if (button == adjustPanel) {
                adjustIcon.setImageResource(R.drawable.selectedadjust);
                brightnessLabel.setTextColor(getResources().getColor(R.color.yellow));
            } else if (button == filterButton) {
                effectsIcon.setImageResource(R.drawable.selectedeffect);
                effectsLabel.setTextColor(getResources().getColor(R.color.yellow));
            } else if (button == stickerButton) {
                stickerIcon.setImageResource(R.drawable.selectedsticker);
                stickerLabel.setTextColor(getResources().getColor(R.color.yellow));
            } else if (button == frameButton) {
                frameIcon.setImageResource(R.drawable.selectedframe);
                frameLabel.setTextColor(getResources().getColor(R.color.yellow));
            } else if (button == galleryButton) {
                galleryIcon.setImageResource(R.drawable.selectedgallery);
                galleryLabel.setTextColor(getResources().getColor(R.color.yellow));
            } else if (button == textButton) {
                textIcon.setImageResource(R.drawable.selectedtext);
                textLabel.setTextColor(getResources().getColor(R.color.yellow));
            }
        }
    }

    /**
     * Stores the style of the text being edited so that the getters at the end of the class can
     * return it.
     */
    private void saveTextStyle(int color, int backColor, Typeface tf, String text) {
        this.textColor = color;
        this.text = text;
        this.typeface = tf;
        this.backTextColor = backColor;
    }

    /**
     * addValueEventListener fires once with the current data at the single-frames path and again
     * on every later change, with children ordered by key; FrameDataListener receives each update.
     */
    public void loadFirebaseConfig() {
        FirebaseDatabase.getInstance().getReference().child(FrameCatalog.SINGLE_FRAMES_PATH).orderByKey().addValueEventListener(new FrameDataListener(this));
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Removes the selected text view from the canvas and drops the static reference; a later call
     * does nothing.
     */
    public void removeTextSticker() {
        if (selectedTextSticker != null) {
            photoCanvas.removeView(selectedTextSticker);
            selectedTextSticker = null;
        }
    }

    /**
     * Besides the fullscreen flag, pops the top back stack entry, which closes the text editor
     * fragment that showTextEditor added.
     */
    public void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportFragmentManager().popBackStack();
    }

    public void loadImageFromUri() {
        try {
            RequestBuilder<Bitmap> imageRequest = Glide.with(getApplicationContext()).asBitmap();
            imageRequest.load(this.imageUri);
            imageRequest.listener(new PhotoLoadListener(this));
            // The 640 by 480 request loads on Glide's threads; PhotoLoadListener takes the photo,
            // so the main thread, which runs this from onCreate, does not wait for it.
            imageRequest.submit(640, 480);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the activeOverlay reference, so setActiveOverlay can still take that sticker out of
     * edit mode later.
     */
    public void clearOverlaySelection() {
        if (activeOverlay != null) {
            activeOverlay.setInEdit(false);
        }
    }

    /**
     * Copies the selected view's style into the fields first, so the editor opened in edit mode
     * can read it back through the getters.
     */
    public void editSelectedText() {
        if (selectedTextSticker != null) {
            saveTextStyle(selectedTextSticker.getTextColor(), selectedTextSticker.getBackTextColor(), selectedTextSticker.getTypeFace(), selectedTextSticker.getText());
            showTextEditor(true);
        }
    }

    /**
     * A value of 0 counts as "not set": backtextcolor 0 leaves the view's default back colour, and
     * textColor 0 becomes -1, the int value of white (0xFFFFFFFF).
     */
    public void addTextSticker(int textColor, int backtextcolor, Typeface typeface, String text) {
        com.fenrolia.fantasy.text.TextStickerView tv = new com.fenrolia.fantasy.text.TextStickerView(this);
        tv.setText(text);
        if (typeface != null) {
            tv.setTypefaceN(typeface);
        }
        if (backtextcolor != 0) {
            tv.setBackTextColor(backtextcolor);
        }
        if (textColor == 0) {
            textColor = -1;
        }
        tv.setTextColor(textColor);
        // The previous text view leaves selection before the new one becomes the static selection.
        deselectText();
        tv.setOnTouchListener(tv);
        photoCanvas.addView(tv);
        selectedTextSticker = tv;
    }

    /**
     * Always filters previewBitmap, not the image on screen, and writes only to photoView, so
     * effects do not stack: sepia and then vignette shows vignette on the unfiltered preview.
     */
    public void applyEffect(FilterType filter) {
        if (previewBitmap != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(previewBitmap);
            gpuImage.setFilter(FilterTools.createFilter(this, filter));
            setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
        } else {
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like applyEffect but passes val to FilterTools as the filter's intensity.
     */
    public void applyEffectWithValue(FilterType filter, float val) {
        if (previewBitmap != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(previewBitmap);
            gpuImage.setFilter(FilterTools.createFilterWithIntensity(this, filter, val));
            setPreviewBitmap(gpuImage.getBitmapWithFilterApplied());
        } else {
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Colour, back colour and a non-null typeface are always applied; the text itself is replaced
     * only when textColor is non-zero.
     */
    public void updateTextSticker(int textColor, int backtextcolor, Typeface typeface, String text) {
        if (selectedTextSticker != null) {
            selectedTextSticker.setTextColor(textColor);
            if (typeface != null) {
                selectedTextSticker.setTypefaceN(typeface);
            }
            selectedTextSticker.setBackTextColor(backtextcolor);
            if (textColor != 0) {
                selectedTextSticker.setText(text);
            }
        }
    }

    /**
     * Maps the tapped effect button to a FilterType; effect_none puts originalCopy back without
     * filtering, and an id matching no branch applies nothing.
     */
    public void buttonClicked(View v) {
        if (previewBitmap != null) {
            progressDialog = new android.app.ProgressDialog(this);
            progressDialog.setMessage("Applying Effect");
            progressDialog.show();
            FilterType filter = null;
            if (v.getId() == R.id.effect_none) {
                setPreviewBitmap(this.originalCopy);
            } else if (v.getId() == R.id.e_amatorka) {
                filter = FilterType.LOOKUP_AMATORKA;
            } else if (v.getId() == R.id.e_colorbalance) {
                filter = FilterType.COLOR_BALANCE;
            } else if (v.getId() == R.id.e_contrast) {
                filter = FilterType.CONTRAST;
            } else if (v.getId() == R.id.e_emboss) {
                filter = FilterType.EMBOSS;
            } else if (v.getId() == R.id.e_exposure) {
                filter = FilterType.EXPOSURE;
            } else if (v.getId() == R.id.e_falsecolor) {
                filter = FilterType.FALSE_COLOR;
            } else if (v.getId() == R.id.e_gamma) {
                filter = FilterType.GAMMA;
            } else if (v.getId() == R.id.e_haze) {
                filter = FilterType.HAZE;
            } else if (v.getId() == R.id.e_hightlightshadow) {
                filter = FilterType.LEVELS_FILTER_MIN;
            } else if (v.getId() == R.id.e_hue) {
                filter = FilterType.HUE;
            } else if (v.getId() == R.id.e_kuwahra) {
                filter = FilterType.KUWAHARA;
            } else if (v.getId() == R.id.e_monochrome) {
                filter = FilterType.MONOCHROME;
            } else if (v.getId() == R.id.e_posterize) {
                filter = FilterType.POSTERIZE;
            } else if (v.getId() == R.id.e_saturation) {
                filter = FilterType.SATURATION;
            } else if (v.getId() == R.id.e_sepia) {
                filter = FilterType.SEPIA;
            } else if (v.getId() == R.id.e_sharpness) {
                filter = FilterType.SHARPEN;
            } else if (v.getId() == R.id.e_tonecurve) {
                filter = FilterType.TONE_CURVE;
            } else if (v.getId() == R.id.e_vintage) {
                filter = FilterType.VIGNETTE;
            }
            if (filter != null) {
                applyEffect(filter);
            }
            // The filter runs on the main thread before this line, so the dialog is dismissed 1000
            // ms afterwards whatever the filter took.
            new Handler().postDelayed(() -> progressDialog.dismiss(), 1000);
        } else {
            Toast.makeText(getApplicationContext(), "Set image first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a RESULT_OK result is passed to EasyImage and ImagePickedCallback; the gallery icon is
     * set back to unselected in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, EditSingleFrameActivity.this, new ImagePickedCallback(this));
        }
        galleryIcon.setImageResource(R.drawable.unselectedgallery);
    }

    /**
     * Each press closes at most one thing, in this order: adjust panel, effects, sticker panel,
     * frame list, then the text editor. Only when none is open is the static text selection
     * cleared and the activity finished.
     */
    @Override
    public void onBackPressed() {
        resetToolIcons((View) null);
        Fragment textFragment = getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        if (adjustPanel.getVisibility() == View.VISIBLE) {
            hideWithSlide(adjustPanel);
        } else if (effectsScroll.getVisibility() == View.VISIBLE) {
            hideWithSlide(effectsScroll);
        } else if (bottonInterface.getVisibility() == View.VISIBLE) {
            hideWithSlide(bottonInterface);
        } else if (frameRecycler.getVisibility() == View.VISIBLE) {
            hideWithSlide(frameRecycler);
        } else if (textFragment instanceof TextEditorFragment) {
            enterFullscreen();
        } else {
            selectedTextSticker = null;
            super.onBackPressed();
        }
    }

    /**
     * Any toolbar tap first takes the current sticker out of edit mode.
     */
    @Override
    public void onClick(View v) {
        clearOverlaySelection();
        switch (v.getId()) {
            case R.id.llbrightness:
                if (previewBitmap != null) {
                    resetToolIcons(adjustPanel);
                    hideWithSlide(frameRecycler);
                    hideWithSlide(bottonInterface);
                    hideWithSlide(effectsScroll);
                    toggleToolPanel(adjustPanel, adjustIcon);
                    // The adjust panel opens showing the stored brightness and contrast values.
                    brightnessSeekBar.setProgress(brightnessValue);
                    contrastSeekBar.setProgress(contrastValue);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                return;
            case R.id.llfilter:
                resetToolIcons(filterButton);
                hideWithSlide(frameRecycler);
                hideWithSlide(bottonInterface);
                hideWithSlide(adjustPanel);
                toggleToolPanel(effectsScroll, effectsIcon);
                return;
            case R.id.llflip:
                if (previewBitmap != null) {
                    // Flips the bitmap currently on screen, which may already be filtered, and
                    // stores the result as previewBitmap, so that filter becomes part of the input
                    // to later effects. The cast assumes photoView holds a BitmapDrawable.
                    Bitmap bmp = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                    photoView.setImageBitmap(flipBitmap(bmp, 2));
                    previewBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                    hideWithSlide(effectsScroll);
                    hideWithSlide(bottonInterface);
                    hideWithSlide(adjustPanel);
                    hideWithSlide(frameRecycler);
                    resetToolIcons(flipButton);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                return;
            case R.id.llframe:
                resetToolIcons(frameButton);
                hideWithSlide(effectsScroll);
                hideWithSlide(bottonInterface);
                hideWithSlide(adjustPanel);
                toggleToolPanel(frameRecycler, frameIcon);
                return;
            case R.id.llgallery:
                resetToolIcons(galleryButton);
                hideWithSlide(frameRecycler);
                hideWithSlide(bottonInterface);
                hideWithSlide(effectsScroll);
                hideWithSlide(adjustPanel);
                // Every panel is hidden before the picker opens; the gallery icon goes back to
                // unselected in onActivityResult.
                openGalleryPicker();
                return;
            case R.id.llsticker:
                resetToolIcons(stickerButton);
                hideWithSlide(frameRecycler);
                hideWithSlide(effectsScroll);
                hideWithSlide(adjustPanel);
                toggleToolPanel(bottonInterface, stickerIcon);
                return;
            case R.id.lltext:
                resetToolIcons(textButton);
                hideWithSlide(frameRecycler);
                hideWithSlide(bottonInterface);
                hideWithSlide(adjustPanel);
                hideWithSlide(effectsScroll);
                // false opens the editor to add new text rather than edit the selected view.
                showTextEditor(false);
                return;
            default:
                return;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets file:// URIs be passed to other apps on API 24+
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // View lookups must come before the listeners and adapters below, which use these fields.
        this.photoCanvas = (RelativeLayout) findViewById(R.id.rlMain);
        frameImage = (ImageView) findViewById(R.id.ivFrame);
        photoView = (ImageView) findViewById(R.id.ivSinglePhto);
        effectsIcon = (ImageView) findViewById(R.id.ivEffects);
        adjustIcon = (ImageView) findViewById(R.id.ivbrightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbarBrightness);
        contrastSeekBar = (SeekBar) findViewById(R.id.seekbarContast);
        textIcon = (ImageView) findViewById(R.id.ivText);
        frameIcon = (ImageView) findViewById(R.id.ivframetools);
        galleryIcon = (ImageView) findViewById(R.id.ivgallery);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.scrollEffects);
        bottonInterface = (LinearLayout) findViewById(R.id.ll_bottomview);
        progressBar = (ProgressBar) findViewById(R.id.progressbarmain);
        filterButton = (LinearLayout) findViewById(R.id.llfilter);
        textButton = (LinearLayout) findViewById(R.id.lltext);
        stickerButton = (LinearLayout) findViewById(R.id.llsticker);
        brightnessButton = (LinearLayout) findViewById(R.id.llbrightness);
        flipButton = (LinearLayout) findViewById(R.id.llflip);
        frameButton = (LinearLayout) findViewById(R.id.llframe);
        galleryButton = (LinearLayout) findViewById(R.id.llgallery);
        frameLabel = (TextView) findViewById(R.id.txt_frame);
        galleryLabel = (TextView) findViewById(R.id.txt_gallery);
        flipLabel = (TextView) findViewById(R.id.txt_flips);
        brightnessLabel = (TextView) findViewById(R.id.txt_brightness);
        stickerLabel = (TextView) findViewById(R.id.txt_sticker);
        textLabel = (TextView) findViewById(R.id.txt_text);
        effectsLabel = (TextView) findViewById(R.id.txt_effects);
        adjustPanel = (RelativeLayout) findViewById(R.id.llAdjust);
        photoView.setOnTouchListener(new com.fenrolia.fantasy.util.ImageTouchListener(this));

        final RecyclerView stickerRecycler = (RecyclerView) findViewById(R.id.rv_sticker);
        stickerIcon = (ImageView) findViewById(R.id.ivSticker);
        flipIcon = (ImageView) findViewById(R.id.ivFlip);

        frameRecycler = (RecyclerView) findViewById(R.id.mRecycleview);

        // Any touch on the canvas drops sticker selection; returning false leaves the event
        // unconsumed.
        this.photoCanvas.setOnTouchListener((v, event) -> {
            EditSingleFrameActivity.this.clearOverlaySelection();
            return false;
        });

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        this.frameRecycler.setLayoutManager(llm);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        final StickerAdapter adapter = new StickerAdapter(com.fenrolia.fantasy.util.FrameCatalog.getStickerNames());
        stickerRecycler.setAdapter(adapter);
        // The same pixel spacing from R.dimen.two is used between items in both the sticker and
        // frame lists.
        final int dp = getResources().getDimensionPixelSize(R.dimen.two);
        stickerRecycler.addItemDecoration(new MarginItemDecoration(dp));
        // The frame list starts hidden until the frame tool opens it.
        this.frameRecycler.setVisibility(View.GONE);
        this.frameRecycler.addItemDecoration(new MarginItemDecoration(dp));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        Toast.makeText(EditSingleFrameActivity.this, "Processing...", Toast.LENGTH_SHORT).show();

        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(EditSingleFrameActivity.this));
        contrastSeekBar.setOnSeekBarChangeListener(new ContrastChangeListener(EditSingleFrameActivity.this));
        textButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.brightnessButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);
        this.frameButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);

        this.adManager = new com.google.android.gms.ads.InterstitialAd(this);
        this.adManager.setAdUnitId(getResources().getString(R.string.intertialid));
        this.adManager.setAdListener(new InterstitialAdListener(this));

        Intent intent = getIntent();
        // This frame URL is local and separate from the frameUrl field, which only a frame tap
        // sets.
        String frameUrl = intent.getStringExtra("Drawable");
        this.imageUri = intent.getStringExtra("imageUri");
        this.loadImageFromUri();
        // photoView starts hidden, and nothing in this method shows it again.
        photoView.setVisibility(View.GONE);
        RequestBuilder<Drawable> requestBuilder = Glide.with(EditSingleFrameActivity.this).load(frameUrl);
        requestBuilder.listener(new FrameLoadListener(this));
        requestBuilder.into(frameImage);
        loadAd();
        this.overlayViews = new ArrayList<>();
        loadFirebaseConfig();
        // Sets a static on EditDualFrameActivity to "single"; code reading that field sees the
        // category of the editor opened last.
        EditDualFrameActivity.currentCategory = "single";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_next, which supplies the R.id.next item that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static text selection when the activity ends by a path other than
        // onBackPressed.
        selectedTextSticker = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes through onBackPressed, so it also closes panels one at a time; next hides all
        // panels before saving. Every item returns true.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.next) {
            hideWithSlide(frameRecycler);
            hideWithSlide(adjustPanel);
            hideWithSlide(bottonInterface);
            hideWithSlide(effectsScroll);
            saveFrameImage();
        }
        return true;
    }

    /**
     * Refreshes both seek bars from the stored values, but only once a photo is set.
     */
    public void syncSeekBars() {
        clearOverlaySelection();
        if (previewBitmap != null) {
            brightnessSeekBar.setProgress(brightnessValue);
            contrastSeekBar.setProgress(contrastValue);
        }
    }

    /**
     * The getters return the style stored by saveTextStyle.
     */
    public int getBackTextColor() {
        return backTextColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }
}
