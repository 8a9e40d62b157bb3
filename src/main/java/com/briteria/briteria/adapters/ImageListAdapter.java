package com.briteria.briteria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.briteria.briteria.R;

import java.util.ArrayList;

/**
 * items holds every entry. visibleItems is what the list shows, which is the last filter result or
 * items itself.
 */
public final class ImageListAdapter extends BaseAdapter implements Filterable
{
  ArrayList allImages = null;
  ArrayList selectedImages = null;
  ArrayList items = null;
  ArrayList visibleItems = null;
  Filter filter = null;

  Context context = null;

  public ImageListAdapter(final Context context, final ArrayList items)
  {
    this.context = context;
    this.items = items;
    this.visibleItems = items;
  }

  @Override public final int getCount()
  {
    return this.visibleItems.size();
  }

  @Override public final Filter getFilter()
  {
    // The filter is created lazily, once, and reused.
    if (this.filter == null)
      this.filter = new ListFilter(this, (byte) 0);
    return this.filter;
  }

  @Override public final Object getItem(final int position)
  {
    return this.visibleItems.get(position);
  }

  @Override public final long getItemId(final int position)
  {
    // Ids are positions in visibleItems, so they change whenever filtering changes that list.
    return position;
  }

  @Override public final View getView(final int position, View convertView, final ViewGroup parent)
  {
    final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    ImageViewHolder image_holder;

    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.item_image, parent, false);
      image_holder = new ImageViewHolder(this, convertView);
      convertView.setTag(image_holder);
    }
    else
      image_holder = ( ImageViewHolder) convertView.getTag();

    // Each item has the form "title:::file path"
    image_holder.title.setText(( (String) this.visibleItems.get(position)).split(":::", 2)[0]);
    // The part after ":::" is a path, and the "file:" prefix loads it as a local file. An item
    // without ":::" throws here.
    final RequestCreator creator = Picasso.with(this.context).load("file:" + (( (String) this.visibleItems.get(position)).split(":::", 2)[1]));

    creator.noFade();
    creator.fit().into(image_holder.preview, null);

    return convertView;
  }
}
