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
import com.talvono.fragments.ProfileFragment;
import com.talvono.fragments.SellFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    private static String signIn(String phoneNumber) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phoneEdittext)).setText(phoneNumber);
        login.findViewById(R.id.login_sendButton).performClick();
        Host.idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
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
        sell.getView().findViewById(R.id.sell_proceedButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        String uid = signIn("+919800000003");
        assertEquals("+919800000003", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        FirebaseAuth.getInstance().signOut();
        assertEquals(uid, signIn("+919800000003"));
    }

    @Test
    public void anEmptyNumberIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
        FirebaseDatabase.getInstance().getReference("User_Information").child(uid).setValue(user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.home_bottomNavigation))
                .setSelectedItemId(R.id.nav_profile);
        Host.idle();
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        profile.getView().findViewById(R.id.profile_logoutButton).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
