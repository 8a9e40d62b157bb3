package com.briteria.briteria.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Reports the drawable captured at bind time with the field name at the adapter position, read at click time.
 * Nothing happens when no listener is set.
 */
final class IconClickListener implements View.OnClickListener {
    final IconPickerAdapter adapter;
    final Drawable icon;
    final IconViewHolder holder;
    IconClickListener(IconPickerAdapter adapter, Drawable icon, IconViewHolder holder) {
        this.adapter = adapter;
        this.icon = icon;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onIconSelected(this.icon, ((Field) this.adapter.icons.get(this.holder.getAdapterPosition())).getName());
        }
    }
}
