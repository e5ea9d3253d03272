/*
 * Checks the My Ads tab of the home screen. Tests sign in through Host, seed posts for that user
 * and for another, open the tab with myAds(), and inspect the myads list. One test checks that
 * only the signed-in user's post is listed, and that a tap starts PostDetails_Activity with its
 * key, price and category. The other removes a post from the user's POSTS_FILTER branch after its
 * row is bound, and checks that the list still shows the remaining post.
 */
package com.talvono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyAdsFragementTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** The My Ads tab of the home screen. */
    private static HomeActivity myAds() {
        // Host.idle() runs after the tab switch, so callers see the tab's list as it stands once
        // pending work has run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigation)).setSelectedItemId(R.id.nav_myads);
        Host.idle();
        return home;
    }

    @Test
    public void onlyTheSignedInUsersPostsShowAndATapOpensDetails() {
        String uid = Host.signIn("+919800000030");
        Posts.user(uid, "Ravi Kumar", "ok");
        Map<String, Object> mine = Posts.post(uid, "Want to sell", "Electrical Dealers", "Copper wire", "1,200", "file:///tmp/wire.png");
        // A post by another user, which must not appear in this user's list.
        Posts.user("someoneElse", "Asha Rao", "ok");
        Posts.post("someoneElse", "Want to sell", "Hardware Dealers", "PVC pipe", "80");

        HomeActivity home = myAds();
        RecyclerView list = home.findViewById(R.id.myads_recyclerView);
        // Only the signed-in user's post is counted: 1 of the 2 seeded.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Copper wire", ((TextView) row.findViewById(R.id.myad_descTextview)).getText().toString());
        // The row's picture view was given the post's file URI.
        assertTrue(String.valueOf(((SimpleDraweeView) row.findViewById(R.id.myad_imageView)).getController())
                .contains("uri=file:///tmp/wire.png"));

        row.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetails_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals(mine.get("key"), details.getStringExtra("post_key"));
        // The price and category pass to the details screen exactly as stored.
        assertEquals("1,200", details.getStringExtra("ad_price"));
        assertEquals("Electrical Dealers", details.getStringExtra("ad_category"));
    }

    @Test
    public void aPostDeletedWhileItsRowIsBoundLeavesTheListWorking() {
        String uid = Host.signIn("+919800000031");
        Posts.user(uid, "Ravi Kumar", "ok");
        Posts.post(uid, "Want to sell", "Electrical Dealers", "Copper wire", "1,200");
        HomeActivity home = myAds();
        RecyclerView list = home.findViewById(R.id.myads_recyclerView);

        // A second post is added while the tab is showing, and Host.untilBound is called on the
        // list before the post is removed.
        Map<String, Object> pipe = Posts.post(uid, "Want to sell", "Hardware Dealers", "PVC pipe", "80");
        Host.untilBound(list, 1);
        // Removing only the user's POSTS_FILTER entry is enough to drop the row, as the count of 1
        // below shows.
        FirebaseDatabase.getInstance().getReference("POSTS_FILTER/" + uid + "/" + pipe.get("key")).removeValue();
        Host.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // The row left over is the first post.
        assertEquals("Copper wire", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.myad_descTextview)).getText().toString());
    }
}
