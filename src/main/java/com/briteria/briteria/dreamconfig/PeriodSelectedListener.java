/*
 * Spinner listener for the statistics period: it saves the chosen index under statPeriod in the
 * fragment's preferences and recomputes the statistics.
 */
package com.briteria.briteria.dreamconfig;

import android.view.View;
import android.widget.AdapterView;

final class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {

    final StatisticsFragment fragment;

    PeriodSelectedListener(StatisticsFragment statisticsFragment) {
        fragment = statisticsFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // onCreateView reads this index back to restore the spinner, falling back to 2 when
        // nothing is stored.
        fragment.prefs.edit().putInt("statPeriod", pos).apply();
        fragment.refreshStatistics();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
