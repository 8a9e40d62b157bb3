/*
 * Callback for the four levels broadcast by ListenerRegistry.notifyIntEvent.
 */
package com.briteria.briteria.extra;

public interface IntEventListener {
    void onIntEvent(int brightlightLevel, int natureSoundLevel, int vibrationLevel, int ringtoneLevel);
}
