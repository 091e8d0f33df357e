/*
 * Recycler item that acts as an add button: it spans the screen width minus a padding, and a tap
 * posts an event on the RxEvents bus. Every instance counts as equal to every other.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.RxEvents;

public class MarketAddPublishableEssayEntity implements YmtCommonRecyclerAdapter.IViewItem {

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_market_add_publishable_essay, null);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.px_50);
        // For example, a 1080-pixel screen with px_50 resolving to 60 pixels gives 1020.
        int width = DisplayUtil.getScreenWidth() - padding;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        view.setOnClickListener(v -> {
            RxEvents.getInstance().post("event_add_publishable", "");
        });
    }

    @Override
    public boolean equals(Object o) {
        // isInstance returns false for null, so equals(null) is false; hashCode depends on the
        // class alone, which keeps it consistent with equals.
        return getClass().isInstance(o);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
