/*
 * Collects the signed-in user's name, email, address and phone number and writes them, with status
 * "ok", to that user's node under the user-information path. The phone field is prefilled from the
 * Firebase account, and the done button refuses to write while any trimmed field is empty.
 */
package com.talvono.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvono.R;
import com.talvono.common.Constants;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class SetupAccountActivity extends AppCompatActivity {
    EditText setupaccount_NameEdittext,setupaccount_emailEdittext,setupaccount_addressEdittext,setupaccount_phoneNumberEdittext;
    Button setupaccount_doneButton;
    String name,email,phonenumber,address;
    /**
     * Built when the activity object is created, so a user must already be signed in: getUid is
     * called on getCurrentUser's result, which Firebase leaves null when nobody is signed in.
     */
    DatabaseReference ref= FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_account);

        setupaccount_NameEdittext=findViewById(R.id.setupaccount_NameEdittext);
        setupaccount_emailEdittext=findViewById(R.id.setupaccount_emailEdittext);
        setupaccount_addressEdittext=findViewById(R.id.setupaccount_addressEdittext);
        setupaccount_phoneNumberEdittext=findViewById(R.id.setupaccount_phoneNumberEdittext);
        setupaccount_doneButton=findViewById(R.id.setupaccount_doneButton);

        setupaccount_phoneNumberEdittext.setText(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());

        setupaccount_doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name=setupaccount_NameEdittext.getText().toString().trim();
                email=setupaccount_emailEdittext.getText().toString().trim();
                address=setupaccount_addressEdittext.getText().toString().trim();
                phonenumber=setupaccount_phoneNumberEdittext.getText().toString().trim();

                // The fields are trimmed first, so an entry of only spaces counts as missing.
                if (name.isEmpty()||email.isEmpty()||address.isEmpty()||phonenumber.isEmpty()){
                    Toast.makeText(SetupAccountActivity.this, "Oops!!! Looks like you are missing something.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Map map=new HashMap();
                    map.put("name",name);
                    map.put("email",email);
                    map.put("phone_number",phonenumber);
                    map.put("address",address);
                    map.put("status", "ok");
                    // setValue replaces the whole user node, so any other children there,
                    // including a "premium" status that RequirementActivity reads, are
                    // overwritten. The success toast follows at once, without waiting for the
                    // write to finish.
                    ref.setValue(map);
                    Toast.makeText(SetupAccountActivity.this, "Hurray!!!, You setup your account.", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
