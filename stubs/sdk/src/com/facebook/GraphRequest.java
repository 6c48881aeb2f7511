// Stand-in for the Facebook Android SDK (com.facebook): GraphRequest.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

/**
 * A /me request: executeAsync answers on the main looper with the fields of
 * LoginManager.testAccount, whatever fields were asked for.
 */
public class GraphRequest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = LoginManager.testAccount;
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
