/*
 * Provides the movable image sticker for the editors. setBitmap stores the image, and centreBitmap
 * places it once the view has a size. onDraw paints the image at its offset and, when inEdit is
 * set, adds the outline and the delete circle. onTouchEvent turns a down on the circle into
 * onDeleteClick, and a down inside the image into onEdit followed by a drag that shifts the
 * offset. Touches outside the image are refused so views underneath can take them.
 */
package com.fenrolia.fantasy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image sticker laid over the photo canvas. The view fills the canvas and draws its bitmap at
 * an offset that follows the finger. In edit mode it also draws a border and a delete control at
 * the bitmap's top-left corner.
 */
public class StickerView extends View {

    /**
     * The view calls this without a null check, so a listener must be set before any touch reaches
     * a view that has a bitmap.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean inEdit;

    // Top-left corner of the bitmap in view coordinates; placed is false until it is centred.
    private float bitmapLeft;
    private float bitmapTop;
    /**
     * Once true, later size changes leave the offset alone, so a sticker that has been dragged is
     * not snapped back to the centre.
     */
    private boolean placed;

    // Last touch point while dragging.
    private boolean dragging;
    private float lastX;
    private float lastY;

    private final float deleteRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // The radius in pixels depends on screen density: 12dp is 24px at a density of 2.
        deleteRadius = dp(12);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(2));
        borderPaint.setColor(Color.WHITE);

        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(Color.RED);

        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(dp(2));
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the flag lets a new bitmap be centred again, or be centred on the first size
        // change if the view is not laid out yet.
        placed = false;
        centreBitmap();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centreBitmap();
    }

    // The bitmap starts centred once both the bitmap and the view size are known.
    private void centreBitmap() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, a 1080px-wide view and a 128px bitmap give a left offset of (1080 - 128) /
        // 2 = 476.
        bitmapLeft = (getWidth() - bitmap.getWidth()) / 2f;
        bitmapTop = (getHeight() - bitmap.getHeight()) / 2f;
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(bitmapRect(), borderPaint);
            // Delete control: red circle with a white X on the top-left corner.
            float arm = deleteRadius * 0.45f;
            canvas.drawCircle(bitmapLeft, bitmapTop, deleteRadius, deletePaint);
            canvas.drawLine(bitmapLeft - arm, bitmapTop - arm, bitmapLeft + arm, bitmapTop + arm, crossPaint);
            canvas.drawLine(bitmapLeft - arm, bitmapTop + arm, bitmapLeft + arm, bitmapTop - arm, crossPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                // The delete check comes before the bounds test because the circle reaches outside
                // the bitmap's corner, and its inner quarter overlaps the bitmap.
                if (inEdit && onDeleteControl(x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (bitmapRect().contains(x, y)) {
                    operationListener.onEdit(this);
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    return true;
                }
                // Outside the bitmap: let the views beneath have the touch.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a down that landed on the bitmap starts a drag. Each move adds the change
                // since the last event, so the offset builds up step by step.
                if (dragging) {
                    bitmapLeft += x - lastX;
                    bitmapTop += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Move, up and cancel events are consumed even when no drag is in progress.
        return true;
    }

    private boolean onDeleteControl(float x, float y) {
        float dx = x - bitmapLeft;
        float dy = y - bitmapTop;
        // Squared distances avoid a square root. With a 24px radius, a touch at (10, 20) from the
        // corner gives 100 + 400 = 500, which is within 576, so it counts as a hit.
        return dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }

    private RectF bitmapRect() {
        // A new rectangle is built on every call from the bitmap's size, so callers must make sure
        // the bitmap is not null first.
        return new RectF(bitmapLeft, bitmapTop,
                bitmapLeft + bitmap.getWidth(), bitmapTop + bitmap.getHeight());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
