/*
 * Runs Google sign-in as soon as the activity is created and hands the account details back to
 * whichever activity started it. onCreate builds the client with setupGoogle and then launches the
 * sign-in screen through signIn. The result comes back in onActivityResult under RC_SIGN_IN, and
 * handleSignInResult turns it into a result intent. On success it returns RESULT_OK with email, id
 * and name extras and also writes the photo URL and id through Prefs. On failure it returns
 * RESULT_CANCELED with a MESSAGE extra, and either way the activity finishes itself.
 */
package com.tp.cuet.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tp.cuet.utilities.Prefs;

public class Google extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code tagging the sign-in launch, so onActivityResult can tell its result apart;
     * results with other codes are ignored.
     */
    public final int RC_SIGN_IN = 19001;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupGoogle has to run first, because signIn builds its intent from mGoogleApiClient.
        // A screen recreated while sign-in shows gets the result of the flow already started.
        setupGoogle();
        if (savedInstanceState == null) {
            signIn();
        }
    }

    public void setupGoogle() {
        // requestEmail is added to the default sign-in so that getEmail on the returned account
        // can carry the address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // failures to onConnectionFailed, which does nothing here.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            // Runs after handleSignInResult has already called finish, which only schedules the
            // close, so the status still gets logged.
            Log.d("google", "handleSignInResult:" + result.getStatus().toString());
        }
    }

    private void signIn() {
        Log.d("G+ Pressed", "G+ Pressed");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            // The photo key is written in both branches, with an empty string when the account has
            // no photo.
            String personPhotoUrl = "";
            if (acct.getPhotoUrl() == null) {
                Prefs.putString("GooglePImg", personPhotoUrl);
            } else {
                personPhotoUrl = (acct.getPhotoUrl()).toString();
                Prefs.putString("GooglePImg", personPhotoUrl);
            }

            String social_emailId = acct.getEmail();

            String social_id = acct.getId();
            String social_name = acct.getDisplayName();
            // The display name fills both the name and the username extras, so the caller receives
            // the same value twice.
            String social_username = acct.getDisplayName();

            Log.d("account info", social_emailId + "," + social_id + "," + social_name + "," + social_username + acct.getPhotoUrl());
            // The caller reads these extras from the result: email, socialid, socialName and
            // socialUserName.
            Intent intent = new Intent();
            intent.putExtra("email", social_emailId);
            intent.putExtra("socialid", social_id);
            Prefs.putString("socila_id", social_id);
            intent.putExtra("socialName", social_name);
            intent.putExtra("socialUserName", social_username);
            // The account id goes to Prefs under two keys, here and a few lines above, so code
            // reading either key finds it.
            Prefs.putString("social_idG", social_id);
            intent.putExtras(intent);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // A failed or cancelled sign-in still finishes the activity, so the caller always gets
            // a result and never a leftover blank screen.
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", " Something went wrong. Please try again later!");
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * The three connection callbacks are empty, so connection events and failures produce no
     * visible response.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
