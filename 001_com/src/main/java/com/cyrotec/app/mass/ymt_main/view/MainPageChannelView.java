/*
 * Builds the home page's top channel row. From a page-struct entity it shows up to four
 * MainPageChannelItemView cells of equal width and toggles two dividers by the entity's divider
 * value. It wires each cell to a click that records a tracking event and opens the item's target.
 * An entity with no list data hides the whole section, and updateUnread refreshes the badges of
 * the cells currently in the row.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageChannelView extends LinearLayout {
    private Context context;

    private LinearLayout sectionContainer;
    private LinearLayout itemContainer;
    private int screenWidth;

    private List<MainPageListDataEntity> dataList = new ArrayList<>();

    private View firstDivider;
    private View secondDivider;

    public MainPageChannelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public MainPageChannelView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.screenWidth = DisplayUtil.getScreenWidth();

        LayoutInflater.from(context).inflate(R.layout.video_item_home_page_channel_view, this);

        itemContainer = (LinearLayout) findViewById(2131298167);
        sectionContainer = (LinearLayout) findViewById(2131298135);
        firstDivider = findViewById(R.id.first_divider);
        secondDivider = findViewById(R.id.second_divider);
    }

    /**
     * 設置顯示那幾條分隔線
     */
    private void updateDividers(int first) {
        // Values other than 0, 1 or 2 leave both dividers as they were.
        if (first == 0) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        } else if (first == 1) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (first == 2) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageChannelView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageChannelView");
            e.printStackTrace();
        }
    }

    public void setupView(MainPageDataPageStructEntity entity, final int pageSource) {
        // A null or empty entity hides the section but leaves the earlier item views inside it.
        if (entity == null || entity.list_data == null || entity.list_data.size() == 0) {
            sectionContainer.setVisibility(GONE);
            return;
        }
        sectionContainer.setVisibility(VISIBLE);
        updateDividers(entity.divider);
        int channelCount = entity.list_data.size();
        // At most four cells are shown, and they share the screen width equally: with 6 entries on
        // a 1080 px screen, 4 cells of 1080 / 4 = 270 px are built; with 3 entries, each cell is
        // 360 px.
        channelCount = channelCount > 4 ? 4 : channelCount;
        int itemViewWidth = screenWidth / channelCount;
        itemContainer.removeAllViews();

        // dataList holds every entry, including those past the fourth; only the first channelCount
        // are read below.
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(entity.list_data);
        }

        for (int i = 0; i < channelCount; i++) {
            MainPageChannelItemView itemView = new MainPageChannelItemView(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            final MainPageListDataEntity listData = dataList.get(i);

            // position is 1-based for the tracking event name, while the cell gets the 0-based i
            // for its placeholder colour and channelCount as its layoutType.
            final int position = i + 1;
            itemView.setupView(listData, i, channelCount);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so
                    // double-click filtering is keyed per cell.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageChannelView$1");

                    // pageSource 2 selects the buyer prefix and any other value selects the seller
                    // prefix; the third cell on a buyer page logs buyer_page_top_function_3, with
                    // the launch count, title and URL as parameters.
                    String srcPrefix = pageSource == 2 ? "buyer_page_top_function_" : "seller_page_top_function_";
                    //首页功能区埋点
                    StatServiceUtil.trackEventWithParams(srcPrefix + position, "source", "channel_" + YmtMainApp.launchCount, "function", listData.title, "source", listData.target_url);

                    try {
                        if (!TextUtils.isEmpty(listData.target_url)) {
                            String target_url = listData.target_url.trim();
                            if (target_url.startsWith("ymtpage://")) {
                                PluginWorkHelper.jump(target_url);
                            } else if (target_url.startsWith("http")) {
                                PluginWorkHelper.jumpWebPage(target_url);
                            }
                        }

                        // The badge is cleared after the jump; an exception in either step is
                        // logged, and the click still ends with onClickEventExit.
                        if (v instanceof MainPageChannelItemView) {
                            ((MainPageChannelItemView) v).clearUnreadIntNum();
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageChannelView$1");
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            itemContainer.addView(itemView);
        }
    }

    /**
     * Only children that are MainPageChannelItemView are refreshed.
     */
    public void updateUnread() {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = itemContainer.getChildAt(i);
            if (itemView != null && itemView instanceof MainPageChannelItemView) {
                ((MainPageChannelItemView) itemView).updateUnreadIntNum();
            }
        }
    }
}
