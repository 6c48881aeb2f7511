// Stand-in for Google Play services base (com.google.android.gms.common.api): Api.
package com.google.android.gms.common.api;

/**
 * Names an API added to a GoogleApiClient, with its options type.
 */
public final class Api<O> {
}
