/*
 * Shows up to two clickable image tiles from a page-struct entity and opens each tile's link when
 * tapped. Both constructors inflate the layout and look up the child views, so setUpView can run
 * right after construction. setUpView hides the whole container when there is no data. Otherwise
 * it sets the dividers, loads each icon with ImageLoader and attaches click listeners. Those
 * listeners pass the tapped item's URL, title and source to openSubjectLink, which records a stat
 * event and then routes the URL by its scheme.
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

public class MainPageSpecialSubjectTwoView extends LinearLayout {

    private Context context;
    private ImageView firstImage;
    private ImageView secondImage;
    private View firstDivider;
    private View secondDivider;
    private LinearLayout container;

    public MainPageSpecialSubjectTwoView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    public MainPageSpecialSubjectTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    //divider为0表示都不显示，为1表示只显示上方分割线，为2表示上下分割线都显示
    private void setDividerVisibility(int divider) {
        if (divider == 0) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 1) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 2) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        }
    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.view_main_page_special_subject_two, this);
        firstImage = (ImageView) findViewById(R.id.iv_first);
        secondImage = (ImageView) findViewById(R.id.iv_second);
        container = (LinearLayout) findViewById(R.id.ll_container);
        firstDivider = findViewById(R.id.view_divide_top);
        secondDivider = findViewById(R.id.view_divide_bottom);
    }

    /**
     * Does nothing for a null or empty URL, and records no stat event in that case. A source of 1
     * records under the seller home page; every other source records under the buyer main page.
     * The stat event gets the URL before it is trimmed.
     */
    void openSubjectLink(String targetUrl, String title, int source) {
        try {
            if (!TextUtils.isEmpty(targetUrl)) {
                if (source == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", title, "source", targetUrl);
                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", title, "source", targetUrl);
                }
                targetUrl = targetUrl.trim();
                // Only two prefixes are routed: in-app page links go to the plugin jump, and
                // anything starting with "http" (so https too) opens as a web page. Any other URL
                // is tracked but not opened.
                if (targetUrl.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(targetUrl);
                } else if (targetUrl.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(targetUrl);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView");
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView");
            Trace.d("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView");
            e.printStackTrace();
        }
    }

    public void setUpView(MainPageDataPageStructEntity mainPageDataPageStructEntity, final int source) {
        // Null, missing or empty data hides the whole block and skips the divider and image setup.
        if (mainPageDataPageStructEntity == null || mainPageDataPageStructEntity.list_data == null || mainPageDataPageStructEntity.list_data.size() == 0) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(VISIBLE);
        setDividerVisibility(mainPageDataPageStructEntity.divider);

        final ArrayList<MainPageListDataEntity> items = mainPageDataPageStructEntity.list_data;

        if (items != null && items.size() > 0) {
            // Both tiles are hidden first, so a rebind with fewer items does not leave a tile from
            // the last bind on screen. For example, one item shows only the first image, and a
            // null first item leaves the first tile hidden.
            firstImage.setVisibility(GONE);
            secondImage.setVisibility(GONE);
            if (items.get(0) != null) {

                ImageLoader.getInstance().displayImage(
                        items.get(0).icon_url, firstImage);
                firstImage.setVisibility(VISIBLE);
                firstImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(XClickUtil.isFastDoubleClick(hashCode(),v))return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView$1");
                        // The listener reads from the captured list each time it is clicked, so it
                        // uses that list's contents at click time.
                        openSubjectLink(items.get(0).target_url, items.get(0).title, source);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            if (items.size() > 1) {
                if (items.get(1) != null) {
                    ImageLoader.getInstance().displayImage(
                            items.get(1).icon_url, secondImage);
                    secondImage.setVisibility(VISIBLE);
                    secondImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(XClickUtil.isFastDoubleClick(hashCode(),v))return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView$2");
                            openSubjectLink(items.get(1).target_url, items.get(1).title, source);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }
    }
}
