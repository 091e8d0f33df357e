/*
 * Binds one feed entry to a card with a 16:9 cover image, title, count labels, source tag and a
 * click-through link. The layout is inflated once in the constructor. setData is then called each
 * time with an entity and a source string, and it sets visibility and text on every child view.
 * The preview list holds the entity's videos followed by its image URLs, and its first element
 * picks the cover and decides whether the play icon shows. addPraise relies on the support count
 * that the last setData call stored.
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
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card whose children are looked up once in initView and reused by every setData call.
 */
public class BusinessCircleBigPicView extends LinearLayout {

    /**
     * Reused across setData calls, so it is cleared before being refilled; video entries come
     * first, so a video becomes the cover whenever one exists.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();

    TextView titleView, browseCountView, commentCountView, praiseCountView, imageCountView, sourceNameView, nickNameView;
    ImageView coverImageView, playIconView;
    UserContractView contractView;
    BusinessCircleListUserInfoView userInfoView;

    /**
     * Support count from the last setData, kept so addPraise can show one more without reading the
     * entity again.
     */
    int supportCount;

    public BusinessCircleBigPicView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_user_business_circle_list_big_pic, this);
        titleView = (TextView) findViewById(R.id.title);
        browseCountView = (TextView) findViewById(R.id.view_browse_count);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        praiseCountView = (TextView) findViewById(R.id.praise_count);
        sourceNameView = (TextView) findViewById(R.id.source_name);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.userInfoLayout);
        contractView = (UserContractView) findViewById(R.id.usercontract_layout);
        imageCountView = (TextView) findViewById(R.id.image_count);
        nickNameView = (TextView) findViewById(R.id.nick_name);

        coverImageView = (ImageView) findViewById(R.id.cover_image);
        playIconView = (ImageView) findViewById(R.id.play_icon);

    }

    /**
     * Shows the stored count plus one; supportCount itself is not incremented, so the text is
     * always the setData count plus one.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText((supportCount + 1) + "赞");
            praiseCountView.setVisibility(VISIBLE);
        }
    }

    public void setBuyHotLinstener(BuyHotListener listener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(listener);
        }
    }


    /**
     * entity must be non-null, and the child views found in initView are used without null checks.
     */
    public void setData(final UserBusinessCircleEntity entity, final String source) {

        if (entity.show_contract_bar == 1) {
            contractView.setVisibility(View.VISIBLE);
            contractView.setData(entity);

        } else {
            contractView.setVisibility(View.GONE);
        }

        if (entity.is_virtual == 1) {
            userInfoView.setVisibility(View.GONE);
        } else {
            userInfoView.setVisibility(View.VISIBLE);
            userInfoView.setData(entity, source);
        }


        // The source label's background must be a GradientDrawable, or this cast throws
        // ClassCastException; only its stroke is recoloured here.
        GradientDrawable gradientDrawable = (GradientDrawable) sourceNameView.getBackground();
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#999999"));

        int paddingLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        int imageViewMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
        // Width is screen width minus left padding and image margin, and height is 9/16 of that;
        // with 1080, 24 and 18 pixels, width is 1038 and height 1038*9/16 = 583 after integer
        // division.
        int imageWidth = (DisplayUtil.getScreenWidth() - paddingLeft - imageViewMargin);
        int imageHeight = imageWidth * 9 / 16;
        // The cast needs the cover's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImageView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        coverImageView.setLayoutParams(params);
        // The placeholder is set first so the previous entry's image is not left showing while the
        // new one loads.
        coverImageView.setImageResource(R.drawable.default_logo_75dp_75dp);

        if (previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }

        if (entity.video != null) {
            previewList.addAll(entity.video);
        }

        // Image entries get only a preview URL and no video URL, so they never turn on the play
        // icon.
        if (entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity previewEntity = new VideoPicPreviewEntity();
                previewEntity.setPre_url(url);
                previewList.add(previewEntity);
            }
        }

        if (previewList != null && previewList.size() > 0) {
            coverImageView.setVisibility(VISIBLE);

            String cover_url = previewList.get(0).getPre_url();

            ImageLoadManager.loadImage(getContext(), cover_url, coverImageView);

            // The play icon follows only the first entry, which is a video whenever entity.video
            // is non-empty.
            if (!TextUtils.isEmpty(previewList.get(0).getV_url())) {
                playIconView.setVisibility(VISIBLE);
            } else {
                playIconView.setVisibility(GONE);
            }

            if (previewList.size() > 1) {
                imageCountView.setVisibility(VISIBLE);

                // Totals from 2 to 7 show the number with a suffix (3 entries give "3" plus
                // suffix); 8 or more show one fixed label; a single entry hides the count.
                if (previewList.size() < 8) {
                    imageCountView.setText(previewList.size() + "图");
                } else {
                    imageCountView.setText("多图");
                }

            } else {
                imageCountView.setVisibility(GONE);
            }
        } else {
            coverImageView.setVisibility(GONE);
            playIconView.setVisibility(GONE);
            imageCountView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.title)) {
            // The title may carry HTML markup, which is rendered as styled text.
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }

        // Browse, comment and praise labels are hidden when their count is zero, not shown as
        // zero.
        if (entity.check_time != 0) {
            browseCountView.setText(entity.check_time + "浏览");
            browseCountView.setVisibility(VISIBLE);
        } else {
            browseCountView.setVisibility(GONE);
        }
        if (entity.comment_num != 0) {
            commentCountView.setText(entity.comment_num + "评论");
            commentCountView.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
        }
        // Stored before the praise label is set so a later addPraise starts from this entity's
        // count.
        supportCount = entity.support;
        if (supportCount != 0) {
            praiseCountView.setText(entity.support + "赞");
            praiseCountView.setVisibility(VISIBLE);
        } else {
            praiseCountView.setVisibility(GONE);
        }
        // Runs after the user info block's visibility has been set from the same is_virtual flag.
        goneNickName(entity);
        if (TextUtils.isEmpty(entity.source_name)) {
            sourceNameView.setVisibility(GONE);
        } else {
            sourceNameView.setVisibility(VISIBLE);
            sourceNameView.setText(entity.source_name);
        }
        // Passing null drops any listener left from a previous entity when this one has no target
        // URL.
        if (TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() belongs to the listener, so the
                    // fast-click guard is keyed per listener instance.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    // The click is tracked with the entity's style and the source given to
                    // setData, then the app navigates to target_url with the title.
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                    PluginWorkHelper.jump(entity.target_url, entity.title);
                }
            });
        }
    }

    /**
     * Nickname shows only for virtual entities with a non-empty nick_name; otherwise it is hidden.
     */
    private void goneNickName(UserBusinessCircleEntity entity) {
        if (entity.is_virtual == 1) {
            if (!TextUtils.isEmpty(entity.nick_name)) {
                nickNameView.setText(entity.nick_name);
                nickNameView.setVisibility(VISIBLE);
            } else {
                nickNameView.setVisibility(GONE);
            }
        } else {
            nickNameView.setVisibility(GONE);
        }
    }
}
