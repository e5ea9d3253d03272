/*
 * Drives the home screen's explore page under Robolectric. Each test seeds users and posts through
 * Posts, builds HomeActivity, runs pending work with Host.idle(), and then reads the three post
 * lists, the image slider and the bound row views. The first test checks which list each post
 * lands in, the title casing, the status badge, the picture, the slides and the intent a row tap
 * starts. The second checks a poster with a null status, and a post removed from three database
 * nodes after its row is bound.
 */
package com.talvono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.FirebaseDatabase;
import com.talvono.HomeActivity;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;
import com.talvono.activity.PostDetails_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import ss.com.bannerslider.Slider;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentsTest {

    /**
     * Runs before every test so that each one starts from Host.reset() and Host.startProviders().
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.startProviders();
    }

    @Test
    public void listsShowPostsByKindWithBadgeAndSlidesAndATapOpensDetails() {
        // Two posters with different statuses. The "premium" one later shows the badge "Premium",
        // and the "ok" one shows an empty badge.
        Posts.user("uidA", "Asha Rao", "premium");
        Posts.user("uidB", "Ravi Kumar", "ok");
        // Only this post gets a picture URI, and its returned map supplies the key that the
        // details intent must carry.
        Map<String, Object> wire = Posts.post("uidA", "Want to sell", "Electrical Dealers", "copper WIRE 2mm", "1,200", "file:///tmp/wire.png");
        Posts.post("uidB", "Want to sell", "Electrical Dealers", "LED panel", "450");
        // Two slide URIs go under Admin_Ads/images, and the slider's pager later reports 2 pages
        // for them.
        FirebaseDatabase.getInstance().getReference("Admin_Ads/images").setValue(Arrays.asList("file:///tmp/a.png", "file:///tmp/b.png"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Pending work runs before the lists are read, because the counts below depend on the
        // adapters already being filled.
        Host.idle();
        View explore = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
        RecyclerView latest = explore.findViewById(R.id.explorelatestAds_recyclerView);
        RecyclerView electrical = explore.findViewById(R.id.exploreexlectricalAds_recyclerView);
        RecyclerView hardware = explore.findViewById(R.id.explorehardwareAds_recyclerView);
        // Both seeded posts are "Want to sell" in "Electrical Dealers". So the latest and
        // electrical lists hold 2 each, and the hardware list holds 0.
        assertEquals(2, latest.getAdapter().getItemCount());
        assertEquals(2, electrical.getAdapter().getItemCount());
        assertEquals(0, hardware.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, explore.findViewById(R.id.exploreFragment_latestAdsView).getVisibility());
        // A category list with no posts has its section hidden, while the latest section stays
        // visible.
        assertEquals(View.GONE, explore.findViewById(R.id.exploreFragment_hardwaredealersView).getVisibility());

        View first = electrical.findViewHolderForAdapterPosition(0).itemView;
        // The stored title "copper WIRE 2mm" is shown with each word capitalised as "Copper Wire
        // 2mm". The price string passes through unchanged.
        assertEquals("Copper Wire 2mm", text(first, R.id.latestads_nameTextview));
        assertEquals("1,200", text(first, R.id.latestads_priceTextview));
        assertEquals("Premium", text(first, R.id.latestads_statusTextview));
        // The second poster's status "ok" gives an empty badge rather than a label.
        assertEquals("", text(electrical.findViewHolderForAdapterPosition(1).itemView, R.id.latestads_statusTextview));

        // picture() returns the drawee controller's string form, and the post's file URI must
        // appear in it.
        assertTrue(picture(first).contains("uri=file:///tmp/wire.png"));
        // A post without pictures leaves the controller null, which String.valueOf turns into
        // "null".
        assertEquals("null", picture(electrical.findViewHolderForAdapterPosition(1).itemView));
        Slider slider = explore.findViewById(R.id.explore_imageslider);
        // The Slider's first child is a ViewPager whose adapter has one page for each slide URI.
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());

        // Tapping the row starts PostDetails_Activity with the post key, the title and the image
        // list as extras.
        first.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetails_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals(wire.get("key"), details.getStringExtra("post_key"));
        // The extra keeps the title exactly as stored, unlike the capitalised text shown in the
        // row.
        assertEquals("copper WIRE 2mm", details.getStringExtra("ad_title"));
        assertEquals(Arrays.asList("file:///tmp/wire.png"), details.getStringArrayListExtra("images"));
    }

    @Test
    public void aPosterWithoutStatusAndAPostDeletedWhileItsRowIsBoundLeaveTheListsWorking() {
        // This poster has a null status, and rows for its posts must still bind with an empty
        // badge.
        Posts.user("uidC", "Mohan Lal", null);
        Posts.post("uidC", "Want to sell", "Hardware Dealers", "PVC pipe", "80");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.idle();
        View explore = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
        RecyclerView latest = explore.findViewById(R.id.explorelatestAds_recyclerView);
        RecyclerView hardware = explore.findViewById(R.id.explorehardwareAds_recyclerView);
        // The same post appears in both the latest list and the hardware list, with the same text
        // in each.
        for (RecyclerView list : new RecyclerView[]{latest, hardware}) {
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Pvc Pipe", text(row, R.id.latestads_nameTextview));
            assertEquals("", text(row, R.id.latestads_statusTextview));
        }

        // A second post is added after the lists are built. Host.untilBound is called on the
        // hardware list before the post is removed.
        Map<String, Object> tap = Posts.post("uidC", "Want to sell", "Hardware Dealers", "Brass tap", "300");
        Host.untilBound(hardware, 1);
        // The post is removed from the three nodes it was written to: ALL_POSTS, HARDWARE_DEALER
        // and the poster's POSTS_FILTER branch.
        for (String node : new String[]{"ALL_POSTS/", "HARDWARE_DEALER/", "POSTS_FILTER/uidC/"}) {
            FirebaseDatabase.getInstance().getReference(node + tap.get("key")).removeValue();
        }
        Host.idle();
        // After the removal, both lists are back to the single first post.
        assertEquals(1, hardware.getAdapter().getItemCount());
        assertEquals(1, latest.getAdapter().getItemCount());
    }

    /** What the row's picture view was asked to load. */
    private static String picture(View row) {
        return String.valueOf(((SimpleDraweeView) row.findViewById(R.id.latestads_imageView)).getController());
    }

    /**
     * Returns a TextView's current text as a String, so it can be compared directly.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
