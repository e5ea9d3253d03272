/*
 * Plain stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that is
 * not rebuilt here: one current user per process, none until a phone number signs in; a number
 * that looks like one is verified at once, and the same number always gets the same uid.
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
