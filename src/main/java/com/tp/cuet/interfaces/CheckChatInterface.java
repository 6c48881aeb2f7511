/*
 * Callback that receives a message count as an int through check.
 */
package com.tp.cuet.interfaces;

public interface CheckChatInterface {
    void check(int messages);
}
