/*
 * Shows a card of four images, each bound to one of the first four entries of a page-structure
 * entity's list, and opens that entry's link when tapped. After construction a caller invokes
 * setUpView, which hides the whole container when the data is missing or has fewer than four
 * entries, and otherwise applies the divider setting and binds each slot. A tap passes a
 * fast-repeat-click check, then openTarget records a tracking event and routes the trimmed URL to
 * an in-app page or a web page. dispatchDraw catches runtime errors raised while drawing children.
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
 * 专题四图卡片
 */

public class MainPageSpecialSubjectFourSecondView extends LinearLayout {
    /**
     * Read by initViews to inflate the layout, so both constructors assign it before calling
     * initViews.
     */
    private Context context;
    private ImageView firstImage, secondImage, thirdImage, fourthImage;
    /**
     * Slots in display order: index i shows list entry i, and the array length of four is the
     * minimum list size setUpView accepts.
     */
    private ImageView[] imageViews;
    /**
     * Root of the inflated card that setUpView hides on bad data and shows again on good data.
     */
    private LinearLayout container;
    /**
     * Top and bottom divider lines, switched only by setDividerVisibility.
     */
    private View firstDivider;
    private View secondDivider;

    public MainPageSpecialSubjectFourSecondView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageSpecialSubjectFourSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    //0:隐藏，1：上分隔线 2：上下分隔线
    private void setDividerVisibility(int divider) {
        // A code other than 0, 1 or 2 matches no branch and leaves both dividers as they were.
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
        // Inflating with this as root attaches the layout inside this view, so contentView is this
        // view and each lookup below searches its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_mainpage_specialsubject_four_second, this);
        firstImage = (ImageView) contentView.findViewById(R.id.iv_special_subject_four_image_first);
        secondImage = (ImageView) contentView.findViewById(R.id.iv_special_subject_four_image_second);
        thirdImage = (ImageView) contentView.findViewById(R.id.iv_special_subject_four_image_third);
        fourthImage = (ImageView) contentView.findViewById(R.id.iv_special_subject_four_image_fourth);
        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        imageViews = new ImageView[]{firstImage, secondImage, thirdImage, fourthImage};
        firstDivider = contentView.findViewById(R.id.view_divider_top);
        secondDivider = contentView.findViewById(R.id.view_divider_bottom);
    }

    /**
     * Does nothing for a null or empty URL; otherwise tracks, then navigates. With launchCount 3
     * the source label becomes "channel_3_special_subject". It has package access, not private.
     */
    void openTarget(String target_url, String title, int viewType) {
        try {
            if (!TextUtils.isEmpty(target_url)) {
                //1：卖家首页
                if (viewType == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", title, "source", target_url);
                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", title, "source", target_url);
                }
                // Trimming comes after tracking, so the event records the URL as received while
                // the prefix checks see it without surrounding spaces.
                target_url = target_url.trim();
                if (target_url.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(target_url);
                } else if (target_url.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(target_url);
                }
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourSecondView");
            e.printStackTrace();
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException while drawing children is logged and traced instead of
            // propagating, so the frame stops early rather than crashing the app.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourSecondView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourSecondView");
            e.printStackTrace();
        }
    }

    public void setUpView(final MainPageDataPageStructEntity specialSubjectEntity, final int viewType) {
        // Four entries are required: a list of three hides the container, and a list of six binds
        // only its first four.
        if (specialSubjectEntity == null || specialSubjectEntity.list_data == null || specialSubjectEntity.list_data.size() == 0 || specialSubjectEntity.list_data.size() < imageViews.length) { //异常数据处理，防止runtime error
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        setDividerVisibility(specialSubjectEntity.divider);
        ArrayList<MainPageListDataEntity> list_data = specialSubjectEntity.list_data;
        if (list_data.size() < imageViews.length)
            return;
        for (int i = 0; i < imageViews.length; i++) {
            // A null entry is skipped, so that slot keeps whatever image and listener an earlier
            // call gave it.
            if (list_data.get(i) == null){
                continue;
            }
            final MainPageListDataEntity item = list_data.get(i);
            ImageLoader.getInstance().displayImage(list_data.get(i).icon_url, imageViews[i]);
            imageViews[i].setVisibility(View.VISIBLE);
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so the
                    // repeat-click check is keyed per slot; a fast repeat tap returns before any
                    // tracking.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourSecondView$1");
                    // Uses the entry captured for this slot, so each image opens its own link.
                    openTarget(item.target_url, item.title, viewType);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
