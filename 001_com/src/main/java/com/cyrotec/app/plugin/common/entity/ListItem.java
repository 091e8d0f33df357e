/*
 * Interface with three methods that each take a view: two change an item's active state for a
 * given position, and one returns an int visibility value.
 */
package com.cyrotec.app.plugin.common.entity;

import android.view.View;

public interface ListItem {
    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);

    int getVisibilityPercents(View currentView);
}
