// Stand-in for Google Play services' Auth entry points: sign-in results and the phone number hint picker.
package com.google.android.gms.auth.api;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;

public final class Auth {
    public static final Api CREDENTIALS_API = new Api();

    /**
     * The request is ignored and every call gives an Intent with no extras, unlike Play services,
     * which builds the picker from the request.
     */
    public static final CredentialsApi CredentialsApi = (client, request) -> PendingIntent.getActivity(client.getContext(), 0,
            new Intent("com.google.android.gms.auth.api.credentials.PICKER"), PendingIntent.FLAG_IMMUTABLE);

    public static final GoogleSignInApi GoogleSignInApi = data -> {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        return new GoogleSignInResult(task.isSuccessful() ? task.getResult() : null);
    };
}
