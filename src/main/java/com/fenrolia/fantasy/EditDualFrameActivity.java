/*
 * Runs the two-photo frame editor: a frame image loaded with Glide sits over two photo views, and
 * a row of tool tabs opens panels for frames, stickers, text, brightness and contrast, filters,
 * flip and gallery picks. Frame entries arrive through a Firebase Realtime Database listener and
 * fill a horizontal RecyclerView, and tapping one replaces the frame image. selectedPhoto (1 or 2)
 * decides which photo's bitmaps, saved seek values and view each tool acts on, so selectPhotoOne
 * or selectPhotoTwo must run before edits reach the intended photo. Saving draws canvasLayout into
 * a bitmap and stores it on the application in a background task. It then shows an interstitial ad
 * if one is loaded, or otherwise opens EditFrameActivity at once.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.fenrolia.fantasy.sticker.StickerView;
import com.fenrolia.fantasy.text.TextStickerView;
import com.fenrolia.fantasy.util.FrameCatalog;
import com.fenrolia.fantasy.util.ImageTouchListener;
import com.fantasy.dual.photo.frames.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.sangcomz.fishbun.FishBun;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditDualFrameActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * The ...One and ...Two brightness and contrast values are per-photo seek positions. They are
     * put back on the two seek bars when that photo is selected or its adjust panel opens.
     */
    int contrastSavedTwo;
    RelativeLayout canvasLayout;
    ProgressDialog progressDialog;
    int contrastSavedOne;
    private HorizontalScrollView effectsScroll;
    ImageView bottomView2;
    int brightnessSavedTwo;
    private RecyclerView frameRecycler;
    ImageView topView2;
    ImageView rightView1;
    int brightnessSavedOne;
    ImageView leftView1;
    ImageView leftView2;
    ImageView rightView2;
    /**
     * The current bitmap of photo one, null until a picture is set. Tools test it to choose
     * between acting and showing "Set Image First", and a flip replaces it with the flipped
     * bitmap.
     */
    Bitmap photoOneBitmap;
    int textColor;
    private LinearLayout filterLayout, galleryLayout, frameLayout, stickerLayout, brightnessLayout, textLayout, flipLayout;
    /**
     * Holds -1 until a photo view is tapped, and 1 or 2 after that. Code that tests only for 1
     * treats every other value, -1 included, as photo two; updatePreview and applyFilter both work
     * this way.
     */
    int selectedPhoto = -1;
    ImageView bottomView1;
    private ImageView frameImage, stickerIcon, flipIcon;
    ArrayList<ModelFrame> frameList;
    SeekBar brightnessSeekBar, contrastSeekBar;
    ImageView topView1;
    Bitmap photoTwoBitmap;
    /**
     * The "none" effect in buttonClicked shows this bitmap again for photo one; photoTwoNoEffect
     * serves photo two.
     */
    Bitmap photoOneNoEffect;
    Bitmap photoTwoNoEffect;
    String textContent;
    int textBackColor;
    ProgressBar progressBar;
    private String frameUrl;
    private LinearLayout bottomPanel;
    /**
     * Every image sticker added to canvasLayout by addImageSticker, in the order it was added.
     */
    ArrayList<View> stickerViews;
    /**
     * onCreate overwrites this with the intent's "dir" extra, which is null when the extra is
     * absent.
     */
    String imageDir = "c";
    // Currently selected sticker view
    StickerView activeStickerView;
    // Load image from Url
    String imageUrl;
    /**
     * These two views, together with the top, bottom, left and right views, are the slot views
     * that a frame click hides while the new frame loads.
     */
    ImageView centerView1, centerView2;
    private RelativeLayout adjustPanel;
    Bitmap sourceBitmap;
    ImageView photoOneView, photoTwoView;
    // Save frame variables
    boolean pendingSave = false;
    private TextView brightnessLabel;
    /**
     * While this is true, the next tap on photo one opens the gallery. selectPhotoOne clears it,
     * and onActivityResult sets it again when a pick fails and photo one still has no bitmap.
     */
    boolean photoOneNeedsPick = true;
    Typeface textTypeface;
    private TextView galleryLabel;
    private TextView effectsLabel;
    private TextView flipLabel;
    private TextView frameLabel;
    // Tool icon toggle views
    private ImageView textIcon, galleryIcon, toolIcon;
    private TextView stickerLabel;
    private TextView textLabel;
    private InterstitialAd interstitialAd;
    private ImageView effectsIcon;
    /**
     * Static, and set to "dual" at the end of onCreate.
     */
    public static String currentCategory;
    private ImageView brightnessIcon;
    // Interstitial ad between save and editor
    private boolean showInterstitialIfLoaded() {
        // Returns true only when an ad was loaded and show was called. On false, callers move on
        // without waiting.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    boolean photoTwoNeedsPick = true;
    /**
     * The text sticker that editing, updating and removal act on. Because it is static it outlives
     * this instance until onDestroy, removeTextSticker or a final back press clears it.
     */
    public static TextStickerView activeTextSticker;

    private void loadInterstitialAd() {
        // Asks for a new interstitial with a default AdRequest. onCreate calls this after setting
        // the ad unit id and the listener.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void saveFrame() {
        // Turning off edit mode on the image sticker and the selection on the text sticker before
        // capture means the drawn bitmap shows both stickers in their idle state.
        clearEditState();
        releaseTextSticker();
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap cached = canvasLayout.getDrawingCache();
        // Sizes the canvas to the drawing cache so the output bitmap below gets the same
        // dimensions, and stores that size on the application for later screens. Only the size
        // is needed, so the cache is then released.
        updateCanvasSize(cached.getWidth(), cached.getHeight());
        canvasLayout.setDrawingCacheEnabled(false);
        // This is only a hint to the runtime before a full-size ARGB_8888 bitmap is allocated. At
        // 4 bytes per pixel, a 1080 by 1080 canvas needs 4,665,600 bytes.
        System.gc();
        try {
            // The width and height come from the layout params that updateCanvasSize has just set
            // to the cache size in pixels, so they are real sizes and not MATCH_PARENT or
            // WRAP_CONTENT.
            Bitmap output = Bitmap.createBitmap(
                    canvasLayout.getLayoutParams().width,
                    canvasLayout.getLayoutParams().height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Lays the view out again at its current bounds, then draws it and all its children
            // into the new bitmap's canvas.
            canvasLayout.layout(canvasLayout.getLeft(), canvasLayout.getTop(),
                    canvasLayout.getRight(), canvasLayout.getBottom());
            canvasLayout.draw(canvas);
            // SaveFrameTask stores the bitmap off the main thread. Any Exception from allocating
            // or drawing is only logged, and in that case nothing is stored and no screen opens.
            new SaveFrameTask().execute(output);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean canDeviceHandleGallery() {
        // Asks EasyImage whether the device can handle a gallery pick. openGalleryPicker uses the
        // answer to decide whether to check the storage permission.
        return pl.aprilapps.easyphotopicker.EasyImage.canDeviceHandleGallery(this);
    }

    private Animation createSlideInAnimation() {
        // The view starts one parent-width to the right and slides to its place over 500 ms,
        // speeding up as it goes. Each call returns a new Animation.
        Animation slideIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slideIn.setDuration(500);
        slideIn.setInterpolator(new AccelerateInterpolator());
        return slideIn;
    }

    class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Keeps the list it was given rather than a copy, so any change to frameList shows up when
         * items are next bound or counted.
         */
        ArrayList<ModelFrame> frames;
        LayoutInflater inflater;

        /**
         * RecyclerView adapter — binds ModelFrame items to frame thumbnail views.
         * Clicking a frame loads it into the frame image.
         */
        private FrameAdapter(ArrayList<ModelFrame> frames) {
            this.frames = frames;

            if (inflater == null) {
                inflater = (LayoutInflater)
                        getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.displayview, parent, false);
            return new FrameViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder frameHolder = (FrameViewHolder) holder;
            ModelFrame frame = frames.get(position);
            // Recycled holders would otherwise show the previous thumbnail while the new one
            // loads. The holder is passed to FrameThumbLoadListener together with the adapter.
            frameHolder.image.setImageBitmap(null);
            frameHolder.progressBar.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> loader = Glide
                    .with(EditDualFrameActivity.this)
                    .load(frame.getFthumburl());
            loader.listener(new FrameThumbLoadListener(this, frameHolder));
            loader.into(frameHolder.image);
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            ImageView image;

            private FrameViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                image = view.findViewById(R.id.img_display);

                view.setOnClickListener(v -> {

                    // getAdapterPosition() gives this holder's adapter position at click time, so the URL matches
                    // the item now bound.
                    frameUrl = frames.get(getAdapterPosition()).getUrl();
                    // This is the activity's main progress bar, not the holder's own spinner.
                    EditDualFrameActivity.this.progressBar.setVisibility(View.VISIBLE);
                    // Hides the slot views and both photo views while the new frame loads; the
                    // load listener receives this holder.
                    topView1.setVisibility(View.GONE);
                    topView2.setVisibility(View.GONE);
                    centerView1.setVisibility(View.GONE);
                    centerView2.setVisibility(View.GONE);
                    bottomView1.setVisibility(View.GONE);
                    bottomView2.setVisibility(View.GONE);
                    leftView1.setVisibility(View.GONE);
                    leftView2.setVisibility(View.GONE);
                    rightView1.setVisibility(View.GONE);
                    rightView2.setVisibility(View.GONE);
                    photoOneView.setVisibility(View.GONE);
                    photoTwoView.setVisibility(View.GONE);

                    RequestBuilder<Drawable> loader = Glide
                            .with(EditDualFrameActivity.this)
                            .load(frameUrl);
                    loader.listener(new FrameImageLoadListener(this));
                    loader.into(frameImage);
                });
            }
        }

        /**
         * Returns the enclosing activity for code that holds only a reference to this adapter.
         */
        final EditDualFrameActivity getActivity() {
            return EditDualFrameActivity.this;
        }
    }

    private Animation createSlideOutAnimation() {
        // The reverse of the slide-in: the view moves from its place to one parent-width to the
        // right over 500 ms.
        Animation slideOut = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slideOut.setDuration(500);
        slideOut.setInterpolator(new AccelerateInterpolator());
        return slideOut;
    }

    final void openEditFrameActivity() {
        // Clears all tab highlighting first. The rendered frame reaches the next screen through
        // the application cache under "FrameFinal", not through the intent, which carries only
        // Category "Dual".
        resetToolSelection(null);
        Intent intent = new Intent(this, EditFrameActivity.class);
        intent.putExtra("Category", "Dual");
        startActivity(intent);
    }

    private void openGalleryPicker() {
        // Sets FishBun up for exactly one image (minimum and maximum 1), with no camera, no detail
        // view, 4 picker columns and album columns of 2 and 4, then starts the album. All three
        // branches build the same picker. Only the last can return early: it does so when
        // EasyImage reports that it is asking for the storage permission with request code 1, and
        // then no picker opens.
        com.sangcomz.fishbun.FishBunCreator fishBun;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fishBun = FishBun.with(EditDualFrameActivity.this)
                    .setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter());
        } else if (!canDeviceHandleGallery()) {
            fishBun = FishBun.with(EditDualFrameActivity.this)
                    .setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter());
        } else {
            if (pl.aprilapps.easyphotopicker.EasyImage.askStoragePermissionIfMissing(
                    EditDualFrameActivity.this, 1)) {
                return;
            }
            fishBun = FishBun.with(EditDualFrameActivity.this)
                    .setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter());
        }
        fishBun.setIsUseDetailView(false);
        fishBun.setMaxCount(1);
        fishBun.setMinCount(1);
        fishBun.setPickerSpanCount(4);
        fishBun.setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false);
        fishBun.setActionBarTitleColor(Color.parseColor("#ffffff"));
        fishBun.setAlbumSpanCount(2, 4);
        fishBun.setButtonInAlbumActivity(false);
        fishBun.setCamera(false);
        fishBun.exceptGif(false);
        fishBun.setAllViewTitle("All");
        fishBun.setActionBarTitle("Image Library");
        fishBun.textOnImagesSelectionLimitReached("Do not select more then one");
        fishBun.textOnNothingSelected("Nothing Selected");
        // The chosen image comes back through onActivityResult.
        fishBun.startAlbum();
    }

    private void releaseTextSticker() {
        // Passes the sticker to its own deselect method. activeTextSticker itself stays set.
        TextStickerView textSticker = EditDualFrameActivity.activeTextSticker;
        if (textSticker != null) {
            textSticker.deselect(textSticker);
        }
    }

    final void populateFrameList() {
        // Builds a new adapter over frameList on each call. frameList must be non-null by then,
        // because getItemCount reads its size.
        FrameAdapter adapter = new FrameAdapter(frameList);
        frameRecycler.setAdapter(adapter);
    }

    public static Bitmap copyBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        // The scale factors are 1 and 1, so the result is a copy with the source's pixels in the
        // same order.
        matrix.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap flipBitmap(Bitmap source, int orientation) {
        // Orientation 1 mirrors the image top to bottom (y scaled by -1) and 2 mirrors it left to
        // right (x scaled by -1). Any other value returns null and builds no bitmap. The flip tab
        // in onClick always passes 2.
        Matrix matrix = new Matrix();
        if (orientation == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (orientation == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
    }

    private void updateCanvasSize(int width, int height) {
        // Centres canvasLayout in its parent, fixes its size in pixels and stores the same size on
        // the application singleton before asking for a new layout. The cast only works while the
        // params are RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.width = width;
        params.height = height;
        PhotoFrameApplication.getInstance().setFrameSize(width, height);
        canvasLayout.setLayoutParams(params);
        canvasLayout.requestLayout();
    }

    private void addImageSticker(int drawableResId, Bitmap stickerBitmap) {
        // A null bitmap means the sticker is drawn from drawableResId; otherwise the bitmap is
        // used and the id is ignored. The sticker list always passes null. The new view fills
        // canvasLayout, is stacked above the earlier children, is recorded in stickerViews and
        // becomes the sticker in edit.
        StickerView stickerView = new StickerView(EditDualFrameActivity.this);
        if (stickerBitmap == null) {
            stickerView.setImageResource(drawableResId);
        } else {
            stickerView.setBitmap(stickerBitmap);
        }
        stickerView.setOperationListener(new StickerOperationListener(this, stickerView));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(stickerView, params);
        stickerViews.add(stickerView);
        setActiveStickerView(stickerView);
    }

    private void hideView(View view) {
        // Only a visible view is animated and hidden, so calling this on a panel that is already
        // gone does nothing. The view is set to GONE straight after the slide-out starts.
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(createSlideOutAnimation());
            view.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method disableMethod = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                disableMethod.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All views come from activity_main. Fields that onCreate never assigns stay null, and
        // anything touching them fails.
        canvasLayout = findViewById(R.id.rlMain);
        frameImage = findViewById(R.id.ivFrame);
        photoOneView = findViewById(R.id.ivPhto);
        photoTwoView = findViewById(R.id.ivPhto2);
        centerView1 = findViewById(R.id.ivaad1);
        centerView2 = findViewById(R.id.ivadd2);
        topView1 = findViewById(R.id.ivaadTop1);
        topView2 = findViewById(R.id.ivaddTop2);
        bottomView1 = findViewById(R.id.ivaadBottom1);
        bottomView2 = findViewById(R.id.ivaddBottom2);
        leftView1 = findViewById(R.id.ivaadLeft1);
        leftView2 = findViewById(R.id.ivaadLeft2);
        rightView1 = findViewById(R.id.ivaadRight1);
        rightView2 = findViewById(R.id.ivaadRight2);
        effectsIcon = findViewById(R.id.ivEffects);
        brightnessIcon = findViewById(R.id.ivbrightness);
        brightnessSeekBar = findViewById(R.id.seekbarBrightness);
        contrastSeekBar = findViewById(R.id.seekbarContast);
        textIcon = findViewById(R.id.ivText);
        toolIcon = findViewById(R.id.ivframetools);
        galleryIcon = findViewById(R.id.ivgallery);
        filterLayout = findViewById(R.id.llfilter);
        textLayout = findViewById(R.id.lltext);
        stickerLayout = findViewById(R.id.llsticker);
        brightnessLayout = findViewById(R.id.llbrightness);
        flipLayout = findViewById(R.id.llflip);
        frameLayout = findViewById(R.id.llframe);
        galleryLayout = findViewById(R.id.llgallery);
        frameLabel = findViewById(R.id.txt_frame);
        galleryLabel = findViewById(R.id.txt_gallery);
        flipLabel = findViewById(R.id.txt_flips);
        brightnessLabel = findViewById(R.id.txt_brightness);
        stickerLabel = findViewById(R.id.txt_sticker);
        textLabel = findViewById(R.id.txt_text);
        effectsLabel = findViewById(R.id.txt_effects);
        adjustPanel = findViewById(R.id.llAdjust);
        effectsScroll = findViewById(R.id.scrollEffects);
        bottomPanel = findViewById(R.id.ll_bottomview);
        progressBar = findViewById(R.id.progressbarmain);
        Intent incoming = getIntent();
        // The starting frame is the "Drawable" extra, which Glide loads into frameImage.
        // EditFrameImageListener receives the load result.
        String drawableUrl = incoming.getStringExtra("Drawable");
        imageDir = incoming.getStringExtra("dir");
        RequestBuilder<Drawable> frameLoader = Glide
                .with(EditDualFrameActivity.this)
                .load(drawableUrl);
        frameLoader.listener(new EditFrameImageListener(this));
        frameLoader.into(frameImage);
        // Each photo view gets its own ImageTouchListener instance, so the two views never share
        // one listener object.
        photoOneView.setOnTouchListener(new ImageTouchListener(this));
        photoTwoView.setOnTouchListener(new ImageTouchListener(this));
        RecyclerView stickerList = findViewById(R.id.rv_sticker);
        stickerIcon = findViewById(R.id.ivSticker);
        flipIcon = findViewById(R.id.ivFlip);
        frameRecycler = findViewById(R.id.mRecycleview);
        // This listener only runs for touches that reach canvasLayout itself, and it ends
        // image-sticker edit mode. Returning false lets the layout's own touch handling go on.
        canvasLayout.setOnTouchListener((v, event) -> {
            clearEditState();
            return false;
        });
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(frameLayoutManager);
        stickerList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The sticker list is built from drawable names in FrameCatalog. StickerAdapter turns each
        // name into a resource id when the item is bound.
        stickerList.setAdapter(new StickerAdapter(FrameCatalog.getStickerNames()));
        int margin = getResources().getDimensionPixelSize(R.dimen.two);
        stickerList.addItemDecoration(new MarginItemDecoration(margin));
        // The frame list starts hidden, and the frame tab toggles it.
        frameRecycler.setVisibility(View.GONE);
        frameRecycler.addItemDecoration(new MarginItemDecoration(margin));
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        brightnessSeekBar.setOnSeekBarChangeListener(new DualBrightnessSeekListener(this));
        contrastSeekBar.setOnSeekBarChangeListener(new ContrastChangeListener(this));
        textLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the string resource intertialid. The first load is requested
        // here so an ad may be ready by the time a save finishes.
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        loadInterstitialAd();
        // This list must exist before the first sticker tap reaches addImageSticker, which appends
        // to it.
        stickerViews = new ArrayList<>();
        // Starts the Firebase listener that supplies the frame list.
        loadFramesFromDatabase();
        currentCategory = "dual";
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveFrameTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // Any Exception from the two cache calls gives false instead of escaping the worker
            // thread.
            try {
                PhotoFrameApplication.getInstance().clearCache();
                PhotoFrameApplication.getInstance().putBitmap("FrameFinal", params[0]);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread. If an interstitial is shown, the save is only marked
            // pending; otherwise EditFrameActivity opens at once.
            if (showInterstitialIfLoaded()) {
                pendingSave = true;
            } else {
                openEditFrameActivity();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it stops pointing at a view that belongs to this
        // destroyed activity.
        activeTextSticker = null;
    }

    // Menu and options item picked result
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, including ids that match no case.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.next:
                // All four option panels are hidden first, so none of them is open when the canvas
                // is drawn.
                hideView(frameRecycler);
                hideView(adjustPanel);
                hideView(bottomPanel);
                hideView(effectsScroll);
                saveFrame();
                break;
        }
        return true;
    }

    void setActiveStickerView(StickerView stickerView) {
        // Keeps at most one image sticker in edit mode: the previous one is switched off before
        // the new one is switched on. stickerView must not be null, because setInEdit is called on
        // it.
        if (activeStickerView != null) {
            activeStickerView.setInEdit(false);
        }
        activeStickerView = stickerView;
        stickerView.setInEdit(true);
    }

    void reverseList(List<ModelFrame> list) {
        // Reverses the given list in place; nothing is returned.
        Collections.reverse(list);
    }

    // text sticker
    private void showTextEditor(boolean editExisting) {
        // The fragment goes into fl_texteditorfragment and onto the back stack, so popping the
        // back stack, as openFullScreenMode does, removes it. loadTextFromSticker passes true
        // after saving the sticker's values, and the text tab passes false for a new sticker.
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TextEditorFragment fragment = TextEditorFragment.newInstance(editExisting);
        fragmentTransaction.add(R.id.fl_texteditorfragment, fragment);
        fragmentTransaction.addToBackStack(TextEditorFragment.class.getName());
        fragmentTransaction.commit();
    }

    private int getDrawableResId(String name) {
        // Resolves a drawable name within this package. getIdentifier returns 0 when no drawable
        // has that name.
        return getResources().getIdentifier(getPackageName() + ":drawable/" + name, null, null);
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the name list it was given. A click on an item's image adds that drawable as a new
         * image sticker.
         */
        ArrayList<String> drawableNames;

        StickerAdapter(ArrayList<String> names) {
            drawableNames = names;
        }

        @Override
        public int getItemCount() {
            return drawableNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.displayview, parent, false);
            return new StickerViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StickerViewHolder) {
                StickerViewHolder stickerHolder = (StickerViewHolder) holder;
                // This is the same lookup as getDrawableResId. An unknown name gives 0, and Glide
                // is still asked to load it.
                int resId = getResources().getIdentifier(
                        getPackageName() + ":drawable/" + drawableNames.get(position), null, null);
                RequestBuilder<Drawable> loader = Glide
                        .with(EditDualFrameActivity.this)
                        .load(resId);
                loader.listener(new StickerThumbLoadListener(this, stickerHolder));
                loader.into(stickerHolder.image);
            }
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ProgressBar progressBar;

            StickerViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.img_display);
                progressBar = view.findViewById(R.id.progressbar);
                // Only the image is clickable, whereas the frame holder listens on the whole item
                // view.
                image.setOnClickListener(v -> {
                    int resId = getActivity().getDrawableResId(
                            drawableNames.get(getAdapterPosition()));
                    getActivity().addImageSticker(resId, null);
                });
            }
        }

        final EditDualFrameActivity getActivity() {
            return EditDualFrameActivity.this;
        }
    }

    private void updatePreview(Bitmap filtered) {
        // The bitmap goes to photo one's view when selectedPhoto is 1 and to photo two's view
        // otherwise. photoOneBitmap and photoTwoBitmap are not changed, so the previewed bitmap is
        // never the input to the next filter.
        ImageView targetView = selectedPhoto == 1 ? photoOneView : photoTwoView;
        targetView.setImageBitmap(filtered);
    }

    private void resetToolSelection(View activePanel) {
        // Every tab icon and label is first set to its unselected look, and then the tab matching
        // activePanel is marked in yellow. The adjust tab is matched by adjustPanel while every
        // other tab is matched by its own tab layout. Null, or any other view, leaves all tabs
        // unselected.
        brightnessIcon.setImageResource(R.drawable.unselectedadjust);
        effectsIcon.setImageResource(R.drawable.unselectedeffect);
        stickerIcon.setImageResource(R.drawable.unselectedsticker);
        toolIcon.setImageResource(R.drawable.unselectedframe);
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

        if (activePanel == null) return;

        if (activePanel == flipLayout) {
            flipIcon.setImageResource(R.drawable.selectedflip);
            flipLabel.setTextColor(getResources().getColor(R.color.yellow));
        } else if (activePanel == adjustPanel) {
            brightnessIcon.setImageResource(R.drawable.selectedadjust);
            brightnessLabel.setTextColor(getResources().getColor(R.color.yellow));
        } else if (activePanel == filterLayout) {
            effectsIcon.setImageResource(R.drawable.selectedeffect);
            effectsLabel.setTextColor(getResources().getColor(R.color.yellow));
        } else if (activePanel == stickerLayout) {
            stickerIcon.setImageResource(R.drawable.selectedsticker);
            stickerLabel.setTextColor(getResources().getColor(R.color.yellow));
        } else if (activePanel == frameLayout) {
            toolIcon.setImageResource(R.drawable.selectedframe);
            frameLabel.setTextColor(getResources().getColor(R.color.yellow));
        } else if (activePanel == galleryLayout) {
            galleryIcon.setImageResource(R.drawable.selectedgallery);
            galleryLabel.setTextColor(getResources().getColor(R.color.yellow));
        } else if (activePanel == textLayout) {
            textIcon.setImageResource(R.drawable.selectedtext);
            textLabel.setTextColor(getResources().getColor(R.color.yellow));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any result other than RESULT_OK the photo's pick flag is set again, but
        // only if it still has no image, so the next tap reopens the picker.
        if (resultCode == RESULT_OK) {
            // EasyImage handles the result and reports the picked image to ImagePickedCallback.
            pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImagePickedCallback(this));
        } else {
            if (selectedPhoto == 1 && photoOneBitmap == null) {
                photoOneNeedsPick = true;
            } else if (selectedPhoto == 2 && photoTwoBitmap == null) {
                photoTwoNeedsPick = true;
            }
        }
        // The gallery tab is unhighlighted after every result, whether or not the pick succeeded.
        galleryIcon.setImageResource(R.drawable.unselectedgallery);
        galleryLabel.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onClick(View view) {
        // Every tab first ends image-sticker edit mode, then highlights itself, closes the other
        // panels and toggles or opens its own tool.
        clearEditState();
        switch (view.getId()) {
            case R.id.llbrightness:
                if (selectedPhoto == 1 && photoOneBitmap != null) {
                    // The seek bars are set to the chosen photo's saved values before the panel
                    // opens, so they show that photo's last adjustment.
                    brightnessSeekBar.setProgress(brightnessSavedOne);
                    contrastSeekBar.setProgress(contrastSavedOne);
                    resetToolSelection(adjustPanel);
                    toggleOptionPanel(adjustPanel, brightnessLayout);
                } else if (photoTwoBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                } else {
                    brightnessSeekBar.setProgress(brightnessSavedTwo);
                    contrastSeekBar.setProgress(contrastSavedTwo);
                    resetToolSelection(adjustPanel);
                    toggleOptionPanel(adjustPanel, brightnessLayout);
                }
                // These panels are closed even when only the "Set Image First" toast was shown.
                hideView(frameRecycler);
                hideView(bottomPanel);
                hideView(effectsScroll);
                return;

            case R.id.llfilter:
                resetToolSelection(filterLayout);
                hideView(frameRecycler);
                hideView(bottomPanel);
                hideView(adjustPanel);
                toggleOptionPanel(effectsScroll, filterLayout);
                return;

            case R.id.llflip:
                if (selectedPhoto == 1 && photoOneBitmap != null) {
                    // Reads the bitmap back from the view, flips it left to right and keeps the
                    // flipped bitmap as the photo's current one, so later filters and flips start
                    // from it. The cast requires the view to hold a BitmapDrawable.
                    Bitmap current = ((BitmapDrawable) photoOneView.getDrawable()).getBitmap();
                    photoOneView.setImageBitmap(flipBitmap(current, 2));
                    photoOneBitmap = ((BitmapDrawable) photoOneView.getDrawable()).getBitmap();
                } else if (photoTwoBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Bitmap current = ((BitmapDrawable) photoTwoView.getDrawable()).getBitmap();
                    photoTwoView.setImageBitmap(flipBitmap(current, 2));
                    photoTwoBitmap = ((BitmapDrawable) photoTwoView.getDrawable()).getBitmap();
                }
                hideView(effectsScroll);
                hideView(bottomPanel);
                hideView(adjustPanel);
                hideView(frameRecycler);
                // Flip has no panel, so the tab is only highlighted after the other panels close.
                resetToolSelection(flipLayout);
                return;

            case R.id.llframe:
                resetToolSelection(frameLayout);
                hideView(effectsScroll);
                hideView(bottomPanel);
                hideView(adjustPanel);
                toggleOptionPanel(frameRecycler, frameLayout);
                return;

            case R.id.llgallery:
                resetToolSelection(galleryLayout);
                hideView(frameRecycler);
                hideView(bottomPanel);
                hideView(effectsScroll);
                hideView(adjustPanel);
                openGalleryPicker();
                return;

            case R.id.llsticker:
                resetToolSelection(stickerLayout);
                hideView(frameRecycler);
                hideView(effectsScroll);
                hideView(adjustPanel);
                toggleOptionPanel(bottomPanel, stickerLayout);
                return;

            case R.id.lltext:
                resetToolSelection(textLayout);
                hideView(frameRecycler);
                hideView(bottomPanel);
                hideView(adjustPanel);
                hideView(effectsScroll);
                // false opens the editor to create a new text sticker rather than edit the active
                // one.
                showTextEditor(false);
                return;

            default:
                return;
        }
    }

    private void toggleOptionPanel(View panel, View tool) {
        // A hidden panel slides in; a visible one slides out and its tab is unhighlighted. Only
        // the brightness, filter, sticker and frame tabs are handled, and those are the only tool
        // views onClick passes in.
        if (panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(createSlideOutAnimation());
            panel.setVisibility(View.GONE);
            if (tool == brightnessLayout) {
                brightnessIcon.setImageResource(R.drawable.unselectedadjust);
                brightnessLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (tool == filterLayout) {
                effectsIcon.setImageResource(R.drawable.unselectedeffect);
                effectsLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (tool == stickerLayout) {
                stickerIcon.setImageResource(R.drawable.unselectedsticker);
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (tool == frameLayout) {
                toolIcon.setImageResource(R.drawable.unselectedframe);
                frameLabel.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            panel.startAnimation(createSlideInAnimation());
            panel.setVisibility(View.VISIBLE);
        }
    }

    public void clearEditState() {
        // Affects only the image sticker that was last made active; text stickers are left as they
        // are.
        if (activeStickerView != null) {
            activeStickerView.setInEdit(false);
        }
    }

    public void selectPhotoOne() {
        // Makes photo one the target of every tool. The seek bars change only if it has a bitmap.
        // When a pick is due, the panels close, the tabs reset and the gallery opens. The flag is
        // cleared at once, so further taps do not open another picker; onActivityResult can set it
        // again.
        selectedPhoto = 1;
        clearEditState();
        if (photoOneBitmap != null) {
            brightnessSeekBar.setProgress(brightnessSavedOne);
            contrastSeekBar.setProgress(contrastSavedOne);
        }
        if (photoOneNeedsPick) {
            hideView(frameRecycler);
            hideView(effectsScroll);
            hideView(bottomPanel);
            hideView(adjustPanel);
            resetToolSelection(null);
            openGalleryPicker();
            photoOneNeedsPick = false;
        }
    }

    public void selectPhotoTwo() {
        // Works like selectPhotoOne but for photo two, using its own pick flag and saved seek
        // values.
        selectedPhoto = 2;
        clearEditState();
        if (photoTwoBitmap != null) {
            brightnessSeekBar.setProgress(brightnessSavedTwo);
            contrastSeekBar.setProgress(contrastSavedTwo);
        }
        if (photoTwoNeedsPick) {
            hideView(frameRecycler);
            hideView(effectsScroll);
            hideView(bottomPanel);
            hideView(adjustPanel);
            resetToolSelection(null);
            openGalleryPicker();
            photoTwoNeedsPick = false;
        }
    }

    /**
     * Switches back to full screen when leaving the text editor.
     */
    public void openFullScreenMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Popping the back stack removes the text editor fragment that showTextEditor added.
        getSupportFragmentManager().popBackStack();
    }

    // Load frame data from database
    public void loadFramesFromDatabase() {
        // Reads the dual-frames node ordered by key. addValueEventListener stays attached, so
        // FrameDataListener is called with the current data and again on every later change to
        // that node.
        FirebaseDatabase.getInstance()
                .getReference()
                .child(FrameCatalog.DUAL_FRAMES_PATH)
                .orderByKey()
                .addValueEventListener(new FrameDataListener(this));
    }

    @Override
    public void onBackPressed() {
        // Tab highlighting is reset on every back press, even when the press only closes a panel.
        resetToolSelection(null);
        androidx.fragment.app.Fragment textFragment = getSupportFragmentManager().findFragmentById(R.id.fl_texteditorfragment);
        View activePanel = null;

        // Panels are checked in the order adjust, effects, sticker, frame, and only the first
        // visible one is hidden on each press. With no panel open, the text editor is popped if it
        // is showing; only after that does the activity finish, once the static text sticker is
        // cleared.
        if (adjustPanel.getVisibility() == View.VISIBLE) {
            activePanel = adjustPanel;
        } else if (effectsScroll.getVisibility() == View.VISIBLE) {
            activePanel = effectsScroll;
        } else if (bottomPanel.getVisibility() == View.VISIBLE) {
            activePanel = bottomPanel;
        } else if (frameRecycler.getVisibility() == View.VISIBLE) {
            activePanel = frameRecycler;
        }

        if (activePanel != null) {
            hideView(activePanel);
        } else if (textFragment instanceof TextEditorFragment) {
            openFullScreenMode();
        } else {
            activeTextSticker = null;
            super.onBackPressed();
        }
    }

    public void loadTextFromSticker() {
        // Copies the active sticker's colors, typeface and text into the saved fields, which the
        // getters below return, and then opens the editor in edit mode. Nothing happens when there
        // is no active sticker.
        if (activeTextSticker != null) {
            saveTextState(
                    activeTextSticker.getTextColor(),
                    activeTextSticker.getBackTextColor(),
                    activeTextSticker.getTypeFace(),
                    activeTextSticker.getText());
            showTextEditor(true);
        }
    }

    public void removeTextSticker() {
        // Takes the active text sticker off the canvas and drops the static reference, so later
        // updates have no target.
        if (activeTextSticker != null) {
            canvasLayout.removeView(activeTextSticker);
            activeTextSticker = null;
        }
    }

    // Downloads the image at imageUrl as a bitmap
    public void loadImageFromUrl() {
        // Exceptions thrown while the request is built are only logged; load results go to
        // BitmapLoadListener.
        try {
            RequestBuilder<Bitmap> loader = Glide
                    .with(getApplicationContext())
                    .asBitmap();
            loader.load(imageUrl);
            loader.listener(new BitmapLoadListener(this));
            // The 640 by 480 load runs on Glide's threads and BitmapLoadListener takes the photo,
            // so the main thread does not wait for it.
            loader.submit(640, 480);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buttonClicked(View view) {
        // Effects need a selected photo and at least one loaded photo. applyFilter runs on this
        // thread before the dismiss is posted, so the dialog closes 1000 ms after the filter
        // finishes.
        if ((selectedPhoto == 1 || selectedPhoto == 2)
                && (photoOneBitmap != null || photoTwoBitmap != null)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Applying Effect");
            progressDialog.show();

            FilterTools.FilterType filterType = null;
            // "None" shows the saved unfiltered bitmap for the selected photo and sets no filter
            // type.
            if (view.getId() == R.id.effect_none) {
                updatePreview(selectedPhoto == 1 ? photoOneNoEffect : photoTwoNoEffect);
            } else if (view.getId() == R.id.e_amatorka) {
                filterType = FilterTools.FilterType.LOOKUP_AMATORKA;
            } else if (view.getId() == R.id.e_colorbalance) {
                filterType = FilterTools.FilterType.COLOR_BALANCE;
            } else if (view.getId() == R.id.e_contrast) {
                filterType = FilterTools.FilterType.CONTRAST;
            } else if (view.getId() == R.id.e_emboss) {
                filterType = FilterTools.FilterType.EMBOSS;
            } else if (view.getId() == R.id.e_exposure) {
                filterType = FilterTools.FilterType.EXPOSURE;
            } else if (view.getId() == R.id.e_falsecolor) {
                filterType = FilterTools.FilterType.FALSE_COLOR;
            } else if (view.getId() == R.id.e_gamma) {
                filterType = FilterTools.FilterType.GAMMA;
            } else if (view.getId() == R.id.e_haze) {
                filterType = FilterTools.FilterType.HAZE;
            } else if (view.getId() == R.id.e_hightlightshadow) {
                filterType = FilterTools.FilterType.LEVELS_FILTER_MIN;
            } else if (view.getId() == R.id.e_hue) {
                filterType = FilterTools.FilterType.HUE;
            } else if (view.getId() == R.id.e_kuwahra) {
                filterType = FilterTools.FilterType.KUWAHARA;
            } else if (view.getId() == R.id.e_monochrome) {
                filterType = FilterTools.FilterType.MONOCHROME;
            } else if (view.getId() == R.id.e_posterize) {
                filterType = FilterTools.FilterType.POSTERIZE;
            } else if (view.getId() == R.id.e_saturation) {
                filterType = FilterTools.FilterType.SATURATION;
            } else if (view.getId() == R.id.e_sepia) {
                filterType = FilterTools.FilterType.SEPIA;
            } else if (view.getId() == R.id.e_sharpness) {
                filterType = FilterTools.FilterType.SHARPEN;
            } else if (view.getId() == R.id.e_tonecurve) {
                filterType = FilterTools.FilterType.TONE_CURVE;
            } else if (view.getId() == R.id.e_vintage) {
                filterType = FilterTools.FilterType.VIGNETTE;
            }

            // An id that matches none of the effect buttons leaves filterType null, so only the
            // dialog is shown.
            if (filterType != null) {
                applyFilter(filterType);
            }
            new Handler().postDelayed(() -> progressDialog.dismiss(), 1000);
        } else {
            Toast.makeText(getApplicationContext(), "Set image first", Toast.LENGTH_SHORT).show();
        }
    }

    public void applyFilter(FilterTools.FilterType filterType) {
        // Runs the GPUImage filter on photoOneBitmap when selectedPhoto is 1 and on photoTwoBitmap
        // otherwise, then shows the result with updatePreview. The stored bitmap is not replaced,
        // so each new effect starts again from the unfiltered photo.
        if (selectedPhoto == 1) {
            if (photoOneBitmap != null) {
                jp.co.cyberagent.android.gpuimage.GPUImage gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);
                gpuImage.setImage(photoOneBitmap);
                gpuImage.setFilter(FilterTools.createFilter(this, filterType));
                updatePreview(gpuImage.getBitmapWithFilterApplied());
                return;
            }
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
            return;
        }
        if (photoTwoBitmap != null) {
            jp.co.cyberagent.android.gpuimage.GPUImage gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);
            gpuImage.setImage(photoTwoBitmap);
            gpuImage.setFilter(FilterTools.createFilter(this, filterType));
            updatePreview(gpuImage.getBitmapWithFilterApplied());
            return;
        }
        Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
    }

    // Intensities
    public void applyFilterWithIntensity(FilterTools.FilterType filterType, float intensity, Bitmap source) {
        // The caller chooses the source bitmap, but the result goes to the view of whichever photo
        // selectedPhoto names, so the source should be that photo's bitmap.
        if (source != null) {
            jp.co.cyberagent.android.gpuimage.GPUImage gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);
            gpuImage.setImage(source);
            gpuImage.setFilter(FilterTools.createFilterWithIntensity(this, filterType, intensity));
            updatePreview(gpuImage.getBitmapWithFilterApplied());
        } else {
            Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
        }
    }

    // add text sticker and text
    public void addTextSticker(int color, int backColor, Typeface typeface, String text) {
        // A color of 0 becomes white, and a backColor of 0 or a null typeface leaves the sticker's
        // own default. The previous text sticker is deselected, then the new one is added on top
        // of canvasLayout and becomes activeTextSticker. The view acts as its own touch listener.
        TextStickerView textSticker = new TextStickerView(EditDualFrameActivity.this);
        textSticker.setText(text);
        if (typeface != null) textSticker.setTypefaceN(typeface);
        if (backColor != 0) textSticker.setBackTextColor(backColor);
        textSticker.setTextColor(color == 0 ? Color.WHITE : color);
        releaseTextSticker();
        textSticker.setOnTouchListener(textSticker);
        canvasLayout.addView(textSticker);
        activeTextSticker = textSticker;
    }

    public void updateTextSticker(int color, int backColor, Typeface typeface, String text) {
        // A null typeface keeps the current one, while backColor is applied even when it is 0. The
        // text is replaced only when color is nonzero.
        TextStickerView sticker = activeTextSticker;
        if (sticker != null) {
            sticker.setTextColor(color);
            if (typeface != null) {
                activeTextSticker.setTypefaceN(typeface);
            }
            activeTextSticker.setBackTextColor(backColor);

            if (color != 0) {
                activeTextSticker.setText(text);
            }
        }
    }

    /**
     * These getters return the values saveTextState stored when an existing sticker was opened for
     * editing.
     */
    public int getTextBackColor() {
        return textBackColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getSavedText() {
        return textContent;
    }

    /**
     * Saves the active sticker's style and text so the getters can return them;
     * loadTextFromSticker calls it just before opening the editor.
     */
    private void saveTextState(int color, int backColor, Typeface typeface, String text) {
        textColor = color;
        textContent = text;
        textTypeface = typeface;
        textBackColor = backColor;
    }

    public Typeface getSavedTypeface() {
        return textTypeface;
    }
}
