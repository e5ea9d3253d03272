/*
 * Checks the home screen's Profile tab for a signed-in user with a record, for a guest, and for a
 * signed-in user without a record. profile() builds and sets up HomeActivity, or takes a
 * controller the test already holds, then selects nav_profile and runs pending work. The tests
 * compare the shown name, email and version, and check which screen each link and the edit button
 * starts. They also check that a guest sees those controls hidden, and that a user without a
 * record is sent to SetupAccountActivity once and no more.
 */
package com.talvono.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvono.HomeActivity;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;
import com.talvono.activity.AboutUsActivity;
import com.talvono.activity.ContactUsActivity;
import com.talvono.activity.EditProfileActivity;
import com.talvono.activity.FeedbackActivity;
import com.talvono.activity.SetupAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    private static HomeActivity profile() {
        // Builds a fresh home screen. The overload that takes a controller lets a test keep that
        // controller and drive the activity's lifecycle later.
        return profile(Robolectric.buildActivity(HomeActivity.class).setup());
    }

    /** The Profile tab of that home screen. */
    private static HomeActivity profile(ActivityController<HomeActivity> screen) {
        HomeActivity home = screen.get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigation)).setSelectedItemId(R.id.nav_profile);
        Host.idle();
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInUserSeesNameEmailVersionAndTheLinksOpenTheirScreens() {
        String uid = Host.signIn("+919800000060");
        // The name is stored in mixed case and is shown with each word capitalised.
        Posts.user(uid, "asha RAO", "ok");
        HomeActivity home = profile();
        assertEquals("Asha Rao", text(home, R.id.profile_usernameTextview));
        assertEquals("asha.rao@example.com", text(home, R.id.profile_emailTextview));
        assertEquals("V. 1.0", text(home, R.id.profile_versionTextview));

        // Links and their expected screens are paired by index. Each click is checked against the
        // next started activity, so every intent is used up in turn.
        int[] links = {R.id.profile_aboutusTextview, R.id.profile_contactusTextview, R.id.profile_feedbackTextview, R.id.profile_editButton};
        Class<?>[] screens = {AboutUsActivity.class, ContactUsActivity.class, FeedbackActivity.class, EditProfileActivity.class};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aGuestIsAnonymousWithoutAccountLinks() {
        HomeActivity home = profile();
        assertEquals("Anonymous", text(home, R.id.profile_usernameTextview));
        // For a guest, the edit, about, contact, feedback and logout controls are all GONE.
        for (int id : new int[]{R.id.profile_editButton, R.id.profile_aboutusTextview, R.id.profile_contactusTextview,
                R.id.profile_feedbackTextview, R.id.profile_logoutButton}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aSignedInUserWithoutRecordIsSentToSetUp() {
        Host.signIn("+919800000061");
        // The controller is kept so that the activity can be paused, stopped and destroyed below.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = profile(screen);
        // With no record seeded for this uid, the profile starts SetupAccountActivity.
        assertEquals(SetupAccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The finished home is gone before another user sets up an account.
        assertTrue(home.isFinishing());
        // The home screen is torn down before another user's record is written. After Host.idle,
        // no further activity may be started from it.
        screen.pause().stop().destroy();
        Posts.user("someoneElse", "Asha Rao", "ok");
        Host.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
