package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

import android.content.Context;

/**
 * The list manager of the main page lists.
 */
public class YMTLinearLayoutManager extends NoBugLinearLayoutManager {
    public YMTLinearLayoutManager(Context context) {
        super(context);
    }
}
