/*
 * Checks that the requirements screen lists buy posts in a two-column grid and opens details or
 * search from it, and that an empty text shows when there are none. Posts are stored before the
 * activity is built, and Host.idle lets the screen's reads fill the grid before anything is
 * asserted.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequirementActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void buyRequestsStandTwoToARowAndATapOpensDetails() {
        Posts.user("uidA", "Asha Rao", "ok");
        Map<String, Object> nails = Posts.post("uidA", "Want to buy", "Hardware Dealers", "need nails", "50");
        Posts.post("uidA", "Want to buy", "Electrical Dealers", "need cable", "500");
        Posts.post("uidA", "Want to buy", "Others", "need paint", "900");

        RequirementActivity requirements = Robolectric.buildActivity(RequirementActivity.class).setup().get();
        Host.idle();
        RecyclerView grid = requirements.findViewById(R.id.requirement_recyclerView);
        // A span count of 2 puts two posts in each row.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three buy posts from three different categories all appear, so the list is not cut down
        // by category.
        assertEquals(3, grid.getAdapter().getItemCount());
        // With posts present, the empty text is GONE.
        assertEquals(View.GONE, requirements.findViewById(R.id.requirement_texttview).getVisibility());
        // The first row is the nails post; tapping it must pass that post's key and its "Want to
        // buy" type to the details screen.
        assertEquals("need nails", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.latestads_nameTextview)).getText().toString());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(requirements).getNextStartedActivity();
        assertEquals(PostDetails_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals(nails.get("key"), details.getStringExtra("post_key"));
        assertEquals("Want to buy", details.getStringExtra("ad_type"));

        // The search icon opens SearchActivity.
        requirements.findViewById(R.id.requirement_searchImageView).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(requirements).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoRequestsTheEmptyTextShows() {
        RequirementActivity requirements = Robolectric.buildActivity(RequirementActivity.class).setup().get();
        Host.idle();
        // With no buy posts stored, the empty text must be VISIBLE.
        assertEquals(View.VISIBLE, requirements.findViewById(R.id.requirement_texttview).getVisibility());
    }
}
