package com.briteria.briteria.adapters;

import android.view.View;

import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.SoundTrack;

/**
 * Add-dream click: stores the session's id as lastTimestamp, then selects the adapter's
 * journal tab.
 */
final class NapSelectListener implements android.view.View.OnClickListener {
	NapSelectListener(NapHistoryAdapter adapter, SoundTrack session) {
		this.adapter = adapter;
		this.session=session;
	}

	@Override
	public final void onClick(View view) {
		NapAlarmManager.getInstance().lastTimestamp=session.id;
		// journalTab is whatever tab the most recent bind assigned.
		adapter.journalTab.select();
	}

	final NapHistoryAdapter adapter;
	final SoundTrack session;
}
