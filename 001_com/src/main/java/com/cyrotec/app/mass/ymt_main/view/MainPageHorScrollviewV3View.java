/*
 * Shows the page struct's list_data as a row of fixed-size image tiles in a horizontal container.
 * Each tile opens its target_url when tapped and reports the tap as a buyer or seller event,
 * depending on pageType. setUpView() rebuilds the tiles each time it gets data and sets the two
 * arrow views from the struct's divider value. Errors thrown while drawing children are caught and
 * logged instead of passed on.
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
 * 横向滑动展示
 */
public class MainPageHorScrollviewV3View extends LinearLayout {
    /**
     * Tile width and height, and the gap before each tile, are read once from dimension resources
     * in initView().
     */
    private int itemWidth;
    private int itemHeight;
    private Context context;
    private LinearLayout container;
    private View arrowLeft;
    private View arrowRight;
    private LinearLayout contentLayout;
    private int itemSpacing;

    public MainPageHorScrollviewV3View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageHorScrollviewV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * divider 0 hides both arrows, 1 shows only the left one and 2 shows both; any other value
     * leaves them as they were.
     */
    private void setArrowState(int divider) {
        if (divider == 0) {
            arrowLeft.setVisibility(GONE);
            arrowRight.setVisibility(GONE);
        } else if (divider == 1) {
            arrowLeft.setVisibility(VISIBLE);
            arrowRight.setVisibility(GONE);
        } else if (divider == 2) {
            arrowLeft.setVisibility(VISIBLE);
            arrowRight.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.main_page_hor_v3_view, this);

        // container gets the tiles, and contentLayout is the part that is hidden when there is
        // nothing to show.
        container = (LinearLayout) findViewById(R.id.ll_container);
        arrowLeft = findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        itemWidth = getResources().getDimensionPixelSize(R.dimen.px_216);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.px_170);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.px_24);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException while drawing children is logged and swallowed, so this draw pass
        // just stops instead of crashing the app.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageHorScrollviewV3View");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageHorScrollviewV3View");
            e.printStackTrace();
        }
    }

    public void setUpView(MainPageDataPageStructEntity pageStruct, final int pageType) {

        // Missing or empty data only hides contentLayout; old tiles in container are not removed.
        if (null == pageStruct || null == pageStruct.list_data || pageStruct.list_data.size() == 0) {
            contentLayout.setVisibility(GONE);
            return;
        }

        if (null != container) {
            // Clearing first keeps repeated calls from adding the tiles twice.
            container.removeAllViews();
        }

        contentLayout.setVisibility(VISIBLE);

        setArrowState(pageStruct.divider);

        if (null != pageStruct.list_data && pageStruct.list_data.size() > 0) {
            for (final MainPageListDataEntity item : pageStruct.list_data) {
                final ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                // The left margin separates the tiles, and a bottom margin of the same size adds
                // space under the row.
                params.setMargins(itemSpacing, 0, 0, itemSpacing);
                imageView.setLayoutParams(params);
                // The grey background shows while the image loads, and stays if icon_url is empty.
                imageView.setBackgroundColor(getResources().getColor(R.color.color_ededed));
                if (!TextUtils.isEmpty(item.icon_url)) {
                    ImageLoader.getInstance().displayImage(item.icon_url, imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps are dropped before anything is tracked or opened.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageHorScrollviewV3View$1");
                        // Tracking and navigation run inside a try, so any exception is logged and
                        // dropped rather than ending the tap handler.
                        try {
                            if (!TextUtils.isEmpty(item.target_url)) {
                                // pageType 2 records the tap under the buyer page event and any
                                // other value under the seller one; launchCount is part of the
                                // source value.
                                if (pageType == 2) {
                                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_horizontal_scroll", "function", item.title, "source", item.target_url);
                                } else {
                                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_horizontal_scroll", "function", item.title, "source", item.target_url);
                                }
                                String url = item.target_url.trim();
                                if (url.startsWith("ymtpage://")) {
                                    PluginWorkHelper.jump(url);
                                } else if (url.startsWith("http")) {
                                    PluginWorkHelper.jumpWebPage(url);
                                }
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageHorScrollviewV3View$1");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Tiles are added in list_data order.
                container.addView(imageView);
            }
        }


    }
}
