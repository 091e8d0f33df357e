/*
 * Shows a horizontally scrolling row of material items with an optional title row, configured from
 * a MainPageStructEntity. setUpView applies the background, the title, the "more" link and the
 * initial items, and records the entity's recommendBlock key. Later, event-bus maps are looked up
 * by that key, and getDynamicData refreshes the same adapter with the result. The bus subscription
 * is created in initView. It is dropped when the window stops being visible and created again when
 * the window becomes visible.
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
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;
import java.util.List;

public class VSCategoryView extends LinearLayout {
    /**
     * Null when not subscribed; setRxBinding relies on null to decide whether a new binding is
     * needed.
     */
    @Nullable
    private UnBinder unBinder;
    /**
     * Key into the dynamic-data map; it keeps its last value when a later entity carries none.
     */
    @Nullable
    private String recommendBlock;
    private View emptyView;
    private VSListTitleView titleView;
    private VSMaterialAdapter adapter;

    /**
     * Binding does nothing while unBinder is already set. Unbinding clears the field, so the next
     * visible transition subscribes afresh.
     */
    private void setRxBinding(boolean isBind) {
        if (isBind) {
            if (unBinder == null) {
                unBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (unBinder != null && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }

    @Receive(tag = "vs_dynamic_data_change", thread = 1)
    public void getDynamicData(HashMap<String, Object> data) {
        if (data == null) {
            return;
        }

        try {
            // If recommendBlock was never set, this looks up the null key, which HashMap allows; a
            // missing entry leaves the shown list unchanged.
            Object dataObj = data.get(recommendBlock);
            if (dataObj != null) {
                if (adapter != null) {
                    // Round-trips the untyped map value through JSON text to obtain a typed list,
                    // whatever structure the map held.
                    List<MainPageStructEntity> cachelist = JsonHelper.parseList(JsonHelper.toJson3(dataObj), MainPageStructEntity[].class);
                    adapter.updateData(cachelist);
                }
            }
        } catch (ClassCastException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSCategoryView");
            e.printStackTrace();
        }
    }

    private RecyclerView recyclerView;

    public VSCategoryView(Context context) {
        this(context, null);
    }

    public VSCategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Subscribes at construction, before the view is attached; onWindowVisibilityChanged later
        // drops or re-creates this subscription.
        unBinder = RxEvents.getInstance().binding(this);

        inflate(getContext(), R.layout.item_category_view, this);
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.tv_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Items scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_20));
        spaceItemDecoration.setSpaceType(4);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter is created once; setUpView and getDynamicData only replace its data.
        adapter = new VSMaterialAdapter(context, linearLayoutManager, "category");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, such as INVISIBLE or GONE, unsubscribes.
        setRxBinding(visibility == View.VISIBLE);
    }

    /**
     * Background priority is bgImage (loaded asynchronously), then bgColor, then the color_f4f4f4
     * resource. A null entity leaves the background untouched.
     */
    public void setTotalBackground(MainPageStructEntity firstStructEntity) {
        try {
            if (firstStructEntity != null) {
                DisplayDescEntity descEntity = firstStructEntity.displayDesc;
                if (descEntity != null && descEntity.bgImage != null && !TextUtils.isEmpty(descEntity.bgImage)) {
                    ImageLoadManager.loadDrawable(getContext(), descEntity.bgImage, this::setBackground);
                } else {
                    if (descEntity != null && descEntity.bgColor != null && !TextUtils.isEmpty(descEntity.bgColor)) {
                        // Color.parseColor throws IllegalArgumentException on a malformed string
                        // such as "red1"; the catch below logs it and the old background stays.
                        setBackgroundColor(Color.parseColor(descEntity.bgColor));
                    } else {
                        setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSCategoryView");
        }
    }

    private String pageSource;

    public void setUpView(final MainPageStructEntity firstStructEntity, String pageId) {

        // The page id is stored before the null check, so it updates even when the entity is null;
        // pageSource is read later by the click tracking.
        pageSource = pageId;
        adapter.setPageId(pageId);

        if (firstStructEntity == null) {
            return;
        }

        if (firstStructEntity.displayDesc != null && firstStructEntity.displayDesc.recommendBlock != null) {
            this.recommendBlock = firstStructEntity.displayDesc.recommendBlock;
        }

        setTotalBackground(firstStructEntity);

        // Parsed as displayDesc == null || (title empty && topRightTitle empty). The title row is
        // hidden, and the empty placeholder shown, only when neither slot has text.
        if (firstStructEntity.displayDesc == null || (firstStructEntity.displayDesc.title == null || TextUtils.isEmpty(firstStructEntity.displayDesc.title))
                && (firstStructEntity.displayDesc.topRightTitle == null || TextUtils.isEmpty(firstStructEntity.displayDesc.topRightTitle))) {
            titleView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            TextView titleView1 = titleView.getTv_name();
            final TextView moreView = titleView.getTv_more();
            View moreImageView = titleView.getTv_more_icon();
            if (titleView1 != null) {
                if (firstStructEntity.displayDesc.title != null && !TextUtils.isEmpty(firstStructEntity.displayDesc.title)) {
                    titleView1.setText(firstStructEntity.displayDesc.title);
                    titleView1.setVisibility(VISIBLE);
                } else {
                    titleView1.setVisibility(GONE);
                }
            }
            if (moreView != null && moreImageView != null) {
                if (firstStructEntity.displayDesc.topRightTitle != null && !TextUtils.isEmpty(firstStructEntity.displayDesc.topRightTitle)) {
                    moreView.setText(firstStructEntity.displayDesc.topRightTitle);
                    moreView.setVisibility(VISIBLE);

                    moreImageView.setVisibility(VISIBLE);
                    // Only the icon gets a click listener; the text beside it is not clickable.
                    moreImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener's own hashCode keys the fast-double-click check, so a
                            // rapid repeat returns before any tracking or navigation.
                            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/VSCategoryView$1");
                            // Without an action target, the click does nothing beyond the
                            // instrumentation calls.
                            if (firstStructEntity.actionTarget != null) {
                                StatServiceUtil.trackEventWithParams("vs_page_" + pageSource, "function", "category", "source", "更多");
                                PluginWorkHelper.jump(firstStructEntity.actionTarget);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                } else {
                    moreView.setVisibility(GONE);
                    moreImageView.setVisibility(GONE);
                }
            }
        }

        List<MainPageStructEntity> data = firstStructEntity.nodes;
        // An absent or empty node list keeps whatever the adapter already shows, for example items
        // from an earlier setUpView call or a dynamic update.
        if (data != null && data.size() > 0) {
            adapter.updateData(firstStructEntity.nodes);
        }

    }

}
