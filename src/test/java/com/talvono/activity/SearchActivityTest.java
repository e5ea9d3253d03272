/*
 * Checks that search narrows posts by title in any letter case as text is typed, including text
 * typed before the posts load. A tap on a result must open details of the post in that filtered
 * row.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void typingNarrowsByTitleInAnyCaseAndATapOpensThatVeryPost() {
        Posts.post("uidA", "Want to sell", "Electrical Dealers", "Copper Wire", "1,200", "file:///tmp/wire.png");
        Posts.post("uidA", "Want to sell", "Hardware Dealers", "PVC Pipe", "80", "file:///tmp/pipe.png");
        Map<String, Object> plate = Posts.post("uidB", "Want to sell", "Hardware Dealers", "copper plate", "640", "file:///tmp/plate.png");

        // The lifecycle is driven by hand and stops short of visible, so text can be typed before
        // the screen shows and before Host.idle lets the posts arrive.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).create().start().postCreate(null).resume();
        SearchActivity search = screen.get();
        EditText field = search.findViewById(R.id.search_searchEdittext);
        // A letter typed before the posts have loaded, which every title holds.
        field.setText("c");
        screen.visible();
        Host.idle();
        RecyclerView results = search.findViewById(R.id.search_recyerlview);
        // "c" occurs in all three titles, Copper Wire, PVC Pipe and copper plate, so all three are
        // listed.
        assertEquals(3, results.getAdapter().getItemCount());

        // "COPPER" matches Copper Wire and copper plate regardless of case, leaving two rows with
        // the plate second.
        field.setText("COPPER");
        Host.idle();
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("copper plate", ((TextView) results.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.searchlayoutitem_nameTextview)).getText().toString());

        Host.tapRow(results, 1);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(PostDetails_Activity.class.getName(), details.getComponent().getClassName());
        // In the full list position 1 is PVC Pipe, so these checks fail if a tap is looked up in
        // the unfiltered posts instead of the shown rows.
        assertEquals(plate.get("key"), details.getStringExtra("post_key"));
        assertEquals("copper plate", details.getStringExtra("ad_title"));
        assertEquals("uidB", details.getStringExtra("user_id"));
    }
}
