/*
 * Returns the tapped list entry to whoever started PlayListImageSoundActivity, as extras on a
 * RESULT_OK intent. The activity's current type decides which extras are filled and from which
 * adapter.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    final PlayListImageSoundActivity activity;

    PlaylistItemClickListener(PlayListImageSoundActivity playListImageSoundActivity) {
        activity = playListImageSoundActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, final View view, final int i, final long l) {
        Intent redirect = new Intent();
        switch (activity.type) {
            case "sound":
                redirect.putExtra("title", activity.soundAdapter.getItem(i));
                // The selected label's index in natureSoundLabels picks the key at the same index
                // in natureSoundKeys, so the two lists must stay parallel.
                redirect.putExtra("sound", activity.natureSoundKeys.get(activity.natureSoundLabels.indexOf(activity.soundAdapter.getItem(i))));
                break;
            case "image":
                // Image items have the form "title:::path", and the limit of 2 keeps any later
                // ":::" inside the path. For example, "Beach:::a:::b.jpg" gives title "Beach" and
                // path "a:::b.jpg".
                redirect.putExtra("title", activity.imageAdapter.getItem(i).toString().split(":::", 2)[0]);
                redirect.putExtra("path", activity.imageAdapter.getItem(i).toString().split(":::", 2)[1]);
                break;
            case "audio":
                // Scans mediaMap for the key equal to the selected label. If no key matches, the
                // intent leaves without a title or path.
                for (Map.Entry<String, String> entry : activity.mediaMap.entrySet()) {
                    if (entry.getKey().equals(activity.audioAdapter.getItem(i))) {
                        redirect.putExtra("title", entry.getKey());
                        redirect.putExtra("path", entry.getValue());
                    }
                }
                break;
            default:
                break;
        }
        // The result is RESULT_OK even for an unrecognised type or an intent with no extras.
        activity.setResult(Activity.RESULT_OK, redirect);
        activity.finish();
    }
}
