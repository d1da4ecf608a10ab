package com.fenrolia.fantasy.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenrolia.fantasy.EditDualFrameActivity;
import com.fenrolia.fantasy.EditSingleFrameActivity;

/**
 * A single-line text sticker. The view is sized to its text plus padding and room for the two
 * controls, which sit on the border's top corners while the sticker is selected: delete (red X)
 * on the left and edit (blue E) on the right. It is its own touch listener and is dragged with
 * setX/setY.
 */
public class TextStickerView extends View implements View.OnTouchListener {

    private String text = "";
    private int textColor = Color.WHITE;
    // 0 means no background box behind the text.
    private int backTextColor = 0;
    private Typeface typeface;
    // A new sticker starts selected; the editor stores it as its selected sticker.
    private boolean selected = true;

    /**
     * 12dp and 8dp, converted once in the constructor.
     */
    private final float controlRadius;
    private final float padding;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Last raw touch point while dragging.
    private float lastRawX;
    private float lastRawY;

    public TextStickerView(Context context) {
        super(context);
        controlRadius = dp(12);
        padding = dp(8);

        // 30sp, so the size also follows the user's font-size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                getResources().getDisplayMetrics()));
        textPaint.setColor(textColor);

        backPaint.setStyle(Paint.Style.FILL);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1.5f));
        borderPaint.setColor(Color.WHITE);

        controlPaint.setStyle(Paint.Style.FILL);

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        // A label as tall as the radius fits inside the circle.
        labelPaint.setTextSize(controlRadius);
    }

    public void setText(String text) {
        this.text = text;
        // The width depends on the text, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBackTextColor(int color) {
        this.backTextColor = color;
        invalidate();
    }

    public int getBackTextColor() {
        return backTextColor;
    }

    public void setTypefaceN(Typeface typeface) {
        this.typeface = typeface;
        // The typeface changes the text's width and metrics, so the view is measured again.
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public Typeface getTypeFace() {
        return typeface;
    }

    /** Turns the given sticker's selection off and redraws it. */
    public void deselect(TextStickerView view) {
        // Acts on the argument, not on this view; select() passes the previous sticker as both
        // receiver and argument.
        view.selected = false;
        view.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text plus padding on each side, plus half a control at each edge for the corner circles.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // For example, at density 2 a 100px text gives 100 + 2*16 + 2*24 = 180px. Half of each
        // control sticks out past the box.
        int width = (int) Math.ceil(textPaint.measureText(text) + 2 * padding + 2 * controlRadius);
        int height = (int) Math.ceil(fm.descent - fm.ascent + 2 * padding + 2 * controlRadius);
        // resolveSize lets the parent's constraints cap the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box holding the text is inset by the control radius on every side.
        float left = controlRadius;
        float top = controlRadius;
        float right = getWidth() - controlRadius;
        float bottom = getHeight() - controlRadius;

        if (backTextColor != 0) {
            backPaint.setColor(backTextColor);
            canvas.drawRect(left, top, right, bottom, backPaint);
        }
        // The ascent is negative, so subtracting it puts the text's top edge one padding below the
        // box.
        canvas.drawText(text, left + padding, top + padding - textPaint.getFontMetrics().ascent, textPaint);

        if (selected) {
            canvas.drawRect(left, top, right, bottom, borderPaint);
            drawControl(canvas, left, top, Color.RED, "X");
            drawControl(canvas, right, top, Color.BLUE, "E");
        }
    }

    private void drawControl(Canvas canvas, float cx, float cy, int color, String label) {
        controlPaint.setColor(color);
        canvas.drawCircle(cx, cy, controlRadius, controlPaint);
        // Centre the label vertically on the circle.
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Shifts the baseline by half of the ascent plus the descent, which centres the glyphs on
        // cy.
        canvas.drawText(label, cx, cy - (fm.ascent + fm.descent) / 2, labelPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Controls are only drawn, and only hit, while the sticker is selected, so the
                // first touch on an unselected sticker only selects it.
                if (selected && onControl(x, y, controlRadius)) {
                    removeSticker();
                } else if (selected && onControl(x, y, getWidth() - controlRadius)) {
                    editSticker();
                } else {
                    select();
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves. Coordinates
                // relative to the view would shift with every step of the drag.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
        }
        // Every event is consumed, so touches never reach views beneath the sticker.
        return true;
    }

    // Both controls sit on the top edge of the box; cx is the control's centre.
    private boolean onControl(float x, float y, float cx) {
        float dx = x - cx;
        // Both control centres lie on the box's top edge, one control radius below the view's top.
        float dy = y - controlRadius;
        return dx * dx + dy * dy <= controlRadius * controlRadius;
    }

    private boolean isDual() {
        // A static field of the dual editor decides which editor's statics and which context cast
        // are used. getContext() must be that editor.
        return EditDualFrameActivity.currentCategory.equals("dual");
    }

    /** Makes this the editor's selected text sticker, deselecting the one held before. */
    private void select() {
        // The selected sticker is held in a static field of the editor class, shared by all
        // stickers of that editor.
        TextStickerView previous = isDual()
                ? EditDualFrameActivity.activeTextSticker
                : EditSingleFrameActivity.selectedTextSticker;
        if (previous != null && previous != this) {
            previous.deselect(previous);
        }
        if (isDual()) {
            EditDualFrameActivity.activeTextSticker = this;
        } else {
            EditSingleFrameActivity.selectedTextSticker = this;
        }
        selected = true;
        invalidate();
    }

    private void editSticker() {
        if (isDual()) {
            ((EditDualFrameActivity) getContext()).loadTextFromSticker();
        } else {
            ((EditSingleFrameActivity) getContext()).editSelectedText();
        }
    }

    private void removeSticker() {
        if (isDual()) {
            ((EditDualFrameActivity) getContext()).removeTextSticker();
        } else {
            ((EditSingleFrameActivity) getContext()).removeTextSticker();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
