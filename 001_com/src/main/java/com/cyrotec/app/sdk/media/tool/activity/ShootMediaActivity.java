/*
 * Hosts a bottom tab bar with three fragments (a gallery, a video shooter and an optional
 * challenge page) and swaps them in one container by hiding and showing them. onCreate reads
 * intent extras in initData, binds views in initView, then sends two requests in initNet. The
 * template response, or its failure, reaches initCache. initCache decides from a cached challenge
 * list whether the third tab appears, and updateChallenge then lays out the bar and builds any
 * missing fragment. currentIndex and mFragment are shared between the tab switchers,
 * goneBottonView and back handling.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ActivityUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.sdk.media.tool.api.CoverPopupApi;
import com.cyrotec.app.sdk.media.tool.api.MusicAPI;
import com.cyrotec.app.sdk.media.tool.entity.ChallengeEntity;
import com.cyrotec.app.sdk.media.tool.fragment.ChallengeFragment;
import com.cyrotec.app.sdk.media.tool.fragment.ShootVideoFragment;
import com.cyrotec.app.sdk.media.tool.linstener.IOnBackPressed;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 行情录制视频活动
 */
@NBSInstrumented
@PageID("shoot_media")
@PageInfo(business = "jishi", owner = "张三", pageName = "行情拍摄视频", pageSubtitle = "")
@PageName("行情拍摄视频")
@Router(path = "shoot_media")
public class ShootMediaActivity extends YmtPluginActivity {
    /**
     * Fragment manager tags; onCreate uses them to find fragments restored after recreation, and
     * loadRootFragment uses them to add and look up fragments, so both places must use the same
     * strings.
     */
    private static final String TAG_SHOOT_VIDEO_FRAGMENT = "tabShootVideoFragment";
    private static final String TAG_GALLERY_FRAGMENT = "tagGalleryFragment";
    private static final String TAG_CHALLENGE_FRAGMENT = "tagChallengeFragment";
    private TextView tv_choose_gallery, tv_choose_video, tv_choose_func;
    private LinearLayout ll_choose_gallery, ll_choose_video;
    private RelativeLayout rl_choose_func;
    private View choose_line, choose_line_video, choose_line_func;
    private ImageView iv_choose_func;
    /**
     * Selected tab: 0 is the gallery, 1 the video shooter, any other value the challenge tab;
     * goneBottonView reads it to choose which underline to show again.
     */
    private int currentIndex = 0;
    /**
     * Passed to the gallery fragment map and to the review screen intent; no line in this class
     * reassigns it.
     */
    public String source = "market_publish";
    private ActivityUtil activityUtil;
    private ShootVideoFragment shootVideoFragment;     //视频发布fragment
    private Fragment galleryFragment;          //相册fragment
    private ChallengeFragment challengeFragment; //活动fragment
    /**
     * The fragment currently shown in fl_content; loadRootFragment hides it before showing the
     * next one, and onBackPressed asks it first.
     */
    private Fragment mFragment;
    protected String target_url = "";
    /**
     * Set from the intent in initData and again by switchTab(boolean, int, String); initNet hides
     * the bottom bar for one specific value.
     */
    public int template_id = 0;
    public long object_id = 0;  //商品id   关联视频模板

    public String actParam = "";
    protected String record_tip_guide = ""; //管道文档的进度条指引文字
    protected String direct_shot_tip = "";  //管道文档的直接拍摄提示框文字
    protected String from_source = "";//来源
    protected String redirect_switch = "";
    protected String entrance = "external";
    /**
     * Defaults used when the matching intent extra is missing or not a number; min_record_time can
     * later be raised to 10 by the template response.
     */
    protected int max_record_time = 8;
    protected int min_record_time = 6;
    private String category_name;
    private String category_id;
    private String completion_action;
    /**
     * Read from the "is_challenge" extra, handed to the shoot fragment at creation, and refreshed
     * whenever the video tab is chosen through switchTab(boolean, int, String).
     */
    public boolean isJumpChallenge;
    private FrameLayout fl_content;
    private int cameraType = 0;
    private boolean hasSupply;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


