/*
 * Callback that receives a notification count as an int through check.
 */
package com.tp.cuet.interfaces;

public interface NotificationInterface {
    void check(int notifications);
}
