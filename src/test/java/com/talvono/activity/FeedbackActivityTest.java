/*
 * Drives the feedback screen under Robolectric against the database reached through Host. A
 * signed-in user taps done first with an empty field and then with text. The test checks what
 * lands under FEEDBACK, that the field is cleared and that a dialog shows. Host.idle follows each
 * click so queued work has run before Host.read inspects the database.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.talvono.Host;
import com.talvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void feedbackIsStoredWithTheUserAndAnEmptyFieldIsNot() {
        String uid = Host.signIn("+919800000001");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.feedback_Edittext);

        // An empty field must write nothing, so FEEDBACK must still be absent; this check runs
        // before any text is set.
        activity.findViewById(R.id.feedback_doneButton).performClick();
        Host.idle();
        assertFalse(Host.read("FEEDBACK").exists());

        field.setText("Great app");
        activity.findViewById(R.id.feedback_doneButton).performClick();
        Host.idle();
        DataSnapshot feedback = Host.read("FEEDBACK");
        assertEquals(1, Host.count(feedback));
        DataSnapshot entry = feedback.getChildren().iterator().next();
        assertEquals("Great app", entry.child("feedback").getValue());
        assertEquals(uid, entry.child("uid").getValue());
        assertEquals("", field.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
