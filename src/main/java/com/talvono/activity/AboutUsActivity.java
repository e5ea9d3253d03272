package com.talvono.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvono.R;

/**
 * A plain screen with the app's about us text.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the layout; nothing is loaded or saved here.
        setContentView(R.layout.activity_about_us);
    }
}
