// Stand-in for Facebook Audience Network (com.facebook.ads): AdError.
package com.facebook.ads;

/**
 * Never reported: stand-in ads always load.
 */
public class AdError {
}
