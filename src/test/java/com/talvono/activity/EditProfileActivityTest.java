/*
 * Checks the profile editor against a stored user. The fields show the stored values, and a save
 * with a blank name is refused with a toast and writes nothing. A corrected save writes the new
 * address, keeps what it does not edit, and closes the screen.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    private static EditText field(EditProfileActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void theStoredValuesShowAndAChangedAddressIsSavedAloneWhileABlankNameIsRefused() {
        String uid = Host.signIn("+919800000070");
        Posts.user(uid, "Asha Rao", "premium");
        // A chat entry below the user node shows whether a save rewrites the whole node; the final
        // checks expect it and the status to survive.
        FirebaseDatabase.getInstance().getReference("User_Information/" + uid + "/UserChats/post1/uidB/last_message").setValue("Hello");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Lets the activity's read of the user arrive and fill the fields.
        Host.idle();
        assertEquals("Asha Rao", field(edit, R.id.editprofile_NameEdittext).getText().toString());
        assertEquals("asha.rao@example.com", field(edit, R.id.editprofile_emailEdittext).getText().toString());
        assertEquals("12 Market Road, Pune", field(edit, R.id.editprofile_addressEdittext).getText().toString());
        assertEquals("+919800000000", field(edit, R.id.editprofile_phoneNumberEdittext).getText().toString());

        // A name of only a space must count as missing, and the stored address must stay as
        // before, showing nothing was written.
        field(edit, R.id.editprofile_NameEdittext).setText(" ");
        field(edit, R.id.editprofile_addressEdittext).setText("7 Station Road, Nashik");
        edit.findViewById(R.id.editprofile_saveButton).performClick();
        Host.idle();
        assertEquals("Oops!!! Looks like you are missing something.", ShadowToast.getTextOfLatestToast());
        assertEquals("12 Market Road, Pune", Host.read("User_Information/" + uid + "/address").getValue());

        field(edit, R.id.editprofile_NameEdittext).setText("Asha Rao");
        edit.findViewById(R.id.editprofile_saveButton).performClick();
        Host.idle();
        DataSnapshot user = Host.read("User_Information/" + uid);
        assertEquals("7 Station Road, Nashik", user.child("address").getValue());
        assertEquals("premium", user.child("status").getValue());
        assertEquals("Hello", user.child("UserChats/post1/uidB/last_message").getValue());
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
    }
}
