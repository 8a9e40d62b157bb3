/*
 * Callback that receives one event as a string.
 */
package com.briteria.briteria.dreamconfig;

public interface StringCallback {
    void onEvent(String event);
}
