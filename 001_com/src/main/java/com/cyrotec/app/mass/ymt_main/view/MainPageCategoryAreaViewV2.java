/*
 * Renders a category block with an optional header icon, an optional "more" image that links
 * elsewhere, a background, and a grid of icon-above-title cells, five per row, built from a
 * MainPageStructEntity's nodes. setUpView applies the header images, then the background, then
 * fills the grid only while it is empty. Tapping a cell records a statistics event and jumps to
 * that node's actionTarget. The view has no event subscription of its own;
 * MainPageCategoryPorcelainAreaView creates it for the "hotSearch" style and passes it data
 * through setUpView.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

import java.util.List;

@NBSInstrumented
public class MainPageCategoryAreaViewV2 extends LinearLayout {

    /**
     * Section name for this view's click statistics, distinct from the one used by the text-only
     * grid.
     */
    private static final String SECTION_TAG_V2 = "main_page_category_section2";
    private Context context;

    private LinearLayout categoryContainer;
    /**
     * Inner layout that carries the background, so setTotalBackground paints it rather than this
     * view itself.
     */
    private LinearLayout backgroundLayout;
    /**
     * Header images that setTotalImg shows or hides according to the data.
     */
    private ImageView moreImageView;
    private ImageView iconImageView;

    public MainPageCategoryAreaViewV2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageCategoryAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout, then looks up the four child views that the other methods use.
        X2C.e(LayoutInflater.from(context), 2131494133, this);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_category_area_bg);
        categoryContainer = (LinearLayout) findViewById(R.id.category_container);
        iconImageView = (ImageView) findViewById(R.id.iv_category_icon);
        moreImageView = (ImageView) findViewById(R.id.iv_more);
    }


    /**
     * Adds a vertical cell with an icon above a title. Unlike the text-only grid, a missing node,
     * a missing displayDesc or an empty title adds no cell at all, so the remaining cells share
     * the row. A row with four titled nodes and one untitled node gives each of the four a quarter
     * of the width.
     */
    private void addCategoryItem(LinearLayout container, List<MainPageStructEntity> nodes, int nodeIndex) {
        if (nodeIndex >= nodes.size()) return;
        MainPageStructEntity node = nodes.get(nodeIndex);
        if (null == node) return;
        DisplayDescEntity descEntity = node.displayDesc;
        if (descEntity == null || TextUtils.isEmpty(descEntity.title)) return;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 divides the row evenly among the cells actually added.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        // The icon is square and sized from a dimension resource. With no img the fixed drawable
        // resource is set directly; otherwise the loader receives the URL together with that
        // resource.
        imageView.setLayoutParams(new LayoutParams(SizeUtil.px(R.dimen.px_76), SizeUtil.px(R.dimen.px_76)));
        if (!TextUtils.isEmpty(descEntity.img)) {
            ImageLoadManager.loadImage(context, descEntity.img, imageView, 2131232155, 2131232155);
        } else {
            imageView.setImageResource(2131232155);
        }

        linearLayout.addView(imageView);

        TextView textView = new TextView(this.context);
        textView.setTextColor(getResources().getColor(2131099765));
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        textView.setLines(1);
        textView.setSingleLine();
        // Titles are limited to five characters on one line.
        textView.setHorizontallyScrolling(false);
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(descEntity.title);

        linearLayout.addView(textView);

        // The listener goes on the whole cell, so tapping either the icon or the title triggers
        // the jump. Nodes without an actionTarget stay inert.
        if (node.actionTarget != null && !TextUtils.isEmpty(node.actionTarget)) {
            linearLayout.setOnClickListener(view -> onCategoryClick(descEntity, node, view));
        }
        container.addView(linearLayout);
    }

    /**
     * Records the tap under this view's section tag when a title exists, then always jumps to the
     * node's target.
     */
    private static void onCategoryClick(DisplayDescEntity descEntity, MainPageStructEntity node, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (descEntity != null && null != descEntity.title) {
            StatServiceUtil.trackEventWithValidation(SECTION_TAG_V2, "function", descEntity.title);
        }
        PluginWorkHelper.jump(node.actionTarget);
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Clears old rows, then adds one horizontal row per five nodes, each row with a small top
     * padding. Seven nodes give a full row for indices 0–4 and a second row for 5–6.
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
            linearLayout.setPadding(0, SizeUtil.px(R.dimen.px_4), 0, 0);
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
     * Same priority as the text-only grid (image, then color, then a fixed color resource),
     * applied to backgroundLayout. A color string that fails to parse is logged and leaves the
     * background unchanged.
     */
    public void setTotalBackground(MainPageStructEntity entity) {
        if (entity == null) return;
        try {
            DisplayDescEntity descEntity = entity.displayDesc;
            if (descEntity != null && descEntity.bgImage != null && !TextUtils.isEmpty(descEntity.bgImage)) {
                ImageLoadManager.loadDrawable(context, descEntity.bgImage, backgroundLayout::setBackground);
                return;
            }
            if (descEntity != null && descEntity.bgColor != null && !TextUtils.isEmpty(descEntity.bgColor)) {
                backgroundLayout.setBackgroundColor(Color.parseColor(descEntity.bgColor));
                return;
            }
            backgroundLayout.setBackgroundColor(getResources().getColor(2131099890));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryAreaViewV2");
        }
    }

    /**
     * Each header image is shown only when its field is non-empty and is set to GONE otherwise, so
     * calling again with data that lacks it hides an image shown earlier.
     */
    public void setTotalImg(MainPageStructEntity entity) {
        if (entity == null) return;
        try {
            DisplayDescEntity descEntity = entity.displayDesc;
            if (descEntity != null && descEntity.iconImage != null && !TextUtils.isEmpty(descEntity.iconImage)) {
                iconImageView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this.context, descEntity.iconImage, iconImageView);
            } else {
                iconImageView.setVisibility(View.GONE);
            }
            if (descEntity != null && descEntity.more != null && !TextUtils.isEmpty(descEntity.more)) {
                moreImageView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this.context, descEntity.more, moreImageView);
                // The "more" image can be visible yet do nothing on tap, because the jump also
                // needs a non-empty moreLink.
                moreImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hashCode() here is the listener's own, so fast repeat taps are
                        // filtered per listener; a repeat tap returns before any instrumentation
                        // or jump.
                        if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryAreaViewV2$1");
                        if (descEntity != null && descEntity.moreLink != null && !TextUtils.isEmpty(descEntity.moreLink)) {
                            PluginWorkHelper.jump(descEntity.moreLink);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                moreImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryAreaViewV2");
        }
    }


    /**
     * Header images are set before the background, and the grid is built only while it is empty. A
     * later call with new nodes updates the header and background but keeps the existing cells.
     */
    public void setUpView(MainPageStructEntity entity) {
        if (entity == null) return;
        setTotalImg(entity);
        setTotalBackground(entity);

        List<MainPageStructEntity> nodes = entity.nodes;
        if (nodes != null && !ListUtil.isEmpty(nodes)) {
            if (null != categoryContainer && categoryContainer.getChildCount() == 0) {
                populateRows(nodes);
            }
        }
    }

}
