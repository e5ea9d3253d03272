package com.talvono.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvono.R;

/**
 * A plain screen with the app's contact us text.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the layout with the contact text; nothing is loaded or saved.
        setContentView(R.layout.activity_contact_us);
    }
}
