/*
 * Holds one dream-journal item: the title, text, date and nap number, six rating bars with their
 * labels, the edit and delete buttons, and the layouts that DreamJournalAdapter fills while
 * binding. Buttons and bars get their listeners once here. The edit and delete paths read the
 * dream field when tapped, so they act on whichever dream was bound last.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.entity.DreamComparator;

public final class DreamJournalViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView contentView;
    public TextView napNumberView;
    public TextView dateView;
    /**
     * Progress comes from the dream's ratings; the labels beside the bars show the same numbers,
     * as percentages except duration, which is in minutes.
     */
    public SeekBar pleasantnessBar;
    public SeekBar recallBar;
    public SeekBar controlBar;
    public SeekBar lucidityBar;
    public SeekBar durationBar;
    public SeekBar vividnessBar;
    public TextView pleasantnessLabel;
    public TextView recallLabel;
    public TextView controlLabel;
    public TextView lucidityLabel;
    public TextView durationLabel;
    public TextView vividnessLabel;
    public Button editButton;
    public Button deleteButton;
    /**
     * Taken from the item view; used for resource strings while binding and to build the delete
     * dialog.
     */
    public Context context;
    /**
     * Set on each bind and read by the edit and delete listeners at click time.
     */
    public DreamComparator dream;
    /**
     * Resized on each bind to the screen width in pixels, with height MATCH_PARENT.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Both tag layouts are cleared, hidden and refilled on every bind: type 2 entries go to
     * lucidity goals and type 1 entries to dreamsigns.
     */
    public LinearLayout lucidityGoalsLayout;
    public LinearLayout dreamsignsLayout;
    /**
     * Hidden on bind when all six ratings are zero.
     */
    public LinearLayout advancedSettingsLayout;
    public DreamJournalViewHolder(View itemView) {
        super(itemView);
        this.titleView = null;
        this.contentView = null;
        this.napNumberView = null;
        this.dateView = null;
        this.pleasantnessBar = null;
        this.recallBar = null;
        this.controlBar = null;
        this.lucidityBar = null;
        this.durationBar = null;
        this.vividnessBar = null;
        this.pleasantnessLabel = null;
        this.recallLabel = null;
        this.controlLabel = null;
        this.lucidityLabel = null;
        this.durationLabel = null;
        this.vividnessLabel = null;
        this.editButton = null;
        this.deleteButton = null;
        this.context = null;
        this.dream = null;
        this.coordinatorLayout = null;
        this.lucidityGoalsLayout = null;
        this.dreamsignsLayout = null;
        this.advancedSettingsLayout = null;
        this.context = itemView.getContext();
        this.titleView = (TextView)itemView.findViewById(R.id.tvTitle);
        this.contentView = (TextView)itemView.findViewById(R.id.tvContent);
        this.dateView = (TextView)itemView.findViewById(R.id.tvDate);
        this.napNumberView = (TextView)itemView.findViewById(R.id.tvNapNumber);
        this.pleasantnessBar = (SeekBar)itemView.findViewById(R.id.sbPleasantness);
        this.durationBar = (SeekBar)itemView.findViewById(R.id.sbDuration);
        this.lucidityBar = (SeekBar)itemView.findViewById(R.id.sbLucidity);
        this.recallBar = (SeekBar)itemView.findViewById(R.id.sbRecall);
        this.vividnessBar = (SeekBar)itemView.findViewById(R.id.sbVividness);
        this.controlBar = (SeekBar)itemView.findViewById(R.id.sbControl);
        this.pleasantnessLabel = (TextView)itemView.findViewById(R.id.tvPleasantness);
        this.durationLabel = (TextView)itemView.findViewById(R.id.tvDuration);
        this.lucidityLabel = (TextView)itemView.findViewById(R.id.tvLucidity);
        this.recallLabel = (TextView)itemView.findViewById(R.id.tvRecall);
        this.vividnessLabel = (TextView)itemView.findViewById(R.id.tvVividness);
        this.controlLabel = (TextView)itemView.findViewById(R.id.tvControl);
        this.deleteButton = (Button)itemView.findViewById(R.id.btDelete);
        this.editButton = (Button)itemView.findViewById(R.id.btEdit);
        // Edit reports at once; delete first asks for confirmation in a dialog.
        this.editButton.setOnClickListener(new DreamEditClickListener(this));
        this.deleteButton.setOnClickListener(new DreamDeleteClickListener(this));
        this.coordinatorLayout = (CoordinatorLayout)itemView.findViewById(R.id.CoordinatorLayoutDreamJournal);
        this.lucidityGoalsLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayoutLucidityGoals);
        this.dreamsignsLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayoutDreamsigns);
        this.advancedSettingsLayout = (LinearLayout)itemView.findViewById(R.id.LinearLayoutAdvancedDreamSettings);
        // Each bar gets its own listener, and all six return true for every event, so dragging
        // changes no rating; values come only from setProgress in the adapter.
        this.pleasantnessBar.setOnTouchListener(new PleasantnessTouchListener(this));
        this.durationBar.setOnTouchListener(new DurationTouchListener(this));
        this.lucidityBar.setOnTouchListener(new LucidityTouchListener(this));
        this.recallBar.setOnTouchListener(new RecallTouchListener(this));
        this.vividnessBar.setOnTouchListener(new VividnessTouchListener(this));
        this.controlBar.setOnTouchListener(new ControlTouchListener(this));
    }
}
