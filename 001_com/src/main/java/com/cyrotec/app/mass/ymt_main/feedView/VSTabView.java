/*
 * Draws a horizontal strip of up to four tabs from the child nodes of a MainPageStructEntity and
 * keeps their selected style in step with the bus event "vs_switch". setUpView stores the
 * structure, sets the background and calls renderTabs, which inflates one item per tab and styles
 * the item at pageStruct.position as selected. A click stores the new index in
 * pageStruct.position, posts it on "vs_switch" and restyles the strip. onTabIndex receives that
 * event through the generated binder, so each bound strip follows the same selection. The binding
 * is made in initView and is then dropped or restored as window visibility changes.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class VSTabView extends LinearLayout {
    @Nullable
    private List<MainPageStructEntity> entities;
    private LinearLayout tabContainer;
    @Nullable
    private List<LinearLayout> tabViews;
    private HorizontalScrollView tabScroll;
    @Nullable
    private UnBinder binder;
    private MainPageStructEntity pageStruct;
    /**
     * Field initializers run after the LinearLayout constructor has returned, so getContext()
     * already gives the context here.
     */
    private int tabHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_50);
    private int tabWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_250);
    private String pageId;

    public VSTabView(Context context) {
        this(context, null);
    }

    /**
     * 渲染tab布局
     */
    private void renderTabs() {
        //渲染布局前，清空数据
        if (tabContainer != null) {
            // Clearing first stops a repeated setUpView from stacking a second set of tabs onto
            // the first.
            tabContainer.removeAllViews();
        }
        if (tabViews != null) {
            tabViews.clear();
        }
        if (entities ==null || entities.size()<=0) {
            return;
        }

        // Nodes past the fourth are not shown.
        int size = entities.size() > 4 ? 4 : entities.size();
        for (int i = 0; i < size; i++) {
            final int INDEX = i;
            final int COUNT = size;
            MainPageStructEntity entity = entities.get(i);
            LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.vs_tab_item, null);
            TextView text = item.findViewById(R.id.tv_title);
            int width = tabWidth;
            // One or two tabs wrap their text with extra side padding. Three or four split the
            // screen width evenly; for example, a 1080 px screen with 3 tabs gives 360 px each.
            if (size < 3) {
                text.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.px_32), 0, getContext().getResources().getDimensionPixelOffset(R.dimen.px_32), 0);
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (size > 2) {
                width = DisplayUtil.getScreenWidth() / size;
            }
            text.setLayoutParams(new LayoutParams(width, tabHeight));

            View line = item.findViewById(R.id.line);

            line.setVisibility(View.GONE);
            text.setTextColor(getResources().getColor(R.color.text_black_50));
            text.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_30));
            if (entity != null && entity.displayDesc != null && entity.displayDesc.title != null) {
                text.setText(entity.displayDesc.title);
            }
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // pageStruct is set here, because renderTabs is only reached from setUpView after the
            // assignment.
            if (i == pageStruct.position) {
                line.setVisibility(View.VISIBLE);
                text.setTextColor(getResources().getColor(R.color.black));
                text.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The double-click key comes from the anonymous listener's own hashCode. A
                    // click that is rejected returns before the instrumentation enter call, so no
                    // exit call is needed.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/VSTabView$1");
                    if (entities != null && COUNT > 0) {
                        MainPageStructEntity temp = entities.get(INDEX);
                        if (temp != null && temp.displayDesc != null && temp.displayDesc.title != null) {
                            // The event name joins the prefix with the pageId saved by setUpView,
                            // and the tab title is sent as the source.
                            StatServiceUtil.trackEventWithParams("vs_page_" + pageId, "function", "tab", "source", temp.displayDesc.title);
                        }
                    }
                    // The index is stored before posting, so onWindowVisibilityChanged later
                    // restores this choice. When bound, this view also gets its own post through
                    // onTabIndex and applies the same index again.
                    pageStruct.position = INDEX;
                    RxEvents.getInstance().post("vs_switch", INDEX);
                    selectTab(INDEX);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // tabContainer is assigned in initView, which every constructor calls, so it is set
            // before any render.
            tabContainer.addView(item);
            if (tabViews != null) {
                tabViews.add(item);
            }

        }

    }

    private void setEventBinding(boolean needBind) {
        if (needBind) {
            // A new binding is only created when none is held; the one made in initView is reused.
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            // Becoming hidden drops and clears the binding, so the next visible state creates a
            // fresh one.
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    /**
     * 根据当前选择，修改 tab 选中状态
     *
     * @param position
     */
    private void selectTab(int position) {
        // Each item's direct children are scanned: the tv_title text gets the selected or normal
        // style and the line view is shown only for the chosen index. A position outside the list
        // leaves every tab unselected.
        if (tabViews == null || ListUtil.isEmpty(tabViews)) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == null) {
                continue;
            }
            LinearLayout childView = tabViews.get(i);
            if (childView == null) {
                continue;
            }
            for (int j = 0; j < childView.getChildCount(); j++) {
                //选中title
                if (childView.getChildAt(j) instanceof TextView && childView.getChildAt(j).getId() == R.id.tv_title) {
                    childView.getChildAt(j).setSelected(position == i);
                    if (position == i) {
                        ((TextView) (childView.getChildAt(j))).setTextColor(getResources().getColor(R.color.black));
                        ((TextView) (childView.getChildAt(j))).setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36));
                        ((TextView) (childView.getChildAt(j))).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        ((TextView) (childView.getChildAt(j))).setTextColor(getResources().getColor(R.color.text_black_50));
                        ((TextView) (childView.getChildAt(j))).setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_30));
                        ((TextView) (childView.getChildAt(j))).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                //显示select line
                if (childView.getChildAt(j).getId() == R.id.line) {
                    childView.getChildAt(j).setVisibility(position == i ? View.VISIBLE : View.GONE);
                }
            }

        }
    }

    public void initView(Context context) {
        // Binding starts here, before the view is attached; after that, onWindowVisibilityChanged
        // decides whether it stays.
        binder = RxEvents.getInstance().binding(this);
        View.inflate(getContext(), R.layout.vs_tab, this);
        tabScroll = (HorizontalScrollView) findViewById(R.id.tab_scroll);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
    }

    @Receive(tag = "vs_switch", thread = 1)
    public void onTabIndex(Integer index) {
        selectTab(index);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reapplies the stored selection, since posts made while the strip was hidden and unbound
        // were never received.
        if (pageStruct != null) {
            selectTab(pageStruct.position);
        }
        setEventBinding(visibility == View.VISIBLE);
    }

    public VSTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here: the vs_tab layout is inflated into this view and its scroll
        // view and tab container are looked up.
        initView(context);
    }

    public void setTotalBackground(MainPageStructEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            // The background image has priority and is applied through setBackground once it has
            // loaded. Without it, bgColor is used, and without either the default color_w0 is set.
            if (entity != null && entity.displayDesc != null && entity.displayDesc.bgImage != null && !TextUtils.isEmpty(entity.displayDesc.bgImage)) {
                ImageLoadManager.loadDrawable(getContext(), entity.displayDesc.bgImage, this::setBackground);
                return;
            }
            if (entity != null && entity.displayDesc != null && entity.displayDesc.bgColor != null && !TextUtils.isEmpty(entity.displayDesc.bgColor)) {
                // Color.parseColor throws for an unrecognised string; the catch below logs it and
                // leaves the background unchanged.
                setBackgroundColor(Color.parseColor(entity.displayDesc.bgColor));
                return;
            }
            setBackgroundColor(getResources().getColor(R.color.color_w0));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSTabView");
        }
    }

    /**
     * 设置整体的布局信息，数据信息，达到一次性接口调用就可以显示全部tab的情况
     *
     * @param structEntity
     * @param pageId
     */
    public void setUpView(MainPageStructEntity structEntity, String pageId) {
        // pageId is stored even when structEntity is null, so click tracking uses the latest id.
        this.pageId = pageId;
        if (structEntity == null) {
            return;
        }
        setTotalBackground(structEntity);
        pageStruct = structEntity;
        // New lists on each call; entities is its own list built from the nodes, so later changes
        // to pageStruct.nodes do not change the tabs already drawn.
        entities = new ArrayList<>();
        tabViews = new ArrayList<>();
        if (pageStruct.nodes != null && pageStruct.nodes.size() > 0) {
            if (entities != null) {
                entities.addAll(pageStruct.nodes);
            }
        }
        renderTabs();
    }
}
