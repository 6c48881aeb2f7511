// Stand-in for the Facebook Android SDK (com.facebook.login.widget): LoginButton.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * A click completes the login on the main looper through the registered callback: onSuccess while
 * LoginManager.testAccount is set, onCancel while it is null.
 */
public class LoginButton extends Button {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (LoginManager.testAccount == null) {
                            callback.onCancel();
                        } else {
                            callback.onSuccess(new LoginResult(new AccessToken()));
                        }
                    }
                });
            }
        });
    }

    /**
     * The callback manager is ignored: in the SDK the result comes back through
     * CallbackManager.onActivityResult, while here the click calls the callback directly.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
