/*
 * Builds a guide card with an optional title and a row of tag chips, one for each table_list
 * entry, placed in a flow layout. A tap on a chip logs a stat event and opens that entry's URL
 * with the caller's stag added as a query parameter. A null entity hides the content area and
 * leaves everything else untouched.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class BusinessCircleGuideView extends LinearLayout {
    public TextView titleText;
    public FlowLayout tagFlowLayout;
    public LinearLayout contentLayout;

    public BusinessCircleGuideView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.view_circle_guide_layout, this);
        titleText = (TextView) findViewById(R.id.title);
        tagFlowLayout = (FlowLayout) findViewById(R.id.tag_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String source, final String stag) {
        if (entity == null) {
            contentLayout.setVisibility(GONE);
            return;
        }
        contentLayout.setVisibility(VISIBLE);
        //标题
        titleText.setVisibility(TextUtils.isEmpty(entity.title) ? GONE : VISIBLE);
        titleText.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
        //类型
        // Chips from an earlier bind are removed first, otherwise rebinding would add
        // duplicates.
        tagFlowLayout.removeAllViews();
        // A null table_list leaves the flow layout empty after the clear above.
        if (entity.table_list != null) {
            int itemDimen = getResources().getDimensionPixelOffset(R.dimen.px_24);
            int avatarDimen = getResources().getDimensionPixelOffset(R.dimen.px_132);
            int itemWidth = (DisplayUtil.getScreenWidth() - itemDimen * 3 - avatarDimen) / 3;
            for (int i = 0; i < entity.table_list.size(); i++) {
                // Each chip comes from a fresh inflation, so size changes on one chip never carry
                // over to another.
                View tagView = View.inflate(getContext(), R.layout.view_circle_guide_tag_item_new, null);
                TextView tagText = (TextView) tagView.findViewById(R.id.tag_text);
                tagText.setHeight(getResources().getDimensionPixelSize(R.dimen.px_60));
                // Names longer than 5 characters drop to px_24 in raw pixel units; shorter names
                // keep the layout's default size.
                if (!TextUtils.isEmpty(entity.table_list.get(i).name) && entity.table_list.get(i).name.length() > 5) {
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_24));
                }
                tagText.setText(entity.table_list.get(i).name);
                // The index is copied into a final local so the listener opens this chip's entry.
                final int position = i;
                tagText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleGuideView$1");
                        // The stat event fires before the URL check, so taps on chips without a
                        // URL are still counted.
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                        if (TextUtils.isEmpty(entity.table_list.get(position).url)) {
                            // This early return still calls onClickEventExit, so every enter is
                            // paired with an exit.
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        String jumpUrl = entity.table_list.get(position).url;
                        // For example, "a/b" becomes "a/b?stag=X" and "a?x=1" becomes
                        // "a?x=1&stag=X". The stag is not encoded, and a null stag appends the
                        // text "null".
                        if (jumpUrl.contains("?")) {
                            jumpUrl += "&stag=" + stag;
                        } else {
                            jumpUrl += "?stag=" + stag;
                        }
                        PluginWorkHelper.jump(jumpUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tagFlowLayout.addView(tagText);
            }
        }
    }
}
