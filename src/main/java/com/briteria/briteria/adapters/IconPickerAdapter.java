/*
 * Builds the icon list once in the constructor by reflection over R.drawable, then binds each cell
 * by turning the field name back into a resource id and drawable. Each bind attaches a fresh
 * IconClickListener holding that drawable, so a tap hands the drawable and its name to the
 * activity set as listener.
 */
package com.briteria.briteria.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteria.briteria.R;
import com.briteria.briteria.R.drawable;
import com.briteria.briteria.activities.ActivityConfigurationActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Lists every public field of R.drawable whose name contains "_white_36dp"; the field name
 * doubles as the drawable name.
 */
public final class IconPickerAdapter extends RecyclerView.Adapter {
    /**
     * Holds java.lang.reflect.Field objects; position n in the grid is icons.get(n).
     */
    ArrayList icons;
    Context context;
    IconSelectListener listener;
    public IconPickerAdapter(Context context, ActivityConfigurationActivity parent) {
        this.icons = new ArrayList<>();
        this.context = null;
        this.listener = null;
        this.context = context;
        // The fields of R.drawable; getFields returns them in no guaranteed order, so icon positions are not fixed.
        Field[] fields = drawable.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().contains("_white_36dp")) {
                this.icons.add(fields[i]);
            }
        }
        // The configuration activity receives icon selections; this assignment compiles only
        // because it implements IconSelectListener.
        this.listener = parent;
    }

    @Override
    public final int getItemCount() {
        return this.icons.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View card = inflater.inflate(R.layout.item_icons, parent, false);
        return new IconViewHolder(this, card);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Drawable iconDrawable;
        IconViewHolder iconViewHolder = (IconViewHolder)holder;
        String iconName = "drawable/" + ((Field) this.icons.get(position)).getName();
        // Looks the name up at run time; getIdentifier returns 0 when no resource matches.
        int iconId = iconViewHolder.context.getResources().getIdentifier(iconName, null, iconViewHolder.context.getPackageName());
        iconDrawable = ContextCompat.getDrawable(iconViewHolder.context, iconId);
        iconViewHolder.iconView.setImageDrawable(iconDrawable);
        // Replaced on every bind, so a recycled cell reports the drawable it now shows.
        iconViewHolder.itemView.setOnClickListener(new IconClickListener(this, iconDrawable, iconViewHolder));
    }
}
