/*
 * Exercises selling from the home screen through to the post details screen. setUp signs in a user
 * with a record and points firebase.storage.dir at a new temporary directory. sell() opens the
 * Sell tab and fills it in, locationOn() grants fine location and enables GPS, and fix() gives the
 * fragment's geocoder an address and simulates a GPS location. details() chains these, waits for
 * the address, proceeds to UserPost_Activity and fills its ten fields. The tests then check what
 * is written to the database and to storage for a sell post, a missing field and a buy request,
 * and how the tab behaves when it is left or when location is off.
 */
package com.talvono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.talvono.HomeActivity;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;
import com.talvono.activity.RequirementActivity;
import com.talvono.activity.UserPost_Activity;
import com.talvono.custom.customlocation.Geocoders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import jrizani.jrspinner.JRSpinner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellFragmentTest {
    /**
     * The signed-in user's id, set in setUp and used to find that user's POSTS_FILTER node.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        uid = Host.signIn("+919800000020");
        Posts.user(uid, "Ravi Kumar", "ok");
        // The system property is set to a new temporary directory before any screen is built in
        // the test.
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
    }

    /** The Sell tab with title, description, "Electrical Dealers" and the given post type filled in. */
    private static HomeActivity sell(int postType) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigation)).setSelectedItemId(R.id.nav_sell);
        Host.idle();
        ((EditText) home.findViewById(R.id.sell_AdTitleEdittext)).setText("Copper wire");
        ((EditText) home.findViewById(R.id.sell_AdDescriptionEdittext)).setText("Bulk stock");
        // Index 0 of the first spinner is the category, and the tests later find "Electrical
        // Dealers" stored.
        Host.choose(home.findViewById(R.id.JRSpinner), 0);
        // The post type index: 1 leads to a sell post and 0 to a "Want to buy" requirement, as the
        // tests below show.
        Host.choose(home.findViewById(R.id.JRSpinner1), postType);
        return home;
    }

    private static void locationOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Without this permission and an enabled GPS provider, the address stays empty, as the
        // location-off test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A fix at a place whose address the Sell screen's geocoder knows. */
    private static void fix(HomeActivity home, String... addressLines) throws ReflectiveOperationException {
        // Each string becomes one address line, in order, and the screen later joins the lines
        // with a newline.
        Address address = new Address(Locale.ENGLISH);
        for (int i = 0; i < addressLines.length; i++) {
            address.setAddressLine(i, addressLines[i]);
        }
        // The geocoder belongs to the fragment in the home container, so the fragment is passed
        // rather than the activity.
        Geocoders.answer(home.getSupportFragmentManager().findFragmentById(R.id.home_container), address);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The geocoder answers the same address for any place, so the coordinates only need to be
        // a valid fix.
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        location.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Sell with a location fix at "12 Market Road / Pune 411001", then proceed to the details
     * screen with every field filled in.
     */
    private static UserPost_Activity details(int postType) throws Exception {
        locationOn();
        HomeActivity home = sell(postType);
        fix(home, "12 Market Road", "Pune 411001");
        TextView address = home.findViewById(R.id.sell_addressAutoTextview);
        // The address is filled in later rather than at once, so the test waits until the text
        // view is non-empty.
        Host.await(() -> address.length() > 0);
        assertEquals("12 Market Road\nPune 411001", address.getText().toString());
        home.findViewById(R.id.sell_proceedButton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserPost_Activity.class.getName(), next.getComponent().getClassName());
        // The started intent is fed into a newly built UserPost_Activity, so the details screen
        // receives the extras the Sell tab sent.
        UserPost_Activity post = Robolectric.buildActivity(UserPost_Activity.class, next).setup().get();
        // Ten ids and ten values are paired by index. The price entered as "1200" is later read
        // back as "1,200".
        int[] ids = {R.id.userpost_priceEdittext, R.id.userpost_quantityEdittext, R.id.userpost_packagingSizeEdittext,
                R.id.userpost_discountEdittext, R.id.userpost_productNetrateEdittext, R.id.userpost_productCompanyNameEdittext,
                R.id.userpost_productCodeEdittext, R.id.userpost_applicationUseEdittext, R.id.userpost_productColorEdittext,
                R.id.userpost_productAvailabilityEdittext};
        String[] values = {"1200", "100", "Box of 10", "5", "1180", "Finolex", "FX-25", "Wiring", "Red", "In stock"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) post.findViewById(ids[i])).setText(values[i]);
        }
        return post;
    }

    @Test
    public void aSellPostWithTwoPicturesIsStoredInEveryNodeUnderOneKey() throws Exception {
        // Post type 1 gives a sell post.
        UserPost_Activity post = details(1);
        post.findViewById(R.id.userpost_upload_addimageButton).performClick();
        // Host.pick answers the picker that the add-image button started, with two pictures.
        Host.pick(post, Host.picture("one.png"), Host.picture("two.png"));
        post.findViewById(R.id.userpost_doneButton).performClick();
        // Saving finishes later, so the test waits until some activity has been started before it
        // reads the results.
        Host.await(() -> shadowOf(post).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your Post is live now.", ShadowToast.getTextOfLatestToast());
        DataSnapshot all = Host.read("ALL_POSTS");
        // There is exactly one post, and its key then addresses the category node and the per-user
        // node.
        assertEquals(1, Host.count(all));
        String key = all.getChildren().iterator().next().getKey();
        // The same key and fields are stored in ALL_POSTS, ELECTRICAL_DEALER and the user's
        // POSTS_FILTER branch.
        for (String node : new String[]{"ALL_POSTS/" + key, "ELECTRICAL_DEALER/" + key, "POSTS_FILTER/" + uid + "/" + key}) {
            DataSnapshot stored = Host.read(node);
            assertEquals("Copper wire", stored.child("ad_title").getValue());
            // The price entered as "1200" is stored with a thousands separator as "1,200".
            assertEquals("1,200", stored.child("ad_price").getValue());
            assertEquals("12 Market Road\nPune 411001", stored.child("ad_auto_address").getValue());
            assertEquals("Electrical Dealers", stored.child("ad_category").getValue());
            assertEquals(2, Host.count(stored.child("images")));
            assertTrue(stored.child("timestamp").getValue() instanceof Long);
        }
        for (DataSnapshot url : Host.read("ALL_POSTS/" + key + "/images").getChildren()) {
            // Each stored image URL is parsed as a Uri whose path must name a file with content.
            assertTrue(new File(Uri.parse((String) url.getValue()).getPath()).length() > 0);
        }
    }

    @Test
    public void aMissingFieldIsMarkedAndNothingIsStored() throws Exception {
        UserPost_Activity post = details(1);
        EditText price = post.findViewById(R.id.userpost_priceEdittext);
        // Blanking one field is enough to block saving: that field's hint turns red and a toast
        // appears.
        price.setText("");
        post.findViewById(R.id.userpost_upload_addimageButton).performClick();
        Host.pick(post, Host.picture("one.png"));
        post.findViewById(R.id.userpost_doneButton).performClick();
        Host.idle();
        assertEquals(ContextCompat.getColor(post, R.color.red), price.getCurrentHintTextColor());
        assertEquals("Please fill all details, It's mandatory", ShadowToast.getTextOfLatestToast());
        // Nothing is written under ALL_POSTS.
        assertFalse(Host.read("ALL_POSTS").exists());
    }

    @Test
    public void aBuyRequestWithoutPicturesGoesToRequirements() throws Exception {
        // Post type 0 gives a buy request, and no pictures are picked.
        UserPost_Activity post = details(0);
        post.findViewById(R.id.userpost_doneButton).performClick();
        Host.idle();
        assertEquals(RequirementActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // The buy request goes under ALL_REQUIREMENTS with ad_type "Want to buy", and nothing goes
        // under ALL_POSTS.
        DataSnapshot requirements = Host.read("ALL_REQUIREMENTS");
        assertEquals(1, Host.count(requirements));
        assertEquals("Want to buy", requirements.getChildren().iterator().next().child("ad_type").getValue());
        assertFalse(Host.read("ALL_POSTS").exists());
    }

    @Test
    public void leavingTheSellTabAfterProceedStopsAskingForTheLocation() {
        locationOn();
        HomeActivity home = sell(1);
        // The test proceeds without a location fix and then switches to explore. No location
        // update listener may be left registered.
        home.findViewById(R.id.sell_proceedButton).performClick();
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigation)).setSelectedItemId(R.id.nav_explore);
        Host.idle();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withLocationOffTheAddressStaysEmptyAndProceedIsRefused() {
        // locationOn() is not called, so no permission is granted and GPS stays off.
        HomeActivity home = sell(1);
        Host.idle();
        assertEquals("", ((TextView) home.findViewById(R.id.sell_addressAutoTextview)).getText().toString());
        // An empty address counts as a missing field, so proceeding shows the toast and starts
        // nothing.
        home.findViewById(R.id.sell_proceedButton).performClick();
        assertEquals("Please fill all details, It's mandatory", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
