package com.talvono.custom.imagecompressor;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local copies of pictures that the app is given as Uris.
 */
public class FileUtil {

    /**
     * Only static helpers; no instances are made.
     */
    private FileUtil() {
    }

    /** Copies what the Uri points at into the app's cache, under the same file name. */
    public static File from(Context context, Uri uri) throws IOException {
        // Only the file name of the last path segment is kept, and a Uri without one is named
        // "picture".
        String name = uri.getLastPathSegment() == null ? "picture" : new File(uri.getLastPathSegment()).getName();
        // The nanoTime prefix keeps copies of pictures with the same name apart.
        File copy = new File(new File(context.getCacheDir(), "picked"), System.nanoTime() + "_" + name);
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A null stream from the resolver becomes an IOException, like any other read failure.
            if (in == null) {
                throw new IOException("Can't read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }
}
