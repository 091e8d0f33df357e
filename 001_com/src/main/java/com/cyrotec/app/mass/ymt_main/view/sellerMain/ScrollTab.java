/*
 * Shows a horizontal strip of tabs, one per child node, and keeps the selected tab in step with a
 * list elsewhere. show() builds the tabs. A tab click selects it and posts "scrollTag" with the
 * matching list position. List scrolling arrives as "seller_first_position" and maps back to a tab
 * index through startIndex. Selection lives in three places: the static selectedIndex, the nodes'
 * selected flags and the tab views' styling. updateTab changes all three together. The event
 * subscription is made on construction and attach and released on detach.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动tab标签
 */
@NBSInstrumented
public class ScrollTab extends HorizontalScrollView {

    @Nullable
    private LinearLayout container;
    @Nullable
    private List<Node> nodes;
    //第一个item在整个card的index
    private int startIndex;
    /**
     * This is static, so it is shared by every ScrollTab and survives rebuilding. show() falls
     * back to it when no node arrives marked as selected.
     */
    public static int selectedIndex;

    /**
     * This holds the last offset applied, so scrollToChild can skip a scrollTo that would not move
     * anything.
     */
    private int scrollX;
    @Nullable
    private UnBinder binder;
    @Nullable
    private List<RelativeLayout> tabViews;

    public ScrollTab(Context context) {
        super(context);
        // Binding here means the later onAttachedToWindow call finds binder non-null and does not
        // subscribe twice.
        bindEvents();
    }

    public ScrollTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindEvents();
    }

    public ScrollTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindEvents();
    }

    /**
     * 构建tab标签
     */
    private View createTabView(final Node node) {
        final BaseDisplay display = node.getDisplayDesc();
        // The tab is inflated with this view as parent only to resolve layout params; show() adds
        // it to the container.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_scroll_tab, this, false);
        TextView textView = (TextView) view.findViewById(R.id.textview_title);
        View line = view.findViewById(R.id.line);
        textView.setSelected(display.isSelected());
        line.setVisibility(display.isSelected() ? View.VISIBLE : View.GONE);
        textView.setText(display.getTitle());
        // Tabs are appended in creation order, so tabViews index i matches nodes index i in
        // updateTab.
        if(tabViews!=null) {
            tabViews.add(view);
        }
        if (nodes != null) {
            // The index is computed once at creation. indexOf returns the first equal node's
            // position, and onTabClick receives that position.
            int index = nodes.indexOf(node);
            view.setOnClickListener(v -> onTabClick(index, display, v));
        }
        return view;
    }

    //绑定事件
    private void bindEvents() {
        binder = RxEvents.getInstance().binding(ScrollTab.this);
    }

    /**
     * 点击tab，通知其他地方，设置位置
     */
    private void onTabClick(int index, BaseDisplay display, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The tab is selected and scrolled locally first, then the rest of the page is notified.
        updateTab(index);

        // This converts the tab index to a card position. For example, startIndex 5 and tab 2 post
        // 8, and onListScrollTo maps 8 back to tab 2.
        RxEvents.getInstance().post("scrollTag", index + startIndex + 1);
        StatServiceUtil.trackEventWithValidation("scroll_tab", "function", display.getTitle());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 更新事件绑定
     * @param bind
     */
    private void updateBinding(boolean bind) {
        if (bind) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(ScrollTab.this);
            }
        } else {
            // After unbinding, binder is cleared so the next attach subscribes again.
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateBinding(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateBinding(false);
    }

    @Receive(tag = "seller_first_position", thread = 1)
    public void onListScrollTo(Integer position) {
        // Positions at or before startIndex are ignored. For example, with startIndex 5, position
        // 6 selects tab 0.
        if (position > startIndex) //设置偏移
            updateTab(position - startIndex - 1);
    }

    /**
     * 移动到指定tab之后
     * @param child
     */
    public void scrollToChild(int child, int x) {
        // An index with no child returns null and nothing scrolls. The scroll also happens only
        // when the target offset differs from the last one applied.
        if (container!=null && container.getChildAt(child)!=null && container.getChildAt(child).getLeft()+x != scrollX) {
            scrollX=container.getChildAt(child).getLeft()+x;
            scrollTo(scrollX, 0);
        }
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * 显示节点
     * @param node
     */
    public void show(final Node node) {
        tabViews = new ArrayList<>();
        this.setBackgroundColor(Color.parseColor("#F2F2F2"));
        this.setHorizontalScrollBarEnabled(false);
        // A null node or empty children leaves the previous tabs and nodes in place.
        if (node!=null && !ListUtil.isEmpty(node.getNodes())) {
            nodes = node.getNodes();
            boolean isSelected = false;
            for (Node child : nodes) {
                // This checks whether any child already arrives marked as selected.
                if (child.getDisplayDesc().isSelected()) {
                    isSelected = true;
                }
            }
            // If none is marked, the node at the shared selectedIndex is marked. If selectedIndex
            // is past the end, no tab starts selected.
            if (!isSelected && selectedIndex<nodes.size())
                nodes.get(selectedIndex).getDisplayDesc().setSelected(true);
            // Removing the old container makes repeated calls replace the tabs instead of stacking
            // them.
            removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            container = new LinearLayout(getContext());
            container.setLayoutParams(params);
            tabViews.clear();
            for (Node item : nodes) {
                container.addView(createTabView(item));
            }
            addView(container);
        }
    }


    /**
     * 更新Tab
     * @param position
     */
    @Receive(tag = "seller_update_tab")
    public void updateTab(Integer position){
        // Calls before show(), or with an index past the last tab, do nothing.
        if(nodes == null || position > nodes.size()-1) return;
        selectedIndex = position;

        int x = 0;
        // The first tab scrolls to its left edge minus px_24, and HorizontalScrollView clamps the
        // offset at 0. Middle tabs land px_100 in from the left so the previous tab stays partly
        // visible. The last tab is scrolled to its own left edge.
        if (position == 0) {  //head
            x = -SizeUtil.px(R.dimen.px_24);
        } else if (position == nodes.size() - 1) {
            x = 0;
        } else {
            x = -SizeUtil.px(R.dimen.px_100);
        }
        scrollToChild(position, x);

        // Updating the nodes' flags makes a later show() rebuild with this tab selected.
        if(nodes!=null && !ListUtil.isEmpty(nodes)) {
            for (int i=0; i < nodes.size(); i++){
                if (nodes.get(i) == null) continue;
                nodes.get(i).getDisplayDesc().setSelected(position == i);
            }
        }


        // Views are matched by id among the tab's direct children, so the title and the line must
        // sit directly in its RelativeLayout. The selected title turns bold and shows its
        // underline; the others turn normal and hide it.
        if(tabViews!=null && !ListUtil.isEmpty(tabViews)) {
            for (int i=0; i < tabViews.size(); i++) {
                if(tabViews.get(i)==null) continue;
                RelativeLayout view = tabViews.get(i);
                if (view!=null){
                    for (int j=0; j < view.getChildCount(); j++){
                        if (view.getChildAt(j) instanceof TextView && view.getChildAt(j).getId() == R.id.textview_title){
                            view.getChildAt(j).setSelected(position == i);
                            ((TextView)view.getChildAt(j)).setTypeface(null, position == i? Typeface.BOLD : Typeface.NORMAL);
                        }
                        if (view.getChildAt(j).getId() == R.id.line){
                            view.getChildAt(j).setVisibility(position == i ? View.VISIBLE : GONE);
                        }
                    }
                }
            }
        }
    }
}
