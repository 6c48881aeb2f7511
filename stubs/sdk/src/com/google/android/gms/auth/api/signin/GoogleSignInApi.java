// Stand-in for Google Sign-In (play-services-auth): signin.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The sign-in intent names no activity here; whatever result comes back for it, the sign-in result
 * is made from GoogleSignInAccount.testAccount: success with it when set, cancelled when null.
 */
public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignInAccount.testAccount);
    }
}
