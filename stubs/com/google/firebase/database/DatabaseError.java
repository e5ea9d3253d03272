/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), a
 * server that can't be had here: the in-memory tree of Repo, with only the members this app and
 * FirebaseUI call.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
