/*
 * Tests the post details screen. It must show each field of a post opened through Posts.details,
 * count each view in two analytics nodes, and open the picture pager at the tapped picture. It
 * must also send an enquiry to admins and, for the poster, turn its two buttons into delete and
 * edit, while a guest is sent to login. A local FcmServer receives the pushes; setUp publishes its
 * URL in the fcm.url property and tearDown stops it and clears the property.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;
import com.talvono.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fcm.FcmServer;

@RunWith(RobolectricTestRunner.class)
public class PostDetails_ActivityTest {
    private FcmServer fcm;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        fcm = new FcmServer();
        System.setProperty("fcm.url", fcm.url());
    }

    @After
    public void tearDown() {
        fcm.stop();
        System.clearProperty("fcm.url");
    }

    private static PostDetails_Activity open(Map<String, Object> post) {
        // Idles after setup so the screen's reads and its analytics writes are done before the
        // test looks at them.
        PostDetails_Activity details = Robolectric.buildActivity(PostDetails_Activity.class, Posts.details(post)).setup().get();
        Host.idle();
        return details;
    }

    private static String text(PostDetails_Activity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void everyFieldShowsEachViewIsCountedAndThePictureOpensThePager() {
        String uid = Host.signIn("+919800000010");
        Posts.user(uid, "Meena Shah", "ok");
        // The title is passed as "copper WIRE" and must show as "Copper Wire"; only the title,
        // category, price and picture are given here, and the other expected texts are the values
        // the stored post holds beyond these.
        Map<String, Object> post = Posts.post("uidA", "Want to sell", "Electrical Dealers", "copper WIRE", "1,200", "file:///tmp/wire.png");

        PostDetails_Activity details = open(post);
        String[] expected = {"Copper Wire", "Electrical Dealers", "12 Market Road, Pune", "1,200", "100",
                "Good quality, bulk stock", "2 Years", "5%", "18%", "1180 /-", "Box of 10", "Finolex", "FX-25", "Wiring",
                "Red", "In stock"};
        // Pairs with expected by index, so an entry added to one array needs its partner at the
        // same place in the other.
        int[] ids = {R.id.postDetails_titleTextview, R.id.postdetails_categoryTextview, R.id.postdetails_addressTextview,
                R.id.postdetails_priceTextview, R.id.postdetails_quantityTextview, R.id.postdetails_descriptionTextview,
                R.id.postdetails_guaranteeTextview, R.id.postdetails_discountTextview, R.id.postdetails_gstTextview,
                R.id.postdetails_netPriceTextview, R.id.postdetails_packagingTextview, R.id.postdetails_companyNameTextview,
                R.id.postdetails_productCodeTextview, R.id.postdetails_applicationUseTextview,
                R.id.postdetails_productColorTextview, R.id.postdetails_productavailabilityTextview};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(details, ids[i]));
        }
        // With one picture the single image view shows and the picture row is GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.postDetails_singleimage_ImageView).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.postDetails_images_discreterecyclerView).getVisibility());

        // The monthly analytics node is keyed by the month's English name and the year joined by "
        // | ", so the test builds it from the clock at run time.
        String month = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
                + " | " + Calendar.getInstance().get(Calendar.YEAR);
        String key = (String) post.get("key");
        // Counts are stored as strings; a second open raises the monthly post count and the
        // viewer's own entry, which also holds their name, from "1" to "2".
        assertEquals("1", Host.read("User_Analytics/" + month + "/" + key + "/count").getValue());
        open(post);
        assertEquals("2", Host.read("User_Analytics/" + month + "/" + key + "/count").getValue());
        DataSnapshot view = Host.read("Posts_Analytics/" + key + "/" + uid);
        assertEquals("2", view.child("count").getValue());
        assertEquals("Meena Shah", view.child("user_name").getValue());

        // The single picture opens the pager at position 0 with a one-element list.
        details.findViewById(R.id.postDetails_singleimage_ImageView).performClick();
        Intent pager = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(0, pager.getIntExtra("position", -1));
        assertEquals(Arrays.asList("file:///tmp/wire.png"), pager.getStringArrayListExtra("images"));
    }

    @Test
    public void severalPicturesStandInARowAndATapOpensThePagerAtThatPicture() {
        Map<String, Object> post = Posts.post("uidA", "Want to sell", "Hardware Dealers", "hinges", "90",
                "file:///tmp/1.png", "file:///tmp/2.png", "file:///tmp/3.png");
        PostDetails_Activity details = open(post);
        RecyclerView row = details.findViewById(R.id.postDetails_images_discreterecyclerView);
        assertEquals(View.VISIBLE, row.getVisibility());
        // With several pictures the row shows, while the single image view becomes INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.postDetails_singleimage_ImageView).getVisibility());
        assertEquals(3, row.getAdapter().getItemCount());

        // Tapping the second picture opens the pager at index 1 with all three URLs.
        Host.tapRow(row, 1);
        Intent pager = shadowOf(details).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(3, pager.getStringArrayListExtra("images").size());
    }

    @Test
    public void anEnquiryIsStoredAndPushedToEveryAdmin() throws Exception {
        String uid = Host.signIn("+919800000011");
        Posts.user(uid, "Meena Shah", "ok");
        // Two admin tokens are stored so that the enquiry has to be pushed to each of them.
        FirebaseDatabase.getInstance().getReference("Admin_Tokens/admin1/token").setValue("tokenOne");
        FirebaseDatabase.getInstance().getReference("Admin_Tokens/admin2/token").setValue("tokenTwo");
        Map<String, Object> post = Posts.post("uidA", "Want to sell", "Electrical Dealers", "switch board", "300");

        PostDetails_Activity details = open(post);
        details.findViewById(R.id.postDetails_requestButton).performClick();
        Host.idle();
        DataSnapshot requests = Host.read("USER_REQUESTS");
        assertEquals(1, Host.count(requests));
        DataSnapshot request = requests.getChildren().iterator().next();
        assertEquals(uid, request.child("uid").getValue());
        assertEquals(post.get("key"), request.child("enquiry_ad_key").getValue());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The pushes arrive after the write and in no fixed order, so the test waits for both and
        // compares the recipients with containsAll.
        Host.await(() -> fcm.messages().size() == 2);
        List<Map<String, Object>> sent = fcm.messages();
        assertEquals(2, sent.size());
        for (Map<String, Object> message : sent) {
            assertEquals("Admin Request", ((Map<?, ?>) message.get("data")).get("title"));
        }
        assertTrue(Arrays.asList(sent.get(0).get("to"), sent.get(1).get("to")).containsAll(Arrays.asList("tokenOne", "tokenTwo")));
    }

    @Test
    public void thePosterDeletesASellPostFromEveryNodeAndABuyPostFromRequirements() {
        String uid = Host.signIn("+919800000012");
        Posts.user(uid, "Ravi Kumar", "ok");
        Map<String, Object> sell = Posts.post(uid, "Want to sell", "Electrical Dealers", "mcb", "250");
        Map<String, Object> buy = Posts.post(uid, "Want to buy", "Hardware Dealers", "need nails", "50");
        String key = (String) sell.get("key");

        PostDetails_Activity details = open(sell);
        // On the poster's own post the message button reads Delete and the request button Edit.
        assertEquals("Delete", text(details, R.id.postDetails_messageButton));
        assertEquals("Edit", text(details, R.id.postDetails_requestButton));
        details.findViewById(R.id.postDetails_messageButton).performClick();
        Host.idle();
        // A sell post must be gone from ALL_POSTS, from its category node and from the poster's
        // POSTS_FILTER entry.
        assertFalse(Host.read("ALL_POSTS/" + key).exists());
        assertFalse(Host.read("ELECTRICAL_DEALER/" + key).exists());
        assertFalse(Host.read("POSTS_FILTER/" + uid + "/" + key).exists());

        open(buy).findViewById(R.id.postDetails_messageButton).performClick();
        Host.idle();
        // A buy post must be gone from ALL_REQUIREMENTS.
        assertFalse(Host.read("ALL_REQUIREMENTS/" + buy.get("key")).exists());
    }

    @Test
    public void thePosterEditsAndAGuestIsSentToLogin() {
        String uid = Host.signIn("+919800000013");
        Posts.user(uid, "Ravi Kumar", "ok");
        Map<String, Object> post = Posts.post(uid, "Want to sell", "Electrical Dealers", "mcb", "250");
        PostDetails_Activity details = open(post);
        details.findViewById(R.id.postDetails_requestButton).performClick();
        // Edit hands Edit_PostActivity the post key, the price and the GST value.
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(Edit_PostActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(post.get("key"), edit.getStringExtra("post_key"));
        assertEquals("250", edit.getStringExtra("ad_price"));
        assertEquals("18%", edit.getStringExtra("ad_gst"));

        // After the second Host.reset the same post is opened as a guest, and each of the two
        // buttons must lead to LoginActivity.
        Host.reset();
        for (int button : new int[]{R.id.postDetails_messageButton, R.id.postDetails_requestButton}) {
            PostDetails_Activity guest = open(post);
            guest.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
