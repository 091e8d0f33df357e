/*
 * Builds the body of the college card as a vertical list with one inflated row per node. Each row
 * shows a title, a subtitle and a rounded icon, plus a play icon and duration when the entry is a
 * video. Clicking a row goes through jumpToDisplay. If the entry needs login and no phone number
 * is bound, it opens SMS login with the entry's URL as the target; otherwise it jumps to the URL
 * directly. Either way it then records a stat event. Every node's display must be a
 * CollegeChildDisplay, because each row casts it.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.CollegeChildDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.net.URLEncoder;
import java.util.List;

/***
 * 学院
 */
@NBSInstrumented
public class CollegeCard extends BaseCard {

    public CollegeCard(Context context) {
        super(context);
    }

    @Override
    public View getChildrenView(List<Node> nodes) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding leaves space under the last row so the card does not end flush
        // against it.
        linearLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_30));
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (final Node node : nodes) {
            final BaseDisplay display = node.getDisplayDesc();
            // The row is inflated against linearLayout only so its root layout params resolve; it
            // is not attached here and is added explicitly at the end of the loop.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_college, linearLayout, false);
            TextView titleView = (TextView) view.findViewById(R.id.textview_name);
            TextView subTitleView = (TextView) view.findViewById(R.id.textview_detail);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon_college);
            View playIcon = view.findViewById(R.id.play_icon);
            View duration = view.findViewById(R.id.textview_duration);

            // Null fields are skipped, so a row keeps whatever text or image the layout defines
            // for it.
            if (display.getTitle() != null) {
                titleView.setText(display.getTitle());
            }
            if (display.getSubtitle() != null) {
                subTitleView.setText(display.getSubtitle());
            }
            if (display.getImg() != null) {
                ImageLoadManager.loadCornerImage(getContext(), display.getImg(), iconView, SizeUtil.px(R.dimen.px_4));
            }

            // GONE rather than INVISIBLE, so non-video rows take no space for the play icon or
            // duration.
            int visibility = View.GONE;
            // Any nonzero is_video shows both views together, and 0 hides both. A display that is
            // not a CollegeChildDisplay makes this cast throw ClassCastException.
            if (((CollegeChildDisplay) display).getIs_video() != 0) {
                visibility = View.VISIBLE;
            }
            playIcon.setVisibility(visibility);
            duration.setVisibility(visibility);
            // display is a fresh final variable per iteration, so each row's listener captures its
            // own entry.
            view.setOnClickListener(v -> jumpToDisplay(display, v));

            linearLayout.addView(view);
        }
        return linearLayout;
    }

    private static void jumpToDisplay(BaseDisplay display, View v) {
        // The enter and exit calls bracket the whole click handling, including the jump and the
        // stat event.
        NBSActionInstrumentation.onClickEventEnter(v);
        // The login redirect is taken only when login is exactly 1 and no phone number is bound.
        // The target URL is encoded so its own query survives as one parameter value, e.g.
        // "page?id=3" becomes "page%3Fid%3D3".
        if (display.getLogin() == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            // The entry's title is stored as the login way before the login page opens.
            PhoneNumberManagerHelp.getInstance().setLoginWay(display.getTitle());
            PluginWorkHelper.jump("sms_login?targetUrl=" + URLEncoder.encode(display.getUrl()));
        } else {
            PluginWorkHelper.jump(display.getUrl());
        }
        // The event is recorded on both branches, keyed by the row's title.
        StatServiceUtil.trackEventWithValidation("college_card", "function", display.getTitle());
        NBSActionInstrumentation.onClickEventExit();
    }
}
