// Stand-in for Google Play services base (com.google.android.gms.common): ConnectionResult.
package com.google.android.gms.common;

/**
 * Never reported: the stand-in client does not fail to connect.
 */
public final class ConnectionResult {
}
