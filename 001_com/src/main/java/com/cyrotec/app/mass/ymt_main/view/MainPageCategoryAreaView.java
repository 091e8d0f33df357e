/*
 * Shows a grid of text-only category shortcuts, five per row, built from a MainPageStructEntity's
 * child nodes. Tapping a cell records a statistics event and jumps to the node's actionTarget.
 * setUpView stores the recommend block id, applies the background and fills the grid, but only if
 * it is still empty. While the window is visible the view is subscribed to dynamic data events,
 * and getDynamicData rebuilds the grid from the entry stored under that block id; when the window
 * stops being visible the subscription is cancelled.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MainPageCategoryAreaView extends LinearLayout {
    /**
     * Section name sent with every click statistics event from this grid.
     */
    private static final String SECTION_TAG = "main_page_category_section";
    private Context context;

    private LinearLayout categoryContainer;
    /**
     * Key used to pick this view's data out of dynamic data maps. It stays null until setUpView
     * sees a displayDesc with a recommendBlock, and afterwards keeps the last non-null value it
     * was given.
     */
    @Nullable
    private String recommendBlockId;

    /**
     * Current event subscription. It is non-null from a VISIBLE window change until the next
     * change to any other visibility.
     */
    @Nullable
    private UnBinder rxBinder;

    public MainPageCategoryAreaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageCategoryAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view; populateRows does nothing if category_container is
        // not found afterwards.
        X2C.e(LayoutInflater.from(context), 2131494132, this);
        categoryContainer = (LinearLayout) findViewById(R.id.category_container);
    }


    /**
     * Adds one equal-weight cell for nodes[nodeIndex] to the row. An index past the end adds
     * nothing, which lets populateRows always ask for five cells even when the last row is short.
     * A null node still gets an empty, unclickable cell, so later cells in that row keep their
     * columns.
     */
    private void addCategoryItem(LinearLayout container, List<MainPageStructEntity> nodes, int nodeIndex) {
        if (nodeIndex >= nodes.size()) return;
        TextView textView = new TextView(this.context);
        textView.setTextColor(getResources().getColor(2131099765));
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_26));
        textView.setLines(1);
        textView.setSingleLine();
        // Titles are cut to four characters and shown on a single line.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding depends on the index in the whole list, not the position in the row. Indices 0–4
        // form the first row and get the first padding pair; index 7, for example, falls in the
        // second row and gets the second pair.
        if (nodeIndex < 5) {
            textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_24), 0, getResources().getDimensionPixelSize(R.dimen.px_12));
        } else {
            textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_14), 0, getResources().getDimensionPixelSize(R.dimen.px_24));
        }
        // Zero width with weight 1 splits the row evenly. A full row gives each cell a fifth; a
        // last row with three nodes adds only three cells, so each takes a third.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.weight = 1f;
        textView.setLayoutParams(params1);
        MainPageStructEntity node = nodes.get(nodeIndex);
        if (null != node) {
            DisplayDescEntity descEntity = node.displayDesc;
            if (descEntity != null && descEntity.title != null) {
                textView.setText(descEntity.title);
            }

            // Only nodes with a non-empty actionTarget become clickable.
            if (node.actionTarget != null && !TextUtils.isEmpty(node.actionTarget)) {
                textView.setOnClickListener(view -> onCategoryClick(descEntity, node, view));
            }
        }
        container.addView(textView);
    }

    /**
     * Records the tap with the section tag, the action "function" and the title when there is one.
     * It then jumps to the target whether or not a title exists.
     */
    private static void onCategoryClick(DisplayDescEntity descEntity, MainPageStructEntity node, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (descEntity != null && null != descEntity.title) {
            StatServiceUtil.trackEventWithValidation(SECTION_TAG, "function", descEntity.title);
        }
        PluginWorkHelper.jump(node.actionTarget);
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Receives both the live and the cached data tags. The map value under recommendBlockId is
     * serialized to JSON and parsed back as a list of entities, then the grid is rebuilt. A map
     * with no entry for this id leaves the grid as it is. A ClassCastException is logged and
     * swallowed.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> map) {

        if (map == null) return;
        try {
            Object data = map.get(recommendBlockId);
            if (data != null) {
                List<MainPageStructEntity> mainPageStructEntities = JsonHelper.fromJsonToList(JsonHelper.toJson(data), MainPageStructEntity[].class);
                populateRows(mainPageStructEntities);
            }
        } catch (ClassCastException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryAreaView");
            e.printStackTrace();
        }
    }


    /**
     * Clears the container, then adds one horizontal row for every five nodes. Eight nodes give
     * two rows (each = 0 and each = 5): the first covers indices 0–4 and the second 5–7. An empty
     * list leaves the container empty.
     */
    private void populateRows(List<MainPageStructEntity> nodes) {
        if (categoryContainer == null) {
            return;
        }
        if (null != categoryContainer && categoryContainer.getChildCount() > 0) {
            categoryContainer.removeAllViews();
        }


        for (int each = 0; each < nodes.size(); each = each + 5) {


            // 一行可能不足
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            addCategoryItem(linearLayout, nodes, each);
            addCategoryItem(linearLayout, nodes, each + 1);
            addCategoryItem(linearLayout, nodes, each + 2);
            addCategoryItem(linearLayout, nodes, each + 3);
            addCategoryItem(linearLayout, nodes, each + 4);
            categoryContainer.addView(linearLayout);
        }


    }


    /**
     * Binds when the window becomes VISIBLE and unbinds for INVISIBLE or GONE, so dynamic updates
     * only arrive while the view is shown.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = visibility == View.VISIBLE;
        toggleRxBinding(visible);
    }

    /**
     * An existing binder is reused, so repeated VISIBLE changes do not subscribe twice. After
     * unbinding, the field is reset to null so the next VISIBLE change binds again.
     */
    private void toggleRxBinding(boolean visible) {
        if (visible) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }


    /**
     * Background priority: a bgImage is loaded into this view's background, otherwise a bgColor is
     * parsed, otherwise a fixed color resource is used. If Color.parseColor rejects the string,
     * the catch logs the error and the background stays unchanged.
     */
    public void setTotalBackground(MainPageStructEntity entity) {
        if (entity == null) return;
        try {
            DisplayDescEntity descEntity = entity.displayDesc;
            if (descEntity != null && descEntity.bgImage != null && !TextUtils.isEmpty(descEntity.bgImage)) {
                ImageLoadManager.loadDrawable(context, descEntity.bgImage, this::setBackground);
                return;
            }
            if (descEntity != null && descEntity.bgColor != null && !TextUtils.isEmpty(descEntity.bgColor)) {
                setBackgroundColor(Color.parseColor(descEntity.bgColor));
                return;
            }
            setBackgroundColor(getResources().getColor(2131099890));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryAreaView");
        }
    }


    /**
     * The grid is filled here only while it is empty. A repeated call therefore does not replace
     * rows already built, including rows built from dynamic data.
     */
    public void setUpView(MainPageStructEntity entity) {
        if (entity == null) return;
        DisplayDescEntity descEntity = entity.displayDesc;
        if (descEntity != null && null != descEntity.recommendBlock) {
            recommendBlockId = descEntity.recommendBlock;
        }
        setTotalBackground(entity);

        List<MainPageStructEntity> nodes = entity.nodes;
        if (nodes != null && !ListUtil.isEmpty(nodes)) {
            if (null != categoryContainer && categoryContainer.getChildCount() == 0) {
                populateRows(nodes);
            }
        }
    }

}
