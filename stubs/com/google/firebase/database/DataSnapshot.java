package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase DataSnapshot in this project: one node of the local JSON tree.
 */
public class DataSnapshot {
    // Null when the node is absent.
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    // Children sorted by key; a node that is absent or not an object has none.
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            TreeMap<String, JsonElement> sorted = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                sorted.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, JsonElement> entry : sorted.entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    // Maps the node onto the class with Gson.
    public <T> T getValue(Class<T> valueType) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        // Gson fills fields directly, where Firebase's mapper uses getters, setters and public
        // fields.
        return new Gson().fromJson(node, valueType);
    }
}
