/*
 * Gives every RecyclerView item the same margin on all four sides. Neighboring items therefore end
 * up twice the margin apart, because each adds its own offset.
 */
package com.fenrolia.fantasy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.left = this.margin;
        rect.right = this.margin;
        rect.bottom = this.margin;
        rect.top = this.margin;
    }
}
