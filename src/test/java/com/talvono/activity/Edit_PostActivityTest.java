/*
 * Tests the post editor as the owner reaches it from the details screen, using posts written by
 * Posts. A price and GST change must reach every copy of a sell post, and a buy post must be saved
 * under ALL_REQUIREMENTS. A sell post with a blanked field must be refused. New pictures picked
 * through ChangeImageActivity must replace the old ones in every copy. Each test runs signed in,
 * with a user record.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Edit_PostActivityTest {
    private String uid;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        uid = Host.signIn("+919800000031");
        Posts.user(uid, "Ravi Kumar", "ok");
        // Each test points the firebase.storage.dir property at a new temporary directory.
        System.setProperty("firebase.storage.dir", Files.createTempDirectory("storage").toString());
    }

    /** The editor as the poster's Edit button opens it from the post's details. */
    private static Edit_PostActivity edit(Map<String, Object> post) {
        PostDetails_Activity details = Robolectric.buildActivity(PostDetails_Activity.class, Posts.details(post)).setup().get();
        Host.idle();
        // For the signed-in poster's own post this button opens the editor, whose intent the next
        // line takes from the details screen.
        details.findViewById(R.id.postDetails_requestButton).performClick();
        Edit_PostActivity editor = Robolectric.buildActivity(Edit_PostActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        Host.idle();
        return editor;
    }

    private static String text(Edit_PostActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void aChangedPriceAndGstLandInEveryNodeOfThePost() {
        Map<String, Object> post = Posts.post(uid, "Want to sell", "Electrical Dealers", "Copper wire", "1,200", "file:///tmp/wire.png");
        String key = (String) post.get("key");
        Edit_PostActivity editor = edit(post);
        // The editor starts filled from the stored post: the price as entered, and the GST,
        // warranty and packaging values that Posts.post writes.
        assertEquals("1,200", text(editor, R.id.editpost_priceEdittext));
        assertEquals("18%", text(editor, R.id.editPost_gstJspinner));
        assertEquals("2 Years", text(editor, R.id.editPost_warrantyJspinner));
        assertEquals("Box of 10", text(editor, R.id.editpost_packagingSizeEdittext));

        ((EditText) editor.findViewById(R.id.editpost_priceEdittext)).setText("1500");
        // Position 3 of the GST list is the "28%" checked below.
        Host.choose(editor.findViewById(R.id.editPost_gstJspinner), 3);
        editor.findViewById(R.id.editpost_saveButton).performClick();
        Host.idle();
        // An Electrical Dealers sell post has three copies, and each must hold the typed 1500 as
        // "1,500" while the untouched warranty and title keep their values.
        for (String node : new String[]{"ALL_POSTS/", "ELECTRICAL_DEALER/", "POSTS_FILTER/" + uid + "/"}) {
            DataSnapshot stored = Host.read(node + key);
            assertEquals("1,500", stored.child("ad_price").getValue());
            assertEquals("28%", stored.child("ad_gst").getValue());
            assertEquals("2 Years", stored.child("ad_gurantee").getValue());
            assertEquals("Copper wire", stored.child("ad_title").getValue());
        }
        // The save ends with a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBuyPostIsSavedInRequirementsAndABlankedSellFieldIsRefused() {
        // A buy post with no pictures exists only under ALL_REQUIREMENTS, so its quantity is read
        // from there.
        Map<String, Object> buy = Posts.post(uid, "Want to buy", "Hardware Dealers", "need nails", "50");
        Edit_PostActivity editor = edit(buy);
        ((EditText) editor.findViewById(R.id.editpost_quantityEdittext)).setText("500");
        editor.findViewById(R.id.editpost_saveButton).performClick();
        Host.idle();
        assertEquals("500", Host.read("ALL_REQUIREMENTS/" + buy.get("key") + "/ad_quantity").getValue());

        Map<String, Object> sell = Posts.post(uid, "Want to sell", "Hardware Dealers", "hinges", "90");
        editor = edit(sell);
        ((EditText) editor.findViewById(R.id.editpost_quantityEdittext)).setText("  ");
        // The quantity is now only spaces, which must count as missing; the stored quantity must
        // stay at the "100" that Posts.post wrote.
        editor.findViewById(R.id.editpost_saveButton).performClick();
        Host.idle();
        assertEquals("Looks like you are missing something!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("100", Host.read("ALL_POSTS/" + sell.get("key") + "/ad_quantity").getValue());
    }

    @Test
    public void newPicturesReplaceThePostsPicturesInEveryNode() throws Exception {
        Map<String, Object> post = Posts.post(uid, "Want to sell", "Hardware Dealers", "hinges", "90", "file:///tmp/old.png");
        String key = (String) post.get("key");
        Edit_PostActivity editor = edit(post);
        // This starts ChangeImageActivity, which the test then builds from the started intent.
        editor.findViewById(R.id.editpost_chnageImageButton).performClick();
        Intent change = shadowOf(editor).getNextStartedActivity();
        ChangeImageActivity pictures = Robolectric.buildActivity(ChangeImageActivity.class, change).setup().get();
        pictures.findViewById(R.id.changeImage_pickButton).performClick();
        // Answers the pick request with two copies of the app logo, named new1.png and new2.png.
        Host.pick(pictures, Host.picture("new1.png"), Host.picture("new2.png"));
        pictures.findViewById(R.id.changeImage_uploadButton).performClick();
        // The upload does not finish the activity within the click, so the test lets the clock and
        // main thread run for up to five seconds.
        Host.await(pictures::isFinishing);

        assertTrue(pictures.isFinishing());
        for (String node : new String[]{"ALL_POSTS/", "HARDWARE_DEALER/", "POSTS_FILTER/" + uid + "/"}) {
            DataSnapshot images = Host.read(node + key + "/images");
            // Two entries, not three, show that the old picture was replaced, and each URL must
            // point into All_Images_Storage/images.
            assertEquals(2, Host.count(images));
            for (DataSnapshot url : images.getChildren()) {
                assertTrue(((String) url.getValue()).contains("All_Images_Storage/images"));
            }
        }
    }
}
