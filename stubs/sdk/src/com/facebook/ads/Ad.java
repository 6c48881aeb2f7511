// Stand-in for Facebook Audience Network (com.facebook.ads): Ad.
package com.facebook.ads;

/**
 * The ad handed to listener callbacks.
 */
public interface Ad {
}
