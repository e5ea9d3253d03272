/*
 * Stand-in for the support library's ExifInterface (com.android.support:exifinterface), which no
 * registry here serves: Picasso reads a picture file's orientation through it. Hands on to
 * Android's own android.media.ExifInterface.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
