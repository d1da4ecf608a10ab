package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Firebase DatabaseReference in this project: a path into the local JSON tree.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path);
    }

    // The path may hold several '/'-separated segments; empty segments are skipped.
    public DatabaseReference child(String path) {
        List<String> segments = new ArrayList<>(Arrays.asList(this.path));
        // No path characters are checked; Firebase rejects invalid ones with an exception.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(segments.toArray(new String[0]));
    }
}
