/*
 * Binds one news row: a read-state dot, a time and author line, a browse count and a shortened
 * HTML body, then attaches a click listener. A click marks the item read in MarketPrefrences,
 * opens target_url and sends a tracking event, so the dot shows the read color on the next bind.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

public class MarketNewsItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Limit in raw characters, checked before HTML parsing, so markup counts toward it.
     */
    public static final int MAX_LENGTH = 80;
    String browse_count;
    String time;
    String user;
    String text;
    String id;
    String target_url;
    String customer_id;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_market_news_item, null);
    }

    @Override
    public void onConfigView(View view) {
        View haveRead = ViewHolderUtil.get(view, R.id.iv_have_read);
        TextView tvPrice = ViewHolderUtil.get(view, R.id.tv_news);
        TextView tvUser = ViewHolderUtil.get(view, R.id.tv_user);
        TextView tvBrowse = ViewHolderUtil.get(view, R.id.tv_browse);

        // An item with a null id always shows as unread. The iv_have_read background must be a
        // GradientDrawable, or the cast below fails.
        boolean read = id != null && MarketPrefrences.getInstance().hasReadPriceNews(id);
        ((GradientDrawable) haveRead.getBackground())
                .setColor(Color.parseColor(read ? "#E2E2E2" : "#00AC8B"));

        tvUser.setText(time + " " + user);
        tvBrowse.setText(browse_count);

        String content = text;
        // Example: a 100-character text becomes its first 80 characters plus "...", 83 in all.
        // Text of 80 characters or fewer is shown whole.
        if (text != null && text.length() > MAX_LENGTH) {
            content = text.substring(0, MAX_LENGTH) + "...";
        }
        tvPrice.setText(content == null ? null : Html.fromHtml(content));
        view.setOnClickListener(MarketNewsItemClickListener.create(this));

    }

    /**
     * Final step of the click chain, reached through MarketNewsItemClickListener.performClick. The
     * "" + prefix turns a null customer_id into the string "null" in the event.
     */
    static void handleClick(MarketNewsItem item, View v) {
        MarketPrefrences.getInstance().markPriceNewsRead(item.id);
        PluginWorkHelper.jumpForResult(item.target_url, 111);
        StatServiceUtil.trackEventMultiParams(new String[]{"new_market", "function", "news", "customer_id", "" + item.customer_id, "id_type", item.id});
    }

}
