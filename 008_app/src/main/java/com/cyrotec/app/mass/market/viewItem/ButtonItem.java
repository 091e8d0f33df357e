/*
 * Icon-and-label button in the bottom button row. Binding loads the icon through ImageLoadManager,
 * sets the label and decides whether the update dot shows. A tap may first go to SMS verification
 * when need_login is set. Then it clears the dot by saving the circle date in MarketPrefrences,
 * jumps to target_url and records a stat event.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * 底部按钮图标
 */
public class ButtonItem implements YmtCommonRecyclerAdapter.IViewItem {

    String icon;
    String text;
    String target_url;
    boolean need_login;
    public boolean readCircle; //是否需要显示有更新的圈圈

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_button_item, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView ivIcon = (ImageView) ViewHolderUtil.get(view, R.id.iv_icon);
        TextView tvText = (TextView) ViewHolderUtil.get(view, R.id.tv_text);
        View vCircle = ViewHolderUtil.get(view, R.id.v_read_circle);

        ImageLoadManager.loadImage(view.getContext(), icon, ivIcon);
        tvText.setText(text);
        // The dot stays only if it was requested and MarketPrefrences does not report today's
        // circle date. Once cleared, readCircle stays false for this item.
        if (readCircle) {
            readCircle = !MarketPrefrences.getInstance().isCircleDateToday();
        }
        vCircle.setVisibility(readCircle ? View.VISIBLE : View.GONE);

        view.setOnClickListener(v -> {
            if (need_login) {
                // If this call returns true, the click ends here: no jump, no stat event, and the
                // dot stays.
                if (PhoneNumberManager.getInstance().goes2SmsVerification("", v.getContext())) {
                    return;
                }
            }
            if (readCircle) {
                MarketPrefrences.getInstance().saveCircleDate();
                readCircle = false;
                vCircle.setVisibility(View.GONE);
            }
            PluginWorkHelper.jump(target_url);
            // The event label is built from the button text, so text "Price" gives button_Price.
            StatServiceUtil.trackEventSingleParam("new_market", "function", "button_" + text);
        });

    }
}
