/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), a server that can't be
 * had here: uploaded bytes are kept in a folder on this machine (the system property
 * firebase.storage.dir, else firebase-storage in the temporary folder), and a download URL is a
 * file URL of the stored copy. Only the members this app calls.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Copies the file behind a file Uri; progress, success or failure follow on the main thread. */
    public UploadTask putFile(Uri uri) {
        // Takes the Uri's path as a file; Firebase also reads content Uris.
        return new UploadTask(new File(uri.getPath()), file);
    }

    public Task<Uri> getDownloadUrl() {
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.<Uri>forException(new FileNotFoundException("Object does not exist at location " + file));
    }
}
