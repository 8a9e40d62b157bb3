package com.briteria.briteria.adapters;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Keeps items whose whole text, or any space-separated word in it, starts with the constraint,
 * ignoring case. "sl" matches "Deep Sleep".
 */
final class ListFilter extends Filter
{
	final ImageListAdapter adapter;

	private ListFilter (final ImageListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * The byte argument only selects this constructor, and its value is ignored.
	 */
	ListFilter (final ImageListAdapter adapter, final byte b) {
		this(adapter);
	}

	@Override
	protected final FilterResults performFiltering (CharSequence constraint) {
		final FilterResults filterResults = new FilterResults();

		if (constraint == null || constraint.length() == 0)
		{
			// A null or empty constraint publishes the full items list itself, not a copy.
			final ArrayList orgItems = this.adapter.items;
			filterResults.values = orgItems;
			filterResults.count = orgItems.size();
		}
		else
		{
			constraint = constraint.toString().toLowerCase();
			final ArrayList allItems = this.adapter.items;
			final int count = allItems.size();
			final ArrayList filteredItems = new ArrayList();
			String filterableString;
			for (int i = 0; i < count; i++)
			{
				filterableString = (String) allItems.get(i);
				final String filterableStringLowCase = filterableString.toLowerCase();
				if (filterableStringLowCase.startsWith((String) constraint))
					filteredItems.add(filterableString);
				else
				{
					// The path after ":::" is part of the text, so words in it can match too.
					final String[] words = filterableStringLowCase.split(" ");
					final int wordCount = words.length;

					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith((String) constraint))
						{
							filteredItems.add(filterableString);
							break;
						}
					}
				}
			}

			filterResults.values = filteredItems;
			filterResults.count = filteredItems.size();
		}

		return filterResults;
	}

	@Override
	protected final void publishResults (final CharSequence constraint, final FilterResults results) {
		this.adapter.visibleItems = (ArrayList) results.values;
		// An empty result invalidates the adapter, so the list is shown as having no data.
		if (results.count > 0) this.adapter.notifyDataSetChanged();
		else this.adapter.notifyDataSetInvalidated();
	}

}
