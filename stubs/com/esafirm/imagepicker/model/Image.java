/*
 * Stand-in for the image picker library (com.github.esafirm:android-image-picker), which no
 * registry here serves: one picked picture.
 */
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
