/*
 * Provides a placeholder row inflated from a layout, whose publish button, once configured, starts
 * the screen from MarketPublishableEssayActivity.getIntent2me() using the clicked view's own
 * context.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.activity.MarketPublishableEssayActivity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public class EssayNoneItem implements YmtCommonRecyclerAdapter.IViewItem {

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_essay_none, null);
    }

    @Override
    public void onConfigView(View itemView) {
        // Each configure call sets a new listener, which replaces any earlier one on the same
        // button.
        ViewHolderUtil.get(itemView, R.id.btn_publish_essay).setOnClickListener((View v) -> v.getContext().startActivity(MarketPublishableEssayActivity.getIntent2me()));
    }
}
