/*
 * Renders a feed entry as a big-picture card. It shows a title, a 16:9 cover, a play icon for
 * video, a media-count badge, browse, comment and praise counts, a source tag, and an optional
 * contract bar and user header. setData rebuilds everything from a UserBusinessCircleEntity and
 * hides each element whose value is empty or zero, so a reused view shows nothing stale.
 * praiseCount keeps the last support value so addPraise can show one more without new data. The ad
 * button reports its window position to the listener from setHandleShieldForwardLinstener, and a
 * tap on the card opens target_url together with the title.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈大图，视频展示
 */
public class BusinessCircleBigPicView extends LinearLayout {

    /**
     * Package-private view references, filled once by initView.
     */
    ImageView coverImageView;
    ImageView videoPlayIcon;
    ImageView adButton;

    TextView titleView;
    TextView browseCountView;
    TextView commentCountView;
    TextView praiseCountView;
    TextView imageCountView;
    TextView sourceNameView;
    TextView nickNameView;
    UserContractView contractView;
    /**
     * Hidden for virtual entries, which show nickNameView instead.
     */
    BusinessCircleListUserInfoView userInfoView;//用户信息

    @Nullable
    OnShowShieldFollowPopLinstener shieldFollowListener;

    /**
     * Refilled on each setData, videos first and then images.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();

    public BusinessCircleBigPicView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_listitem_business_circle_big_pic, this);
        titleView = (TextView) findViewById(R.id.tv_title_business_circle_big_pic);
        browseCountView = (TextView) findViewById(R.id.tv_browse_count_business_circle_big_pic);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count_business_circle_big_pic);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count_business_circle_big_pic);
        sourceNameView = (TextView) findViewById(R.id.tv_source_name_business_circle_big_pic);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.user_info_business_circle);
        contractView = (UserContractView) findViewById(R.id.uc_contract_business_circle_big_pic);
        imageCountView = (TextView) findViewById(R.id.tv_image_count_business_circle_big_pic);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name_business_circle_big_pic);
        coverImageView = (ImageView) findViewById(R.id.img_cover_business_circle_big_pic);
        videoPlayIcon = (ImageView) findViewById(R.id.img_org_video_play);
        adButton = (ImageView) findViewById(R.id.img_ad_business_circle_big_pic);
    }

    /**
     * Adds one to the support value stored by setData but does not store the result, so repeated
     * calls keep showing the same number, e.g. support 5 shows "6赞" each time; int addition runs
     * before the string join.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText(praiseCount + 1 + "赞");
            praiseCountView.setVisibility(VISIBLE);
        }
    }

    /**
     * Last support value written by setData; read by addPraise.
     */
    int praiseCount;

    /**
     * A RuntimeException from drawing children is logged, traced and swallowed rather than thrown
     * from the draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleBigPicView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleBigPicView");
            e.printStackTrace();
        }
    }

    public void setBuyHotLinstener(BuyHotListener linstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(linstener);
        }
    }

    /**
     * Sets every child's visibility on each call, so the order of calls from a list adapter does
     * not matter.
     */
    public void setData(final UserBusinessCircleEntity circle, final String pageName) {
        if (circle.show_contract_bar == 1) {
            contractView.setVisibility(VISIBLE);
            contractView.setData(circle);
        } else {
            contractView.setVisibility(GONE);
        }

        if (circle.is_virtual == 1) {
            userInfoView.setVisibility(GONE);
        } else {
            userInfoView.setVisibility(VISIBLE);
            userInfoView.setData(circle, pageName);
        }

        // The source tag's background must be a GradientDrawable or the cast throws; it gets a
        // 1-unit grey stroke.
        GradientDrawable gd = (GradientDrawable) sourceNameView.getBackground();
        gd.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#999999"));


        int cell_radices = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        int pic_padding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);

