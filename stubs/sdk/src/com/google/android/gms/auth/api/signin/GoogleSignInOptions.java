// Stand-in for Google Sign-In (play-services-auth): signin.GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

/**
 * Options are accepted and ignored: the stand-in account always carries its email.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
