/*
 * Holds one SleepDataView, set once in the constructor, as a SleepDataHolder.
 */
package com.briteria.briteria.customviews;

final class SleepDataViewHolder implements SleepDataHolder {
    final SleepDataView sleepDataView;

    SleepDataViewHolder(SleepDataView sleepDataView) {
        this.sleepDataView = sleepDataView;
    }
}
