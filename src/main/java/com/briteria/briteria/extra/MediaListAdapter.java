/*
 * Shows a list of objects as one text row each, using the platform's simple_list_item_1 layout,
 * and hands out one shared Filter for narrowing the rows. getCount, getItem and getView all read
 * the items field, so whatever list is stored there decides every row the adapter reports.
 */
package com.briteria.briteria.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of Strings shown one per row; getFilter() narrows it with ItemFilter.
 */
public final class MediaListAdapter extends BaseAdapter implements Filterable {
    // shown items; ItemFilter replaces this with its result
    List items;
    // full list, snapshot taken by the first filter run
    ArrayList allItems;
    final Object lock = new Object();
    private final LayoutInflater inflater;
    private ItemFilter filter;

    public MediaListAdapter(Context context, List list) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so later changes to that list show up in the next
        // getCount or getView.
        items = list;
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    public MediaListAdapter(Context context, ArrayList list, byte unused) {
        this(context, list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        // A row shows the element's toString(), so any object type works; a null element throws
        // NullPointerException here.
        return items.get(position).toString();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with an item when filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when there is no recycled view to reuse; either way text1
        // receives the item's text.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every caller shares one ItemFilter bound to
        // this adapter.
        if (filter == null) {
            filter = new ItemFilter(this, (byte) 0);
        }
        return filter;
    }
}
