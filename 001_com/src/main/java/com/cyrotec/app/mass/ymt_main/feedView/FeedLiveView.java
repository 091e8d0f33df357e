/*
 * Binds one live-stream feed entity into an inflated row: the user header, the title, a 16:9
 * cover, and a status block picked from the entity's status and start time. initView runs in both
 * constructors, so the child view fields are filled before setUpView is called. setUpView rebuilds
 * mediaList from the entity, sizes and loads the cover, and then sets either the watching state
 * (time and viewer count) or the not-started state (the reserve button). Tapping reserve sends a
 * collect request and updates the button and entity.collected when it succeeds. Tapping the row
 * opens entity.target_url.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FeedLiveView extends LinearLayout {

    public ImageView coverImage;
    public ImageView playIcon;
    @Nullable
    public TextView titleView;
    @Nullable
    public TextView statusView;
    @Nullable
    public TextView timeView;
    @Nullable
    public TextView reserveButton;
    @Nullable
    public TextView viewerCountView;
    private Context context;
    private FrameLayout mediaContainer;
    /**
     * Rebuilt on every setUpView, with video entries first and then one entry per image URL. Only
     * element 0 is used here, to pick the cover.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    @Nullable
    private OnImageVideoClickListener onImageVideoClickListener;
    private BusinessCircleListUserInfoView userInfoView;
    public FeedLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FeedLiveView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/FeedLiveView");

            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/FeedLiveView");
            e.printStackTrace();
        }
    }

    @Nullable
    public TextView getContentView() {
        // Returns the title view, so callers get null when the layout lacks it.
        return titleView;
    }

    public void initView() {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the findViewById lookups below must run after it.
        inflate(getContext(), R.layout.business_circle_list_item_live, this);

        coverImage = (ImageView) this.findViewById(R.id.business_circle_video_cover);

        playIcon = (ImageView) findViewById(R.id.iv_play_video);
        titleView = (TextView) findViewById(R.id.id_tv_feed_content);
        timeView = (TextView) findViewById(R.id.id_tv_feed_time);
        reserveButton = (TextView) findViewById(R.id.id_tv_reserve);
        viewerCountView = (TextView) findViewById(R.id.id_tv_viewer_count);
        mediaContainer = findViewById(R.id.fl_media_container);
        userInfoView = findViewById(R.id.id_bc_user_info_view);
    }

    public void setBuyHotLinstener(BuyHotListener buyHotListener){
        // Forwards the listener to the user header. It does nothing if the header id is missing
        // from the layout.
        if (userInfoView != null)
        userInfoView.setBuyHotListener(buyHotListener);
    }

    public void setOnImageVideoClickListener(OnImageVideoClickListener onImageVideoClickListener) {
        this.onImageVideoClickListener = onImageVideoClickListener;
    }

    /**
     * Expects initView to have run and userInfoView, titleView and the status views to be present,
     * since they are used without null checks. The source argument feeds the header and the click
     * tracking.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String source,String source_id) {
        userInfoView.setData(entity, source);
        //标题
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(entity.title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        //背景
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }
        // Videos are added before images, so a video preview is chosen as the cover ahead of any
        // image.
        if (entity.video != null) {
            mediaList.addAll(entity.video);
        }

        if (entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity da = new VideoPicPreviewEntity();
                da.setPre_url(url);
                mediaList.add(da);
            }
        }
        // The cover is full screen width minus a margin, at 16:9. For example, with a 1080-pixel
        // screen and px_64 at 64 pixels, the width is 1016 and the height is 1016*9/16 = 571 after
        // integer division.
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        int width = DisplayUtil.getScreenWidth() - margin;
        int height = width * 9 / 16;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
        // The placeholder is set before any load, so a recycled row never keeps the previous
        // entity's cover while loading or when there is no preview URL.
        coverImage.setImageResource(R.drawable.ymt_default_yuanjiao_bg);
        if (mediaList != null && mediaList.size() > 0 && !TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
            // The preview URL is passed with the computed width and height before loading. This
            // only happens when the first media entry has a non-empty preview URL.
            String url = PicUtil.PicUrlParse(mediaList.get(0).getPre_url(), width, height);
            ImageLoadManager.loadImage(getContext(), url, coverImage);
        }
        //状态，时间 ，预约
        if (entity.status == 2 || entity.start_time * 1000L <= System.currentTimeMillis()) {
            // This branch runs when status is 2 or start_time has already passed. start_time is in
            // seconds and is multiplied by 1000L to compare with currentTimeMillis; for example,
            // 1700 becomes 1,700,000 ms.
            timeView.setVisibility(View.VISIBLE);
            reserveButton.setVisibility(View.GONE);
            viewerCountView.setVisibility(View.VISIBLE);
            // Shows online_user followed by the "people watching" suffix.
            viewerCountView.setText(entity.online_user + "人观看");
        } else {
            // Not started yet, so the time and viewer count are hidden and the reserve button is
            // shown.
            timeView.setVisibility(View.GONE);
            reserveButton.setVisibility(View.VISIBLE);
            if (entity.status == 1) {
                if (entity.collected) {
                    // Already reserved: the button is disabled and shows the reserved label.
                    reserveButton.setEnabled(false);
                    reserveButton.setText("已预约");
                } else {
                    reserveButton.setEnabled(true);
                    reserveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // hashCode() here belongs to the anonymous listener, so the
                            // fast-double-click guard is keyed per listener instance.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedLiveView$1");
                            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                            // entity.id must parse as a long, or parseLong throws inside the
                            // click. Results are observed on the main thread, so the handlers can
                            // touch the button and show toasts.
                            RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage())
                                    .fetch(new UserInfoApi.LiveCollectRequest(Long.parseLong(entity.id)))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            response -> handleCollectResult(entity, response),
                                            throwable -> handleCollectError(throwable)
                                    );
                            NBSActionInstrumentation.onClickEventExit();
                        }
                        private void handleCollectResult(UserBusinessCircleEntity entity, UserInfoApi.LiveCollectResponse response) {
                            DialogHelper.dismissDialog();
                            // The request counts as successful only when a response arrived
                            // without a status error. Setting entity.collected means a later
                            // rebind of the same entity shows the reserved state without a new
                            // request.
                            if (response != null && !response.isStatusError()) {
                                // 处理收藏成功逻辑
                                reserveButton.setEnabled(false);
                                reserveButton.setText("已预约");
                                entity.collected = true;
                            } else {
                                // 处理收藏失败的提示
                                ToastUtil.showInCenter("预约失败，请重试");
                            }
                        }

                        private void handleCollectError(Throwable throwable) {
                            // 处理收藏失败的提示
                            DialogHelper.dismissDialog();
                            ToastUtil.showInCenter("预约失败，请重试");
                        }
                    });
                    reserveButton.setText("预约");
                }
            } else if (entity.status == 3) {
                // Status 3 shows a disabled replay label instead of a reserve action.
                reserveButton.setEnabled(false);
                reserveButton.setText("回放");
            }
            viewerCountView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(entity.target_url)) {
            // Clearing the listener stops a recycled row from jumping to the previous entity's
            // target.
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedLiveView$2");
                    // The click is tracked with the entity style and the caller's source before
                    // the jump.
                    StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, source, null);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}
