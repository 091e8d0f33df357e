/*
 * Shows one question-and-answer entry of a business feed: nickname, question text, answer count
 * and a grid of video and image previews. Callers run setUpView once per entry. It rebuilds the
 * preview list, sizes the grid and fills it through one adapter that is kept across calls, then
 * binds the text and click handlers. The grid and the detail link both jump to the entry's
 * target_url when one is set, and otherwise open the entry's details page.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.BusCircleItemGridViewAdapter;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one question entry; constructors inflate the layout, and setUpView must run before the
 * child views show any entry data.
 */
public class BusinessCircleQAView extends LinearLayout {
    public CircleImageView avatarView;
    public TextView contentView;
    public ExpandableHeightGridView imageGridView;
    public TextView nickNameView;
    @Nullable
    private BusCircleItemGridViewAdapter gridAdapter;
    @Nullable
    private RelativeLayout.LayoutParams gridLayoutParams;
    public TextView commentCountView;
    public TextView detailView;
    /**
     * Shared preview data for the grid: videos first, then images. It is cleared and refilled in
     * place on each setUpView call.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();

    public BusinessCircleQAView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view and keeps references to the children that setUpView
     * fills; both constructors call it, so the fields are set before any bind.
     */
    public void initView() {
        inflate(getContext(), R.layout.layout_business_circle_view_qa, this);
        avatarView = findViewById(R.id.iv_avatar);
        contentView = findViewById(R.id.tv_desc);
        commentCountView = findViewById(R.id.tv_comment_count);
        detailView = findViewById(R.id.tv_detail);
        nickNameView = findViewById(2131300490);
        imageGridView = findViewById(R.id.gv_item);
    }

    /**
     * Binds one entity; it can run again on the same view, for example when the view is reused for
     * another entry, because each step resets the state it touches.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String sourceTag, final String fromPage) {
        //初始化宫格布局
        final int gridLayoutHorizontalSpace = getContext().getResources().getDimensionPixelSize(R.dimen.px_10);
        final int gridLayoutWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_144);
        // Reuses the existing list when there is one, so previous entries' previews never carry
        // over.
        if (previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }
        List<VideoPicPreviewEntity> videoList = entity.video;
        if (videoList != null) {
            previewList.addAll(videoList);
        }
        // Each image URL becomes a preview entity with only pre_url set, placed after all videos;
        // a null img or video list simply adds nothing.
        List<String> imgList = entity.img;
        if (imgList != null) {
            for (String imgUrl : imgList) {
                VideoPicPreviewEntity picPreviewEntity = new VideoPicPreviewEntity();
                picPreviewEntity.setPre_url(imgUrl);
                previewList.add(picPreviewEntity);
            }
        }
        imageGridView.setVisibility(VISIBLE);
        // A tap on any grid cell is treated like opening the entry, not a single image, so the
        // position is not used.
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                if (XClickUtil.isFastDoubleClick()) return;
                // Records the same click event as the detail link, using the entry's style and the
                // caller's sourceTag.
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, sourceTag, null);
                // 优先链接跳转
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                } else
                    PluginWorkHelper.goDynamicDetails(entity.dynamic_id, fromPage);
            }


        });
        // The cast assumes the grid sits inside a RelativeLayout; another parent type would throw
        // a ClassCastException here.
        gridLayoutParams = (RelativeLayout.LayoutParams) imageGridView.getLayoutParams();
        //设置宫格数据
        if (previewList != null && previewList.size() != 0) {
            imageGridView.setVisibility(VISIBLE);
            //区别布局
            if (previewList.size() == 1) {
                gridLayoutParams.width = gridLayoutWidth;
                imageGridView.setLayoutParams(gridLayoutParams);
                imageGridView.setNumColumns(previewList.size());
            } else {
                gridLayoutParams.width = gridLayoutWidth * 2 + gridLayoutHorizontalSpace;
                imageGridView.setLayoutParams(gridLayoutParams);
                imageGridView.setNumColumns(2);
            }
            // The adapter is created only on the first bind that has previews; later binds refresh
            // it through notifyDataSetChanged.
            if (gridAdapter == null) {
                gridAdapter = new BusCircleItemGridViewAdapter(previewList, gridLayoutWidth, gridLayoutWidth, 2, getContext());
                imageGridView.setAdapter(gridAdapter);
            }
            gridAdapter.setStag(entity.getStag());
            gridAdapter.notifyDataSetChanged();


        } else {
            // With no videos and no images the grid is removed from the layout entirely.
            imageGridView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }

        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounces by this listener's hash code together with the tapped view.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, sourceTag, null);
                // 优先链接跳转
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                } else
                    PluginWorkHelper.goDynamicDetails(entity.dynamic_id, true, fromPage);
            }
        });

        nickNameView.setText(entity.nick_name);
        // Appends the answer-count suffix to the number, so comment_num 3 shows as "3回答".
        commentCountView.setText(entity.comment_num + "回答");
    }
}
