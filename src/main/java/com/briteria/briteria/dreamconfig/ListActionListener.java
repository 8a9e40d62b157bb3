/*
 * Callback pairing a primary and a secondary action, neither taking arguments.
 */
package com.briteria.briteria.dreamconfig;

public interface ListActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
