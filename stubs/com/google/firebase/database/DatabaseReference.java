/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), a
 * server that can't be had here: the in-memory tree of Repo, with only the members this app and
 * FirebaseUI call.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null);
    }

    /**
     * Keys holding . # $ [ ] pass here; the real client throws on them.
     */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(childPath);
    }

    /** A child under a new key, unique and later in key order than every key pushed before. */
    public DatabaseReference push() {
        return child(Repo.INSTANCE.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        Repo.INSTANCE.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
