/*
 * Plain stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that is
 * not rebuilt here: one current user per process, none until a phone number signs in; a number
 * that looks like one is verified at once, and the same number always gets the same uid.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only phone credentials work here, and the task is already complete.
        final FirebaseUser user = new FirebaseUser(((PhoneAuthCredential) credential).phoneNumber);
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
