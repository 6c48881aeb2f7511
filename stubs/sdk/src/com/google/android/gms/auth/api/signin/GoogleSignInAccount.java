// Stand-in for Google Sign-In (play-services-auth): signin.GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * testAccount is the Google account a run or a test sets, for example
 * {@code GoogleSignInAccount.testAccount = new GoogleSignInAccount("id", "a@b.example", "Name", null)};
 * sign-in succeeds with it while it is set and is cancelled while it is null.
 */
public class GoogleSignInAccount {

    public static GoogleSignInAccount testAccount;

    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
