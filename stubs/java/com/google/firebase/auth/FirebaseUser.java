// Stand-in for Firebase Auth's FirebaseUser: the user a successful sign-in leaves signed in.
package com.google.firebase.auth;

/**
 * Has no getUid or other profile methods, unlike Firebase's FirebaseUser.
 */
public final class FirebaseUser {
    FirebaseUser() {
    }
}
