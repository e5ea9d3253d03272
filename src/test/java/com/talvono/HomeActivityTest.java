/*
 * Launches the app through its launcher activity and checks the home screen: all six labels show,
 * Explore is the first fragment, each bottom tab puts its own fragment in the container, and the
 * Requirements menu item starts RequirementActivity.
 */
package com.talvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvono.activity.RequirementActivity;
import com.talvono.fragments.ChatsFragment;
import com.talvono.fragments.ExploreFragments;
import com.talvono.fragments.MyAdsFragement;
import com.talvono.fragments.ProfileFragment;
import com.talvono.fragments.SellFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        // Empties the database and signs out, so the launch begins as in a new process with no one
        // signed in.
        Host.reset();
    }

    @Test
    public void startShowsFiveTabsExploreFirstAndEachTabItsFragment() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch();
        String screen = StartApp.screen(home);
        for (String tab : new String[]{"Explore", "Sell", "My Ads", "Chats", "Profile", "Requirements"}) {
            // The screen dump puts each text in quotes, so a label cannot match inside a longer
            // text.
            assertTrue(screen, screen.contains("\"" + tab + "\""));
        }
        assertTrue(shown(home) instanceof ExploreFragments);

        BottomNavigationView navigation = home.findViewById(R.id.home_bottomNavigation);
        // Explore comes last, so it is chosen after another tab has replaced it rather than while
        // it is already showing.
        int[] tabs = {R.id.nav_sell, R.id.nav_myads, R.id.nav_chats, R.id.nav_profile, R.id.nav_explore};
        Class<?>[] fragments = {SellFragment.class, MyAdsFragement.class, ChatsFragment.class, ProfileFragment.class, ExploreFragments.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // Runs the main thread's pending work so the tab's switch has happened before the
            // container is read.
            Host.idle();
            assertEquals(fragments[i], shown(home).getClass());
        }

        shadowOf(home).clickMenuItem(R.id.action_requirements);
        assertEquals(RequirementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
