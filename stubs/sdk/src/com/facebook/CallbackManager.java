// Stand-in for the Facebook Android SDK (com.facebook): CallbackManager.
package com.facebook;

import android.content.Intent;

/**
 * The stand-in login completes without an activity result, so there is nothing to dispatch here.
 */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
