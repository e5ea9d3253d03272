/*
 * Stand-in for the image picker library (com.github.esafirm:android-image-picker), which no
 * registry here serves: start() asks the system's picker for images (several in multi mode) and the result is read
 * back with shouldHandle and getImages. Folder, toolbar, camera and limit settings belong to the
 * library's own gallery screen, which the system's picker replaces. Only the members this app
 * calls.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    static final int REQUEST_CODE = 553;
    private final Activity activity;
    private boolean multi;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker multi() {
        multi = true;
        return this;
    }

    /** The system's picker takes no limit. */
    public ImagePicker limit(int limit) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The pictures of the result; a file Uri gives its path. */
    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            // A content Uri is kept whole as the path, which is unlike the library's own gallery,
            // whose images carry file paths.
            images.add(new Image("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
        }
        return images;
    }
}
