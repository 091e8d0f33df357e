/*
 * Shows one feed item as a title, an optional price, a nickname-and-time line and a grid of
 * thumbnails. The constructors call initView, which inflates the layout, caches the child views
 * and derives a cell width from the screen width. setUpData then fills the texts, merges the
 * entity's videos and image URLs into the entities list, sizes the grid by item count and hands
 * the list to a new FeedGridViewAdapter. A tap on a grid cell or on the view itself opens
 * entity.target_url when it is non-empty, with XClickUtil dropping rapid repeats.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.FeedGridViewAdapter;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图形式显示 sku
 */
public class FeedSkuMultiPicView extends LinearLayout {
    private TextView titleView, timeView, priceView;
    private ExpandableHeightGridView gridView;
    /**
     * Reused across setUpData calls: cleared and refilled each time, videos first and then images,
     * and passed to the adapter.
     */
    private List<VideoPicPreviewEntity> entities = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    /**
     * The grid's own layout params, changed in place by setUpData; the cast requires the grid's
     * parent to be a LinearLayout.
     */
    private LinearLayout.LayoutParams gridViewLayoutParams;

    public FeedSkuMultiPicView(Context context) {
        super(context);
        initView();
    }

    public FeedSkuMultiPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        View.inflate(getContext(), R.layout.view_feed_gun_single_video, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_desc);
        priceView = (TextView) findViewById(R.id.txt_price);
        gridView = (ExpandableHeightGridView) findViewById(R.id.expandable_grid_view);

        // Example: if the screen is 1080 px wide and px_84 is 84 px, the usable width is 996, so
        // itemWidth is 332 and itemHeight is 249.
        int screenWidth = DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_84);

        itemWidth = screenWidth / 3;
        itemHeight = itemWidth * 3 / 4;
        gridViewLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A failing child draw is logged and traced instead of propagating; children after the
        // failing one are not drawn in that pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuMultiPicView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuMultiPicView");
            e.printStackTrace();
        }
    }

    @Nullable
    private FeedGridViewAdapter adapter;

    /**
     * Call after construction with a non-null entity; each call rebinds the texts, list, grid
     * size, adapter and both click listeners, so a reused view reflects only the latest entity.
     */
    public void setUpData(final UserBusinessCircleEntity entity) {

        if (!TextUtils.isEmpty(entity.title)) {
            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.sku_price)) {
            priceView.setText(entity.sku_price);
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }


        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(entity.nick_name)) {

            // Names longer than 10 characters are cut: "abcdefghijkl" becomes "abcdefghij... ";
            // shorter names just get a space before the time.
            sb.append(entity.nick_name.length() > 10 ? entity.nick_name.substring(0, 10) + "... " : entity.nick_name + " ");
        }

        sb.append(entity.time);
        timeView.setText(sb.toString());
        if (entities == null) {
            entities = new ArrayList<>();
        } else {
            entities.clear();
        }

        //视频和图片整合到一起，格式适配一下
        if (entity.video != null) {
            entities.addAll(entity.video);
        }

        if (entity.img != null) {
            for (String pic : entity.img) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(pic);
                entities.add(videoPicPreviewEntity);
            }
        }

        // Reset to 3 before the size check so a view bound earlier to a two-item entity does not
        // keep two columns.
        gridView.setNumColumns(3);

        // Two items: two columns and a width of 2 × itemWidth plus px_28; three or more: 3 ×
        // itemWidth plus px_42. With zero or one item, the width left by the previous bind or by
        // the layout is kept.
        if (entities != null && entities.size() == 2) {
            gridViewLayoutParams.width = itemWidth * 2  + getResources().getDimensionPixelSize(R.dimen.px_28);
            gridView.setNumColumns(2);
        } else if (entities != null && entities.size() > 2) {
            gridViewLayoutParams.width = itemWidth * 3  + getResources().getDimensionPixelSize(R.dimen.px_42);
        }
        gridView.setLayoutParams(gridViewLayoutParams);


        adapter = new FeedGridViewAdapter(entities, getContext(), 3);
        gridView.setAdapter(adapter);
        adapter.setBusinessCircle(entity);
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hashCode();
                // A rapid repeat returns before the instrumentation enter call, so enter and exit
                // stay paired.
                if (XClickUtil.isFastDoubleClick())return;
                NBSActionInstrumentation.onItemClickEnter(view, position);
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuMultiPicView$2");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
