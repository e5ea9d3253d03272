/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), a
 * server that can't be had here: the in-memory tree of Repo, with only the members this app and
 * FirebaseUI call.
 */
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Unlike the real client, this needs no FirebaseApp set up.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
