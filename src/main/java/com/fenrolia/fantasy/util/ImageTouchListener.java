/*
 * Turns one-finger and two-finger gestures on a photo view into changes to the view's image
 * matrix. On down it notifies the editor, copies the view's current matrix, and records the start
 * point. Each move rebuilds the matrix from savedMatrix plus the full change since the gesture
 * began, rather than adding small steps. mode tracks which gesture is running.
 */
package com.fenrolia.fantasy.util;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenrolia.fantasy.EditDualFrameActivity;
import com.fenrolia.fantasy.EditSingleFrameActivity;
import com.fantasy.dual.photo.frames.R;

/**
 * Moves a photo under one finger and zooms it with two. A touch in the single editor syncs its
 * seek bars; in the dual editor it selects the touched photo.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final EditSingleFrameActivity singleEditor;
    private final EditDualFrameActivity dualEditor;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private float startX;
    private float startY;
    private float startDistance;

    public ImageTouchListener(EditSingleFrameActivity editSingleFrameActivity) {
        this.singleEditor = editSingleFrameActivity;
        this.dualEditor = null;
    }

    public ImageTouchListener(EditDualFrameActivity editDualFrameActivity) {
        this.singleEditor = null;
        this.dualEditor = editDualFrameActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (singleEditor != null) {
                    singleEditor.syncSeekBars();
                } else if (view.getId() == R.id.ivPhto) {
                    dualEditor.selectPhotoOne();
                } else {
                    dualEditor.selectPhotoTwo();
                }
                // Starting from the view's own matrix keeps earlier moves and zooms instead of
                // resetting the picture.
                matrix.set(imageView.getImageMatrix());
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // The matrix reached by dragging becomes the base for scaling, so the zoom builds
                // on the drag.
                savedMatrix.set(matrix);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the down point. A down at (10, 10) and a move to
                    // (40, 25) translate the picture by (30, 15).
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else if (mode == ZOOM && startDistance > 0) {
                    // Fingers that start 10px apart and move to 20px apart give a scale of 2,
                    // centred on the midpoint between them.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, the remaining finger does not resume dragging
                // until a new down arrives.
                mode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
