/*
 * Callback through which a caller reports a changed value as a string.
 */
package com.briteria.briteria.dreamconfig;

public interface StringCallback2 {
    void onValueChanged(String text);
}
