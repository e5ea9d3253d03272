/*
 * Edits the signed-in user's profile. On open, a one-time read of the user's node fills four text
 * fields. Saving trims them and rejects the form if any field is empty. Otherwise it writes each
 * value to its own child, then closes without waiting for the writes.
 */
package com.talvono.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvono.R;
import com.talvono.common.Constants;

/**
 * Shows the signed-in user's name, email, address and phone and saves changes to those four only,
 * so the chats and status under the same node stay.
 */
public class EditProfileActivity extends AppCompatActivity {
    EditText nameEdittext, emailEdittext, addressEdittext, phoneNumberEdittext;
    /**
     * This field initialiser runs when the activity is constructed, before onCreate, so a user
     * must already be signed in at that point.
     */
    DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(FirebaseAuth.getInstance().getCurrentUser().getUid());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        nameEdittext = findViewById(R.id.editprofile_NameEdittext);
        emailEdittext = findViewById(R.id.editprofile_emailEdittext);
        addressEdittext = findViewById(R.id.editprofile_addressEdittext);
        phoneNumberEdittext = findViewById(R.id.editprofile_phoneNumberEdittext);

        // A single read: later changes in the database do not refresh the form while it is open.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing child yields null, and setText shows an empty field for it.
                nameEdittext.setText(dataSnapshot.child("name").getValue(String.class));
                emailEdittext.setText(dataSnapshot.child("email").getValue(String.class));
                addressEdittext.setText(dataSnapshot.child("address").getValue(String.class));
                phoneNumberEdittext.setText(dataSnapshot.child("phone_number").getValue(String.class));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        findViewById(R.id.editprofile_saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdittext.getText().toString().trim();
                String email = emailEdittext.getText().toString().trim();
                String address = addressEdittext.getText().toString().trim();
                String phonenumber = phoneNumberEdittext.getText().toString().trim();
                // Because of the trim, a field holding only spaces counts as empty.
                if (name.isEmpty() || email.isEmpty() || address.isEmpty() || phonenumber.isEmpty()) {
                    Toast.makeText(EditProfileActivity.this, "Oops!!! Looks like you are missing something.", Toast.LENGTH_SHORT).show();
                } else {
                    // Each child is a separate write, so the four values are set independently of
                    // one another.
                    ref.child("name").setValue(name);
                    ref.child("email").setValue(email);
                    ref.child("address").setValue(address);
                    ref.child("phone_number").setValue(phonenumber);
                    Toast.makeText(EditProfileActivity.this, "Your profile is updated.", Toast.LENGTH_SHORT).show();
                    // The writes are only issued here; the screen closes without waiting for the
                    // database to confirm them.
                    finish();
                }
            }
        });
    }
}
