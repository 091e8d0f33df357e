/*
 * Binds one paper row: browse count, date, title and author. It also sets two listeners. The
 * author label opens the user card for customer_id, and a tap elsewhere on the row jumps to
 * target_url. Each listener is created again on every bind and passes through the EventHandler
 * logging and interaction chain before onUserClick or onCardClick runs.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class MarketPaperItem implements YmtCommonRecyclerAdapter.IViewItem {

    private String browse;
    private String user;
    private String target_url;
    private String date;
    private String title;
    /**
     * Being a long, it defaults to 0 when unset, and that value is passed to showUserCard as it
     * is.
     */
    private long customer_id;


    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_market_paper, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tvPaperBrowse = ViewHolderUtil.get(view, R.id.tv_paper_browse);
        TextView tvPaperUser = ViewHolderUtil.get(view, R.id.tv_paper_user);
        TextView tvPaperDate = ViewHolderUtil.get(view, R.id.tv_paper_date);
        TextView tvPaperTitle = ViewHolderUtil.get(view, R.id.tv_paper_title);

        tvPaperBrowse.setText(browse);
        tvPaperDate.setText(date);
        tvPaperTitle.setText(title);
        tvPaperUser.setText(user);

        // Setting a listener makes the label clickable, so a tap on it opens the user card instead
        // of firing the row's click.
        tvPaperUser.setOnClickListener(MarketPaperUserClickListener.create(this));
        view.setOnClickListener(MarketPaperCardClickListener.create(this));
    }

    static void onUserClick(MarketPaperItem item, View v) {
        PluginWorkHelper.showUserCard(item.customer_id);
    }

    /**
     * Reached only through MarketPaperCardClickListener.performClick. The view argument is not
     * used.
     */
    static void onCardClick(MarketPaperItem item, View v) {
        PluginWorkHelper.jump(item.target_url);
    }
}