        // Width is screen width minus both padding dimensions, and height is 9/16 of it,
        // truncated.
        int pic_width = DisplayUtil.getScreenWidth() - cell_radices - pic_padding;
        int pic_height = pic_width * 9 / 16;
        FrameLayout.LayoutParams coverImageLayoutParams = (FrameLayout.LayoutParams) coverImageView.getLayoutParams();
        coverImageLayoutParams.width = pic_width;
        coverImageLayoutParams.height = pic_height;
        coverImageView.setLayoutParams(coverImageLayoutParams);
        coverImageView.setImageResource(R.drawable.image_default_square);
        if (previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }
        if (circle.video != null) {
            previewList.addAll(circle.video);
        }

        if (circle.img != null) {
            for (String single_img : circle.img) {
                VideoPicPreviewEntity ent = new VideoPicPreviewEntity();
                ent.setPre_url(single_img);
                previewList.add(ent);
            }
        }

        // The cover uses the first preview, which is the first video when videos exist.
        if (previewList != null && previewList.size() > 0) {
            coverImageView.setVisibility(VISIBLE);
            String thumbnail_url = PicUtil.PicUrlParse(previewList.get(0).getPre_url(), pic_width, pic_height);
            ImageLoadManager.loadImage(getContext(), thumbnail_url, coverImageView);

            // The play icon marks a first preview that carries a video URL.
            if (!TextUtils.isEmpty(previewList.get(0).getV_url())) {
                videoPlayIcon.setVisibility(VISIBLE);
            } else {
                videoPlayIcon.setVisibility(GONE);
            }

            // One item hides the badge, two to seven show the count (e.g. 3 gives "3图"), and eight
            // or more show a fixed label.
            if (previewList.size() > 1) {
                imageCountView.setVisibility(VISIBLE);
                if (previewList.size() < 8) {
                    imageCountView.setText(previewList.size() + "图");
                } else {
                    imageCountView.setText(("多图"));
                }
            } else {
                imageCountView.setVisibility(GONE);
            }

        } else {
            coverImageView.setVisibility(GONE);
            videoPlayIcon.setVisibility(GONE);
            imageCountView.setVisibility(GONE);
        }


        if (!TextUtils.isEmpty(circle.title)) {
            // The title is parsed as HTML, so markup in it renders styled.
            titleView.setText(Html.fromHtml(circle.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }

        // Each count is shown only when non-zero.
        if (circle.check_time != 0) {
            browseCountView.setText(circle.check_time + "浏览");
            browseCountView.setVisibility(VISIBLE);
        } else {
            browseCountView.setVisibility(GONE);
        }

        if (circle.comment_num != 0) {
            commentCountView.setText(circle.comment_num + "评论");
            commentCountView.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
        }

        praiseCount = circle.support;
        if (praiseCount != 0) {
            praiseCountView.setText(circle.support + "赞");
            praiseCountView.setVisibility(VISIBLE);
        } else {
            praiseCountView.setVisibility(GONE);
        }

        if (circle.is_virtual == 1 && !TextUtils.isEmpty(circle.nick_name)) {
            nickNameView.setText(circle.nick_name);
            nickNameView.setVisibility(VISIBLE);
        } else {
            nickNameView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(circle.source_name)) {
            sourceNameView.setVisibility(VISIBLE);
            sourceNameView.setText(circle.source_name);
        } else {
            sourceNameView.setVisibility(GONE);
        }

        // The ad button is a quarter of the screen wide and px_30 high.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adButton.getLayoutParams();
        layoutParams.width = DisplayUtil.getScreenWidth() / 4;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_30);
        adButton.setLayoutParams(layoutParams);
        adButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleBigPicView$1");
                // Passes the button's window coordinates with the "ad" type so the popup can be
                // placed at it; nothing happens if no listener is set.
                if (shieldFollowListener != null) {
                    int[] location = new int[2];
                    adButton.getLocationInWindow(location);
                    shieldFollowListener.showShieldFollowPop(location, circle, "ad");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The card is tappable only with a target_url; the tap records dynamic_go_click and opens
        // the URL with the title.
        if (TextUtils.isEmpty(circle.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleBigPicView$2");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", circle.style, pageName, null);
                    PluginWorkHelper.jump(circle.target_url, circle.title);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


    }

    /**
     * Read at tap time, so it may be set before or after setData.
     */
    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener linstener) {
        this.shieldFollowListener = linstener;
    }
}
