/*
 * A feed card that shows one business-circle post: a title, a single media area that is either a
 * looping muted video or the first picture with a picture-count badge, view, comment and like
 * counts, a contract bar or user-info header, and a shield button. The view is reused, so setData
 * rebuilds everything from the entity each time, including a fresh video player that replaces and
 * destroys the previous one. The player is paused whenever the view stops being visible or its
 * window loses focus, and releaseVideo tears it down. The shield listener and buy-hot listener are
 * handed in separately and read only when a click or bind happens.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleMiddlePicView extends LinearLayout {

    TextView titleView;
    TextView viewCountView;
    TextView commentCountView;
    TextView praiseCountView;
    TextView imageCountView;
    TextView nickNameView;
    TextView sourceNameView;

    /**
     * Null until the first setData and after releaseVideo; every method that touches it checks for
     * null first.
     */
    @Nullable
    public AbstractPlayer videoPlayer;
    ImageView coverImageView;

    FrameLayout videoContainer;
    ImageView playIconView;

    BusinessCircleListUserInfoView userInfoView;

    UserContractView contractView;

    private ImageView shieldButton;
    /**
     * The like count from the last bound entity, kept so addPraise can show one more without
     * needing the entity again.
     */
    int praiseCount;
    @Nullable
    OnShowShieldFollowPopLinstener shieldFollowListener;

    /**
     * Cleared on every bind.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();


    public BusinessCircleMiddlePicView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleMiddlePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so the child view fields are set before any setData call; a
     * layout missing one of these ids leaves that field null.
     */
    private void initView() {

        inflate(getContext(), R.layout.list_item_middle_pic_view, this);

        titleView = (TextView) findViewById(R.id.tv_title);
        viewCountView = (TextView) findViewById(R.id.tv_view_count);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
        sourceNameView = (TextView) findViewById(R.id.tv_source_name);

        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.user_info);
        contractView = (UserContractView) findViewById(R.id.user_contract_view);

        imageCountView = (TextView) findViewById(R.id.tv_img_count);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);

        coverImageView = (ImageView) findViewById(R.id.iv_news_img);
        playIconView = (ImageView) findViewById(R.id.iv_play_icon);

        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);

        shieldButton = (ImageView) findViewById(R.id.iv_shield);
    }

    /**
     * Shows the stored count plus one, for example support 5 becomes "6赞". praiseCount itself is
     * not changed, so the label stays at the bound value plus one until the next setData. The view
     * is made visible because a zero count was hidden during the bind.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText(praiseCount + 1 + "赞");
            praiseCountView.setVisibility(VISIBLE);
        }
    }

    /**
     * A RuntimeException thrown while drawing children is logged and traced instead of crashing
     * the app; the rest of that frame's child drawing is skipped.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView");
            e.printStackTrace();
        }
    }

    /**
     * Fires for INVISIBLE and GONE, and also when an ancestor (changedView) changes visibility, so
     * a card hidden with its parent stops playing too.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE && videoPlayer != null) {
            try {
                videoPlayer.pause();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView");
            }
        }
    }

    /**
     * Only pauses; the player is not resumed when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }
    }

    /**
     * The steps run in this order: pause, detach from the container, destroy, then drop the
     * reference. Calling it again is a no-op, and the next setData creates a new player.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoContainer.removeView(videoPlayer);
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
    }

    public void setBuyHotLinstener(BuyHotListener listener) {

        if (userInfoView != null) {
            userInfoView.setBuyHotListener(listener);
        }
    }

    /**
     * Every view's visibility and text is set on both branches, so no state from a previously
     * bound item carries over when the view is recycled.
     */
    public void setData(UserBusinessCircleEntity item, final String source) {
        if (item.show_contract_bar == 1) {
            contractView.setVisibility(View.VISIBLE);
            contractView.setData(item);
        } else {
            contractView.setVisibility(View.GONE);
        }

        if (item.is_virtual == 1) {
            userInfoView.setVisibility(View.GONE);
        } else {
            userInfoView.setVisibility(View.VISIBLE);
            userInfoView.setData(item, source);
        }

        ((GradientDrawable) sourceNameView.getBackground()).setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#999999"));

        // The media area spans the screen width minus the px_64 padding at a 16:9 ratio. For
        // example, a 1080 px screen with 64 px of padding gives a width of 1016 and a height of
        // 1016*9/16 = 571 after integer division. The same size is used to request the scaled
        // image URLs.
        int pandding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        int width = DisplayUtil.getScreenWidth() - pandding;
        int height = width * 9 / 16;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImageView.setLayoutParams(layoutParams);

        coverImageView.setImageResource(R.drawable.img_news_placehold_big);

        if (previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }

        // The old player is detached and destroyed before the new one is created, so the container
        // never holds two players.
        if (videoPlayer != null) {
            videoContainer.removeView(videoPlayer);
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
        videoPlayer = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());
        // All media views start hidden. If the item has neither video nor images, they stay
        // hidden, and the new player is never added to the container.
        playIconView.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);

        coverImageView.setImageResource(R.drawable.img_news_placehold_small);
        coverImageView.setVisibility(View.GONE);
        imageCountView.setVisibility(GONE);

        // Video wins over images: only the first video is used. It loops silently, and its preview
        // image is requested at the computed size.
        if (item.video != null && item.video.size() > 0) {
            videoContainer.addView(videoPlayer);
            videoPlayer.setVideoURI(Uri.parse(item.video.get(0).getV_url()));
            videoPlayer.setPreSrc(PicUtil.PicUrl4Scale(item.video.get(0).getPre_url(), width, height));
            videoPlayer.setIsCirclePlay(true);
            videoPlayer.setSilencePattern(true);
            videoPlayer.setVisibility(VISIBLE);
            coverImageView.setVisibility(View.GONE);
        } else if (item.img != null && item.img.size() > 0) {
            String finalImageUrl = PicUtil.PicUrlParse(item.img.get(0), width, height);
            ImageLoadManager.loadImage(getContext(), finalImageUrl, coverImageView);
            videoContainer.removeView(videoPlayer);
            videoPlayer.setVisibility(GONE);
            coverImageView.setVisibility(View.VISIBLE);

            if (item.img.size() > 1) {
                imageCountView.setVisibility(VISIBLE);
                if (item.img.size() < 8) {
                    imageCountView.setText(item.img.size() + "图");
                } else {
                    imageCountView.setText("多图");
                }
            }
        }

        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(Html.fromHtml(item.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }

        // The view, comment and like counts each show only when nonzero, and the label is hidden
        // otherwise.
        if (item.check_time != 0) {
            viewCountView.setText(item.check_time + "浏览");
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            viewCountView.setVisibility(View.GONE);
        }

        if (item.comment_num != 0) {
            commentCountView.setText(item.comment_num + "评论");
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }

        praiseCount = item.support;
        if (item.support != 0) {
            praiseCountView.setText(item.support + "赞");
            praiseCountView.setVisibility(View.VISIBLE);
        } else {
            praiseCountView.setVisibility(View.GONE);
        }

        // The nickname line is only for virtual posts, which have the user-info header hidden.
        if (item.is_virtual == 1 && !TextUtils.isEmpty(item.nick_name)) {
            nickNameView.setText(item.nick_name);
            nickNameView.setVisibility(View.VISIBLE);
        } else {
            nickNameView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.source_name)) {
            sourceNameView.setVisibility(View.GONE);
        } else {
            sourceNameView.setVisibility(View.VISIBLE);
            sourceNameView.setText(item.source_name);
        }
        // The shield button's touch area is a quarter of the screen wide and px_30 tall,
        // recomputed on each bind.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) shieldButton.getLayoutParams();
        layoutParams1.width = DisplayUtil.getScreenWidth() / 4;
        layoutParams1.height = getResources().getDimensionPixelSize(R.dimen.px_30);
        shieldButton.setLayoutParams(layoutParams1);
        shieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unqualified hashCode() here is the anonymous listener's own, so the
                // fast-double-click guard is keyed per listener instance, and a new one is made on
                // each bind.
                if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView$1");
                // The listener is read at click time, so it may be set after setData. Its window
                // location lets the popup anchor to the button, and the item is passed with the
                // "ad" tag.
                if (shieldFollowListener != null) {
                    int[] location = new int[2];
                    shieldButton.getLocationInWindow(location);
                    shieldFollowListener.showShieldFollowPop(location, item, "ad");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // With no target_url, any card listener left from a previous item is cleared. Otherwise a
        // click logs a "dynamic_go_click" event with the item style and source, then jumps to the
        // URL with the title.
        if (TextUtils.isEmpty(item.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView$2");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", item.style, source, null);
                    PluginWorkHelper.jump(item.target_url, item.title);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener listener) {
        shieldFollowListener = listener;
    }
}
