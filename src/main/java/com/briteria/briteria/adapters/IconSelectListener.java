package com.briteria.briteria.adapters;

import android.graphics.drawable.Drawable;

/**
 * iconName is the R.drawable field name, which is also the drawable's resource name.
 */
public interface IconSelectListener {
    void onIconSelected(Drawable icon, String iconName);
}
