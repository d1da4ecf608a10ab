/*
 * Fragment for typing and styling a text sticker over a single or dual frame editor. When its
 * isEditNot argument is true, it first loads the text, colors and typeface from the host activity.
 * The user then picks a color from a horizontal strip and a font from a two-column grid.
 * ColorSwatchClickListener and FontItemClickListener write selectedColorIndex, the colors and
 * typeface back into this fragment. The add button passes textColor, bgColor, typeface and the
 * text to the host's add or update method, with the host type chosen by
 * EditDualFrameActivity.currentCategory.
 */
package com.fenrolia.fantasy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextEditorFragment extends Fragment implements View.OnClickListener {
    private EditText editText;
    private ImageView typeHereIcon, fontIcon, bgCheckIcon;
    private RecyclerView fontRecycler, colorRecycler;
    private RelativeLayout fontPanel;

    /**
     * A bgColor of 0 means no box behind the text. The add button forces bgColor to 0 whenever the
     * background switch is off.
     */
    private int bgColor = 0, textColor = 0;
    /**
     * Package-visible so that ColorSwatchClickListener can choose between painting the box and
     * painting the text.
     */
    boolean bgEnabled = false;
    /**
     * keyboardVisible is updated by the KeyboardVisibilityEvent listener and decides whether the
     * buttons hide or show the keyboard.
     */
    private boolean keyboardVisible = false, isEdit = false;
    /**
     * Stays null until a font is picked or loaded for editing, and null is passed on to the host
     * as is.
     */
    Typeface typeface = null;
    private ColorAdapter colorAdapter;

    private FontAdapter fontAdapter;
    private ArrayList<OnlineTTF> fontList;

    /**
     * An index into the shared color list. Index 0 also means black text whenever the background
     * is on.
     */
    int selectedColorIndex = 0;

    // ── helpers ──────────────────────────────────────────────────────────────

    private void setupColorAdapter() {
        // The adapter is built once and reused, so the preselected swatch is searched for only on
        // the first call.
        if (colorAdapter == null) {
            // In edit mode, the swatch to highlight is the background color when a background is
            // on, and the text color otherwise.
            int current = bgEnabled ? bgColor : textColor;
            ArrayList<Integer> colors = PhotoFrameApplication.getInstance().getColors();
            if (isEdit) {
                for (int i = 0; i < colors.size(); i++) {
                    // Comparing the Integer with the int current unboxes it, so equal color values
                    // match. The first match wins, and when nothing matches the index stays 0.
                    if (colors.get(i) == current) {
                        selectedColorIndex = i;
                        break;
                    }
                }
            }
            colorAdapter = new ColorAdapter(colors);
        }
        colorRecycler.setAdapter(colorAdapter);
    }

    private void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state. In onClick this method is only
        // called when keyboardVisible is false.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void highlightSelected(ImageView selected) {
        // Both tab icons are reset to white with MULTIPLY, and then only the chosen icon is tinted
        // light yellow.
        fontIcon.setColorFilter(ContextCompat.getColor(getActivity(), com.fantasy.dual.photo.frames.R.color.white), PorterDuff.Mode.MULTIPLY);
        typeHereIcon.setColorFilter(ContextCompat.getColor(getActivity(), com.fantasy.dual.photo.frames.R.color.white), PorterDuff.Mode.MULTIPLY);
        selected.setColorFilter(ContextCompat.getColor(getActivity(), com.fantasy.dual.photo.frames.R.color.light_yellow), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Used while the background is on. The swatch becomes both bgColor and textColor, but the
     * visible text is black for index 0 and white otherwise. The add button recomputes textColor
     * from the same rule.
     */
    void applyTextColor(int color, int colorIndex) {
        bgColor = color;
        textColor = color;
        editText.setTextColor(colorIndex == 0 ? Color.BLACK : Color.WHITE);
        applyBackgroundColor(color);
    }

    private void applyBackgroundColor(int color) {
        // The rounded drawable is reloaded on every call, and mutate() gives this EditText its own
        // copy, so setColor does not tint other users of the resource. The cast requires the
        // drawable to be a GradientDrawable, and color 0 leaves the box transparent.
        editText.setBackground(getResources().getDrawable(com.fantasy.dual.photo.frames.R.drawable.rounded_edittext));
        GradientDrawable bg = (GradientDrawable) editText.getBackground().mutate();
        bg.setColor(color);
        bg.invalidateSelf();
    }

    private ShapeDrawable createColorDot(int color) {
        // Each swatch is a new oval, sized by the threefive dimension in both directions and
        // filled with the swatch color.
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.setIntrinsicWidth((int) getActivity().getResources().getDimension(com.fantasy.dual.photo.frames.R.dimen.threefive));
        dot.setIntrinsicHeight((int) getActivity().getResources().getDimension(com.fantasy.dual.photo.frames.R.dimen.threefive));
        dot.getPaint().setColor(color);
        return dot;
    }

    /**
     * Used while the background is off: only the text color changes, and bgColor is left as it is.
     */
    void updateTextColor(int color) {
        textColor = color;
        editText.setTextColor(color);
    }

    public static TextEditorFragment newInstance(boolean isEdit) {
        TextEditorFragment textEditorFragment = new TextEditorFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreateView. When true, the fields are preloaded from the host, and the
        // add button calls update instead of add.
        bundle.putBoolean("isEditNot", isEdit);
        textEditorFragment.setArguments(bundle);
        return textEditorFragment;
    }

    private void loadFontList() {
        // Every name in the fontcategory array is treated as an asset file, because fontCount is
        // set to the full list size.
        List<String> asList = Arrays.asList(getResources().getStringArray(com.fantasy.dual.photo.frames.R.array.fontcategory));
        this.fontList = new ArrayList<OnlineTTF>();
        for (int i = 0; i < asList.size(); i++) {
            OnlineTTF ttf = new OnlineTTF();
            ttf.setFfile((String) asList.get(i));
            this.fontList.add(ttf);
        }
        // Runs on every tap of the font tab. The list is rebuilt each time, but the adapter is
        // created only on the first non-empty call and keeps that first list.
        if (asList.size() > 0 && this.fontAdapter == null) {
            this.fontAdapter = new FontAdapter(this, this.fontList, asList.size());
            this.fontRecycler.setAdapter(this.fontAdapter);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        // When nothing has focus, a new View is created, so getWindowToken is never called on
        // null.
        if (currentFocus == null) {
            currentFocus = new View(getActivity());
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    private void finishEditing() {
        // Both branches set FLAG_FULLSCREEN again, reversing the clear in onCreateView, and then
        // call the host's fullscreen method. Any category other than dual requires the host to be
        // an EditSingleFrameActivity.
        if (EditDualFrameActivity.currentCategory.equals("dual")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((EditDualFrameActivity) getActivity()).openFullScreenMode();
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((EditSingleFrameActivity) getActivity()).enterFullscreen();
        }
    }

    private void setupKeyboardListener() {
        // Opening the keyboard hides the font grid, while closing it leaves the grid as it was.
        // Both cases update keyboardVisible.
        KeyboardVisibilityEvent.setEventListener(getActivity(), isVisible -> {
            if (isVisible) {
                this.fontPanel.setVisibility(View.GONE);
            }
            this.keyboardVisible = isVisible;
        });
    }

    /**
     * Adapter over the shared color list. Rows read the fragment's selectedColorIndex while
     * binding, so moving the border means changing that field and calling notifyDataSetChanged.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        ArrayList<Integer> colors;
        // Enclosing fragment, used by the swatch click listener
        final TextEditorFragment owner = TextEditorFragment.this;

        class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView colorImage;
            ImageView selectedBorder;

            private ColorViewHolder(View view) {
                super(view);
                this.colorImage = (ImageView) view.findViewById(com.fantasy.dual.photo.frames.R.id.imageView);
                this.selectedBorder = (ImageView) view.findViewById(com.fantasy.dual.photo.frames.R.id.imageViewSelected);
            }
        }

        public ColorAdapter(ArrayList<Integer> colors) {
            this.colors = colors;
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(com.fantasy.dual.photo.frames.R.layout.item_tv_bg_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, int position) {
            // Unselected rows use INVISIBLE rather than GONE, so the border keeps its space and
            // the swatches do not shift.
            if (TextEditorFragment.this.selectedColorIndex == position) {
                colorViewHolder.selectedBorder.setImageResource(com.fantasy.dual.photo.frames.R.drawable.selected_cricleborder);
                colorViewHolder.selectedBorder.setVisibility(View.VISIBLE);
            } else {
                colorViewHolder.selectedBorder.setVisibility(View.INVISIBLE);
            }
            colorViewHolder.colorImage.setImageDrawable(TextEditorFragment.this.createColorDot(((Integer) this.colors.get(position)).intValue()));
            // A new listener capturing this position is set on every bind, so a recycled holder
            // gets one for its new position.
            colorViewHolder.colorImage.setOnClickListener(new ColorSwatchClickListener(this, colorViewHolder, position));
        }
    }

    /**
     * Tiles below fontCount are bundled asset fonts, and tiles at or above it are downloaded
     * files. selectedPosition is drawn yellow and every other tile grey.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        List<OnlineTTF> fonts;
        int selectedPosition = 0, fontCount;
        TextEditorFragment owner;

        class FontViewHolder extends RecyclerView.ViewHolder {
            TextView fontNameView;

            private FontViewHolder(View view) {
                super(view);
                this.fontNameView = (TextView) view.findViewById(com.fantasy.dual.photo.frames.R.id.tvOffline);
            }
        }

        public FontAdapter(TextEditorFragment owner, List<OnlineTTF> list, int fontCount) {
            this.owner = owner;
            this.fonts = list;
            this.fontCount = fontCount;
        }

        @Override
        public int getItemCount() {
            return this.fonts.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(FontViewHolder fontViewHolder, int position) {
            if (this.fontCount > position) {
                fontViewHolder.fontNameView.setVisibility(View.VISIBLE);
                // The label drops the last four characters, so "Brush.ttf" is shown as "Brush".
                fontViewHolder.fontNameView.setText(((OnlineTTF) this.fonts.get(position)).getFfile().substring(0, ((OnlineTTF) this.fonts.get(position)).getFfile().length() - 4));
                try {
                    // Each tile is drawn in its own font. If the asset fails to load, the error is
                    // printed and the tile keeps the default face.
                    fontViewHolder.fontNameView.setTypeface(Typeface.createFromAsset(this.owner.getActivity().getAssets(), "fonts/" + ((OnlineTTF) this.fonts.get(position)).getFfile()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String replace = ((OnlineTTF) this.fonts.get(position)).getName().replace("_", " ");
                // Downloaded names have underscores turned into spaces, then the first 13 and last
                // 4 characters are cut. A 30-character name, for example, shows characters 13
                // through 25.
                fontViewHolder.fontNameView.setText(replace.substring(13, replace.length() - 4));
                fontViewHolder.fontNameView.setTypeface(Typeface.createFromFile(((OnlineTTF) this.fonts.get(position)).getFilePath()));
            }
            if (this.selectedPosition == position) {
                fontViewHolder.fontNameView.setTextColor(TextEditorFragment.this.getActivity().getResources().getColor(com.fantasy.dual.photo.frames.R.color.yellow));
            } else {
                fontViewHolder.fontNameView.setTextColor(TextEditorFragment.this.getActivity().getResources().getColor(com.fantasy.dual.photo.frames.R.color.color_grey));
            }
            fontViewHolder.fontNameView.setOnClickListener(new FontItemClickListener(this, position, fontViewHolder));
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(com.fantasy.dual.photo.frames.R.layout.item_offline_text, viewGroup, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.fantasy.dual.photo.frames.R.layout.text_editor, container, false);

        // Fullscreen is cleared and ADJUST_RESIZE is set so the layout resizes around the soft
        // keyboard. finishEditing turns fullscreen back on.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editText = (EditText) view.findViewById(com.fantasy.dual.photo.frames.R.id.etForText);
        fontPanel = (RelativeLayout) view.findViewById(com.fantasy.dual.photo.frames.R.id.rlFont);
        fontRecycler = (RecyclerView) view.findViewById(com.fantasy.dual.photo.frames.R.id.rvAssestText);
        typeHereIcon = (ImageView) view.findViewById(com.fantasy.dual.photo.frames.R.id.ivTypeTextHere);
        fontIcon = (ImageView) view.findViewById(com.fantasy.dual.photo.frames.R.id.ivFont);
        colorRecycler = (RecyclerView) view.findViewById(com.fantasy.dual.photo.frames.R.id.rvnormaltbgText);
        bgCheckIcon = (ImageView) view.findViewById(com.fantasy.dual.photo.frames.R.id.txt_backgroundCheck);
        // Requires arguments as set by newInstance. Without them getArguments() returns null and
        // this line throws.
        isEdit = getArguments().getBoolean("isEditNot", false);

        RelativeLayout addButton = (RelativeLayout) view.findViewById(com.fantasy.dual.photo.frames.R.id.ivAddTextSticker);
        addButton.setOnClickListener(this);
        bgCheckIcon.setOnClickListener(this);
        typeHereIcon.setOnClickListener(this);
        fontIcon.setOnClickListener(this);
        RelativeLayout closeButton = (RelativeLayout) view.findViewById(com.fantasy.dual.photo.frames.R.id.llTextClose);
        closeButton.setOnClickListener(this);

        fontRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        // Default text color for a new sticker. Edit mode replaces it below.
        textColor = Color.WHITE;

        // Edit mode copies the text, colors and typeface from the host, choosing the host type by
        // currentCategory. A saved background other than 0 turns the switch on and shows the ts
        // icon.
        if (isEdit && EditDualFrameActivity.currentCategory.equals("dual")) {
            textColor = ((EditDualFrameActivity) getActivity()).getTextColor();
            typeface = ((EditDualFrameActivity) getActivity()).getSavedTypeface();
            bgColor = ((EditDualFrameActivity) getActivity()).getTextBackColor();
            if (bgColor != 0) {
                bgEnabled = true;
                bgCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(com.fantasy.dual.photo.frames.R.drawable.ts));
            }
            editText.setText(((EditDualFrameActivity) getActivity()).getSavedText());
            editText.setTextColor(textColor);
            // Runs even when bgColor is 0, which gives the field a transparent rounded background.
            applyBackgroundColor(bgColor);
            if (typeface != null) editText.setTypeface(typeface);
        } else if (isEdit) {
            textColor = ((EditSingleFrameActivity) getActivity()).getTextColor();
            typeface = ((EditSingleFrameActivity) getActivity()).getTypeface();
            bgColor = ((EditSingleFrameActivity) getActivity()).getBackTextColor();
            if (bgColor != 0) {
                bgEnabled = true;
                bgCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(com.fantasy.dual.photo.frames.R.drawable.ts));
            }
            editText.setText(((EditSingleFrameActivity) getActivity()).getText());
            editText.setTextColor(textColor);
            applyBackgroundColor(bgColor);
            if (typeface != null) editText.setTypeface(typeface);
        }

        // Must run after the edit block, because setupColorAdapter reads bgEnabled, bgColor and
        // textColor to pick the preselected swatch.
        setupColorAdapter();
        setupKeyboardListener();

        editText.setOnClickListener(new NoOpClickListener(this));

        // Opens the keyboard as soon as the view is created, without checking keyboardVisible.
        showKeyboard();
        return view;
    }

    /**
     * Stores the typeface that the add button will send to the host and shows it in the text
     * field.
     */
    public void applyFont(Typeface typeface, int position) {
        this.typeface = typeface;
        editText.setTypeface(typeface);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.fantasy.dual.photo.frames.R.id.ivAddTextSticker:
                // The keyboard is hidden before finishEditing switches the window back to
                // fullscreen.
                if (keyboardVisible) {
                    hideKeyboard();
                }
                finishEditing();
                // With no background, bgColor is forced to 0 so the host gets no box. With a
                // background, textColor is reset to black for swatch 0 or white otherwise,
                // matching what applyTextColor showed.
                if (!bgEnabled) {
                    bgColor = 0;
                } else {
                    textColor = selectedColorIndex == 0 ? Color.BLACK : Color.WHITE;
                }
                // currentCategory picks the host type, and isEdit picks update over add. For any
                // other category, nothing is sent after fullscreen is restored.
                if (EditDualFrameActivity.currentCategory.equals("dual")) {
                    if (isEdit) {
                        ((EditDualFrameActivity) getActivity()).updateTextSticker(textColor, bgColor, typeface, editText.getText().toString());
                        return;
                    }
                    ((EditDualFrameActivity) getActivity()).addTextSticker(textColor, bgColor, typeface, editText.getText().toString());
                    return;
                } else if (EditDualFrameActivity.currentCategory.equals("single")) {
                    if (isEdit) {
                        ((EditSingleFrameActivity) getActivity()).updateTextSticker(textColor, bgColor, typeface, editText.getText().toString());
                        return;
                    }
                    ((EditSingleFrameActivity) getActivity()).addTextSticker(textColor, bgColor, typeface, editText.getText().toString());
                    return;
                } else {
                    return;
                }
            case com.fantasy.dual.photo.frames.R.id.ivFont:
                highlightSelected(fontIcon);
                fontPanel.setVisibility(View.VISIBLE);
                loadFontList();
                if (keyboardVisible) {
                    hideKeyboard();
                    return;
                }
                return;
            case com.fantasy.dual.photo.frames.R.id.ivTypeTextHere:
                highlightSelected(typeHereIcon);
                // Toggles the keyboard and always closes the font grid.
                if (keyboardVisible) {
                    hideKeyboard();
                } else {
                    showKeyboard();
                }
                fontPanel.setVisibility(View.GONE);
                return;
            case com.fantasy.dual.photo.frames.R.id.llTextClose:
                if (keyboardVisible) {
                    hideKeyboard();
                }
                // Close sends nothing to the host and only restores fullscreen.
                finishEditing();
                return;
            case com.fantasy.dual.photo.frames.R.id.txt_backgroundCheck:
                // Turning the background off moves the box color onto the text. For example, a red
                // box with white text becomes red text with no box.
                if (bgEnabled) {
                    if (bgColor != 0) {
                        textColor = bgColor;
                    }
                    bgColor = 0;
                    applyBackgroundColor(bgColor);
                    updateTextColor(textColor);
                    bgEnabled = false;
                    bgCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(com.fantasy.dual.photo.frames.R.drawable.tu));
                    return;
                }
                // Turning the background on uses the current text color for the box and shows the
                // text in black or white according to selectedColorIndex.
                bgEnabled = true;
                applyTextColor(textColor, selectedColorIndex);
                bgCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(com.fantasy.dual.photo.frames.R.drawable.ts));
                return;
            default:
        }
    }
}
