/*
 * Dialog button listener that closes the activity's saveDialog field rather than the dialog passed
 * to onClick.
 */
package com.fenrolia.fantasy;

import android.content.DialogInterface;

class SaveDismissClickListener implements DialogInterface.OnClickListener {
    final SaveActivity activity;

    SaveDismissClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveDialog.dismiss();
    }
}
