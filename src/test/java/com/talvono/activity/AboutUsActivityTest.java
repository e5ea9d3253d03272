/*
 * Builds About Us and Contact Us directly and checks that each screen dump contains the activity's
 * own text resource, which therefore has to appear in a visible TextView.
 */
package com.talvono.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvono.R;
import com.talvono.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutUsAndContactUsShowTheirText() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(StartApp.screen(about).contains(about.getString(R.string.about_us_text)));
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(StartApp.screen(contact).contains(contact.getString(R.string.contact_us_text)));
    }
}
