/*
 * Signs a user in by phone number. The send button starts Firebase phone verification with a
 * 60-second timeout, and sign-in happens in the callback where verification completes with a
 * credential. After sign-in, any messaging token saved on the device is written under the user's
 * uid. The user information node is then read once to choose the next screen, and the login screen
 * finishes.
 */
package com.talvono.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvono.HomeActivity;
import com.talvono.R;
import com.talvono.activity.SetupAccountActivity;
import com.talvono.common.Constants;
import com.talvono.notification_utils.service.MyFirebaseMessagingSevice;

import java.util.concurrent.TimeUnit;

/**
 * Signs in with a phone number through Firebase Auth, stores the device's token for the user, then
 * opens the home, with the account setup on top for a user without a record.
 */
public class LoginActivity extends AppCompatActivity {
    EditText phoneEdittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdittext = findViewById(R.id.login_phoneEdittext);
        findViewById(R.id.login_sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is passed on as typed, after trimming; only an empty entry is stopped
                // here.
                String phoneNumber = phoneEdittext.getText().toString().trim();
                if (phoneNumber.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter your phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passing the activity ties the verification callbacks to its lifecycle; 60
                // seconds is the timeout.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, LoginActivity.this,
                        new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                            @Override
                            public void onVerificationCompleted(PhoneAuthCredential credential) {
                                // The credential comes complete, so no code entry is needed before
                                // signing in.
                                FirebaseAuth.getInstance().signInWithCredential(credential).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                    @Override
                                    public void onSuccess(AuthResult authResult) {
                                        // After a successful sign-in the current user is set, so
                                        // getUid is safe to call here.
                                        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                                        // The token is read from the messaging service's
                                        // preferences under "token". It is null if none was saved,
                                        // and then nothing is written.
                                        String token = getSharedPreferences(MyFirebaseMessagingSevice.TOKEN_PREFS, MODE_PRIVATE).getString("token", null);
                                        if (token != null) {
                                            FirebaseDatabase.getInstance().getReference(Constants.TOKENS_TBL).child(uid).child("token").setValue(token);
                                        }
                                        // A single read: whether the node exists decides which
                                        // screens open.
                                        FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // A new user sets up the account on top of the home.
                                                Intent home = new Intent(LoginActivity.this, HomeActivity.class);
                                                // An existing record means a returning user, who
                                                // goes straight to the home.
                                                if (dataSnapshot.exists()) {
                                                    startActivity(home);
                                                } else {
                                                    // startActivities stacks the setup screen over the
                                                    // home, so leaving setup lands on the home.
                                                    startActivities(new Intent[]{home, new Intent(LoginActivity.this, SetupAccountActivity.class)});
                                                }
                                                // Finishing takes the login screen off the back
                                                // stack in both cases.
                                                finish();
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onVerificationFailed(FirebaseException e) {
                                // The failure message is shown and the form stays, so the user can
                                // try again.
                                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
