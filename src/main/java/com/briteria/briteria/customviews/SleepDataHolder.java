/*
 * Marker interface with no members that lets sleep-data holders be passed around under one type.
 */
package com.briteria.briteria.customviews;

public interface SleepDataHolder {
}
