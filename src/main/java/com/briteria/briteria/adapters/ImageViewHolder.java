package com.briteria.briteria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteria.briteria.R;

/**
 * Holds the preview and title views of one item_image row, and is kept in the row's tag.
 */
final class ImageViewHolder
{
	final ImageListAdapter adapter;
	ImageView preview;
	TextView title;

	public ImageViewHolder (final ImageListAdapter adapter, final View v) {
		this.adapter = adapter;
		this.preview = (ImageView) v.findViewById(R.id.ivPreview);
		this.title = (TextView) v.findViewById(R.id.songTitle);
	}
}
