package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Firebase Query in this project. Listeners get the node at this path, read
 * from the local JSON file named by the system property {@code firebase.database.url}.
 */
public class Query {
    final String[] path;

    Query(String[] path) {
        this.path = path;
    }

    // Snapshots list their children in key order already.
    public Query orderByKey() {
        return this;
    }

    /**
     * Reads the file once and delivers the node (or the failure) to the listener on the main
     * thread.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // Later changes to the file are never delivered, whereas a Firebase listener keeps
        // receiving updates until it is removed.
        Handler handler = new Handler(Looper.getMainLooper());
        final JsonElement node;
        try {
            node = readNode();
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(String.valueOf(e.getMessage()));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
            return listener;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    // Returns the node at this path, or null when the path is not in the tree.
    private JsonElement readNode() throws Exception {
        String file = System.getProperty("firebase.database.url");
        if (file == null) {
            throw new IllegalStateException("System property firebase.database.url is not set");
        }
        String json = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        JsonElement node = JsonParser.parseString(json);
        for (String segment : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }
}
