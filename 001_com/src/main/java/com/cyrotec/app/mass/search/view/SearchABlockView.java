/*
 * Builds a vertical stack of search keyword blocks from a list of entities. initViewByData clears
 * any earlier blocks and calls addBlock for each entity that has a non-empty list. addBlock
 * inflates one block and then branches on the entity's style. The products style fills a flow
 * layout of tappable keyword chips and shows a "more" entry. Every other style fills a two-column
 * grid whose height is sized from the item count. The view also intercepts vertical moves of more
 * than 2 pixels, so those touch events reach this view instead of its children.
 */
package com.cyrotec.app.mass.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.search.adapter.SearchTextItemAdapter;
import com.cyrotec.app.mass.search.apiEntity.SearchABlockEntity;
import com.cyrotec.app.mass.search.listener.MoreListener;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

/**
 * 搜索热词板块的view
 * 热词板块风格:
 * 1.hangqing: 网格列表
 * 2.hot: 网格列表
 * 3.products: 流式热词按钮，带"更多"入口
 **/
@NBSInstrumented
public class SearchABlockView extends LinearLayout {

    protected static final String HANGQING_STYLE = "hangqing";
    protected static final String HOT_STYLE = "hot";
    protected static final String PRODUCTS_STYLE = "products";
    /**
     * Holds the more-entry of the most recently added block only, because each addBlock call
     * overwrites it.
     */
    private LinearLayout moreLayout;
    /**
     * Stays null until the first initViewByData call. After that, a non-null value tells the next
     * call that old blocks must be removed first.
     */
    private List<SearchABlockEntity> entities;
    private int lastAction;//上次的事件
    private int currentY;//当前的y坐标
    /**
     * Y of the previous intercepted event, compared with the next event's Y to measure how far the
     * touch moved.
     */
    private int lastY = 0;//上次的y坐标
    private boolean intercepting = false;//是否拦截


    public SearchABlockView(Context context) {
        super(context);
        initOrientation();
    }


    public SearchABlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    private void initPadding() {
        // Horizontal padding only, with zero top and bottom. The vertical gaps between blocks come
        // from each block's bottom margin instead.
        int px24 = getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
        setPadding(px24, 0, px24, 0);

    }


