/*
 * Builds the frame picker for one mode and reacts to taps on it. onCreate sets up the grid, loads
 * a banner ad, and subscribes to the mode's frame path in the database through
 * SelectFrameDataListener, which receives the activity itself. The adapter reads the frames field
 * each time it counts or binds rows. A tap goes to openFrame. In single mode the chosen url is
 * parked in frameDrawable while the gallery is open, and the picked photo returns through
 * onActivityResult.
 */
package com.fenrolia.fantasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrolia.fantasy.util.FrameCatalog;
import com.fantasy.dual.photo.frames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Lists the frames of one mode ("single" or "dual" in the "mode" extra), newest first, in a
 * two-column grid whose first row spans the grid. A single frame asks for a photo, then opens the
 * single editor; a dual frame opens the dual editor at once.
 */
public class SelectFrameActivity extends AppCompatActivity {
    /**
     * Read directly by FrameAdapter for its count and rows, so the list must be filled before
     * setupAdapter shows it.
     */
    ArrayList<ModelFrame> frames = new ArrayList<>();
    String imageUri;
    // Url of the chosen single frame, sent on with the picked photo.
    String frameDrawable;
    GridLayoutManager gridLayoutManager;
    private RecyclerView frameGrid;
    private boolean dualMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);
        // A missing or unknown extra falls back to single mode, because the comparison runs on the
        // literal and is false for null.
        dualMode = "dual".equals(getIntent().getStringExtra("mode"));
        frameGrid = findViewById(R.id.rvFrames);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new FrameSpanSizeLookup(this));
        frameGrid.setLayoutManager(gridLayoutManager);
        frameGrid.addItemDecoration(new MarginItemDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new FrameAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        // Keys are ordered ascending and the listener stays registered, so the listener runs again
        // whenever that node changes.
        FirebaseDatabase.getInstance().getReference().child(dualMode ? FrameCatalog.DUAL_FRAMES_PATH : FrameCatalog.SINGLE_FRAMES_PATH)
                .orderByKey().addValueEventListener(new SelectFrameDataListener(this));
    }

    /**
     * Reverses the given list in place and returns nothing, so the caller's list is itself
     * reordered.
     */
    void reverseFrames(List<ModelFrame> list) {
        Collections.reverse(list);
    }

    /**
     * A new adapter is made on every call. It holds no copy and reads the frames field live.
     */
    void setupAdapter() {
        frameGrid.setAdapter(new FrameAdapter());
    }

    private void openFrame(ModelFrame frame) {
        if (dualMode) {
            Intent intent = new Intent(this, EditDualFrameActivity.class);
            intent.putExtra("Drawable", frame.getUrl());
            intent.putExtra("dir", frame.getDir());
            startActivity(intent);
        } else {
            // Must be stored before the gallery opens, because the photo comes back later in a
            // separate callback.
            frameDrawable = frame.getUrl();
            EasyImage.openGallery(this, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage reads the gallery result and passes the picked image to ImagePickerCallback,
        // which is built around this activity.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImagePickerCallback(this));
    }

    class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

        class FrameHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ProgressBar loadingView;

            FrameHolder(View view) {
                super(view);
                image = view.findViewById(R.id.ivFrameThumb);
                loadingView = view.findViewById(R.id.progressbar);
                // The position is looked up when the tap happens, not when the row is bound, so it
                // matches the current order of frames.
                view.setOnClickListener(v -> openFrame(frames.get(getAdapterPosition())));
            }
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            // Holders are recycled, so the spinner is shown again before every load. The listener
            // given to Glide receives this holder.
            holder.loadingView.setVisibility(View.VISIBLE);
            // Only the thumbnail url is loaded here. The full url is passed on when the frame is
            // opened.
            Glide.with(SelectFrameActivity.this).load(frames.get(position).getFthumburl())
                    .listener(new SelectFrameImageListener(this, holder)).into(holder.image);
        }
    }
}
