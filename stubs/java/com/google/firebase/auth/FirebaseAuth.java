// Stand-in for Firebase Auth: a phone credential signs in only with the code PhoneAuthProvider made for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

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
        // Any credential other than a phone one throws ClassCastException here, where Firebase
        // accepts every AuthCredential type.
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String sent = phone.verificationId == null ? null : PhoneAuthProvider.sentCodes.get(phone.verificationId);
        if (sent == null || !sent.equals(phone.getSmsCode())) {
            return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult() {
        });
    }
}
