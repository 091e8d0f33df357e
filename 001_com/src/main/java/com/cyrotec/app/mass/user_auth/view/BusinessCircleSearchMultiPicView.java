/*
 * Renders one search result as a title, optional HTML content, a meta line and a grid of preview
 * cells built from the entity's videos followed by its images, and sends taps on a cell or on the
 * whole view to the entity's target_url. initView has to run first, and both constructors call it,
 * because setUpData relies on the views, the cell width and the grid layout params that it
 * captures. Each setUpData call rebuilds the cell list, the grid width, the adapter and both click
 * listeners, so a reused view shows only the latest entity.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.BusCircleSearchGridViewAdapter;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleSearchMultiPicView extends LinearLayout {
    private TextView titleView;


    private TextView contentView;
    private TextView metaView;

    private ExpandableHeightGridView gridView;
    @Nullable
    private BusCircleSearchGridViewAdapter adapter;

    /**
     * Handed to each new adapter, then cleared and refilled in place on every setUpData call.
     */
    private List<VideoPicPreviewEntity> picEntities = new ArrayList<>();


    //图片
    private int itemWidth;
    private int itemHeight;
    private LinearLayout.LayoutParams gridParams;
    /**
     * Width taken from the inflated layout params and kept once. It is restored for results with
     * zero or one cell after an earlier call has widened the grid.
     */
    private int defaultGridWidth;


    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_multi_pic_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        metaView = (TextView) findViewById(R.id.tv_meta);
        contentView = (TextView) findViewById(R.id.tv_content);

        gridView = (ExpandableHeightGridView) findViewById(R.id.grid_business_circle);

        //图片处理
        itemWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_72)) / 3;
        // A cell is one third of the screen width left after subtracting px_72, and its height
        // scales that width by 146/225. For example, a 300 px cell gives 300*146/225 = 194 with
        // integer division.
        itemHeight = itemWidth * 146 / 225;
        // The cast needs the grid's parent to supply LinearLayout params, or it throws
        // ClassCastException. This same object is changed and applied again in setUpData.
        gridParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        defaultGridWidth = gridParams.width;

    }

    /**
     * The entity must be non-null because its fields are read directly. Html.fromHtml turns markup
     * in the title and content into styled text.
     */
    public void setUpData(final UserBusinessCircleEntity entity) {

        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(Html.fromHtml(entity.title));
        } else {
            titleView.setText("");
        }


        // With content shown, the title is cut to one line. Without content, the limit is lifted
        // again, which undoes a one-line limit left by an earlier call on a reused view.
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(Html.fromHtml(entity.content));
            contentView.setVisibility(VISIBLE);
            titleView.setMaxLines(1);
        } else {
            contentView.setVisibility(GONE);
            titleView.setMaxLines(Integer.MAX_VALUE);
        }


        // The check_time is added as a view count only when it is positive. For example, nick_name
        // "A" with 12 gives "A 12浏览".
        if (entity.check_time > 0)
            metaView.setText(entity.nick_name + " " + entity.check_time + "浏览");
        else
            metaView.setText(entity.nick_name);


        // The list is cleared rather than replaced, so the same object is refilled with videos
        // first and then one entry for each image URL.
        if (picEntities == null) {
            picEntities = new ArrayList<VideoPicPreviewEntity>();
        } else {
            picEntities.clear();
        }

        List<VideoPicPreviewEntity> vidoes = entity.video;
        if (vidoes != null) {
            picEntities.addAll(vidoes);
        }

        List<String> imgs = entity.img;
        if (imgs != null) {
            for (String img : imgs) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(img);
                picEntities.add(videoPicPreviewEntity);
            }
        }

        // Three columns is the default, and only the two-item case below switches to two.
        gridView.setNumColumns(3);
        // Exactly two items get two columns and a width of two cells plus px_28. Three or more get
        // three cells plus px_42. With zero or one item the width goes back to the layout's own width.
        if (picEntities != null && picEntities.size() == 2) {
            gridParams.width = itemWidth * 2 + getResources().getDimensionPixelSize(R.dimen.px_28);
            gridView.setNumColumns(2);
        } else if (picEntities != null && picEntities.size() > 2) {
            gridParams.width = itemWidth * 3 + getResources().getDimensionPixelSize(R.dimen.px_42);
        } else {
            gridParams.width = defaultGridWidth;
        }
        gridView.setLayoutParams(gridParams);

        // A new adapter is made on each call. setBusinessCircle runs before notifyDataSetChanged,
        // so the redraw sees the entity.
        adapter = new BusCircleSearchGridViewAdapter(picEntities, getContext(), 3);
        gridView.setAdapter(adapter);
        adapter.setBusinessCircle(entity);
        adapter.notifyDataSetChanged();


        // Every cell opens the same target_url. The position is passed only to the instrumentation
        // calls, and a fast repeat tap returns before the enter call.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);

                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // The double-click check is keyed by this listener's hashCode. With an empty target_url, a
        // tap only logs.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleSearchMultiPicView$2");

                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public BusinessCircleSearchMultiPicView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleSearchMultiPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
