/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), a
 * server that can't be had here: the in-memory tree of Repo, with only the members this app and
 * FirebaseUI call.
 */
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;
    final String orderByChild;

    Query(List<String> path, String orderByChild) {
        this.path = path;
        this.orderByChild = orderByChild;
    }

    /** Children ordered by this child's value: missing first, then booleans, numbers, text; ties by key. */
    public Query orderByChild(String path) {
        // A second orderBy call replaces the order here; the real client throws.
        return new Query(this.path, path);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** The whole tree is local, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Repo.INSTANCE.addListener(this, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Repo.INSTANCE.removeListener(this, false);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.onCancelled(error);
            }
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.INSTANCE.addListener(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.INSTANCE.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.INSTANCE.removeListener(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.INSTANCE.removeListener(listener, true);
    }

    DataSnapshot snapshot(Object value) {
        return new DataSnapshot(getRef(), value, orderByChild);
    }
}
