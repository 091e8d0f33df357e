/*
 * Shows one hot-search entry as a card. The constructors inflate the layout and cache the title
 * and subtitle views, and bindData sets the title text and the click behaviour. Once enabled, a
 * click records a tracking event and jumps to the item's target url, guarded against fast double
 * clicks.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CoverInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class HotSearchCardView extends FrameLayout {
    TextView titleView;
    TextView subtitleView;
    /**
     * Holds the last non-empty url given to bindData; an empty url leaves the old value in place.
     */
    String targetUrl;

    public HotSearchCardView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_hot_search, this);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
    }

    /**
     * The title is set from non-empty text and cleared otherwise. The listener is installed only
     * for a non-empty url and removed otherwise, yet a click jumps to item.target_url. The
     * url argument only decides whether the listener is set, and is kept in targetUrl.
     */
    protected void bindData(final CoverInfoEntity item, String url) {
        if (!TextUtils.isEmpty(item.text)) {
            titleView.setText(item.text);
        } else {
            titleView.setText("");
        }

        // A new listener is created on every non-empty bind and captures that call's item, so a
        // rebound card jumps to the new item's target rather than an earlier one.
        if (TextUtils.isEmpty(url)) {
            setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(url)) {
            this.targetUrl = url;
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Inside the anonymous class, hashCode() is the listener's own, so each bind's
                    // listener gets its own double-click key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;

                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/HotSearchCardView$1");
                    // 上报埋点
                    if (!TextUtils.isEmpty(item.target_url)) {
                        StatServiceUtil.trackEventWithValidation("new_main_page", "function", "feed_hot_search_shadow_view_click");
                        PluginWorkHelper.jump(item.target_url);
                    }

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public HotSearchCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotSearchCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
