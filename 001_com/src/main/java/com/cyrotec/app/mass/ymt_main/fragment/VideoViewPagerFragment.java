/*
 * Shows one full-screen looping video on a pager page, which the user can pause and restart by
 * tapping, plus a guide text that leads either to SMS verification or to an outside page.
 * onCreateView inflates the layout once and reuses it, but calls initView on every pass. initView
 * reads the video, preview and button URLs and the login flag from the arguments, tears down any
 * earlier player, then builds, attaches and starts a new one. onPause, onResume and the visibility
 * hint then pause, resume or start that shared player field. onDestroy releases the player and
 * sets the field to null, so each of those callbacks checks it first.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.JumpOuterPageUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * ViewPager中的视频条目，用于播放全屏视频
 * packageName com.cyrotec.app.mass.ymt_main.fragment
 */
@NBSInstrumented
@PageInfo(pageName = "首页-全屏视频播放组件", owner = "王五", business = "jishi", pageSubtitle = "")
public class VideoViewPagerFragment extends YmtPluginFragment {

    /**
     * Argument keys read by initView; whoever fills this fragment's Bundle must use these exact
     * strings, together with the two keys declared below.
     */
    public static final String PRE_URL_KEY = "PREURL";
    public static final String IS_LOGIN_KEY = "ISLOGIN";
    @Nullable
    private AbstractPlayer player;
    private String videoUrl;
    private String previewUrl;
    private String buttonTargetUrl;
    private FrameLayout playerContainer;
    private TextView guideText;
    public static final String BTN_TARGET_URL_KEY = "BTNTARGETURL";
    public static final String URL_KEY = "URL";
    /**
     * Set true whenever initView starts a new player with autoplay. Only taps flip it; onPause,
     * onResume and the visibility hint leave it unchanged.
     */
    private boolean isPlaying = true;
    /**
     * Read with getInt, so it is 0 when the key is missing; the guide tap treats only the value 1
     * as needing a bound phone number.
     */
    private int loginState;
    /**
     * Kept across view recreation so that onCreateView can return the same inflated layout instead
     * of inflating it again.
     */
    @Nullable
    private View rootView;

    public void initView(View view) {
        guideText = (TextView) view.findViewById(R.id.tv_guide);
        playerContainer = (FrameLayout) view.findViewById(R.id.fl_player_container);
        Bundle arguments = getArguments();
        // Without arguments the four fields keep their earlier values, which are null or 0 on the
        // first call.
        if (arguments != null) {
            videoUrl = arguments.getString(URL_KEY);
            previewUrl = arguments.getString(PRE_URL_KEY);
            buttonTargetUrl = arguments.getString(BTN_TARGET_URL_KEY);
            loginState = arguments.getInt(IS_LOGIN_KEY);
        }
        // A player from an earlier view creation is paused, detached from the container and
        // destroyed before a new one replaces it, so two players never sit in the container at
        // once.
        if (player != null) {
            player.pause();
            playerContainer.removeView(player);
            player.onDestroy();
        }
        player = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());
        player.setVisibility(View.VISIBLE);
        player.setVideoURI(Uri.parse(videoUrl));
        // The preview URL is passed through PicUtil with the screen width and height, so the
        // preview image is requested at full-screen size.
        player.setPreSrc(PicUtil.
                PicUrl4Scale(previewUrl, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()));
        // Looping together with autoplay keeps the clip repeating for as long as the page shows
        // it.
        player.setIsCirclePlay(true);
        player.setAutoPlay(true);
        playerContainer.addView(player);
        player.start();
        isPlaying = true;
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that XClickUtil judges to be a fast repeat are dropped before logging or
                // toggling; hashCode() here is the anonymous listener's own, not the fragment's.
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/VideoViewPagerFragment$1");
                if (player != null) {
                    // Toggles on the flag: true pauses and the flag becomes false, and the next
                    // tap starts the player and sets the flag back to true.
                    if (isPlaying)
                        player.pause();
                    else
                        player.start();
                }
                isPlaying = !isPlaying;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/VideoViewPagerFragment$2");
                // With loginState 1 and no bound phone number the tap opens SMS verification; in
                // every other case, including loginState 0, it records a stat event and opens
                // buttonTargetUrl through the system.
                if(loginState == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound())
                {
                    PhoneNumberManagerHelp.getInstance().
                            goes2SmsVerification("",getContext());
                }
                else {
                    StatServiceUtil.trackEventWithValidation("notice_setting", "function", "big_video_guide_setting");

                    JumpOuterPageUtil.openSystem(buttonTargetUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_video_pager, container, false);
        } else {
            // A reused root view can still be attached to the container from the earlier pass, and
            // Android lets a View have only one parent, so it is detached before being returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // initView runs on every pass, so each view creation makes a fresh player even when the
        // layout is reused.
        initView(rootView);
        Log.i("lisi", "create");
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hide, pause, detach and destroy the player, then set the field to null so that later
        // onPause, onResume or visibility calls skip it.
        if (player != null) {
            player.setVisibility(View.GONE);
            player.pause();
            playerContainer.removeView(player);
            player.onDestroy();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (player != null) {
            // A pager can resume a page that is off screen, so playback resumes only when the page
            // is marked visible to the user and is paused otherwise.
            if (getUserVisibleHint()) {
                player.resume();
            } else {
                player.pause();
            }

        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView has built a player; in that case
        // there is nothing to start or pause.
        if (player == null)
            return;
        if (isVisibleToUser)
            player.start();
        else
            player.pause();
    }
}
