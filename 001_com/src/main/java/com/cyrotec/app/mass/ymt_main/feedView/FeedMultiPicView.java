/*
 * Binds a feed entity that has several media items into a row made of an info line, HTML content,
 * an optional pinned tag and a grid of thumbnails. initViews inflates the layout once and computes
 * a thumbnail cell width from the screen width. setUpData rebuilds mediaList from the entity's
 * videos and images, then sizes the grid and replaces its adapter. Both grid item taps and row
 * taps open entity.target_url when it is set.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedMultiPicView extends LinearLayout {
    private TextView contentView;
    private TextView infoView;
    private ExpandableHeightGridView picGrid;

    @Nullable
    private FeedGridViewAdapter gridAdapter;
    /**
     * cellWidth is a third of the screen width minus a px_84 inset. For example, with 1080 pixels
     * and an 84-pixel inset, it is (1080-84)/3 = 332, so cellHeight is 332*3/4 = 249.
     */
    private int cellWidth;
    private int cellHeight;
    private LayoutParams gridLayoutParams;
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    /**
     * 置顶标签
     */
    private TextView topTagView;

    public FeedMultiPicView(Context context) {
        super(context);
        this.initViews();
    }

    public FeedMultiPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.business_circle_list_item_multi_pic, this);
        contentView =  findViewById(R.id.id_tv_feed_content);
        infoView =  findViewById(R.id.id_tv_info);
        picGrid =  findViewById(R.id.id_gv_feed_media_container);
        cellWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_84))/3;
        cellHeight = cellWidth * 3/4;
        // This layout params object is kept and mutated in place on every bind, so a width set for
        // one entity stays until another bind changes it.
        gridLayoutParams = (LayoutParams) picGrid.getLayoutParams();
        topTagView = findViewById(R.id.tv_reply_time);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing errors from children are logged and swallowed rather than crashing the list.
        try{
            super.dispatchDraw(canvas);
        }catch (RuntimeException e){
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/FeedMultiPicView");
            Trace.d("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/FeedMultiPicView");
            e.printStackTrace();
        }
    }
    public void setUpData(final UserBusinessCircleEntity entity) {
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(entity.nick_name)) {
            if(entity.nick_name.length() > 10) {
                // Names longer than 10 characters are cut to their first 10 and given "... ". A
                // 12-character name keeps 10 characters, and a name of 10 or fewer is kept whole
                // with a trailing space.
                sb.append(entity.nick_name.substring(0, 10) + "... ");
            }else {
                sb.append(entity.nick_name + " ");
            }
        }
        // The comment count and time always follow the name, even when the name is empty.
        sb.append(entity.comment_num + "评论 ");
        sb.append(entity.time);
        infoView.setText(sb.toString());
        if(mediaList == null) {
            mediaList = new ArrayList<>();
        }else {
            mediaList.clear();
        }
        if(entity.video != null){
            mediaList.addAll(entity.video);
        }

        if(entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity da = new VideoPicPreviewEntity();
                da.setPre_url(url);
                mediaList.add(da);
            }
        }
        if(!ListUtil.isEmpty(mediaList)) {
            picGrid.setVisibility(VISIBLE);
            // The grid defaults to three columns and is switched to two only for exactly two
            // items.
            picGrid.setNumColumns(3);
            if(mediaList!= null && mediaList.size() == 2) {
                // Two items take two cells plus a px_28 gap. With the example above and a 28-pixel
                // gap, that is 2*332+28 = 692. A single item leaves the width as the layout or an
                // earlier bind set it.
                gridLayoutParams.width = 2 * cellWidth + getResources().getDimensionPixelSize(R.dimen.px_28);
                picGrid.setNumColumns(2);
            }else if(mediaList!= null && mediaList.size() > 2) {
                gridLayoutParams.width = 3 * cellWidth + getResources().getDimensionPixelSize(R.dimen.px_42);
            }
            picGrid.setLayoutParams(gridLayoutParams);
            // A new adapter is built on every bind over the shared mediaList, and the entity is
            // handed to it after it is attached.
            gridAdapter = new FeedGridViewAdapter(mediaList, getContext(), 3);
            picGrid.setAdapter(gridAdapter);
            gridAdapter.setBusinessCircle(entity);
            gridAdapter.notifyDataSetChanged();

            picGrid.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hashCode();
                    if (XClickUtil.isFastDoubleClick()) return;
                    NBSActionInstrumentation.onItemClickEnter(view, position);
                    // An item tap jumps only when target_url is non-empty. Otherwise it does
                    // nothing.
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        PluginWorkHelper.jump(entity.target_url);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }else {
            picGrid.setVisibility(GONE);
        }
        // For the pinned label, the tag is shown and the grid is hidden even when media exist.
        if(!TextUtils.isEmpty(entity.source_name) && "置顶".equals(entity.source_name)) {
            topTagView.setText(entity.source_name);
            topTagView.setVisibility(VISIBLE);
            GradientDrawable gradientDrawable = (GradientDrawable) topTagView.getBackground();
            // The tag background must be a GradientDrawable for this cast. Its stroke is set to a
            // px_1-wide #e65555 outline.
            gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#e65555"));
            picGrid.setVisibility(GONE);
        }else {
            topTagView.setVisibility(GONE);
            // Visibility is recomputed here because a pinned bind of a recycled row may have
            // hidden the grid.
            picGrid.setVisibility(ListUtil.isEmpty(mediaList) ? GONE : VISIBLE);
        }

        if (!TextUtils.isEmpty(entity.content)) {
            // The content is rendered as HTML, so tags in entity.content become styled text.
            contentView.setText(Html.fromHtml(entity.content));
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
        // The row listener is replaced on each bind, and it jumps only when target_url is
        // non-empty.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedMultiPicView$2");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
