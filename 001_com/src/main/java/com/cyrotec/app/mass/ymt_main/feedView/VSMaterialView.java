/*
 * Shows a horizontal scrolling row of material items under an optional title bar, on a background
 * taken from the block entity. initView inflates the layout and wires a horizontal
 * LinearLayoutManager, a spacing decoration and a VSMaterialAdapter to the RecyclerView. setUpView
 * then passes the page id to the adapter, sets the background, fills or hides the title bar and
 * hands the entity's nodes to the adapter. When the title bar is hidden, a placeholder view is
 * shown in its place.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.VSMaterialAdapter;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VSMaterialView extends LinearLayout {

    private VSMaterialAdapter materialAdapter;
    private RecyclerView recyclerView;
    private View placeholderView;
    private VSListTitleView titleView;
    String pageTag;

    public VSMaterialView(Context context) {
        this(context, null);
    }

    public VSMaterialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.yw_item_vs_material, this);
        // findViewById may return null here, which is why setUpView checks titleView before using
        // it.
        titleView = (VSListTitleView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        placeholderView = findViewById(R.id.view_placeholder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Spacing comes from the px_20 dimension; the space type is passed to SpaceItemDecoration
        // as given.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_20));
        itemDecoration.setSpaceType(4);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is built once here and reused by every setUpView call, which only feeds it
        // new data.
        materialAdapter = new VSMaterialAdapter(context, layoutManager, "normal");
        recyclerView.setAdapter(materialAdapter);
    }

    /**
     * A non-empty bgImage loads asynchronously; otherwise a non-empty bgColor is parsed; otherwise
     * the color_f3f3f3 resource is used. A null entity leaves the background unchanged, and a
     * parse failure is only logged.
     */
    public void setTotalBackground(MainPageStructEntity supplyEntity) {
        try {
            if (supplyEntity != null) {
                if (supplyEntity.displayDesc != null && supplyEntity.displayDesc.bgImage != null && !TextUtils.isEmpty(supplyEntity.displayDesc.bgImage)) {
                    ImageLoadManager.loadDrawable(getContext(), supplyEntity.displayDesc.bgImage, this::setBackground);
                } else if (supplyEntity.displayDesc != null && supplyEntity.displayDesc.bgColor != null && !TextUtils.isEmpty(supplyEntity.displayDesc.bgColor)) {
                    setBackgroundColor(Color.parseColor(supplyEntity.displayDesc.bgColor));
                } else {
                    setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSMaterialView");
        }
    }

    public void setUpView(final MainPageStructEntity entity, String pageTag) {
        this.pageTag = pageTag;
        // The page id reaches the adapter even when entity is null and the method returns early.
        materialAdapter.setPageId(pageTag);
        if (entity == null) {
            return;
        }

        // When titleView exists, a missing displayDesc is treated like one with no titles.
        final DisplayDescEntity displayDescEntity = entity.displayDesc;

        setTotalBackground(entity);

        if (titleView != null) {
            // The title bar is hidden when both title and topRightTitle are null or empty. Having
            // either one swaps the placeholder for the title bar.
            if (displayDescEntity == null || ((displayDescEntity.title == null || TextUtils.isEmpty(displayDescEntity.title))
                    && (displayDescEntity.topRightTitle == null || TextUtils.isEmpty(displayDescEntity.topRightTitle)))) {
                titleView.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                placeholderView.setVisibility(View.GONE);
                TextView nameView = titleView.getTv_name();
                TextView moreView = titleView.getTv_more();
                // The more text and its icon container are shown and hidden together, and both
                // must be found for either one to change.
                View view_more = titleView.getTv_more_icon();

                if (nameView != null) {
                    if (displayDescEntity.title != null && !TextUtils.isEmpty(displayDescEntity.title)) {
                        nameView.setText(displayDescEntity.title);
                        nameView.setVisibility(View.VISIBLE);
                    } else {
                        nameView.setVisibility(View.GONE);
                    }
                }
                if (moreView != null && view_more != null) {
                    if (displayDescEntity.topRightTitle != null && !TextUtils.isEmpty(displayDescEntity.topRightTitle)) {
                        moreView.setText(displayDescEntity.topRightTitle);
                        moreView.setVisibility(View.VISIBLE);
                        view_more.setVisibility(View.VISIBLE);
                        // Each setUpView sets a new listener that replaces the old one, so taps
                        // always use the latest entity.
                        view_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Fast repeated taps are ignored, and a tap with no actionTarget
                                // records nothing and does not navigate.
                                if (XClickUtil.isFastDoubleClick(hashCode(), view))
                                    return;
                                NBSActionInstrumentation.onClickEventEnter(view);
                                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/VSMaterialView$1");
                                if (entity.actionTarget != null) {
                                    // The event name is "vs_page_" plus the page tag current at
                                    // tap time, with a fixed source label.
                                    StatServiceUtil.trackEventWithParams("vs_page_"+VSMaterialView.this.pageTag, "function", "material", "source", "更多");
                                    PluginWorkHelper.jump(entity.actionTarget);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        moreView.setVisibility(View.GONE);
                        view_more.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Empty or null nodes leave whatever the adapter already shows.
        if (entity != null && entity.nodes != null && entity.nodes.size() > 0) {
            materialAdapter.updateData(entity.nodes);
        }
    }
}
