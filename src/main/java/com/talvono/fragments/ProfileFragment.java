/*
 * Shows the current user's name and email from USER_INFORMATION, or fixed anonymous values with
 * every account action hidden for a guest. For a signed-in user, a listener on the whole user node
 * checks whether the uid has a record. If it does, a one-time read fills two disabled fields, with
 * the name title-cased by getCapsSentences. If it does not, the user is sent to
 * SetupAccountActivity and the host activity is finished. The links open contact, about, feedback
 * and edit-profile screens, and logout signs out and opens LoginActivity. onDestroyView removes
 * the listener so it stops firing after the view is gone.
 */
package com.talvono.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvono.R;
import com.talvono.activity.AboutUsActivity;
import com.talvono.activity.ContactUsActivity;
import com.talvono.activity.EditProfileActivity;
import com.talvono.activity.FeedbackActivity;
import com.talvono.activity.SetupAccountActivity;
import com.talvono.common.Constants;
import com.talvono.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ProfileFragment extends Fragment{

    View myView;
    TextView contactUsTextview,aboutUsTextview,feedbackTextview,versionTextview;
    EditText nameEdittext,emailEdittext;
    Button editprofileButton,logoutButton;

    /**
     * Resolved when the fragment object is constructed, before any view exists. Both the existence
     * check and the per-user read start from here.
     */
    DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Constants.USER_INFORMATION);
    /**
     * Holds the listener so onDestroyView can remove it. It stays null for guests.
     */
    ValueEventListener profileListener;

    public ProfileFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_profile,container,false);
        nameEdittext = myView.findViewById(R.id.profile_usernameTextview);
        emailEdittext = myView.findViewById(R.id.profile_emailTextview);
        versionTextview = myView.findViewById(R.id.profile_versionTextview);
        contactUsTextview = myView.findViewById(R.id.profile_contactusTextview);
        aboutUsTextview = myView.findViewById(R.id.profile_aboutusTextview);
        feedbackTextview = myView.findViewById(R.id.profile_feedbackTextview);
        editprofileButton = myView.findViewById(R.id.profile_editButton);
        logoutButton = myView.findViewById(R.id.profile_logoutButton);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds the
        // underline. The same is done for the next two links.
        feedbackTextview.setPaintFlags(feedbackTextview.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        contactUsTextview.setPaintFlags(contactUsTextview.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        aboutUsTextview.setPaintFlags(aboutUsTextview.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            // The listener sits on every user's data and fires on any change there while the view
            // lasts; it is only used to check whether this uid exists.
            profileListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The snapshot covers all users, so this only asks whether a child named by
                    // the current uid exists.
                    if(dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid())){
                        // A separate one-time read of just this user's node supplies the name and
                        // email. It runs again each time anything under the user node changes.
                        ref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                final String name = dataSnapshot.child("name").getValue().toString();
                                final String email = dataSnapshot.child("email").getValue().toString();
                                nameEdittext.setText(getCapsSentences(name));
                                // The fields are disabled, so the values cannot be edited here;
                                // editing goes through EditProfileActivity.
                                nameEdittext.setEnabled(false);
                                emailEdittext.setText(email);
                                emailEdittext.setEnabled(false);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }
                    else{
                        // A signed-in user with no record under USER_INFORMATION is routed to
                        // account setup, and the hosting activity is closed.
                        Intent intent = new Intent(getActivity(), SetupAccountActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        else{
            // getCapsSentences leaves "Anonymous" unchanged, since it is already one capitalised
            // word.
            nameEdittext.setText(getCapsSentences("Anonymous"));
            emailEdittext.setText("anonymous@gmail.com");
            editprofileButton.setVisibility(View.GONE);
            contactUsTextview.setVisibility(View.GONE);
            aboutUsTextview.setVisibility(View.GONE);
            feedbackTextview.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }


        contactUsTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
            }
        });
        aboutUsTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
            }
        });
        feedbackTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
            }
        });
        editprofileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),EditProfileActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAuth.getInstance().signOut();
                final Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Clears all intent flags, so LoginActivity opens with default launch behaviour.
                // Finishing the host below removes it from the back stack.
                intent.setFlags(0);
                startActivity(intent);
                getActivity().finish();
            }
        });
        final PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            // versionName is read from the app's own PackageInfo. GET_ACTIVITIES also loads the
            // activity list, which is not used here.
            info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTextview.setText("V. "+info.versionName);

        return myView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guests never get a listener, hence the null check before removal.
        if (profileListener != null) {
            ref.removeEventListener(profileListener);
        }
    }

    /**
     * Lower-cases the whole text, splits it on single spaces, upper-cases the first letter of each
     * non-empty word and joins the words with one space. For example, "jOHN  smith" splits into
     * ["john", "", "smith"] and returns "John Smith". A leading space survives: " ann" gives "
     * Ann", because a space is added before any non-empty word after index 0.
     */
    private String getCapsSentences(String tagName) {
        String[] splits = tagName.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            String eachWord = splits[i];
            if (i > 0 && eachWord.length() > 0) {
                sb.append(" ");
            }
            // empty words come from repeated spaces or an empty name
            if (eachWord.length() > 0) {
                String cap = eachWord.substring(0, 1).toUpperCase()
                        + eachWord.substring(1);
                sb.append(cap);
            }
        }
        return sb.toString();
    }

}
