package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database entry point in this project; the data is read from
 * the local JSON file named by the system property {@code firebase.database.url}.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {}

    /**
     * Needs no FirebaseApp; Firebase throws when none is initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
