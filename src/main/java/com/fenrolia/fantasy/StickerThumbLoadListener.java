package com.fenrolia.fantasy;

/**
 * Hides a sticker row's progress bar once its thumbnail has loaded or failed.
 */
class StickerThumbLoadListener extends FrameThumbLoadListener {

    /**
     * The adapter is not used. Only the holder's progress bar is passed on, and its field is named
     * differently in each editor.
     */
    StickerThumbLoadListener(EditSingleFrameActivity.StickerAdapter adapter, EditSingleFrameActivity.StickerAdapter.StickerViewHolder holder) {
        super(holder.progress);
    }

    StickerThumbLoadListener(EditDualFrameActivity.StickerAdapter adapter, EditDualFrameActivity.StickerAdapter.StickerViewHolder holder) {
        super(holder.progressBar);
    }
}
