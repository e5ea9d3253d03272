/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), a server that can't be
 * had here: uploaded bytes are kept in a folder on this machine (the system property
 * firebase.storage.dir, else firebase-storage in the temporary folder), and a download URL is a
 * file URL of the stored copy. Only the members this app calls.
 */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
