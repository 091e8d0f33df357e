/*
 * Binds one advert entry of the business-circle list into this view. The constructors inflate the
 * layout and look up the child views once, so `setData` can be called on each rebind. `setData`
 * sizes a 16:9 cover to the screen width. It then joins the entry's videos and image URLs into one
 * media list. Only the first item of that list drives the cover picture, the video marker and the
 * picture-count badge. The title and view count are shown only when they carry a value.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈列表中的广告视图
 */
public class BusinessCircleAdView extends LinearLayout {
    TextView imageCountView;
    ImageView coverView, videoIconView;
    BusinessCircleListUserInfoView avatarView;
    TextView titleView;
    TextView viewCountView;
    TextView badgeView;
    /**
     * Reused across `setData` calls: it is cleared and refilled each time, with videos first and
     * then images.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

    public BusinessCircleAdView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_business_circle_ad, this);
        avatarView = (BusinessCircleListUserInfoView) findViewById(R.id.v_user_info);
        titleView = (TextView) findViewById(R.id.tv_desc);
        viewCountView = (TextView) findViewById(R.id.tv_time);
        badgeView = (TextView) findViewById(R.id.tv_ad);
        imageCountView = (TextView) findViewById(R.id.tv_image_list_count);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        videoIconView = (ImageView) findViewById(R.id.iv_video_icon);
    }

    public void setData(UserBusinessCircleEntity data, final int pos, String fromPage) {
        ((GradientDrawable) badgeView.getBackground()).setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#999999"));
        // Cover width is the screen width less this margin on both sides. Height is 9/16 of that,
        // with integer division. For example, a 1080 screen and a 36 margin give 1008 × 567.
        int dp4 = getContext().getResources().getDimensionPixelOffset(R.dimen.px_36);
        int width = DisplayUtil.getScreenWidth() - dp4 * 2;
        int height = width * 9 / 16;
        // The cover's parent must be a `FrameLayout` for this cast to hold.
        FrameLayout.LayoutParams fl_lp = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        fl_lp.width = width;
        fl_lp.height = height;
        coverView.setLayoutParams(fl_lp);
        // The placeholder covers the gap until the load finishes, and it replaces any picture left
        // from an earlier bind.
        coverView.setImageResource(R.drawable.default_pic_gray);
        if (mediaList == null) {
            mediaList = new ArrayList();
        } else {
            mediaList.clear();
        }
        // Videos go in ahead of images, so when the entry has a video, that video is the first
        // item and becomes the cover.
        if (data.video != null) {
            mediaList.addAll(data.video);
        }
        if (data.img != null) {
            for (String url : data.img) {
                // Each image URL is wrapped as an entity with only its preview URL set.
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setPre_url(url);
                mediaList.add(entity);
            }
        }

        if (mediaList != null && mediaList.size() > 0) {
            coverView.setVisibility(VISIBLE);
            String picUrl = mediaList.get(0).getPre_url();
            ImageLoadManager.loadImage(getContext(), picUrl, coverView);

            // The play marker follows whether the first item has a video URL.
            if (!TextUtils.isEmpty(mediaList.get(0).getV_url()))
                videoIconView.setVisibility(VISIBLE);
            else videoIconView.setVisibility(GONE);
            // Count badge: one item hides it, 2 to 7 items show the count with "图" (3 gives "3图"),
            // and 8 or more show "多图".
            if (mediaList.size() > 1) {
                imageCountView.setVisibility(View.VISIBLE);
                if (mediaList.size() < 8) {
                    imageCountView.setText(mediaList.size() + "图");
                } else {
                    imageCountView.setText("多图");
                }
            } else {
                imageCountView.setVisibility(View.GONE);
            }
        } else {
            coverView.setVisibility(GONE);
            videoIconView.setVisibility(GONE);
            imageCountView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(data.title)) {
            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            titleView.setText(Html.fromHtml(data.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }

        // `check_time` is shown as a view count with "浏览" appended, and a zero hides the line.
        if (data.check_time != 0) {
            viewCountView.setText(data.check_time + "浏览");
            viewCountView.setVisibility(VISIBLE);
        } else {
            viewCountView.setVisibility(GONE);
        }
    }
}
