/*
 * Shows one user-entry notice at a time in a panel that slides in from the left and back out.
 * fillData is the entry point: each call hides the panel, shows it at once when hidden, or hides
 * it and shows the new data 500 ms later. fillSeq lets delayed work that a newer call has made
 * stale drop out. bindData parses the JSON payload into the label, icon and background and sets a
 * click handler that opens the user's card, while currentCid records whose notice is on screen.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.mass.live.apiEntity.UserEntryInfoEntity;
import com.cyrotec.app.mass.live.manager.LiveConfig;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 只能一次显示1个
 */
public class UserEntryShowPanel extends LinearLayout {

    private View bgView;
    private ImageView iconView;
    private TextView labelView;
    private TranslateAnimation showAnimation, hideAnimation;
    /**
     * customer_id of the notice on screen, -1 when there is none.
     */
    private long currentCid = -1;
    /**
     * Time of the last show in milliseconds, 0 after a hide; fillData uses it to keep a notice up
     * for at least 4800 ms.
     */
    private long lastShowTime = 0;
    /**
     * Incremented on every show or hide, so a delayed runnable can tell whether a newer fillData
     * call came after it.
     */
    private int fillSeq = 0;

    public UserEntryShowPanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserEntryShowPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserEntryShowPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserEntryShowPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Slides the panel left by its own width over 500 ms and marks it GONE at once. The animation
     * is built on first use with the width at that moment and reused afterwards.
     */
    private void hidePanel() {
        if (hideAnimation == null)
            hideAnimation = new TranslateAnimation(0, 0 - getWidth(), 0, 0);
        hideAnimation.setDuration(500);
        this.setAnimation(hideAnimation);
        hideAnimation.startNow();
        this.setVisibility(GONE);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_user_entry_show, this);
        findViews();
    }


    /**
     * Resets the background to grey, parses data.content as UserEntryInfoEntity and shows label
     * followed by text as HTML. When parsing yields null, only the background has changed, and the
     * previous label, icon and click handler stay.
     */
    private void bindData(final PushEntity data, final boolean is_publish, final long live_id) {
        bgView.setBackgroundResource(R.drawable.live_notice_bg_grey);
        String jsonString = data.content;
        LogUtil.logArrow("UserEntryShowPanel", jsonString);

        Gson gson = new Gson();
        UserEntryInfoEntity infoEntity = gson.fromJson(jsonString, UserEntryInfoEntity.class);

        if (infoEntity == null) {
            return;
        }

        labelView.setText(Html.fromHtml(infoEntity.label + infoEntity.text));
        iconView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        // A null icon counts as empty and falls to default, which hides the icon; "order" and
        // "supply_scan" also switch to the green background.
        switch (infoEntity.icon == null ? "" : infoEntity.icon) {
            case "fans_new":
                iconView.setImageResource(R.drawable.live_user_entry_icon_fans_new);
                break;
            case "fans_iron":
                iconView.setImageResource(R.drawable.live_user_entry_icon_fans_iron);
                break;
            case "fans_diamond":
                iconView.setImageResource(R.drawable.live_user_entry_icon_fans_diamond);
                break;
            case "order":
                iconView.setImageResource(R.drawable.live_user_entry_icon_order);
                bgView.setBackgroundResource(R.drawable.live_notice_badge_bg_green);
                break;
            case "supply_scan":
                iconView.setImageResource(R.drawable.live_user_entry_icon_supply_scan);
                bgView.setBackgroundResource(R.drawable.live_notice_badge_bg_green);
                break;
            default:
                iconView.setVisibility(GONE);

        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early, before any instrumentation, when XClickUtil.isFastDoubleClick
                // reports true.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/UserEntryShowPanel$3");
                // A publisher, or a linkRole of 1, opens the card through LiveConfig with the live
                // id; other viewers go through PluginWorkHelper with only the customer id.
                if (is_publish || LiveManager.linkRole == 1) {
                    LiveConfig.showUserCard(data.customer_id, live_id);
                } else {
                    PluginWorkHelper.showUserCard(data.customer_id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void findViews() {
        labelView = (TextView) findViewById(R.id.label_tv);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        bgView = findViewById(R.id.panel_bg);
    }

    /**
     * Mirror of hidePanel: slides in from one width to the left over 500 ms and also stamps
     * lastShowTime.
     */
    private void showPanel() {
        lastShowTime = System.currentTimeMillis();
        if (showAnimation == null)
            showAnimation = new TranslateAnimation(0 - getWidth(), 0, 0, 0);
        showAnimation.setDuration(500);
        this.setAnimation(showAnimation);
        showAnimation.startNow();
        this.setVisibility(VISIBLE);
    }

    /**
     * Null data is a hide request that is ignored within 4800 ms of the last show. If the panel
     * was shown at t=10000, a null at t=13000 (3000 ms later) returns, while one at t=15000 (5000
     * ms later) goes on. Non-null data with empty content hides without any time check.
     */
    public void fillData(final PushEntity data, final boolean is_publish, final long live_id) {
        final long current = System.currentTimeMillis();
        //没有新数据时，距上一次显示不足4800ms则不隐藏
        if (data == null && current - lastShowTime < 4800) {
            LogUtil.logArrow("gift_panel", "not enough time");
            return;
        }
        if (null == data || TextUtils.isEmpty(data.content)) {
            if (this.getVisibility() == VISIBLE) {
                // Hides now and clears currentCid 500 ms later unless a newer call has changed
                // fillSeq in the meantime. Zeroing lastShowTime keeps a later hide request from
                // being held by the 4800 ms rule.
                final int seq = ++fillSeq;
                hidePanel();
                postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (seq == fillSeq) currentCid = -1;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
                lastShowTime = 0;
            }
        } else if (getVisibility() == GONE) {
            // A hidden panel shows the new data at once; incrementing fillSeq cancels any pending
            // delayed work.
            fillSeq++;
            bindData(data, is_publish, live_id);
            showPanel();
            currentCid = data.customer_id;
            lastShowTime = current;
        } else {
            // Replacing a visible notice means slide out, then bind and slide in 500 ms later. If
            // two calls arrive within that window, e.g. seq 3 then seq 4, only the runnable
            // holding 4 matches fillSeq and runs.
            final int seq = ++fillSeq;
            hidePanel();
            postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (seq == fillSeq) {
                        bindData(data, is_publish, live_id);
                        showPanel();
                        currentCid = data.customer_id;
                        lastShowTime = current;
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }

    }

    /**
     * Returns the customer_id shown now, or -1 before anything is shown or once a hide has
     * completed.
     */
    public long getCurrent_cid(){
        return currentCid;
    }
}
