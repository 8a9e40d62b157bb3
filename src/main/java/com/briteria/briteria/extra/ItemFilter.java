/*
 * Filters a MediaListAdapter's items by a typed query. The first run copies items into allItems,
 * and each query then matches against copies of that snapshot taken under the adapter's lock.
 * publishResults swaps the adapter's visible items for the result and notifies the adapter.
 */
package com.briteria.briteria.extra;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Case-insensitive filter for MediaListAdapter; Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread.
 */
final class ItemFilter extends Filter {
    final MediaListAdapter adapter;

    private ItemFilter(MediaListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this just delegates to the private constructor.
     */
    ItemFilter(MediaListAdapter itemAdapter, byte unused) {
        this(itemAdapter);
    }

    @Override
    protected final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // The snapshot is taken once from items, so later queries filter the full list rather than
        // the previous, narrowed result that publishResults stored in items.
        if (adapter.allItems == null) {
            synchronized (adapter.lock) {
                adapter.allItems = new ArrayList(adapter.items);
            }
        }
        // A null or empty query gives a copy of the whole snapshot.
        if (charSequence == null || charSequence.length() == 0) {
            ArrayList list;
            synchronized (adapter.lock) {
                list = new ArrayList(adapter.allItems);
            }
            filterResults.values = list;
            filterResults.count = list.size();
        } else {
            String prefix = charSequence.toString().toLowerCase();
            ArrayList candidates;
            synchronized (adapter.lock) {
                candidates = new ArrayList(adapter.allItems);
            }
            int size = candidates.size();
            ArrayList matches = new ArrayList();
            for (int i = 0; i < size; i++) {
                Object item = candidates.get(i);
                String itemText = item.toString().toLowerCase();
                if (itemText.startsWith(prefix)) {
                    matches.add(item);
                } else {
                    // Each query word must start a word of the item, in the same order
                    String[] words = prefix.split(" ");
                    int length = words.length;
                    int matchIndex;
                    // When the first word starts neither the text nor any later word, the
                    // assignment in the condition leaves matchIndex negative and the item is
                    // skipped. Otherwise matchIndex is 0 or the position of the space before that
                    // word.
                    if (itemText.startsWith(words[0]) || (matchIndex = itemText.indexOf(" " + words[0])) >= 0) {
                        matchIndex = itemText.startsWith(words[0]) ? 0 : itemText.indexOf(" " + words[0]);
                    }
                    // Each later word must follow the previous match. Item "deep blue sea" with
                    // query "blue se" finds " blue" at 4, then " se" at 9, so it matches.
                    for (int wordIndex = 1; wordIndex < length && matchIndex >= 0; wordIndex = wordIndex + 1) {
                        matchIndex = itemText.indexOf(" " + words[wordIndex], matchIndex + 1);
                    }
                    if (matchIndex >= 0) {
                        matches.add(item);
                    }
                }
            }
            filterResults.values = matches;
            filterResults.count = matches.size();
        }
        return filterResults;
    }

    @Override
    protected final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        adapter.items = (List) filterResults.values;
        // An empty result invalidates the adapter instead of reporting a data change.
        if (filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
