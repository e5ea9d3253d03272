/*
 * Writes users and posts to the database under the same paths and field names the app uses. It
 * also builds the intent a list tap would send to the details screen. post() returns its field map
 * with the pushed key added, and details() reads that map. So a post must be made with post()
 * before details() can open it.
 */
package com.talvono;

import android.content.Intent;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import com.talvono.activity.PostDetails_Activity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test data written where and as the app writes it: users as account setup, posts as UserPost_Activity. */
public final class Posts {

    private Posts() {
    }

    public static void user(String uid, String name, String status) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", name);
        user.put("email", name.toLowerCase().replace(' ', '.') + "@example.com");
        user.put("address", "12 Market Road, Pune");
        user.put("phone_number", "+919800000000");
        user.put("status", status);
        FirebaseDatabase.getInstance().getReference("User_Information").child(uid).setValue(user);
    }

    /** A post's fields, as the details screen gets them from a list; returns them with its key. */
    public static Map<String, Object> post(String uid, String type, String category, String title, String price, String... images) {
        Map<String, Object> post = new HashMap<>();
        post.put("user_id", uid);
        post.put("user_name", "Ravi Kumar");
        post.put("user_email", "ravi@example.com");
        post.put("user_phonenumber", "+919800000000");
        post.put("ad_type", type);
        post.put("ad_title", title);
        post.put("ad_category", category);
        post.put("ad_desc", "Good quality, bulk stock");
        post.put("ad_auto_address", "12 Market Road, Pune");
        post.put("ad_gurantee", "2 Years");
        post.put("ad_gst", "18%");
        post.put("ad_netprice", "1180");
        post.put("ad_packaging", "Box of 10");
        post.put("ad_discount", "5");
        post.put("ad_productcompanyname", "Finolex");
        post.put("ad_applicationuse", "Wiring");
        post.put("ad_productcolor", "Red");
        post.put("ad_productavailability", "In stock");
        post.put("ad_productcode", "FX-25");
        post.put("ad_quantity", "100");
        post.put("ad_price", price);
        post.put("images", Arrays.asList(images));
        // ServerValue.TIMESTAMP is a placeholder the database swaps for its own time on write, so
        // the returned map still holds the placeholder.
        post.put("timestamp", ServerValue.TIMESTAMP);
        post.put("time", "9:05:07");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        boolean sell = type.equals("Want to sell");
        // Sell posts go under ALL_POSTS and every other type under ALL_REQUIREMENTS; push() makes
        // the key that every later copy reuses.
        DatabaseReference ref = database.getReference(sell ? "ALL_POSTS" : "ALL_REQUIREMENTS").push();
        ref.setValue(post);
        if (sell) {
            // Only these two categories get a dealer copy; any other sell category is stored in
            // ALL_POSTS and POSTS_FILTER alone.
            if (category.equals("Electrical Dealers")) {
                database.getReference("ELECTRICAL_DEALER").child(ref.getKey()).setValue(post);
            } else if (category.equals("Hardware Dealers")) {
                database.getReference("HARDWARE_DEALER").child(ref.getKey()).setValue(post);
            }
            // The per-user copy sits at POSTS_FILTER/uid/key; a requirement never gets one.
            database.getReference("POSTS_FILTER").child(uid).child(ref.getKey()).setValue(post);
        }
        // The key is added after all writes, so the stored copies have no key field and only the
        // returned map carries it.
        post.put("key", ref.getKey());
        return post;
    }

    /** The intent with which a tap in a list opens the post's details (ExploreFragments' extras). */
    @SuppressWarnings("unchecked")
    public static Intent details(Map<String, Object> post) {
        // putStringArrayListExtra needs an ArrayList; a post made without images gives empty image
        // and key lists.
        ArrayList<String> images = new ArrayList<>((List<String>) post.get("images"));
        ArrayList<String> keys = new ArrayList<>();
        // ad_keys holds one string index per image, so three images give "0", "1", "2".
        for (int i = 0; i < images.size(); i++) {
            keys.add(String.valueOf(i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetails_Activity.class)
                .putStringArrayListExtra("images", images).putStringArrayListExtra("ad_keys", keys)
                .putExtra("post_key", (String) post.get("key"));
        // Each pair is the intent extra name and then the stored field name; several differ, such
        // as ad_address from ad_auto_address and ad_nettprice from ad_netprice.
        String[][] extras = {{"ad_title", "ad_title"}, {"ad_desc", "ad_desc"}, {"ad_address", "ad_auto_address"},
                {"ad_price", "ad_price"}, {"ad_quantity", "ad_quantity"}, {"ad_category", "ad_category"},
                {"ad_packing", "ad_packaging"}, {"ad_discount", "ad_discount"}, {"ad_guarantee", "ad_gurantee"},
                {"ad_gst", "ad_gst"}, {"ad_nettprice", "ad_netprice"}, {"ad_type", "ad_type"},
                {"ad_companyname", "ad_productcompanyname"}, {"ad_productcode", "ad_productcode"},
                {"ad_applicationuse", "ad_applicationuse"}, {"ad_productcolor", "ad_productcolor"},
                {"ad_productavailability", "ad_productavailability"}, {"user_id", "user_id"}, {"user_name", "user_name"}};
        for (String[] extra : extras) {
            // The timestamp, time, email and phone number are not passed.
            intent.putExtra(extra[0], (String) post.get(extra[1]));
        }
        return intent;
    }
}
