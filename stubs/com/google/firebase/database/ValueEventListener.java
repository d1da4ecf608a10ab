package com.google.firebase.database;

/**
 * Stand-in for the Firebase ValueEventListener in this project.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
