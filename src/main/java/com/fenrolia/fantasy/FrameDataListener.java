package com.fenrolia.fantasy;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Fills an editor's frame tool with the frames read from the database, newest first.
 */
class FrameDataListener implements ValueEventListener {
    /**
     * Exactly one editor is set, chosen by the constructor used.
     */
    final EditSingleFrameActivity singleEditor;
    final EditDualFrameActivity dualEditor;

    FrameDataListener(EditSingleFrameActivity editSingleFrameActivity) {
        this.singleEditor = editSingleFrameActivity;
        this.dualEditor = null;
    }

    FrameDataListener(EditDualFrameActivity editDualFrameActivity) {
        this.singleEditor = null;
        this.dualEditor = editDualFrameActivity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A new list on every change, so the frame list is replaced each time rather than added
        // to.
        ArrayList<ModelFrame> frames = new ArrayList<>();
        for (DataSnapshot postSnapshot : snapshot.getChildren()) {
            frames.add(postSnapshot.getValue(ModelFrame.class));
        }
        // Keys come in ascending order, so the reversed list starts with the newest frame.
        if (singleEditor != null) {
            // The list is reversed before it is stored and shown, so the first row is the newest
            // frame.
            singleEditor.reverseFrames(frames);
            singleEditor.frameList = frames;
            singleEditor.populateFrameList();
        } else {
            dualEditor.reverseList(frames);
            dualEditor.frameList = frames;
            dualEditor.populateFrameList();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {}
}
