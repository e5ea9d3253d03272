/*
 * Loads one image from the "url" extra with Picasso into a ZoomageView, which lets the user pinch
 * to zoom and pan it.
 */
package com.talvono.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvono.R;
import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

public class ImageZoomActivity extends AppCompatActivity {
    String url;
    ZoomageView bigImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_zoom);
        url = getIntent().getStringExtra("url");
        bigImageView = findViewById(R.id.myZoomageView);
        // Picasso loads the image in the background and sets it on the view when it arrives.
        Picasso.get().load(url).into(bigImageView);
    }
}
