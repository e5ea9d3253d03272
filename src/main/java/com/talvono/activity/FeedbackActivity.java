/*
 * Collects free-text feedback and saves it to the feedback node of Firebase Realtime Database,
 * together with the signed-in user's uid, then builds a thank-you dialog.
 */
package com.talvono.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talvono.R;
import com.talvono.common.Constants;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import umairayub.madialog.MaDialog;
import umairayub.madialog.MaDialogListener;

public class FeedbackActivity extends AppCompatActivity {
    Button doneButton;
    EditText feedbackEdittext;
    /**
     * Created when the activity object is constructed, so the Firebase default app must already be
     * initialised by then.
     */
    DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.FEEDBACK);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = FeedbackActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(FeedbackActivity.this, R.color.blue));
        setContentView(R.layout.activity_feedback);

        feedbackEdittext = findViewById(R.id.feedback_Edittext);
        doneButton = findViewById(R.id.feedback_doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces passes the empty check
                // below and is saved.
                String feedback = feedbackEdittext.getText().toString();
                if(!feedback.isEmpty()){
                    // push() creates a new child with a generated unique key, so each submission
                    // becomes a separate entry and none overwrites another.
                    Map map = new HashMap();
                    map.put("feedback", feedback);
                    // Reads the uid straight from the current user, so this needs a signed-in
                    // user.
                    map.put("uid", FirebaseAuth.getInstance().getCurrentUser().getUid());
                    ref.push().setValue(map);
                    new MaDialog.Builder(FeedbackActivity.this)
                            .setTitle("Feedback")
                            .setMessage("Thank you for your valuable feedback")
                            .setPositiveButtonText("ok")
                            .setButtonOrientation(0)
                            .setPositiveButtonListener(new MaDialogListener() {
                                // The ok button only dismisses the dialog; the user stays on this
                                // screen.
                                @Override
                                public void onClick() {

                                }
                            })
                            .build();
                    // Clearing the field after the write means a second tap without new text fails
                    // the empty check and saves nothing.
                    feedbackEdittext.setText("");
                }
            }
        });

    }
}
