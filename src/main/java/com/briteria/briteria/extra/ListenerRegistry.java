package com.briteria.briteria.extra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static fan-out of int and sleep events; listeners run in registration order on the caller's
 * thread.
 */
public final class ListenerRegistry {
    public static String segment = "QfpNtvsKkS7Lf1DvZp2yXFipbXT8SG0s5s5yOpBObpshRIshaa1p/FjRyoTwHlEXZsy/";
    /**
     * A listener added twice is called twice; adding or removing during a notify throws
     * ConcurrentModificationException.
     */
    private static List sleepListeners = new ArrayList();
    private static List intListeners = new ArrayList();

    public static void notifyIntEvent(int i, int i2, int i3, int i4) {
        Iterator it = intListeners.iterator();
        while (it.hasNext()) {
            ((IntEventListener) it.next()).onIntEvent(i, i2, i3, i4);
        }
    }

    public static void notifySleepEvent(long j, long j2, long j3, short s, String str, String str2) {
        Iterator it = sleepListeners.iterator();
        while (it.hasNext()) {
            ((SleepEventListener) it.next()).onSleepEvent(j, j2, j3, s, str, str2);
        }
    }

    public static void addIntListener(IntEventListener intEventListener) {
        intListeners.add(intEventListener);
    }

    public static void addSleepListener(SleepEventListener sleepEventListener) {
        sleepListeners.add(sleepEventListener);
    }

    public static void removeIntListener(IntEventListener intEventListener) {
        intListeners.remove(intEventListener);
    }

    public static void removeSleepListener(SleepEventListener sleepEventListener) {
        sleepListeners.remove(sleepEventListener);
    }
}
