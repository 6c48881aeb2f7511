/*
 * Callback for receiving the messaging registration token, or learning that getting it failed.
 */
package com.tp.cuet.fcm;

public interface FCMTokenInterface {
    public void onTokenReceived(String token);
    public void onFailure();
}
