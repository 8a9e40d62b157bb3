/*
 * Keeps one icon cell's ImageView and the cell's context, which the picker adapter uses to resolve
 * a drawable by name and show it.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.briteria.briteria.R;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    final IconPickerAdapter adapter;
    ImageView iconView;
    Context context;
    public IconViewHolder(IconPickerAdapter adapter, View view) {
        super(view);
        this.iconView = null;
        this.context = null;
        this.adapter = adapter;
        this.iconView = (ImageView)view.findViewById(R.id.ivIcon);
        this.context = view.getContext();
    }
}
