/*
 * Routes a sticker's delete and edit events to whichever editor built the listener. Each
 * constructor sets exactly one of the two editor fields and leaves the other null, and both
 * methods test singleEditor to choose the branch.
 */
package com.fenrolia.fantasy;

import com.fenrolia.fantasy.sticker.StickerView;

/**
 * Answers a sticker's controls in either editor: delete takes it off the canvas, a touch makes it
 * the one sticker in edit mode.
 */
class StickerOperationListener implements StickerView.OperationListener {
    final EditSingleFrameActivity singleEditor;
    final EditDualFrameActivity editor;
    final StickerView sticker;

    StickerOperationListener(EditSingleFrameActivity editSingleFrameActivity, StickerView stickerView) {
        this.singleEditor = editSingleFrameActivity;
        this.editor = null;
        this.sticker = stickerView;
    }

    StickerOperationListener(EditDualFrameActivity editDualFrameActivity, StickerView stickerView) {
        this.singleEditor = null;
        this.editor = editDualFrameActivity;
        this.sticker = stickerView;
    }

    @Override
    public void onDeleteClick() {
        if (singleEditor != null) {
            // The sticker is dropped from the editor's list and from the layout, so the two stay
            // in step. Removing it from only one would leave a stale or orphan sticker.
            singleEditor.overlayViews.remove(sticker);
            singleEditor.photoCanvas.removeView(sticker);
        } else {
            editor.stickerViews.remove(sticker);
            editor.canvasLayout.removeView(sticker);
        }
    }

    @Override
    public void onEdit(StickerView stickerView) {
        if (singleEditor != null) {
            // The sticker passed in is the one that was touched, which is the same object as
            // this.sticker when the listener is attached to that sticker.
            singleEditor.setActiveOverlay(stickerView);
        } else {
            editor.setActiveStickerView(stickerView);
        }
    }
}
