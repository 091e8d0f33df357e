/*
 * Plays a splash video ad on a shared video player and lets the user skip it or tap through to the
 * ad's link. onCreate reads the arguments set by newInstance. onCreateView picks a full-screen
 * layout when adShowStyle is 201, hiding the status bar, and an inset layout otherwise.
 * onViewCreated binds the views to the player and registers this fragment as its callback. Once
 * the player is ready, a five-second countdown runs on the shared countdown field, and reaching
 * zero shrinks or closes the ad depending on the host activity; skip, error, click and pause paths
 * end by setting the visibility hint to false, which asks the host to close the ad.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.SingleVideoPlayer;
import com.cyrotec.app.sdk.media.video.interfaces.IAdPlayerCallback;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 视频广告的adFragment
 * 「adShowStyle」为 201 时全屏显示
 */

@NBSInstrumented
public class AdVideoFragment extends YmtPluginFragment implements IAdPlayerCallback {
    /**
     * Length of the skip countdown; the countdown field starts from it and is decremented in
     * place, and no shown code resets it after a run.
     */
    private static final int COUNTDOWN_SECONDS = 5;
    private int countdown = COUNTDOWN_SECONDS;

    private TXCloudVideoView videoView;
    private View maskView;
    private TextView skipText;
    private ImageView firstFrameCover;
    private ImageView placeholderImage;
    private TextView maskTitleView;
    private View rootView;
    private String maskTitle = "";
    private Subscription countdownSubscription;
    private int sourceType = 1;
    private IPlayer player;
    private String jumpUrl;
    private String adAttr;
    private int adId;
    private int adShowStyle;//ad_show_style
    private int adTrack;
    /**
     * Set once the fragment has been marked visible, so setUserVisibleHint can tell a real close
     * from a false hint sent before the ad ever appeared.
     */
    private boolean hasBeenVisible;

    /**
     * Hides the placeholder image and swaps the root background from the ad colour set in
     * onCreateView to white.
     */
    public void resetCover(){
        if(placeholderImage != null){
            placeholderImage.setVisibility(View.GONE);
        }
        if(rootView != null){
            rootView.setBackgroundResource(R.color.bg_white);
        }
    }

    /**
     * Returns the screen-coordinate bounds of the player's inner surface, or null while the player
     * view or its surface is not there yet.
     */
    public Rect getVideoVisibleRect() {
        if(videoView != null){
            View view = videoView.getVideoView();
            if(view != null){
                Rect globalVisibleRect = new Rect();
                view.getGlobalVisibleRect(globalVisibleRect);
                return globalVisibleRect;
            }
        }
        return null;
    }

    public View getVideoView(){
        return videoView;
    }

