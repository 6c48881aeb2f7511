/*
 * Callback that receives an image URL string through imageUrl.
 */
package com.tp.cuet.interfaces;

public interface SendImageInterface {
    void imageUrl(String url);
}
