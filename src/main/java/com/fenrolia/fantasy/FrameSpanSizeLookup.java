package com.fenrolia.fantasy;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lets a header row fill the whole grid width.
 */
class FrameSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SelectFrameActivity activity;

    FrameSpanSizeLookup(SelectFrameActivity activity) {
        this.activity = activity;
    }

    // The first item takes the span count of gridLayoutManager, all others one span.
    @Override
    public int getSpanSize(int position) {
        // Item 0 takes the full span count so it sits alone on its row.
        return position == 0 ? activity.gridLayoutManager.getSpanCount() : 1;
    }
}
