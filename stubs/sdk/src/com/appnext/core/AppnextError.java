// Stand-in for the Appnext SDK (com.appnext.core): AppnextError.
package com.appnext.core;

/**
 * Never reported: stand-in ads always load.
 */
public class AppnextError {
}
