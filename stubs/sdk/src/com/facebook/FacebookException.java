// Stand-in for the Facebook Android SDK (com.facebook): FacebookException.
package com.facebook;

/**
 * Never raised by the stand-ins: a login without an account is cancelled, not failed.
 */
public class FacebookException extends RuntimeException {
}
