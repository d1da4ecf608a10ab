/*
 * Handles a tap on one swatch in the text editor's color strip. It records the tapped index as the
 * selection and applies the color either as the box behind the text or as the text color. It then
 * rebinds the strip so the selection border moves.
 */
package com.fenrolia.fantasy;

import android.view.View;

class ColorSwatchClickListener implements View.OnClickListener {
    final TextEditorFragment.ColorAdapter adapter;
    final TextEditorFragment.ColorAdapter.ColorViewHolder holder;
    final int position;

    ColorSwatchClickListener(TextEditorFragment.ColorAdapter colorAdapter, TextEditorFragment.ColorAdapter.ColorViewHolder colorViewHolder, int position) {
        this.adapter = colorAdapter;
        this.holder = colorViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // With the background switch on, applyTextColor paints the swatch behind the text and
            // shows black text for index 0 and white for any other index.
            if (this.adapter.owner.bgEnabled) {
                this.adapter.owner.selectedColorIndex = this.holder.getAdapterPosition();
                this.adapter.owner.applyTextColor(this.adapter.colors.get(this.position), this.holder.getAdapterPosition());
            } else {
                this.adapter.owner.selectedColorIndex = this.holder.getAdapterPosition();
                this.adapter.owner.updateTextColor(this.adapter.colors.get(this.position));
            }
            // Rebinds every row, because each row reads selectedColorIndex while binding to decide
            // whether it shows the border.
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
