package com.briteria.briteria.extra;

/**
 * Receives the four ints of ListenerRegistry.notifyIntEvent unchanged.
 */
public interface IntEventListener {
    void onIntEvent(int i, int i2, int i3, int i4);
}
