package com.fenrolia.fantasy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fantasy.dual.photo.frames.R;

/**
 * Shows the finished picture that an editor stored as "FrameFinal" and goes on to the save screen
 * with the editor's "Category".
 */
public class EditFrameActivity extends AppCompatActivity {

    /**
     * A missing "FrameFinal" entry gives a null bitmap, which leaves the image empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);
        ((ImageView) findViewById(R.id.ivFinal)).setImageBitmap(PhotoFrameApplication.getInstance().getBitmap("FrameFinal"));
        // Category is read when Save is tapped and passed on unchanged. SaveActivity chooses the
        // dual folder only for "Dual".
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            Intent intent = new Intent(this, SaveActivity.class);
            intent.putExtra("Category", getIntent().getStringExtra("Category"));
            startActivity(intent);
        });
    }
}
