/*
 * Shows a card with a single image taken from the first entry of a page-structure entity's list,
 * and opens that entry's link on tap. After construction the caller invokes setUpView, which hides
 * the container for null or empty data, and otherwise applies the divider setting, loads the first
 * entry's icon and installs a click listener. The listener drops fast repeat taps and passes the
 * link to openTarget, which records a tracking event chosen by viewType and routes the trimmed URL
 * to an in-app page or a web page.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 专题-只有一图卡片
 */

public class MainPageSpecialSubjectOneView extends LinearLayout {
    /**
     * Used by initViews for inflation, so both constructors set it first.
     */
    private Context context;
    private ImageView imageView;
    /**
     * Card root that setUpView toggles between shown and gone.
     */
    private LinearLayout container;
    private View firstDivider;
    private View secondDivider;

    public MainPageSpecialSubjectOneView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageSpecialSubjectOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    //0:隐藏，1：上分隔线 2：上下分隔线
    private void setDividerVisibility(int divider) {
        // Codes outside 0 to 2 fall through every branch, leaving both dividers unchanged.
        if (divider == 0){
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 1){
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 2){
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout to this view; the ids below are looked
        // up among its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_mainpage_specialsubject_one, this);
        imageView = (ImageView) contentView.findViewById(R.id.iv_subject_one);
        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        firstDivider = contentView.findViewById(R.id.view_divider_top);
        secondDivider = contentView.findViewById(R.id.view_divider_bottom);
    }

    /**
     * A null or empty URL leaves the method with no tracking and no navigation. viewType 1 picks
     * the seller event name, any other value the buyer one.
     */
    private void openTarget(String target_url, String title, int viewType) {
        try {
            if (!TextUtils.isEmpty(target_url)) {
                //1：卖家首页
                if (viewType == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", title, "source", target_url);
                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", title, "source", target_url);
                }
                // The tracking call above already received the untrimmed URL; only the prefix
                // checks and the jump use the trimmed form.
                target_url = target_url.trim();
                if (target_url.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(target_url);
                } else if (target_url.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(target_url);
                }
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectOneView");
            e.printStackTrace();
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Runtime errors in child drawing are logged and traced here so a bad frame does not
            // crash the app.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectOneView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectOneView");
            e.printStackTrace();
        }
    }

    public void setUpView(final MainPageDataPageStructEntity specialSubjectEntity, final int viewType) {
        // One entry is enough for this card; any entries after the first are ignored.
        if (specialSubjectEntity == null || specialSubjectEntity.list_data == null || specialSubjectEntity.list_data.size() == 0) { //异常数据处理，防止runtime error
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        final ArrayList<MainPageListDataEntity> items = specialSubjectEntity.list_data;
        if (items != null && items.size() > 0) {
            setDividerVisibility(specialSubjectEntity.divider);
            // When the first entry is null the container is still shown, but the image and any
            // earlier listener are left untouched.
            if (items.get(0) != null) {
                ImageLoader.getInstance().displayImage(items.get(0).icon_url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here resolves to the listener object itself, keying the
                        // repeat-click check to this listener.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectOneView$1");
                        // Reads entry 0 from the list at tap time rather than a captured item, so
                        // the link comes from whatever the list holds then.
                        openTarget(items.get(0).target_url, items.get(0).title, viewType);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
