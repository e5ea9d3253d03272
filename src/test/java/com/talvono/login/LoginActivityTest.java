/*
 * Tests phone sign-in through LoginActivity and logging out from the profile. The signIn helper
 * types a number, taps send, collects every intent the login screen started, and compares them in
 * start order with the expected classes. It then checks that the login screen is finishing and
 * returns the signed-in Firebase user's id. The tests cover a guest sent to login from the Sell
 * tab, signing in twice as the same user, a token stored before sign-in, an empty number and
 * logout.
 */
package com.talvono.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talvono.HomeActivity;
import com.talvono.Host;
import com.talvono.R;
import com.talvono.activity.SetupAccountActivity;
import com.talvono.fragments.ProfileFragment;
import com.talvono.fragments.SellFragment;
import com.talvono.notification_utils.service.MyFirebaseMessagingSevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Signs in through the login screen and checks what it opened, from the bottom of the stack up. */
    private static String signIn(String phoneNumber, Class<?>... opened) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phoneEdittext)).setText(phoneNumber);
        login.findViewById(R.id.login_sendButton).performClick();
        Host.idle();
        List<String> expected = new ArrayList<>();
        List<String> started = new ArrayList<>();
        for (Class<?> activity : opened) {
            expected.add(activity.getName());
        }
        // Intents come back newest first, so putting each one at the front leaves the list oldest
        // first, with the bottom of the stack at index 0.
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            started.add(0, next.getComponent().getClassName());
        }
        // A user without a record expects HomeActivity then SetupAccountActivity. A user whose
        // record has a name expects HomeActivity alone.
        assertEquals(expected, started);
        assertTrue(login.isFinishing());
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Test
    public void aGuestIsSentToLoginAndAPhoneNumberSignsInAsTheSameUser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.home_bottomNavigation))
                .setSelectedItemId(R.id.nav_sell);
        Host.idle();
        SellFragment sell = (SellFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // A guest pressing proceed on the Sell tab is sent to LoginActivity.
        sell.getView().findViewById(R.id.sell_proceedButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        String uid = signIn("+919800000003", HomeActivity.class, SetupAccountActivity.class);
        assertEquals("+919800000003", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // After signing out, a name is stored for the uid. The second sign-in with the same number
        // must then open only HomeActivity and give the same uid.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("User_Information").child(uid).child("name").setValue("asha rao");
        assertEquals(uid, signIn("+919800000003", HomeActivity.class));
    }

    @Test
    public void aTokenHandedToTheDeviceBeforeSignInIsStoredForTheUser() {
        // A token that arrives while nobody is signed in writes nothing under Tokens. After
        // sign-in it is stored under Tokens/uid/token.
        Robolectric.buildService(MyFirebaseMessagingSevice.class).get().onNewToken("deviceToken");
        assertNull(Host.read("Tokens").getValue());
        String uid = signIn("+919800000005", HomeActivity.class, SetupAccountActivity.class);
        assertEquals("deviceToken", Host.read("Tokens/" + uid + "/token").getValue());
    }

    @Test
    public void anEmptyNumberIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sending with the number left empty shows a toast, signs no one in and starts nothing.
        login.findViewById(R.id.login_sendButton).performClick();
        Host.idle();
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutInProfileSignsOutAndOpensLogin() {
        String uid = Host.signIn("+919800000004");
        Map<String, Object> user = new HashMap<>();
        user.put("name", "asha rao");
        user.put("email", "asha@example.com");
        // A record with a name and an email, so the profile shows a signed-in user's controls,
        // including logout.
        FirebaseDatabase.getInstance().getReference("User_Information").child(uid).setValue(user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.home_bottomNavigation))
                .setSelectedItemId(R.id.nav_profile);
        Host.idle();
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Logging out clears the Firebase user and starts LoginActivity.
        profile.getView().findViewById(R.id.profile_logoutButton).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
