package com.briteria.briteria.adapters;

import com.briteria.briteria.entity.SoundTrack;

/**
 * Sends the adapter an event from the session start to now, with movementCount -1 and the session's
 * creationDate and cycleOnsets.
 */
final class DelayedRefreshTask implements Runnable {
	DelayedRefreshTask(NapHistoryAdapter adapter, SoundTrack session) {
		this.adapter = adapter;
		this.session = session;
	}

	@Override
	public final void run() {
		adapter.onSleepEvent(session.startTime, System.currentTimeMillis(), System.currentTimeMillis() - session.startTime, (short)-1, session.creationDate, session.cycleOnsets);
	}

	final NapHistoryAdapter adapter;
	final SoundTrack session;
}
