package com.cyrotec.app.plugin.common.util;

import android.view.View;

/**
 * Gives a visibility calculator the list's visible children and their adapter positions.
 */
public interface ItemsPositionGetter {
    View getChildAt(int index);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