    /**
     * Prefers the shoot fragment's current template, because the user may switch templates there;
     * before that fragment exists it falls back to the intent's template_id.
     */
    public int getTemplatedId() {
        if (shootVideoFragment != null) {
            return shootVideoFragment.getTemplatedId();
        }
        return template_id;
    }


    /**
     * Returns an empty string rather than null while no shoot fragment exists, so the gallery map
     * always gets a string for template_content.
     */
    public String getTemplatedName() {
        if (shootVideoFragment != null) {
            return shootVideoFragment.getTemplatedName();
        }
        return "";
    }


    /**
     * 拍摄页面去隐藏底部的视频和拍摄
     */
    public void goneBottonView(int goneBottom) {
        // Returns quietly if any bar view is missing, such as before initView has run;
        // iv_choose_func is not part of this check.
        if (choose_line == null || tv_choose_gallery == null || tv_choose_video == null
                || choose_line_video == null || choose_line_func == null || tv_choose_func == null) {
            return;
        }

        // Restoring the bar brings back only the underline of the selected tab; for example,
        // VISIBLE with currentIndex 1 shows choose_line_video and hides the other two.
        if (goneBottom == View.VISIBLE) {
            if (currentIndex == 0) {
                choose_line.setVisibility(View.VISIBLE);
                choose_line_func.setVisibility(View.GONE);
                choose_line_video.setVisibility(View.GONE);
            } else if (currentIndex == 1) {
                choose_line.setVisibility(View.GONE);
                choose_line_func.setVisibility(View.GONE);
                choose_line_video.setVisibility(View.VISIBLE);
            } else {
                choose_line.setVisibility(View.GONE);
                choose_line_func.setVisibility(View.VISIBLE);
                choose_line_video.setVisibility(View.GONE);
            }
        } else {
            choose_line.setVisibility(View.GONE);
            choose_line_func.setVisibility(View.GONE);
            choose_line_video.setVisibility(View.GONE);
        }
        // The icon and the three labels take the given value directly, so callers pass
        // View.VISIBLE or View.GONE.
        iv_choose_func.setVisibility(goneBottom);
        tv_choose_gallery.setVisibility(goneBottom);
        tv_choose_video.setVisibility(goneBottom);
        tv_choose_func.setVisibility(goneBottom);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager already holds the old fragments; reusing them
        // keeps initFragments from making duplicates, because it only creates fragments whose
        // field is still null.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            shootVideoFragment = (ShootVideoFragment) fm.findFragmentByTag(TAG_SHOOT_VIDEO_FRAGMENT);
            galleryFragment = fm.findFragmentByTag(TAG_GALLERY_FRAGMENT);
            challengeFragment = (ChallengeFragment) fm.findFragmentByTag(TAG_CHALLENGE_FRAGMENT);
        }
        // Registers this activity with the shared activity list; onDestroy removes it again.
        activityUtil = ActivityUtil.getInstance();
        activityUtil.addActivity(this);
        StatusBarUtil.setColor(ShootMediaActivity.this, this.getResources().getColor(R.color.bg_3d4a51), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        setContentView(R.layout.activity_shoot_media);
        // The order matters: initData must fill the intent fields before initNet builds the
        // request, and initView must bind fl_content and rl_bottom_choose before initNet changes
        // their layout.
        initData();
        initView(savedInstanceState);
        initNet();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    //初始化网络请求
    public void initNet() {
        //加载模板
        String videoTemplateHintFlag = AppPreferences.getInstance().getBasePrefs().getString("VideoTemplateHintFlag", "");
        // The hint flag stored from the previous response is sent with the request, and a new
        // appHint replaces it below, so the server can tell which hint this device last received.
        API.fetchInPage(new MusicAPI.QuotesTemplateRequest(template_id, from_source, videoTemplateHintFlag, actParam, redirect_switch), new APICallback<MusicAPI.QuotesTemplateResponse>() {

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                initCache(null);
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, MusicAPI.QuotesTemplateResponse tResponse) {
                if (tResponse != null) {
                    // This A/B tag sets the minimum to 10 before initCache runs, so a shoot
                    // fragment created there gets the new minimum, overriding the intent value.
                    if ("video_duration_ab_0".equals(tResponse.ab_tag)) {
                        min_record_time = 10;
                    }
                    initCache(tResponse);

                    // Runs after initCache so the fragments exist; switchTab(int) only moves the
                    // underline and loads a fragment, and leaves the label fonts and alpha as they
                    // are.
                    switchTab(tResponse.selected_tab);
                    if (!TextUtils.isEmpty(tResponse.appHint)) {
                        AppPreferences.getInstance().getBasePrefs().edit().putString("VideoTemplateHintFlag", tResponse.appHint).commit();
                    }
                } else {
                    initCache(null);

                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
        //加载挑战活动
        API.fetchInPage(new MusicAPI.ListChallengeActivitiesRequest(), new APICallback<MusicAPI.ListChallengeActivitiesResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MusicAPI.ListChallengeActivitiesResponse response) {
                // This response only refreshes the cached challenge list; it does not rebuild the
                // bar. The list initCache reads is whatever the preferences hold when the template
                // response arrives.
                if (response == null || response.isStatusError()) {
                    return;
                }
                if (response.result != null && !response.result.isEmpty()) {
                    AppPreferences.getInstance().setListChallengeActivities(JsonHelper.toJson3(response.result));
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
        try {
            FrameLayout.LayoutParams fl_content_params = (FrameLayout.LayoutParams) fl_content.getLayoutParams();
            // For this template id the bottom bar is hidden and the content fills the screen; for
            // any other id the content gets a bottom margin equal to the bar's height resource.
            if (template_id == 63) {
                rl_bottom_choose.setVisibility(View.GONE);
                fl_content_params.setMargins(0, 0, 0, 0);
            } else {
                rl_bottom_choose.setVisibility(View.VISIBLE);
                fl_content_params.setMargins(0, 0, 0, SizeUtil.px(R.dimen.px_100));
            }
            fl_content.setLayoutParams(fl_content_params);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }

    }

    /**
     * Decides whether the challenge tab appears: it shows only when the first cached entry has a
     * non-empty icon, name and URL. Every path, including an empty cache, still calls
     * updateChallenge so the fragments get built, unless an exception is thrown.
     */
    private void initCache(MusicAPI.QuotesTemplateResponse tResponse) {
        try {
            boolean isShowChallenge = false;
            String listChallengeActivities = AppPreferences.getInstance().getListChallengeActivities();
            if (TextUtils.isEmpty(listChallengeActivities)) {
                updateChallenge(isShowChallenge, tResponse);
                return;
            }
            //初始化活动
            List<ChallengeEntity> response1 = JsonHelper.parseList(listChallengeActivities, ChallengeEntity[].class);
            // An empty parsed list or a null first entry both leave the challenge tab hidden; only
            // entry 0 is ever used.
            if (response1.isEmpty()) {
                updateChallenge(isShowChallenge, tResponse);
                return;
            }
            ChallengeEntity result = response1.get(0);
            if (result == null) {
                updateChallenge(isShowChallenge, tResponse);
                return;
            }
            // These fields are set before updateChallenge runs because it reads itemName and
            // itemIcon for the tab and itemUrl for the challenge fragment.
            itemIcon = result.itemIcon;
            itemName = result.itemName;
            itemUrl = result.itemUrl;
            isShowChallenge = !TextUtils.isEmpty(itemIcon) && (!TextUtils.isEmpty(itemName)) && !TextUtils.isEmpty(itemUrl);
            updateChallenge(isShowChallenge, tResponse);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }
    }

    /**
     * Taken from the first cached challenge entry in initCache; they stay null when no usable
     * entry exists.
     */
    private String itemIcon,
            itemName,
            itemUrl;

    /**
     * Numeric extras arrive as strings and are parsed one by one in separate try blocks, so a
     * missing or bad value keeps only that field's default. For example, "15" for max_record_time
     * gives 15, while a null extra makes parseInt throw and leaves 8.
     */
    private void initData() {
        try {
            max_record_time = Integer.parseInt(getIntent().getStringExtra("max_record_time"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }
        try {
            min_record_time = Integer.parseInt(getIntent().getStringExtra("min_record_time"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }
        try {
            template_id = Integer.parseInt(getIntent().getStringExtra("template_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }

        try {
            object_id = Long.parseLong(getIntent().getStringExtra("object_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }

        // getStringExtra returns null for an absent extra, so these fields become null in that
        // case, replacing initial values such as entrance's "external".
        actParam = getIntent().getStringExtra("actParam");
        target_url = getIntent().getStringExtra("target_url");
        record_tip_guide = getIntent().getStringExtra("record_tip_guide");
        direct_shot_tip = getIntent().getStringExtra("direct_shot_tip");
        from_source = getIntent().getStringExtra("from_source");
        redirect_switch = getIntent().getStringExtra("redirect_switch");
        entrance = getIntent().getStringExtra("entrance");
        category_name = getIntent().getStringExtra("category_name");
        category_id = getIntent().getStringExtra("category_id");
        completion_action = getIntent().getStringExtra("completion_action");
        isJumpChallenge = getIntent().getBooleanExtra("is_challenge", false);
        hasSupply = getIntent().getBooleanExtra("has_supply", false);


        // Only NumberFormatException is caught here; parseInt(null) also throws that type, so a
        // missing cameraType keeps 0.
        try {
            cameraType = Integer.parseInt(getIntent().getStringExtra("cameraType"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
            e.printStackTrace();
        }

    }

    /**
     * Loads the gallery fragment class by name and calls its static newInstance(Map) by
     * reflection, so this module has no compile-time link to it. Any failure is logged and gives
     * null.
     */
    private Fragment createFlutterGalleryFragment() {
        try {
            Class galleryClass = Class.forName("com.cyrotec.app.mass.flutter.fragment.FlutterGalleryPageFragment");
            Method newInstance = galleryClass.getMethod("newInstance", Map.class);
            Map map = new HashMap<String, Object>();
            map.put("max_record_time", max_record_time);
            map.put("min_record_time", min_record_time);
            map.put("source", source);
            // The boolean is sent as 1 or 0 because the gallery receives a plain map of values.
            map.put("has_supply", hasSupply ? 1 : 0);
            map.put("template_id", getTemplatedId());
            map.put("template_content", getTemplatedName());
            return (Fragment) newInstance.invoke(null, map);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/ShootMediaActivity");
        }
        return null;
    }

    /**
     * Builds only the fragments that are still null, so a second call or restored fragments are
     * kept. When the template request failed, the shoot fragment gets nulls, zeros and false for
     * the server-provided template data.
     */
    private void initFragments(boolean isShowChallenge, MusicAPI.QuotesTemplateResponse tResponse) {
        if (shootVideoFragment == null) {
            if (tResponse == null) {
                shootVideoFragment = ShootVideoFragment.newInstance(entrance, isJumpChallenge, template_id, actParam, target_url, record_tip_guide, direct_shot_tip, min_record_time, max_record_time, cameraType, category_name, category_id, completion_action, null, 0, 0, null, false, null, redirect_switch, from_source, object_id, hasSupply);
            } else {
                shootVideoFragment = ShootVideoFragment.newInstance(entrance, isJumpChallenge, template_id, actParam, target_url, record_tip_guide, direct_shot_tip, min_record_time, max_record_time, cameraType, category_name, category_id, completion_action, tResponse.result, tResponse.selected_template, tResponse.selected_id, tResponse.selected_name, tResponse.isSkuAB, tResponse.target_url, redirect_switch, from_source, object_id, hasSupply);
            }
        }
        // When reflection fails this stays null, and loadRootFragment then ignores gallery tab
        // taps.
        if (galleryFragment == null) {
            galleryFragment = createFlutterGalleryFragment();
        }
        // The challenge fragment needs itemUrl, which initCache sets just before this point.
        if (isShowChallenge && challengeFragment == null) {
            challengeFragment = ChallengeFragment.newInstance(itemUrl);
        }
    }

    private RelativeLayout rl_bottom_choose;

    /**
     * Binds views and click listeners only; the challenge tab's text, icon and visibility are set
     * later by updateChallenge.
     */
    private void initView(@Nullable Bundle savedInstanceState) {
        tv_choose_gallery = findViewById(R.id.tv_choose_gallery);
        tv_choose_video = findViewById(R.id.tv_choose_video);
        tv_choose_func = findViewById(R.id.tv_choose_func);
        ll_choose_gallery = findViewById(R.id.ll_choose_gallery);
        ll_choose_video = findViewById(R.id.ll_choose_video);
        rl_choose_func = findViewById(R.id.rl_choose_func);
        choose_line = findViewById(R.id.choose_line);
        choose_line_video = findViewById(R.id.choose_line_video);
        choose_line_func = findViewById(R.id.choose_line_func);
        iv_choose_func = findViewById(R.id.iv_choose_func);
        rl_bottom_choose = findViewById(R.id.rl_bottom_choose);
        fl_content = findViewById(R.id.fl_content);
        // Each tab listener switches the fragment and then restyles the labels: the chosen one
        // bold at full alpha, the others normal at 0.8.
        ll_choose_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                switchTab(0);
                tv_choose_gallery.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_choose_video.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_choose_func.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_choose_video.setAlpha(0.8f);
                tv_choose_func.setAlpha(0.8f);
                tv_choose_gallery.setAlpha(1f);
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "tab_相册");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The video tab goes through the overridden switchTab so the shoot fragment also gets the
        // current challenge flag and template.
        ll_choose_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                switchTab(isJumpChallenge, template_id, actParam);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // If no challenge fragment exists, switchTab(2) shows the shoot fragment in its place.
        rl_choose_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                switchTab(2);
                tv_choose_gallery.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_choose_func.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_choose_video.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_choose_video.setAlpha(0.8f);
                tv_choose_gallery.setAlpha(0.8f);
                tv_choose_func.setAlpha(1f);
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "tab_挑战");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Lays out the bar for two or three tabs. With a challenge, the video tab is centered and the
     * gallery gets a left margin; without one, video and gallery sit at opposite sides with equal
     * margins. It then builds the fragments.
     */
    private void updateChallenge(boolean isShowChallenge, MusicAPI.QuotesTemplateResponse tResponse) {
        if (isShowChallenge) {
            tv_choose_func.setText(itemName);
            ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(itemIcon, SizeUtil.px(R.dimen.px_48), SizeUtil.px(R.dimen.px_39)), iv_choose_func);
            rl_choose_func.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_choose_video.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) ll_choose_gallery.getLayoutParams()).setMargins(SizeUtil.px(R.dimen.px_124), 0, 0, 0);
        } else {
            rl_choose_func.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_choose_video.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, SizeUtil.px(R.dimen.px_210), 0);
            ((RelativeLayout.LayoutParams) ll_choose_gallery.getLayoutParams()).setMargins(SizeUtil.px(R.dimen.px_210), 0, 0, 0);
        }
        // Fragments are created only here, so nothing is shown until the template request succeeds
        // or fails and initCache finishes.
        initFragments(isShowChallenge, tResponse);
    }


    /**
     * Calls switchTab(1) first, so mFragment already holds the shoot fragment, or the one stored
     * under its tag, before the casts below.
     */
    @Override
    public void switchTab(boolean isJumpChallenge, int template_id, String actParam) {
        super.switchTab(isJumpChallenge, template_id, actParam);
        switchTab(1);
        this.template_id = template_id;
        this.actParam = actParam;
        // The shoot fragment is told the new challenge flag and template position, so a template
        // chosen elsewhere appears in the shooter.
        if (shootVideoFragment != null) {
            ((ShootVideoFragment) mFragment).setChallenge(isJumpChallenge);
            ((ShootVideoFragment) mFragment).switchTemplatedPosition(template_id, actParam);
        }
        this.isJumpChallenge = isJumpChallenge;
        tv_choose_gallery.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_choose_func.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_choose_video.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_choose_video.setAlpha(1f);
        tv_choose_gallery.setAlpha(0.8f);
        tv_choose_func.setAlpha(0.8f);
        StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "tab_视频");

    }

    /**
     * Opens the review screen for a recorded video. The duration is divided by 1000 with integer
     * division and sent as a string, so 7500 becomes "7". The result comes back through
     * onActivityResult.
     */
    public void jumpVideoReviewV2(String videoUrl, long duration, boolean isSkuAB, int templated_id, String templated_name, boolean isJumpChallenge) {
        Intent intent = YmtPluginActivity.newIntent2(VideoReviewV2Activity.class);
        intent.putExtra("videoPath", videoUrl);
        intent.putExtra("video_time", String.valueOf(duration / 1000));
        intent.putExtra("source", source);
        intent.putExtra("template_id", templated_id);
        intent.putExtra("template_name", templated_name);
        intent.putExtra("from_edit", false);
        intent.putExtra("add_bgm", "");
        intent.putExtra("add_gif", "");
        intent.putExtra("isSkuAB", isSkuAB);
        intent.putExtra("isChallenge", isJumpChallenge);
        intent.putExtra("has_supply", hasSupply);
        startActivityForResult(intent, 9878);
    }

    /**
     * Forwards every result to the shoot fragment, so it handles results such as the review
     * screen's even though the activity started it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shootVideoFragment != null) {
            shootVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a real-name check request; the callback here takes no action on the response.
     */
    public void requestRealName() {
        API.fetchInPage(new CoverPopupApi.checkRealNameRequest(), new APICallback<CoverPopupApi.checkRealNameResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, CoverPopupApi.checkRealNameResponse tResponse) {

            }

        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * The real-name check is sent on every resume, not only the first one.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        requestRealName();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Removes the entry that onCreate added to the shared activity list; the null check covers a
     * destroy before that assignment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityUtil != null) {
            activityUtil.removeActivity(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the superclass runs here; the fragments survive through the fragment manager and are
     * looked up by tag in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            // The current fragment may consume back first. When no tab has been loaded yet, back
            // closes the page as usual.
            if (!(mFragment instanceof IOnBackPressed) || !((IOnBackPressed) mFragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets currentIndex for every value, but only 0, 1 and 2 move the underline or change the
     * fragment.
     */
    public void switchTab(int position) {
        currentIndex = position;
        switch (position) {
            case 2:
                choose_line.setVisibility(View.GONE);
                choose_line_func.setVisibility(View.VISIBLE);
                choose_line_video.setVisibility(View.GONE);
                // Falls back to the shoot fragment when the challenge tab has no fragment, so the
                // container never goes empty on this tab.
                if (challengeFragment != null) {
                    loadRootFragment(R.id.fl_content, challengeFragment, TAG_CHALLENGE_FRAGMENT);
                } else {
                    loadRootFragment(R.id.fl_content, shootVideoFragment, TAG_SHOOT_VIDEO_FRAGMENT);
                }
                break;
            case 1:
                choose_line.setVisibility(View.GONE);
                choose_line_func.setVisibility(View.GONE);
                choose_line_video.setVisibility(View.VISIBLE);
                loadRootFragment(R.id.fl_content, shootVideoFragment, TAG_SHOOT_VIDEO_FRAGMENT);
                break;
            case 0:
                choose_line.setVisibility(View.VISIBLE);
                choose_line_func.setVisibility(View.GONE);
                choose_line_video.setVisibility(View.GONE);
                loadRootFragment(R.id.fl_content, galleryFragment, TAG_GALLERY_FRAGMENT);
                break;
        }
    }

    /**
     * Does nothing for a null fragment. If the manager already holds a different fragment under
     * the tag, as after recreation, that one is shown instead. The current fragment is hidden and
     * the target is shown if already added, otherwise added with its tag.
     */
    private void loadRootFragment(int appId, Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fm2 = fm.findFragmentByTag(tag);
        if (fm2 != null && fm2 != fragment) {
            fragment = fm2;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment.isAdded()) {
            if (mFragment != null)
                transaction.hide(mFragment)
                        .show(fragment);
            else transaction.show(fragment);
        } else {
            if (mFragment != null)
                transaction.hide(mFragment)
                        .add(appId, fragment, tag);
            else {
                transaction.add(appId, fragment, tag);
            }
        }
        // mFragment is updated before commit, so later calls hide the new fragment even though the
        // transaction is still pending.
        mFragment = fragment;
        transaction.commit();
    }

    /**
     * Each lifecycle override wraps its super call in begin and end instrumentation calls, so the
     * timing covers the superclass work.
     */
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Here the single instrumentation call runs before the super call, unlike the begin and end
     * pairs around the other lifecycle methods.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
