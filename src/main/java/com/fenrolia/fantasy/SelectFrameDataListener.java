/*
 * Turns each Firebase value event into the frame list of the selection screen: every child is read
 * as a ModelFrame, the batch goes through the activity's reverseFrames and is copied into a
 * freshly made frames list, and setupAdapter runs after every update, even an empty one.
 * Cancellation is ignored.
 */
package com.fenrolia.fantasy;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

class SelectFrameDataListener implements ValueEventListener {
    final SelectFrameActivity activity;

    SelectFrameDataListener(SelectFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        activity.frames = new ArrayList<>();
        ArrayList holder = new ArrayList<>();
        for (DataSnapshot postSnapshot : snapshot.getChildren()) {
            holder.add(postSnapshot.getValue(ModelFrame.class));
        }
        // Frames are only taken when there are any
        if (holder.size() > 0) {
            activity.reverseFrames(holder);
            activity.frames.addAll(holder);
        }
        activity.setupAdapter();
    }

    @Override
    public void onCancelled(DatabaseError error) {}
}
