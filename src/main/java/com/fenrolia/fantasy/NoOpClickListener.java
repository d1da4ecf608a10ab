/*
 * Click listener that does nothing. It keeps a reference to the text editor fragment but never
 * reads it.
 */
package com.fenrolia.fantasy;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final TextEditorFragment editor;

    NoOpClickListener(TextEditorFragment textEditorFragment) {
        this.editor = textEditorFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
