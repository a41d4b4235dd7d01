// Stand-in for GoogleSignInClient: its sign-in Intent is answered by whoever plays the sign-in screen (a test).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        // Completes at once and clears nothing, unlike the real client's sign-out.
        return Tasks.forResult(null);
    }
}