    /**
     * Stops the countdown and records which style was skipped. For full-screen ads it shows again
     * the status bar hidden in onCreateView, white with light icons, before closing through the
     * visibility hint.
     */
    private void onSkipAd() {
        cancelCountdown();
        if (adShowStyle == 201) {
            StatServiceUtil.trackEventWithParams("SPLASH_AD_PAGE", "function", "skip_video_full_ad", "related_id", adId + "");
            StatusBarUtil.showStatusBar(getAttachActivity());
            StatusBarUtil.setColor(getAttachActivity(), getResources().getColor(R.color.bg_white), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(getAttachActivity(), true);
        } else {
            StatServiceUtil.trackEventWithParams("SPLASH_AD_PAGE", "function", "skip_video_half_ad", "related_id", adId + "");
        }
        setUserVisibleHint(false);
    }

    /**
     * Runs when the countdown reaches zero: pauses playback, strips the overlays, then lets the
     * host decide. In MainActivity the video loses its inset margins, is clipped to a rounded
     * rectangle and animated to a corner. In SellerMainActivity the ad is closed, and any other
     * host keeps the paused video as it is.
     */
    private void finishVideoAd(){
        if(player != null){
            player.pause();
        }

        if (maskView != null) maskView.setVisibility(View.GONE);
        if (maskTitleView != null) maskTitleView.setVisibility(View.GONE);
        if (skipText != null) skipText.setVisibility(View.GONE);

        // 视频起开屏之前，全屏显示，显示完毕之后还原设置
        Activity activity = getAttachActivity();
        if (activity instanceof MainActivity) {
            if (adShowStyle == 201) {
                StatusBarUtil.showStatusBar(getAttachActivity());
                StatusBarUtil.setColor(getAttachActivity(), getResources().getColor(R.color.bg_white), 0);
                StatusBarUtil.setAndroidNativeLightStatusBar(getAttachActivity(), true);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            if (videoView != null) {
                // The outline spans the full screen width rather than the view's own width, minus
                // the inset on each side.
                videoView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        // If px_28 resolves to 28 pixels, the inset is 14, so the outline runs
                        // from (14,14) to (screenWidth-14, height-14) with 28-pixel corners.
                        int radius = getResources().getDimensionPixelSize(R.dimen.px_28);
                        int inset = radius / 2;
                        outline.setRoundRect(inset,inset, DisplayUtil.getScreenWidth()-inset,view.getHeight()-inset,radius);
                    }
                });
                // The outline alone only shapes shadows; clipping to it is what makes the video
                // itself show rounded corners.
                videoView.setClipToOutline(true);
            }
            ((MainActivity) activity).animateAdVideoToCorner();
        } else if (activity instanceof SellerMainActivity) {
            setUserVisibleHint(false);
        }
    }

    /**
     * Starts from the current countdown value. With countdown 5 the label reads 跳过5秒, then
     * interval emits five times, one per second, and the map turns the field into 4, 3, 2, 1, 0.
     * If countdown is already 0, take(0) completes at once with no ticks.
     */
    private void startCountdown() {
        cancelCountdown();

        updateSkipText(countdown);
        // The decrement runs on the interval's background scheduler; only tick handling and view
        // updates are moved to the main thread.
        countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .take(countdown)
                .map(this::decrementCountdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick, this::onCountdownError);
    }

    private void cancelCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * Zero or below hides the skip label; any positive value shows it with the seconds left.
     */
    private void updateSkipText(int countdown) {
        if (skipText != null) {
            if (countdown <= 0) {
                skipText.setVisibility(View.GONE);
            } else {
                skipText.setVisibility(View.VISIBLE);
                skipText.setText(String.format(Locale.CANADA, "跳过%d秒", countdown));
            }
        }
    }

    /**
     * Packs the ad data into the arguments bundle so the values survive fragment recreation and
     * are read back in onCreate.
     */
    public static AdVideoFragment newInstance(int adShowStyle, String text, String path, String jumpUrl, int adId, int adTrack, String adAttr) {
        AdVideoFragment fragment = new AdVideoFragment();
        Bundle args = new Bundle();
        args.putInt("ad_show_style", adShowStyle);
        args.putString("ad_mask_title", text);
        args.putString("ad_video_url", path);
        args.putString("ad_jump_url", jumpUrl);
        args.putString("ad_attr", adAttr);
        args.putInt("ad_track", adTrack);
        args.putInt("ad_id", adId);
        fragment.setArguments(args);
        return fragment;
    }

    /*****                                事件响应                *****/

    private void onCountdownTick(Integer countdown) {
        // The check uses the field rather than the parameter, though both hold the value
        // decrementCountdown just produced. Finishing needs a player, which is attached in
        // onViewCreated.
        updateSkipText(countdown);
        if (this.countdown <= 0 && player != null) {
            finishVideoAd();
        }
    }

    /**
     * Any countdown failure is logged and then handled exactly like a user skip.
     */
    private void onCountdownError(Throwable ex) {
        Trace.warnTraceDetail("ad show error", "error msg:" + ex.getMessage(), "com/cyrotec/app/mass/ymt_main/fragment/AdVideoFragment");
        onSkipAd();
    }

    /**
     * Only BaseMainActivity hosts are told to close the video; other hosts get no signal.
     */
    private void notifyActivityCloseAd(){
        Activity activity = getAttachActivity();
        if(activity instanceof BaseMainActivity){
            ((BaseMainActivity) activity).closeAdVideo();
        }
    }

    /**
     * Pre-decrement, so the first emission yields the count minus one, matching the seconds left
     * after one second.
     */
    private Integer decrementCountdown(Long aLong) {
        return --countdown;
    }

    /**
     * Does nothing when there is no link. Otherwise it stops the countdown, opens the link and
     * sends track type 2 when adTrack is positive, only logging a failure so the click is still
     * recorded. It then records the click with sourceType and closes the ad.
     */
    private void onJumpClick(View v) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            // do jump
            cancelCountdown();
            PluginWorkHelper.jump(jumpUrl);
            if (adTrack > 0) {
                try {
                    AdvertTrackUtil.getInstance().sendTrack(adId, 2, adAttr);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/AdVideoFragment");
                }
            }
            StatServiceUtil.trackEventWithParams("SPLASH_AD_PAGE", "function", "click", "related_id", adId + "", "source", String.valueOf(sourceType));
            setUserVisibleHint(false);
        }
    }

    private void onSkipClick(View v) {
        onSkipAd();
    }

    /*****                                生命周期              *****/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing style becomes -1, which selects the inset layout; with no arguments at all
            // every field keeps its default and adShowStyle stays 0.
            adShowStyle = arguments.getInt("ad_show_style", -1);
            maskTitle = arguments.getString("ad_mask_title");
            jumpUrl = arguments.getString("ad_jump_url");
            adAttr = arguments.getString("ad_attr");
            adId = arguments.getInt("ad_id");
            adTrack = arguments.getInt("ad_track");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached across view recreation. A cached view must be detached from its
        // old parent before it is returned, because Android will not add a view that already has a
        // parent.
        if (rootView == null) {
            if (adShowStyle == 201) {
                // 全屏广告，隐藏状态栏
                StatusBarUtil.hideStatusBar(getAttachActivity());
                rootView = inflater.inflate(R.layout.fragment_ad_full, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_ad, container, false);
            }
            // The ad background stays until resetCover switches it to white.
            rootView.setBackgroundResource(R.color.bg_ad);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = (TXCloudVideoView) view.findViewById(R.id.ad_video);

        // Inset layout: if px_24 resolves to 24 pixels and the status bar is 60, the video sits 24
        // from each side and 84 from the top.
        if (adShowStyle != 201) {
            int margin = getResources().getDimensionPixelSize(R.dimen.px_24);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            //为状态栏留出位置
            layoutParams.setMargins(margin, margin + StatusBarUtil.getStatusBarHeight(getAttachActivity()), margin, 0);
        }
        maskView = view.findViewById(R.id.view_ad_mask);
        skipText = (TextView) view.findViewById(R.id.tv_ad_skip);
        skipText.setOnClickListener(this::onSkipClick);
        videoView.setOnClickListener(this::onJumpClick);

        firstFrameCover = (ImageView) view.findViewById(R.id.iv_ad_cover);
        placeholderImage = (ImageView) view.findViewById(R.id.av_ad_image);

        maskTitleView = (TextView) view.findViewById(R.id.ad_mask_title);
        if (TextUtils.isEmpty(maskTitle)) {
            maskTitleView.setVisibility(View.GONE);
        } else {
            maskTitleView.setText(maskTitle);
        }
        // The player is a shared singleton; this fragment attaches its own view to it and stays
        // registered as a callback until onDestroy removes it.
        player = SingleVideoPlayer.getDefault().getPlayer();
        player.setPlayerView(videoView);
        player.setRenderMode(0);
        SingleVideoPlayer.getDefault().setViewCreate();
        SingleVideoPlayer.getDefault().addPlayerCallback(this);

        // When preparation finished before this view existed, playback resumes and the countdown
        // starts here; otherwise onPrepared starts the countdown later.
        if (SingleVideoPlayer.getDefault().isPrepared()) {
            player.resume();
            startCountdown();
        }
    }

    @Override
    public void onStartPlayError(IPlayer player) {
        // A failure to start playback ends the ad the same way as a skip, including the status bar
        // restore for full-screen style.
        onSkipAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the ad one second later through the visibility hint, on the
        // app's main handler.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> {
            hideFragment();
        }, 1000);
    }

    private void hideFragment() {
        setUserVisibleHint(false);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(AdVideoFragment.this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(AdVideoFragment.this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(AdVideoFragment.this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AdVideoFragment.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A false hint notifies the host only after the fragment has been visible at least once,
        // and then it notifies on every later false hint, not just the first.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            hasBeenVisible = true;
        }
        //视频关闭了
        if(hasBeenVisible&&!isVisibleToUser){
            notifyActivityCloseAd();
        }
    }

    @Override
    public void onDestroy() {
        //取消倒计时并移除播放器监听
        super.onDestroy();
        // Stopping the countdown keeps later ticks from touching views or the player, and removing
        // the callback stops the shared player from calling into this destroyed fragment.
        cancelCountdown();
        SingleVideoPlayer.getDefault().removePlayerCallback(this);
    }

    /*****                                播放器监听              *****/

    @Override
    public void onIFrameShow(IPlayer player) {
        // The first frame replaces the cover image. An exposure track of type 1 is sent only when
        // adTrack is exactly 2, while the show event is recorded every time.
        if (firstFrameCover != null) firstFrameCover.setVisibility(View.GONE);
        //第一次展示的时候上报一次
        if(adTrack==2){
            try{
                AdvertTrackUtil.getInstance().sendTrack(adId,1,adAttr);
            }catch (Exception e){
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/AdVideoFragment");
            }
        }
        StatServiceUtil.trackEventWithParams("SPLASH_AD_PAGE","function","show","related_id",adId+"");
    }

    @Override
    public void onError(IPlayer player) {
        // Playback errors also end the ad like a skip.
        onSkipAd();
    }

    @Override
    public void onCompleted(IPlayer player) {

    }

    @Override
    public void onPrepared(IPlayer player) {
        // Starts the countdown once the player reports readiness, for the case where preparation
        // finishes after the view exists.
        startCountdown();
    }

    /**
     * Only feeds the source parameter of the click event; it defaults to 1.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
