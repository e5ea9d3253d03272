/*
 * Stand-in for the image picker library (com.github.esafirm:android-image-picker), which no
 * registry here serves: when the picker returns.
 */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, GALLERY_ONLY, CAMERA_ONLY
}
