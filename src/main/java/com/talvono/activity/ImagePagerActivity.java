/*
 * Shows a list of image URLs full screen in a ViewPager, opening on the position passed by the
 * caller, and keeps that position in step as the user swipes.
 */
package com.talvono.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talvono.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends AppCompatActivity {
    private ViewPager galleryViewPager;
    Custom_PagerAdapter customPagerAdapter;
    private List<String> allimages_url = new ArrayList<>();
    private int pos;
    static int scrollPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_pager);

        galleryViewPager = findViewById(R.id.gallery_pager_viewpager);
        // Stored in a static field, so the value lives on the class rather than on this activity
        // instance.
        scrollPosition = getIntent().getIntExtra("scroll_position",0);
       allimages_url = getIntent().getStringArrayListExtra("images");
       pos = getIntent().getIntExtra("position", 0);
        customPagerAdapter = new Custom_PagerAdapter(ImagePagerActivity.this, allimages_url);
        galleryViewPager.setAdapter(customPagerAdapter);
        // Opens on the tapped image rather than the first page; the default of 0 applies when no
        // "position" extra is given.
        galleryViewPager.setCurrentItem(pos);
        galleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated on each page change, so pos always names the page on screen.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
