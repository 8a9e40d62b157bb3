/*
 * Shows dream-journal entries from a static list shared by every instance, one item per
 * DreamComparator. setItems replaces and sorts that list. retainItems, addItems and moveItems then
 * edit it in place with matching RecyclerView notifications, while removeItem changes it without
 * notifying. Binding fills an item from the dream, from NapAlarmManager's nap records and activity
 * entries, and formats the date for the system locale.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.DreamJournalActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.DreamComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public final class DreamJournalAdapter extends RecyclerView.Adapter {
    /**
     * Static and null until setItems runs, so getItemCount and binding need setItems first; all
     * instances and the static helpers share it.
     */
    public static ArrayList dreams = null;
    /**
     * Static, so the most recently constructed adapter's activity receives every item's edit and
     * delete callbacks.
     */
    static DreamActionListener listener = null;
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind.
     */
    Context context;
    SimpleDateFormat idFormat;
    SimpleDateFormat displayFormat;
    long lastDreamTime;

    public DreamJournalAdapter(DreamJournalActivity parent) {
        this.context = null;
        this.idFormat = null;
        this.displayFormat = null;
        this.lastDreamTime = 0L;
        // The activity is assigned as a DreamActionListener here, so DreamJournalActivity must
        // implement that interface.
        listener = parent;
    }

    public static void removeItem(DreamComparator comparator) {
        // Found by equals; a comparator that is not in the list gives -1, and remove(-1) throws
        // IndexOutOfBoundsException. Only the list changes here.
        int pos = dreams.indexOf(comparator);
        dreams.remove(pos);
    }

    public static ArrayList getItems() {
        return dreams;
    }

    @Override
    public final int getItemCount() {
        return dreams.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_dream_journal, parent, false);
        return new DreamJournalViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DreamJournalViewHolder dreamJournalViewHolder = (DreamJournalViewHolder)holder;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Each item is as wide as the whole display, measured in pixels on every bind.
        dreamJournalViewHolder.coordinatorLayout.setLayoutParams(new RecyclerView.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        DreamComparator item = (DreamComparator) dreams.get(position);
        dreamJournalViewHolder.dream = item;
        // When all six ratings are zero, the advanced ratings block is hidden; otherwise it is shown
        // again, since the holder may have been hidden for another dream.
        boolean condition = item.pleasantness == 0 && item.recall == 0 && item.lucidity == 0
                && item.control == 0 && item.vividness == 0 && item.subjectiveDuration == 0;
        if (condition) {
            dreamJournalViewHolder.advancedSettingsLayout.setVisibility(View.GONE);
        } else {
            dreamJournalViewHolder.advancedSettingsLayout.setVisibility(View.VISIBLE);
        }
        dreamJournalViewHolder.titleView.setText(item.title);
        dreamJournalViewHolder.contentView.setText(item.content);
        dreamJournalViewHolder.pleasantnessBar.setProgress(item.pleasantness);
        dreamJournalViewHolder.recallBar.setProgress(item.recall);
        dreamJournalViewHolder.lucidityBar.setProgress(item.lucidity);
        dreamJournalViewHolder.controlBar.setProgress(item.control);
        dreamJournalViewHolder.vividnessBar.setProgress(item.vividness);
        dreamJournalViewHolder.durationBar.setProgress(item.subjectiveDuration);
        dreamJournalViewHolder.pleasantnessLabel.setText(String.format("%d%%", item.pleasantness));
        dreamJournalViewHolder.recallLabel.setText(String.format("%d%%", item.recall));
        dreamJournalViewHolder.lucidityLabel.setText(String.format("%d%%", item.lucidity));
        dreamJournalViewHolder.controlLabel.setText(String.format("%d%%", item.control));
        dreamJournalViewHolder.vividnessLabel.setText(String.format("%d%%", item.vividness));
        dreamJournalViewHolder.durationLabel.setText(String.format("%dm", item.subjectiveDuration));
        Locale myLocale = Resources.getSystem().getConfiguration().locale;
        this.idFormat = new SimpleDateFormat("dd_MM_yyyy", myLocale);
        // Only the first two letters of the system language are compared: English gets
        // month/day/year with slashes, and any other language gets day.month.year with dots.
        condition = Resources.getSystem().getConfiguration().locale.getLanguage().substring(0, 2).equals("en");
        if (condition) {
            this.displayFormat = new SimpleDateFormat("MM/dd/yyyy", myLocale);
        } else {
            this.displayFormat = new SimpleDateFormat("dd.MM.yyyy", myLocale);
        }
        // Reset first because a recycled holder may still show the previous dream's nap number.
        dreamJournalViewHolder.napNumberView.setText(dreamJournalViewHolder.context.getResources().getString(R.string.str_not_set));
        this.lastDreamTime = item.dreamDate;
        // With no matching record the label stays str_not_set; when several match, the last one's
        // sleepNumber wins.
        for (int i = 0; i < NapAlarmManager.getInstance().napRecords.size(); i++) {
            condition = NapAlarmManager.getInstance().napRecords.get(i).id == item.napId;
            if (condition) {
                dreamJournalViewHolder.napNumberView.setText(new StringBuilder().append(NapAlarmManager.getInstance().napRecords.get(i).sleepNumber).toString());
            }
        }
        // 122,400,000 ms is 34 hours. If dreamDate plus 34 h formats to today's date, the
        // str_last_night text is shown; otherwise dreamDate plus 24 h (86,400,000 ms) is shown.
        // Example: 00:00 yesterday plus 34 h is 10:00 today, so str_last_night; 00:00 two days ago
        // gives 10:00 yesterday, so yesterday's date.
        if (this.displayFormat.format(this.lastDreamTime + 122400000L).equals(this.displayFormat.format(System.currentTimeMillis()))) {
            dreamJournalViewHolder.dateView.setText(this.context.getResources().getString(R.string.str_last_night));
        } else {
            dreamJournalViewHolder.dateView.setText(this.displayFormat.format(this.lastDreamTime + 86400000L));
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Recycled holders still hold the previous dream's tag views, so both layouts are emptied
        // and hidden, and shown again only when a tag is added.
        dreamJournalViewHolder.lucidityGoalsLayout.removeAllViews();
        dreamJournalViewHolder.dreamsignsLayout.removeAllViews();
        dreamJournalViewHolder.lucidityGoalsLayout.setVisibility(View.GONE);
        dreamJournalViewHolder.dreamsignsLayout.setVisibility(View.GONE);
        for (int i2 = 0; i2 < NapAlarmManager.getInstance().entries.size(); i2++) {
            // activityIdsText is a comma-separated id list, and null means no tags. Ids match as exact
            // strings, so a space after a comma stops a match.
            if (!(item.activityIdsText == null || Arrays.asList(item.activityIdsText.split(",")).indexOf(String.valueOf(NapAlarmManager.getInstance().entries.get(i2).id)) == -1)) {
                View view = inflater.inflate(R.layout.dialog_activity_added, null);
                ((TextView)view.findViewById(R.id.tvActivityTitle)).setText(NapAlarmManager.getInstance().entries.get(i2).title);
                ((TextView)view.findViewById(R.id.tvActivityDescription)).setText(NapAlarmManager.getInstance().entries.get(i2).subtitle);
                ((ImageView)view.findViewById(R.id.ivActivityIcon)).setImageDrawable(ContextCompat.getDrawable(this.context, this.context.getResources().getIdentifier("drawable/" + NapAlarmManager.getInstance().entries.get(i2).iconName, null, this.context.getPackageName())));
                // Type 1 goes to dreamsigns and type 2 to lucidity goals; an entry of any other
                // type is inflated but added nowhere.
                switch (NapAlarmManager.getInstance().entries.get(i2).type) {
                    case 1:
                        dreamJournalViewHolder.dreamsignsLayout.setVisibility(View.VISIBLE);
                        dreamJournalViewHolder.dreamsignsLayout.addView(view);
                        break;
                    case 2:
                        dreamJournalViewHolder.lucidityGoalsLayout.setVisibility(View.VISIBLE);
                        dreamJournalViewHolder.lucidityGoalsLayout.addView(view);
                        break;
                }
            }
        }
    }

    /**
     * Works on a copy of itemList. It is sorted twice: once with NapAlarmManager's dreamSortOrder blanked,
     * then again with the sort order restored. The list is refreshed only when that sort order is non-empty.
     */
    public final void setItems(ArrayList itemList) {
        dreams = new ArrayList<>(itemList);
        String sortOrder = NapAlarmManager.getInstance().dreamSortOrder;
        NapAlarmManager.getInstance().dreamSortOrder = "";
        Collections.sort(dreams, new DreamComparator());
        NapAlarmManager.getInstance().dreamSortOrder = sortOrder;
        // Collections.sort is stable, so items that the second sort ranks equal keep the order the
        // first sort gave them.
        Collections.sort(dreams, new DreamComparator());
        boolean filterCondition = !NapAlarmManager.getInstance().dreamSortOrder.matches("");
        if (filterCondition) {
            notifyDataSetChanged();
        }
    }

    public final void retainItems(ArrayList items) {
        // Walks from the end so that removing index i never shifts the indices still to visit.
        // Example: dreams [A,B,C] and items [A,C]: i=2 keeps C, i=1 removes B and notifies 1, and
        // i=0 keeps A.
        int i = dreams.size() - 1;
        while (i >= 0) {
            boolean contains = items.contains(dreams.get(i));
            if (!contains) {
                dreams.remove(i);
                notifyItemRemoved(i);
            }
            i--;
        }
    }

    public final void addItems(ArrayList items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DreamComparator item = (DreamComparator) items.get(i);
            boolean contains = dreams.contains(item);
            if (!contains) {
                // Each missing item goes in at its index in items, so dreams must already hold at
                // least i entries, or add throws IndexOutOfBoundsException. Example: dreams [A,C]
                // and items [A,B,C]: B goes in at 1, giving [A,B,C].
                dreams.add(i, item);
                notifyItemInserted(i);
            }
        }
    }

    public final void moveItems(ArrayList items) {
        // Runs from the last index down. An item that is not found (-1) or is already at i is
        // skipped. Example: dreams [B,A] and items [A,B]: i=1 moves B from 0 to 1, giving [A,B],
        // and i=0 finds A already in place.
        for (int i = items.size() - 1; i >= 0; i--) {
            DreamComparator item = (DreamComparator) items.get(i);
            int fromIndex = dreams.indexOf(item);
            if (fromIndex >= 0 && fromIndex != i) {
                dreams.add(i, dreams.remove(fromIndex));
                notifyItemMoved(fromIndex, i);
            }
        }
    }
}
