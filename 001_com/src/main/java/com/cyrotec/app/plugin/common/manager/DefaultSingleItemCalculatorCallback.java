package com.cyrotec.app.plugin.common.manager;

import android.view.View;

import com.cyrotec.app.plugin.common.entity.ListItem;

/**
 * Activates and deactivates the items themselves.
 */
public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {
    @Override
    public void activateNewCurrentItem(ListItem item, View view, int position) {
        item.setActive(view, position);
    }

    @Override
    public void deactivateCurrentItem(ListItem item, View view, int position) {
        item.deactivate(view, position);
    }
}
