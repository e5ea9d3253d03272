/*
 * Plain stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that is
 * not rebuilt here: one current user per process, none until a phone number signs in; a number
 * that looks like one is verified at once, and the same number always gets the same uid.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
