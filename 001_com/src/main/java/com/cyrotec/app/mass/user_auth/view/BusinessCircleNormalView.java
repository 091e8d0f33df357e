/*
 * Renders one plain circle entry as a list card. setData shows an HTML title, view, comment and
 * like counts (each hidden when zero), and the nickname only for virtual entries. Media appears
 * either as one cover image with an optional play icon or as a two- or three-column grid.
 * addPraise shows an incremented like count based on the number stored by the last setData. Grid
 * taps open the entity's target_url when set, otherwise its dynamic detail page.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.BusCircleItemGridViewAdapter;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleNormalView extends LinearLayout {

    TextView titleText;
    ExpandableHeightGridView imageGrid;
    TextView browseCount; //浏览量
    TextView commentCount; // 评论数
    TextView nickName; // 昵称
    TextView praiseCount; // 点赞数

    ImageView coverImage;
    ImageView playIcon;
    private FrameLayout coverLayout;

    /**
     * Videos followed by image URLs for the current entity, refilled in place on each bind so the
     * adapter created on the first grid bind keeps reading it.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();

    /**
     * Captured once in initView and then mutated per bind. The cast requires the grid to sit
     * directly in a LinearLayout.
     */
    private LinearLayout.LayoutParams gridLayoutParams;
    @Nullable
    private BusCircleItemGridViewAdapter adapter;
    /**
     * The support count from the last setData, which addPraise reads.
     */
    private int praiseNum;

    public BusinessCircleNormalView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.ll_business_circle_list_normal_item, this);
        imageGrid = (ExpandableHeightGridView) findViewById(R.id.gv_images);
        titleText = (TextView) findViewById(R.id.title);
        browseCount = (TextView) findViewById(R.id.browse_count);
        commentCount = (TextView) findViewById(R.id.comment_count);
        praiseCount = (TextView) findViewById(R.id.praise_count);
        nickName = (TextView) findViewById(R.id.tv_nickname);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        playIcon = (ImageView) findViewById(R.id.iv_play_icon);
        coverLayout = (FrameLayout) findViewById(R.id.fl_cover);
        gridLayoutParams = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
    }

    /**
     * Shows praiseNum + 1 without changing praiseNum, so repeated calls keep showing the same
     * number until the next setData.
     */
    public void addPraise() {
        if (praiseCount != null) {
            praiseCount.setText((praiseNum + 1) + "赞");
            praiseCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null entity hides the whole card and returns before any child view is touched. Otherwise
     * the card is made visible again, since a reused view may have been hidden.
     */
    public void setData(final UserBusinessCircleEntity entity, int position, final String source) {
        int screenPadding = getContext().getResources().getDimensionPixelSize(R.dimen.px_36);
        int gridItemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.px_10);
        int screenWidth = DisplayUtil.getScreenWidth() - screenPadding * 2;
        // Three grid items share the screen width minus both side paddings and two gaps; for
        // example, 1000 px available with 10 px gaps gives (1000 - 20) / 3 = 326 px per item after
        // integer division.
        int gridItemWidth = (screenWidth - gridItemSpace * 2) / 3;

        int coverImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_216);
        int coverImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_162);

        if (entity == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        if (previewList == null) {
            previewList = new ArrayList<VideoPicPreviewEntity>();
        } else {
            previewList.clear();
        }

        // Resets the cover to the small placeholder so a reused card does not start from the
        // previous entity's image.
        coverImage.setImageResource(R.drawable.bg_business_circle_image_small);

        if (entity.video != null) {
            previewList.addAll(entity.video);
        }
        if (entity.img != null) {
            for (String img : entity.img) {
                VideoPicPreviewEntity v = new VideoPicPreviewEntity();
                v.setPre_url(img);
                previewList.add(v);
            }
        }

        imageGrid.setVisibility(View.VISIBLE);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hashCode();
                if (XClickUtil.isFastDoubleClick()) return;
                NBSActionInstrumentation.onItemClickEnter(view, position);
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                } else {
                    PluginWorkHelper.goDynamicDetails(entity.dynamic_id);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        if (previewList != null && previewList.size() != 0) {
            if (previewList.size() == 1) {
                // A single item uses the fixed-size cover instead of the grid, and shows the play
                // icon only when that item has a non-empty v_url.
                imageGrid.setVisibility(View.GONE);
                coverLayout.setVisibility(View.VISIBLE);

                String coverUrl =PicUtil.PicUrlParse(previewList.get(0).getPre_url(), coverImageWidth, coverImageHeight);
                ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
                if (!TextUtils.isEmpty(previewList.get(0).getV_url())) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.GONE);
                // Two items make two columns, for example 2 * 326 + 10 = 662 px wide. Three or
                // more items make three columns, 3 * 326 + 2 * 10 = 998 px, and any further items
                // wrap onto new rows.
                if (previewList.size() == 2) {
                    gridLayoutParams.width = gridItemWidth * 2 + gridItemSpace;
                    imageGrid.setLayoutParams(gridLayoutParams);
                    imageGrid.setNumColumns(previewList.size());
                } else {
                    gridLayoutParams.width = gridItemWidth * 3 + gridItemSpace * 2;
                    imageGrid.setLayoutParams(gridLayoutParams);
                    imageGrid.setNumColumns(3);
                }

                // The adapter is made on the first multi-item bind and afterwards only gets the
                // new stag and a change notification.
                if (adapter == null) {
                    adapter = new BusCircleItemGridViewAdapter(previewList, getContext());
                    imageGrid.setAdapter(adapter);
                }
                adapter.setStag(entity.getStag());
                adapter.notifyDataSetChanged();
            }
        } else {
            imageGrid.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
        }


        // The view, comment and like counts are each shown with their label only when non-zero,
        // and hidden at zero.
        if (entity.check_time != 0) {
            browseCount.setText(entity.check_time + "浏览");
            browseCount.setVisibility(VISIBLE);
        } else {
            browseCount.setVisibility(GONE);
        }

        if (entity.comment_num != 0) {
            commentCount.setText(entity.comment_num + "评论");
            commentCount.setVisibility(VISIBLE);
        } else {
            commentCount.setVisibility(GONE);
        }

        praiseNum = entity.support;
        if (entity.support != 0) {
            praiseCount.setText(entity.support + "赞");
            praiseCount.setVisibility(VISIBLE);
        } else {
            praiseCount.setVisibility(GONE);
        }

        // The nickname appears only when is_virtual is 1 and the name is non-empty.
        if (entity.is_virtual == 1 && !TextUtils.isEmpty(entity.nick_name)) {
            nickName.setText(entity.nick_name);
            nickName.setVisibility(VISIBLE);
        } else {
            nickName.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.title)) {
            // The title is parsed as HTML, so tags inside it are rendered rather than shown as
            // text.
            titleText.setText(Html.fromHtml(entity.title));
            titleText.setVisibility(VISIBLE);
        } else {
            // Clears the old text as well as hiding the view, so a reused card keeps no earlier
            // title.
            titleText.setText("");
            titleText.setVisibility(GONE);
        }
    }
}
