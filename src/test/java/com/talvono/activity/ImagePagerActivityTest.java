/*
 * Checks that the picture pager opens on the position given in its intent. Tapping the shown page
 * must start the zoom screen with that page's URL, and the zoom screen must then load a bitmap.
 * The three URLs point at drawable resources of the app package, so loading needs the providers
 * started through Host.startProviders and Fresco, which is asserted to be initialised in the
 * MyApplication instance.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jsibbold.zoomage.ZoomageView;
import com.talvono.R;
import com.talvono.Host;
import com.talvono.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void pagerOpensAtThePositionAndATapZoomsIntoThatPicture() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Fresco.hasBeenInitialized());
        Host.startProviders();

        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                "android.resource://com.talvono/drawable/outline_red",
                "android.resource://com.talvono/drawable/outline_white",
                "android.resource://com.talvono/drawable/app_logo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("images", urls).putExtra("position", 2);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.gallery_pager_viewpager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        // The pager also keeps neighbouring pages as children, so only the child whose left edge
        // equals the pager's scroll offset is the visible page; with position 2 that is the third
        // URL.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() == viewPager.getScrollX()) {
                page.performClick();
            }
        }
        Intent zoom = shadowOf(pager).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(urls.get(2), zoom.getStringExtra("url"));

        ZoomageView zoomView = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get()
                .findViewById(R.id.myZoomageView);
        // Loading does not finish inside setup, so Host.await waits until a drawable is set before
        // its type is checked.
        Host.await(() -> zoomView.getDrawable() != null);
        assertTrue(zoomView.getDrawable() instanceof BitmapDrawable);
    }
}
