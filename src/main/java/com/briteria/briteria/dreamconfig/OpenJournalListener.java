package com.briteria.briteria.dreamconfig;

import android.content.Intent;
import android.view.View;

import com.briteria.briteria.activities.DreamJournalActivity;

// View.OnClickListener for journalButton owned by DreamConfigFragment
final class OpenJournalListener implements View.OnClickListener {
    final DreamConfigFragment fragment;

    OpenJournalListener(DreamConfigFragment ownerFragment) {
        fragment = ownerFragment;
    }

    public final void onClick(View v) {

        // Request code 0 routes the result to case 0 of the fragment's result handler, which loads
        // the chosen dream.
        Intent intent = new Intent(fragment.getActivity(), DreamJournalActivity.class);

        intent.putExtra("dreamId", -1);

        fragment.startActivityForResult(intent, 0);
    }
}
