package com.briteria.briteria.extra;

/**
 * Receives the arguments of ListenerRegistry.notifySleepEvent unchanged.
 */
public interface SleepEventListener {
    void onSleepEvent(long j, long j2, long j3, short s, String str, String str2);
}