    /**
     * 添加热词按钮
     * @param flowLayout  流式布局
     * @param entity   item
     */
    private void addHotSearchTags(FlowLayout flowLayout, SearchABlockEntity entity) {
        flowLayout.setHorizontalSpacing(flowLayout.getContext().getResources().getDimensionPixelSize(R.dimen.px_16));
        flowLayout.setVerticalSpacing(flowLayout.getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
        // Adds one TextView per list entry, in list order. Each lambda captures its own hotSearch,
        // so a tap jumps to that entry's URL.
        for (SearchABlockEntity.HotSearchContentEntity hotSearch : entity.list) {
            TextView view = new TextView(flowLayout.getContext());
            view.setBackgroundResource(2131233671);
            String name = hotSearch.name;
            view.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            view.setTextColor(flowLayout.getContext().getResources().getColor(2131099765));
            // This padding is in raw pixels rather than a dimension resource, so its on-screen
            // size changes with screen density.
            view.setPadding(34, 8, 34, 8);
            view.setText(name);
            flowLayout.addView(view);
            view.setOnClickListener(v -> jumpToTarget(hotSearch, v));
        }
    }


    private void setupProductGrid(RecyclerView recyclerView, SearchABlockEntity entity) {
        // The grid does not scroll by itself; addBlock gives it a fixed height that fits all rows.
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns, which matches the (size + 1) / 2 row count used in addBlock.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        BaseRecyclerViewAdapter productAdapter = new SearchTextItemAdapter(recyclerView.getContext(), gridLayoutManager);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(productAdapter);
        productAdapter.updateData(entity.list);
    }

    private void initOrientation() {
        setOrientation(LinearLayout.VERTICAL);
        initPadding();
    }

    private static void jumpToTarget(SearchABlockEntity.HotSearchContentEntity bean, View v) {
        // Wraps the jump in the click-instrumentation enter and exit calls, in the same way the
        // listeners in SearchFindView do.
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(bean.url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 按风格添加一个搜索热词板块view
     *
     * @param bean 热词对象
     */
    private void addBlock(SearchABlockEntity bean) {
        // The layout is inflated without a parent, so its root layout params are not applied.
        // Params are set explicitly after addView below.
        View layout = LayoutInflater.from(getContext()).inflate(2131493406, null);
        // An entity without a style or without a list adds nothing at all, not even an empty
        // block.
        if (null != bean.style && null != bean.list) {
            FlowLayout hotSearchTags = layout.findViewById(R.id.hot_search_tags);
            RecyclerView productContainer = layout.findViewById(R.id.product_container);
            TextView hotTag = layout.findViewById(R.id.tv_hot);
            moreLayout = layout.findViewById(R.id.ll_more);
            String style = bean.style;
            // Only the exact string "products" gets the chip style; every other style value falls
            // into the grid branch.
            if (style.equals(PRODUCTS_STYLE)) {
                addHotSearchTags(hotSearchTags, bean);
                productContainer.setVisibility(GONE);
                hotSearchTags.setVisibility(VISIBLE);
                hotTag.setText(2131690423);
                moreLayout.setVisibility(VISIBLE);
                moreLayout.setOnClickListener(new MoreListener());
            } else {
                moreLayout.setVisibility(GONE);
                // Rounds up for two columns. For example, 5 items give (5 + 1) / 2 = 3 rows and 4
                // items give 2 rows. The grid height is then the row count times the px_64 row
                // height.
                int rowCount = (bean.list.size() + 1) / 2;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rowCount * SizeUtil.px(R.dimen.px_64));
                param.topMargin = SizeUtil.px(R.dimen.px_96);
                param.leftMargin = SizeUtil.px(R.dimen.px_24);
                param.rightMargin = SizeUtil.px(R.dimen.px_24);
                param.bottomMargin = SizeUtil.px(R.dimen.px_28);
                setupProductGrid(productContainer, bean);
                hotSearchTags.setVisibility(GONE);
                productContainer.setVisibility(VISIBLE);
                // Only "hot" gets the hot title. Both hangqing and any unknown style get the other
                // title.
                if (style.equals(HOT_STYLE)) {
                    hotTag.setText(2131689814);
                } else  { //hangqing style
                    hotTag.setText(2131690946);
                }
                productContainer.setLayoutParams(param);
            }
            this.addView(layout);
            // Each block spans the full width, wraps its content, and is separated from the next
            // block by a px_24 bottom margin.
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            param.bottomMargin = SizeUtil.px(R.dimen.px_24);
            layout.setLayoutParams(param);
        }

    }

    public void initViewByData(List<SearchABlockEntity> entities) {
        // On the first call there is nothing to remove, so blocks are appended to whatever
        // children the view already has.
        if (this.entities != null) {
            removeAllViews();
        }

        this.entities = entities;

        for (int i = 0; i < entities.size(); i++) {
            // An entity with a null or empty list is skipped, so the view can end up with fewer
            // blocks than entities.size().
            if (entities.get(i).list != null && entities.get(i).list.size() > 0){
                addBlock(entities.get(i));
            }
        }
    }


    /**
     * 纵向滑动超过2像素时拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 初始化标记
        intercepting = false;
        // 记录当前的触摸事件
        lastAction = ev.getAction();
        // 当前触摸的点的y坐标
        currentY = (int) ev.getY();
        // DOWN and UP never intercept, but they still update lastY, so the first MOVE is measured
        // from the touch-down point. For example, DOWN at y=100 then MOVE at y=103 gives |103 -
        // 100| = 3 > 2, so the event is intercepted.
        switch (lastAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果你滑动的距离大于2的时候,说明希望滚动当前的view，那么拦截该事件
                if (Math.abs(currentY - lastY) > 2) {
                    intercepting = true;
                }
                break;
        }
        // Updated for every action, including actions the switch does not handle, which return
        // false.
        lastY = currentY;
        return intercepting;
    }
}
