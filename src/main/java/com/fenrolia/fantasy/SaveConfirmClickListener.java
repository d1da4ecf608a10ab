/*
 * Dialog button listener that hands the tap straight to the save screen's confirmSave, ignoring
 * which dialog and button were passed.
 */
package com.fenrolia.fantasy;

import android.content.DialogInterface;

class SaveConfirmClickListener implements DialogInterface.OnClickListener {
    final SaveActivity activity;

    SaveConfirmClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmSave();
    }
}
