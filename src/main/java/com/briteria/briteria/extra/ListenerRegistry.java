/*
 * Static registry that fans out sleep events and four-level integer events to the listeners added
 * to it, in the order they were added. The lists are ArrayLists shared by all callers. A listener
 * added twice is called twice per event, and each remove takes out only one occurrence.
 */
package com.briteria.briteria.extra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListenerRegistry {
    public static String segment = "QfpNtvsKkS7Lf1DvZp2yXFipbXT8SG0s5s5yOpBObpshRIshaa1p/FjRyoTwHlEXZsy/";
    private static List sleepListeners = new ArrayList();
    private static List intListeners = new ArrayList();

    public static void notifyIntEvent(int brightlightLevel, int natureSoundLevel, int vibrationLevel, int ringtoneLevel) {
        Iterator it = intListeners.iterator();
        while (it.hasNext()) {
            ((IntEventListener) it.next()).onIntEvent(brightlightLevel, natureSoundLevel, vibrationLevel, ringtoneLevel);
        }
    }

    public static void notifySleepEvent(long startTime, long endTime, long length, short count, String date, String event) {
        Iterator it = sleepListeners.iterator();
        while (it.hasNext()) {
            ((SleepEventListener) it.next()).onSleepEvent(startTime, endTime, length, count, date, event);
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
