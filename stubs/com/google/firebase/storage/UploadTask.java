/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), a server that can't be
 * had here: uploaded bytes are kept in a folder on this machine (the system property
 * firebase.storage.dir, else firebase-storage in the temporary folder), and a download URL is a
 * file URL of the stored copy. Only the members this app calls.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the source file on a background thread and then, on the main thread, reports progress
 * once with the final size (both byte counts are that size) before success, or sends the
 * IOException to the failure listeners. Firebase reports progress repeatedly and still calls
 * listeners added after completion; here a listener added after that post has run is never called.
 */
public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(final File source, final File target) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    target.getParentFile().mkdirs();
                    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    finish(new TaskSnapshot(target.length()), null);
                } catch (IOException e) {
                    finish(null, e);
                }
            }
        }).start();
    }

    private void finish(final TaskSnapshot snapshot, final Exception failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (snapshot == null) {
                    for (OnFailureListener listener : failureListeners) {
                        listener.onFailure(failure);
                    }
                    return;
                }
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
                for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                    listener.onSuccess(snapshot);
                }
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
