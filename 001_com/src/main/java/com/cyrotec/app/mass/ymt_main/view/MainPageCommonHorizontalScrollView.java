/*
 * Shows a horizontal strip of images built from list data, each of fixed size with rounded corners
 * and a click that jumps to its target URL. Size, spacing and corner radius come from the
 * constructor. The base-class hook inflateAndInitView supplies the item container and the wrapper.
 * setUpView feeds the entity's list_data to addChild, and the wrapper is hidden whenever there is
 * nothing to show.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageCommonHorizontalScrollView extends MainPageBaseView {
    private LinearLayout itemContainer;
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    private int cornerRadius;

    private LinearLayout wrapper;//外层，控制显示隐藏

    /**
     * Sizes are in pixels as passed by the caller and are read only when addChild builds the
     * images.
     */
    public MainPageCommonHorizontalScrollView(Context context, int itemWidth, int itemHeight, int itemSpacing, int cornerRadius) {
        super(context);
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.itemSpacing = itemSpacing;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Null or empty data hides the wrapper and returns before clearing, so the old images stay
     * inside the hidden wrapper; otherwise every image is rebuilt. wrapper must already exist, so
     * inflateAndInitView has to have run.
     */
    public void addChild(ArrayList<MainPageListDataEntity> datas) {
        if (datas == null || datas.size() == 0) {
            wrapper.setVisibility(View.GONE);
            return;
        }

        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }

        wrapper.setVisibility(View.VISIBLE);

        if (datas.size() > 0) {
            for (final MainPageListDataEntity data : datas) {
                final ImageView childImageView = new ImageView(context);
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                int margin = context.getResources().getDimensionPixelSize(R.dimen.px_32);
                // 首项左侧留边距，末项（非首项）右侧留边距，其余右侧为间距
                int left = datas.indexOf(data) == 0 ? margin : 0;
                // With three items the (left, right) margins are (margin, itemSpacing), (0,
                // itemSpacing), (0, margin); a single item gets (margin, itemSpacing). indexOf
                // finds the first equal element, so equal entries take the first one's position.
                int right = datas.indexOf(data) != 0 && datas.indexOf(data) == datas.size() - 1 ? margin : itemSpacing;
                lp.setMargins(left, 0, right, 0);
                childImageView.setLayoutParams(lp);
                // Without a URL the image stays empty but still gets a click listener.
                if (!TextUtils.isEmpty(data.icon_url)) {
                    ImageLoadManager.loadCornerImage(context, data.icon_url, childImageView, cornerRadius);
                }
                childImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageCommonHorizontalScrollView$1");
                        // Any non-empty target_url goes to PluginWorkHelper.jump without a scheme
                        // check.
                        if (!TextUtils.isEmpty(data.target_url)) {
                            PluginWorkHelper.jump(data.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                itemContainer.addView(childImageView);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCommonHorizontalScrollView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageCommonHorizontalScrollView");
            e.printStackTrace();
        }
    }

    /**
     * Sets the two fields that addChild and setUpView rely on; until this runs they are null.
     */
    @Override
    public void inflateAndInitView() {
        LayoutInflater.from(context).inflate(R.layout.simple_horizontal_scroll_view, this);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        wrapper = (LinearLayout) findViewById(R.id.layout_wrapper);
    }

    @Override
    public void setUpView(MainPageDataPageStructEntity entity) {
        // The base class handles the entity first; a null entity then only hides the strip.
        super.setUpView(entity);
        if (entity == null) {
            wrapper.setVisibility(View.GONE);
            return;
        }
        addChild(entity.list_data);
    }
}
