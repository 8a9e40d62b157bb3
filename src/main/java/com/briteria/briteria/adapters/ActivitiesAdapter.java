package com.briteria.briteria.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.ItemRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists ItemRecord entries with a type header above the first entry of each type.
 */
public final class ActivitiesAdapter extends RecyclerView.Adapter
{
  public static String token = "+0HqjSi780z4sHlc";

  CountDownTimer countDownTimer = null;
  String[] labels = null;

  ArrayList items = null;
  SharedPreferences prefs = null;

  private String[] extras = null;
  boolean listenerEnabled = true;
  Context context = null;

  @Override public final int getItemCount()
  {
    // Needs setItems to have run first, because items starts as null.
    return this.items.size();
  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int itemType)
  {
    this.context = parent.getContext();
    final View v = LayoutInflater.from(this.context).inflate(R.layout.item_activities, parent, false);

    return new ActivityViewHolder(this, v);
  }


  /**
   * The labels are indexed by item.type: 0 is the daytime activity, 1 the dreamsign and 2 the
   * lucid goal. The list is copied before sorting, so the caller's list keeps its order.
   */
  public final void setItems(final Context context, final ArrayList entries)
  {
    this.labels = new String[] { context.getResources().getString(R.string.str_daytime_activity), context.getResources().getString(R.string.str_dreamsign), context.getResources().getString(R.string.str_lucid_goal) };
    this.items = new ArrayList(entries);
    // The header logic in onBindViewHolder relies on this sort keeping items of one type next to
    // each other.
    Collections.sort(this.items, new ItemRecord());
  }

  @Override public final void onAttachedToRecyclerView(final RecyclerView recyclerView)
  {
    super.onAttachedToRecyclerView(recyclerView);
    // Bound rows read prefs only in "day" mode, and prefs is set only once the adapter is
    // attached.
    this.prefs = recyclerView.getContext().getSharedPreferences("sleep", Context.MODE_PRIVATE);
  }

  @Override public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
  {
    final ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
    final ItemRecord item = (ItemRecord) this.items.get(position);
    viewHolder.activityLayout.setOnLongClickListener(new ActivityLongClickListener(viewHolder, item));
    viewHolder.selectBox.setOnCheckedChangeListener(new ActivityCheckListener(viewHolder, item));

    final Locale current = Resources.getSystem().getConfiguration().locale;
    SimpleDateFormat timeFormat;
    if (DateFormat.is24HourFormat(viewHolder.itemView.getContext()))
      timeFormat = new SimpleDateFormat("HH:mm", current);
    else
    {
      timeFormat = new SimpleDateFormat("hh:mm", current);
      final SimpleDateFormat amPmFormat = new SimpleDateFormat("aa", current);
    }

    // The header shows only where the type changes, so position 0 always shows it.
    if (position > 0 && ((ItemRecord) this.items.get(position - 1)).type == item.type)
      viewHolder.headerLayout.setVisibility(View.GONE);
    else
      viewHolder.headerLayout.setVisibility(View.VISIBLE);
    // item.type must be 0, 1 or 2, or this index throws.
    viewHolder.typeView.setText(this.labels[item.type]);
    viewHolder.titleView.setText(item.title);
    viewHolder.descriptionView.setText(item.subtitle);
    viewHolder.keywordsView.setText(item.tag);
    // Type 2 shows the absolute score out of ten, so -7 gives "7/10". Other types show a count,
    // such as "3x".
    viewHolder.priorityView.setText((item.type == 2) ? String.format("%d/10", Integer.valueOf(Math.abs(item.score))) : String.format("%dx", Integer.valueOf(item.score)));
    // A negative score tints the row, and any other score clears the tint.
    viewHolder.activityLayout.setBackgroundColor((item.score < 0) ? 391773952 : 0);

    // An empty iconName leaves the icon as it is. Otherwise the iconName names a drawable
    // resource.
    if (!item.iconName.matches(""))
      viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(viewHolder.context, viewHolder.context.getResources().getIdentifier("drawable/" + item.iconName, null, viewHolder.context.getPackageName())));

    // The flag is cleared while the check state is set here, so the check listener can ignore these changes
    switch (NapAlarmManager.getInstance().activityFilter) {
      case "dream":
        viewHolder.selectBox.setVisibility(View.VISIBLE);
        this.listenerEnabled = false;
        // Ids must match exactly, so id 1 does not match a stored "12".
        if (Arrays.asList(NapAlarmManager.getInstance().selectedActivityIds.split(",")).contains(String.valueOf(item.id)))
          viewHolder.selectBox.setChecked(true);
        else
          viewHolder.selectBox.setChecked(false);
        this.listenerEnabled = true;
        break;
      case "day":
        viewHolder.selectBox.setVisibility(View.VISIBLE);
        this.listenerEnabled = false;
        if (Arrays.asList(this.prefs.getString("daytimeActivities", "").split(",")).contains(String.valueOf(item.id)))
          viewHolder.selectBox.setChecked(true);
        else
          viewHolder.selectBox.setChecked(false);
        this.listenerEnabled = true;
        break;
      default:
        // INVISIBLE hides the box but keeps its space, so row layouts line up across modes.
        viewHolder.selectBox.setVisibility(View.INVISIBLE);
        break;
    }
  }
}
