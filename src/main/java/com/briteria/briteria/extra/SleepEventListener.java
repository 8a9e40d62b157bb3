/*
 * Callback for the sleep events that ListenerRegistry.notifySleepEvent passes to each registered
 * listener.
 */
package com.briteria.briteria.extra;

public interface SleepEventListener {
    void onSleepEvent(long startTime, long endTime, long length, short count, String date, String event);
}
