/*
 * Checks account setup: the phone field is filled from the signed-in number, and a blank name
 * blocks saving with a toast. Once the name is filled, all four fields are stored under the user's
 * node along with status "ok".
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.talvono.Host;
import com.talvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupAccountActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void allFourFieldsAreStoredAndABlankOneStoresNothing() {
        String uid = Host.signIn("+919800000002");
        SetupAccountActivity activity = Robolectric.buildActivity(SetupAccountActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.setupaccount_phoneNumberEdittext);
        assertEquals("+919800000002", phone.getText().toString());
        ((EditText) activity.findViewById(R.id.setupaccount_NameEdittext)).setText("   ");
        ((EditText) activity.findViewById(R.id.setupaccount_emailEdittext)).setText("ravi@example.com");
        ((EditText) activity.findViewById(R.id.setupaccount_addressEdittext)).setText("12 Market Road, Pune");

        activity.findViewById(R.id.setupaccount_doneButton).performClick();
        Host.idle();
        assertEquals("Oops!!! Looks like you are missing something.", ShadowToast.getTextOfLatestToast());
        // While any field is blank, nothing may be written for the user.
        assertFalse(Host.read("User_Information/" + uid).exists());

        ((EditText) activity.findViewById(R.id.setupaccount_NameEdittext)).setText("Ravi Kumar");
        // The same screen is reused after the name is set, so the earlier failed attempt must not
        // stop a later save.
        activity.findViewById(R.id.setupaccount_doneButton).performClick();
        Host.idle();
        DataSnapshot user = Host.read("User_Information/" + uid);
        assertEquals("Ravi Kumar", user.child("name").getValue());
        assertEquals("ravi@example.com", user.child("email").getValue());
        assertEquals("12 Market Road, Pune", user.child("address").getValue());
        assertEquals("+919800000002", user.child("phone_number").getValue());
        assertEquals("ok", user.child("status").getValue());
    }
}
