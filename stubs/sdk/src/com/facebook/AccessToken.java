// Stand-in for the Facebook Android SDK (com.facebook): AccessToken.
package com.facebook;

/**
 * The token of a stand-in login; GraphRequest answers for LoginManager.testAccount.
 */
public class AccessToken {
}
