/*
 * Shrinks a picture file. The setters return the same instance, so the settings can be chained
 * before compressToFile. compressToFile first reads only the picture's size and works out a scale
 * of at most 1. It then decodes at a power-of-two fraction, scales to the exact target and writes
 * the result to cache/compressed under the input's file name.
 */
package com.talvono.custom.imagecompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a smaller copy of a picture: scaled to fit the bounds (never enlarged) and written in the
 * chosen format and quality to a new file in the app's cache.
 */
public class Compressor {
    private final Context context;
    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public Compressor(Context context) {
        this.context = context;
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        // A bounds-only decode of a file that is not a readable picture leaves both sizes at zero
        // or below.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + imageFile);
        }
        int width = options.outWidth, height = options.outHeight;
        // Example: 4000x3000 with bounds 640x480 gives min(1, 0.16, 0.16) = 0.16, so 640x480. A
        // 320x240 picture gives min(1, 2, 2) = 1 and keeps its size.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        // The max with 1 keeps a very thin picture from rounding down to zero pixels.
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Decoding a large picture at a power-of-two fraction first keeps it from filling the memory.
        while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imageFile.getPath(), options), targetWidth, targetHeight, true);
        // The output keeps the input's name, so compressing two files with the same name writes to
        // the same cache file.
        File compressed = new File(new File(context.getCacheDir(), "compressed"), imageFile.getName());
        compressed.getParentFile().mkdirs();
        // try-with-resources closes the stream even if compress fails.
        try (OutputStream out = new FileOutputStream(compressed)) {
            scaled.compress(compressFormat, quality, out);
        }
        return compressed;
    }
}
