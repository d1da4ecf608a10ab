/*
 * Handles a tap on a font tile. Entries below fontCount are loaded as bundled assets under fonts/,
 * and later entries as files on disk. Either way, the new Typeface is stored on the fragment and
 * shown in the text field, and the grid is then rebound to move the highlight.
 */
package com.fenrolia.fantasy;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import com.fantasy.dual.photo.frames.R;

import java.io.File;

class FontItemClickListener implements View.OnClickListener {
    final TextEditorFragment.FontAdapter fontAdapter;
    final int position;
    final TextEditorFragment.FontAdapter.FontViewHolder holder;

    FontItemClickListener(TextEditorFragment.FontAdapter fontAdapter, int position, TextEditorFragment.FontAdapter.FontViewHolder fontViewHolder) {
        this.fontAdapter = fontAdapter;
        this.position = position;
        this.holder = fontViewHolder;
    }

    @Override
    public void onClick(View view) {
        // fontCount splits the list: indices below it are asset fonts from the bundled array, and
        // indices at or above it are file-based fonts.
        if (this.fontAdapter.fontCount > this.position) {
            // selectedPosition changes before createFromAsset runs. If the asset fails to load,
            // the exception is printed, the highlight still moves and the fragment keeps its
            // previous typeface.
            try {
                this.fontAdapter.selectedPosition = this.position;
                TextEditorFragment owner = this.fontAdapter.owner;
                AssetManager assets = this.fontAdapter.owner.getActivity().getAssets();
                owner.typeface = Typeface.createFromAsset(assets, "fonts/" + ((OnlineTTF) this.fontAdapter.fonts.get(this.position)).getFfile());
                this.fontAdapter.owner.applyFont(this.fontAdapter.owner.typeface, this.holder.getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (new File(((OnlineTTF) this.fontAdapter.fonts.get(this.position)).getFilePath()).exists()) {
            this.fontAdapter.selectedPosition = this.position;
            TextEditorFragment owner = this.fontAdapter.owner;
            owner.typeface = Typeface.createFromFile(((OnlineTTF) this.fontAdapter.fonts.get(this.position)).getFilePath());
            this.fontAdapter.owner.applyFont(this.fontAdapter.owner.typeface, this.holder.getAdapterPosition());
        } else {
            Toast.makeText(this.fontAdapter.owner.getActivity(), this.fontAdapter.owner.getActivity().getResources().getString(R.string.first_download_font), Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including the toast path, so each tile's grey or yellow color is
        // redrawn from selectedPosition.
        this.fontAdapter.notifyDataSetChanged();
    }
}
