/*
 * Hosts one page per child node of a supply block in a ViewPager, choosing a video list or a
 * supply list for each node. setUpView builds the pages only once, from the first entity that has
 * child nodes, and buildTabs reuses cached views where it can. Switching pages updates the current
 * child list and coordinates its scroll with the enclosing parent list. Tab changes can also
 * arrive as "vs_switch" events from the RxEvents bus, which is subscribed while the window is
 * visible.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.CategoryPagerAdapter;
import com.cyrotec.app.mass.ymt_main.view.ChildRecyclerView;
import com.cyrotec.app.mass.ymt_main.view.ParentRecyclerView;
import com.cyrotec.app.mass.ymt_main.view.SpecialViewPager;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.StickyHeadersLinearLayoutManager;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.util.ArrayList;
import java.util.HashMap;

public class VSSupplyListView extends LinearLayout {

    private SpecialViewPager viewPager;
    /**
     * Pages in node order. The pager adapter is built from this list, and page positions index
     * into it.
     */
    ArrayList<VSListView> listViews = new ArrayList<>();
    /**
     * Page views keyed by guideCate. A node whose key already maps to a view attached to this
     * pager gets that view back.
     */
    HashMap<String, VSListView> listViewCache = new HashMap<>();
    /**
     * Last index received from the bus, applied when the pager is built.
     */
    private int currentIndex = 0;
    @Nullable
    private UnBinder eventBinder;
    ChildRecyclerView currentChildRecyclerView;
    private MainPageStructEntity supplyEntity;
    private String pageId;

    public VSSupplyListView(Context context) {
        this(context, null);
    }

    public VSSupplyListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSSupplyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter(context);
        eventBinder = RxEvents.getInstance().binding(this);
    }

    private void buildTabs(MainPageStructEntity entity) {
        listViews.clear();
        //删除缓存逻辑
        if (listViewCache != null && entity != null && entity.nodes != null && entity.nodes.size() > 0) {
            // The cache is cleared only when it holds more views than there are nodes; otherwise
            // existing entries stay available for reuse.
            if (listViewCache.size() > entity.nodes.size()) {
                listViewCache.clear();
            }
        }
        // Expects entity and its nodes to be non-null, which setUpView checks before calling.
        for (MainPageStructEntity childEntity : entity.nodes) {
            VSListView childRecyclerView = listViewCache.get(childEntity.guideCate);
            // A cached view is reused only while its parent is this pager. Otherwise a new one is
            // made and takes its place in the cache.
            if (childRecyclerView == null || childRecyclerView.getParent() != viewPager) {
                if (null != childEntity && null != childEntity.displayDesc) {
                    // layoutType 1 gives a video list. Any other value, or no displayDesc, gives a
                    // supply list, which also receives pageId.
                    if (childEntity.displayDesc.layoutType == 1) {
                        childRecyclerView = new VSTabVideoListView(viewPager.getContext(), childEntity);
                    } else {
                        childRecyclerView = new VSTabSupplyListView(viewPager.getContext(), childEntity, pageId);
                    }
                }
                // Falls back to a supply list when the node or its displayDesc is null.
                if (childRecyclerView == null) {
                    childRecyclerView = new VSTabSupplyListView(viewPager.getContext(), childEntity, pageId);
                }
                listViewCache.put(childEntity.guideCate, childRecyclerView);
            }
            listViews.add(childRecyclerView);
        }
        // This is read from the pager's current item before the new adapter is set, so that
        // position must exist in the new list.
        currentChildRecyclerView = listViews.get(viewPager.getCurrentItem());
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(listViews);
        viewPager.setAdapter(adapter);
        // Applies the index from an earlier "vs_switch" event, or 0 if none has arrived.
        viewPager.setCurrentItem(currentIndex);
    }

    private void toggleBinding(boolean isVisibility) {
        if (isVisibility) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    public ChildRecyclerView getCurrentChildRecyclerView() {
        return currentChildRecyclerView;
    }

    public void initAdapter(Context context) {
        inflate(getContext(), R.layout.yw_item_vs_supply_list, this);
        viewPager = (SpecialViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (listViews.isEmpty()) {
                    return;
                }
                currentChildRecyclerView = listViews.get(position);
                ParentRecyclerView parentRecyclerView = currentChildRecyclerView.findParentRecyclerView();
                StickyHeadersLinearLayoutManager manager = parentRecyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = parentRecyclerView.getAdapter();
                // 父列表未滚动到末尾附近时，子列表回到顶部
                int firstVisiblePos = manager.findFirstVisibleItemPosition();
                int count = adapter.getItemCount();
                LogUtil.logDevOnly("tab_click:" + firstVisiblePos + "--" + count + "--" + currentChildRecyclerView.getTotalDy());
                if (firstVisiblePos < count - 2) {
                    LogUtil.logDevOnly("tab_click_1:");
                    currentChildRecyclerView.initTotalDy();
                    currentChildRecyclerView.scrollToPosition(0);
                }
                // 父列表已在末尾附近且子列表未滚动时，父列表滚动到倒数第二项
                if (firstVisiblePos > count - 3 && currentChildRecyclerView.getTotalDy() == 0) {
                    LogUtil.logDevOnly("tab_click_2:");
                    manager.scrollToPositionWithOffset(count - 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Receive(tag = "vs_switch", thread = 1)
    public void onTabIndex(Integer index) {
        // The index is stored even when the pager is missing, so buildTabs can apply it later.
        currentIndex = index;
        if (null != viewPager) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        toggleBinding(visibility == View.VISIBLE);
    }

    public void setUpView(MainPageStructEntity entity, String pageTag) {
        pageId = pageTag;
        // Later calls only refresh pageId; the pages stay as first built, even if a newer entity
        // differs.
        if (supplyEntity == null && entity != null && entity.nodes != null && entity.nodes.size() > 0) {
            supplyEntity = entity;
            buildTabs(entity);
        }
    }
}
