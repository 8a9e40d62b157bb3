/*
 * Carries the average and the float samples from SleepDataTask's background step to onPostExecute.
 */
package com.briteria.briteria.extra;

import java.util.ArrayList;

final class SleepDataResult {
    final SleepDataTask owner;
    float average;
    ArrayList values;

    public SleepDataResult(SleepDataTask ownerTask, float averageValue, ArrayList samples) {
        owner = ownerTask;
        average = averageValue;
        values = samples;
    }
}
