// Stand-in for the Facebook Android SDK (com.facebook.login): LoginManager.
package com.facebook.login;

import org.json.JSONObject;

/**
 * testAccount is the Facebook account a run or a test sets: its JSON fields (id, name, email,
 * gender, birthday as MM/dd/yyyy) are what GraphRequest.newMeRequest answers with. A LoginButton
 * click succeeds while it is set and is cancelled while it is null. logOut leaves it in place: the
 * account still exists, only the app's session ends.
 */
public class LoginManager {

    public static JSONObject testAccount;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
