/*
 * Shows a full-screen pager of pictures and videos passed in as a JSON extra, framed by a caption,
 * location, check time, comment count, praise button and image/video tabs. onCreate binds every
 * view in initView first and then initData reads the intent extras, builds one
 * PhotoAlbumFragmentV1 per page and wires the pager, tabs and caption gestures. The fields
 * currentPage, imageCount and lineCount are shared between the page listener, the tab clicks,
 * updateTabs and the gesture listeners. Video progress is sampled from the current fragment on
 * each page change and sent to the server on pause, keeping only the furthest-played ratio. A long
 * downward fling anywhere closes the screen.
 */
package com.cyrotec.app.mass.tools.activity;

import com.cyrotec.app.mass.tools.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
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
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.tools.fragment.PhotoAlbumFragmentV1;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.CommonFragmentAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click listener for the praise, comment and close views registered in
 * initView; the caption area and tabs get their own anonymous listeners in initData.
 */
@NBSInstrumented
@PageInfo(business = "jishi",owner = "developer",pageName = "工具-图片和视频展示页",pageSubtitle = "")
@Router(path = "photo_album")
public class CommonPhotoAlbumActivity extends YmtPluginActivity implements View.OnClickListener {

    private TextView pageCounter;
    private ViewPager viewPager;
    private List<VideoPicUploadEntity> pages;
    private ArrayList<Fragment> fragments;
    private TextView contentText;
    private TitleBar titleBar;
    @Nullable
    private String content;
    @Nullable
    private String location;
    @Nullable
    private String checkTime;
    @Nullable
    private String customerName;
    private ImageView praiseIcon;
    private LinearLayout indicatorLayout;
    private TextView productTab;
    private TextView videoTab;
    private TextView pageCounterAlt;
    private TextView contentTextAlt;
    @Nullable
    private String fromPage;
    private FrameLayout commentLayout;
    private TextView commentCountText;
    private TextView checkTimeText;
    private TextView locationText;

    private ImageView closeIcon;
    /**
     * True while the caption shows more than two lines; both the fling listener and the caption
     * click listener read and flip it, so the two gestures stay in step.
     */
    private boolean expanded = false;
    private String contentLine;
    public RelativeLayout contentContainer;
    private GestureDetector expandGestureDetector;
    /**
     * Fed only by the caption container's touch listener, which is attached in initData's delayed
     * runnable and only when the caption is longer than two lines.
     */
    private GestureDetector.OnGestureListener expandListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Finger moved down (larger Y at the end of the fling), so the caption collapses back
            // to two lines.
            if (e2.getY() - e1.getY() > 0) {
                contentText.setMaxLines(2);
                expanded = false;
            } else if (e2.getY() - e1.getY() < 0) {
                // Expands to at most five lines, for example a seven-line caption shows five and a
                // four-line caption shows all four.
                if (lineCount > 5) {
                    contentText.setMaxLines(5);
                } else {
                    contentText.setMaxLines(lineCount);
                }
                expanded = true;
            }

            return true;
        }
    };

    private GestureDetector closeGestureDetector;
    /**
     * Fed every touch of the window by dispatchTouchEvent, so the close gesture works over the
     * pager and fragments alike.
     */
    private GestureDetector.OnGestureListener closeListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Closes only when the fling ends more than 300 pixels below where it started; an
            // upward or short fling does nothing, and the null checks skip flings with a missing
            // start event.
            if (e2 != null && e1 != null && e2.getY() - e1.getY() > 300) {
                finish();
                overridePendingTransition(R.anim.fade_in_immediate, R.anim.no_anim);
            }
            return true;
        }
    };
    private int commentNum;

    /**
     * Rendered line count of the caption, filled in by the delayed runnable in initData; it stays
     * 0 until that runs.
     */
    private int lineCount;
    /**
     * Count of pages with an empty video URL, incremented once per such page while the fragments
     * are built; every page without a v_url counts as an image.
     */
    private int imageCount = 0;
    @Nullable
    private String momentId;//动态ID
    @Nullable
    private String dynamicId; //商圈动态ID
    @Nullable
    private String dynamicCustomerId;//商圈动态发布人ID
    private boolean autoPlay; // 是否自动播放
    private boolean circlePlay; // 是否循环播放
    private String source;
    /**
     * Best progress seen so far, paired with playedPosition; updateProgress replaces both together
     * so the two always describe the same sample.
     */
    private long videoDuration;
    private long playedPosition;
    private RelativeLayout supplyDetailBar;
    private View businessCircleTag;


    /**
     * Sends a praise for the given dynamic on behalf of its publisher and marks the icon as
     * praised on success.
     */
    private void addPraise(String dynamicId, final String dynamicCustomerId) {
        // A user with no customer ID and no bound phone number is sent to SMS verification
        // instead, and no request is made.
        if (UserInfoManager.getInstance().getCustomerId() == 0
                && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, false);
            return;
        }
        try {
            // Both IDs are parsed before the progress dialog is shown, so a null or non-numeric ID
            // throws into the catch below without leaving a dialog open.
            final long customerId = Long.parseLong(dynamicCustomerId);
            final long dId = Long.parseLong(dynamicId);
            showProgressDialog();
            api.fetch(new UserInfoApi.BusinessCircleAddPraiseRequest(customerId, dId), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                @Override
                public void completedResponse(IAPIRequest api, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                    dismissProgressDialog();

                    // The icon switches to the praised state and the toast appears only when the
                    // status is not an error.
                    if (api instanceof UserInfoApi.BusinessCircleAddPraiseRequest
                            && response != null && !response.isStatusError()) {
                        // Only sets the praised icon; nothing in this class switches it back.
                        praiseIcon.setImageResource(R.drawable.ic_video_praise);
                        ToastUtil.showInCenter("+1赞");
                    }

                }
            });
        } catch (Exception e) {
            LocalLog.log(e ,"com/ymt360/app/mass/tools/activity/CommonPhotoAlbumActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The double-click check returns before the instrumentation enter call, so every enter
        // call is still matched by the exit call at the end.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/tools/activity/CommonPhotoAlbumActivity");

        int i = v.getId();
        if (i == R.id.iv_praise) {
            StatServiceUtil.trackEvent("praise_click", "function", "pic_praise");
            addPraise(dynamicId, dynamicCustomerId);

        } else if (i == R.id.fl_comment) {
            StatServiceUtil.trackEvent("comment_click", "function", "pic_comment");
            // The screen closes first; only when opened from the business circle does it then open
            // the dynamic's detail page with the extra flag set.
            finish();

            if ("business_circle".equals(fromPage)) {
                PluginWorkHelper.goDynamicDetails(dynamicId , true);
            }

        } else if (i == R.id.iv_close) {
            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private int currentPage;// 当前页

    /**
     * 更新进度：滑动，退出，pause情况触发
     */
    private void updateProgress() {
        // Nothing is tracked without a moment ID, since the progress is only useful for
        // reportVideoDuration, which needs that ID too.
        if (fragments == null || momentId == null || TextUtils.isEmpty(momentId)){
            return;
        }

        // currentPage comes from an intent extra and is not range-checked when read, so an index
        // past the list is ignored here.
        if (currentPage >= fragments.size()){
            return;
        }

        if (fragments.get(currentPage) == null
                || !(fragments.get(currentPage) instanceof PhotoAlbumFragmentV1)){

            return;
        }

        // Only PhotoAlbumFragmentV1 pages report duration and play time; other fragments leave the
        // stored progress unchanged.
        long newDuration = ((PhotoAlbumFragmentV1) fragments.get(currentPage)).getTotalDuration();
        long newPlayedPosition = ((PhotoAlbumFragmentV1) fragments.get(currentPage)).getCurrentPlayTime();
        // A zero duration gives ratio 0 instead of dividing by zero; for example a stored 30 of 60
        // (0.5) is replaced by a new sample of 10 of 15 (about 0.67), but not by 5 of 15.
        float newProgress = newDuration > 0 ? newPlayedPosition * 1f / newDuration : 0;
        float progress = videoDuration > 0 ? playedPosition * 1f /videoDuration : 0;
        // 只保留播放比例最大的进度
        if (newProgress >= progress){
            playedPosition = newPlayedPosition;
            videoDuration = newDuration;
        }
    }

    /**
     * 视频播放逻辑处理 : 退出，pause情况触发
     */
    private void reportVideoDuration() {
        // Samples the page on screen first, so a video watched without any page change is still
        // counted.
        updateProgress();

        // A report is sent only after some page has given a positive duration and a moment ID is
        // present; a non-numeric moment ID throws and is logged without a report.
        if (videoDuration > 0 && playedPosition >= 0
                && momentId != null && !TextUtils.isEmpty(momentId)) {
            try {
                long momentId = Long.parseLong(this.momentId);
                // The response is ignored; the current page from the app object is passed along
                // with the request.
                API.fetchInPage(new UserInfoApi.VideoDurationPlayCallBackRequest(momentId, videoDuration, playedPosition, source)
                        , new APICallback<UserInfoApi.VideoDurationPlayCallBackResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest api, UserInfoApi.VideoDurationPlayCallBackResponse callBackResponse) {
                            }
                        } , YMTSupportApp.getInstance2().getCurrentPage());
            } catch (Exception e) {
                LocalLog.log(e ,"com/ymt360/app/mass/tools/activity/CommonPhotoAlbumActivity");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // The raw resource IDs here and in setContentView are used as given; the enter transition
        // is set before super.onCreate.
        overridePendingTransition(2130771984, R.anim.fade_in_immediate);
        super.onCreate(savedInstanceState);
        setContentView(2131492929);
        // initView must run before initData because initData writes into the views it looks up.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause so the fragment's play position is read while it is still
        // current.
        reportVideoDuration();
        super.onPause();
    }

    private void initData() {
        Intent intent = getIntent();
        String pagesJson = intent.getStringExtra("pages");
        // A missing "pages" extra makes Gson return null, which the next check treats like an
        // empty list.
        pages = new Gson().fromJson(pagesJson, new TypeToken<ArrayList<VideoPicUploadEntity>>() {
        }.getType());
        if (pages == null || pages.size() == 0) {
            // With no pages the activity finishes and skips every later setup step, so the views
            // keep their layout defaults.
            finish();
            return;
        }
        content = intent.getStringExtra("content");
        location = intent.getStringExtra("location");
        checkTime = intent.getStringExtra("check_time");
        customerName = intent.getStringExtra("customer_name");
        fromPage = intent.getStringExtra("from_page");
        dynamicId = intent.getStringExtra("dynamic_id");
        dynamicCustomerId = intent.getStringExtra("dynamic_customer_id");
        source = intent.getStringExtra("source");
        autoPlay = intent.getBooleanExtra("isAutoPlay", false);
        circlePlay = intent.getBooleanExtra("isCirclePlay", false);

        // The extra key is read exactly as spelled; without it momentId stays null and no video
        // progress is tracked or reported.
        if (intent.hasExtra("monent_id")) {
            momentId = intent.getStringExtra("monent_id");
        }

        // One try covers three parses, so a non-numeric content_line also skips the currentPage
        // and comment_num extras, leaving both at 0.
        try {
            contentLine = intent.getStringExtra("content_line");
            // A positive content_line limits the caption lines up front; the delayed runnable may
            // later cut it to two lines anyway.
            if (contentLine != null && Integer.parseInt(contentLine) > 0)
                contentText.setMaxLines(Integer.parseInt(contentLine));

            String currentPageString = intent.getStringExtra("currentPage");

            if (currentPageString != null && !TextUtils.isEmpty(currentPageString)) {
                currentPage = Integer.parseInt(currentPageString);

            }
            String commentNumString = intent.getStringExtra("comment_num");
            if (commentNumString != null && !TextUtils.isEmpty(commentNumString)) {
                commentNum = Integer.parseInt(commentNumString);
            }

        } catch (Exception e) {
            LocalLog.log(e ,"com/ymt360/app/mass/tools/activity/CommonPhotoAlbumActivity");

        }

        if (!TextUtils.isEmpty(customerName) && titleBar != null) {
            titleBar.setSubTitle(customerName);
        }
        fragments = new ArrayList<>();
        for (VideoPicUploadEntity page : pages) {
            // With a from_page the fragment gets the source page and the autoplay and loop flags;
            // without it the one-argument factory is used.
            if (!TextUtils.isEmpty(fromPage)) {
                PageEventFragment pageEventFragment = PhotoAlbumFragmentV1.newInstance(page, fromPage , autoPlay, circlePlay);
                if (TextUtils.equals("business_circle" , fromPage)){
                    // Business-circle fragments are tagged by kind: pages without a video URL as
                    // big pictures, the rest as videos.
                    pageEventFragment.setTag(TextUtils.isEmpty(page.getV_url()) ? "business_big_pic" : "business_video");
                }
                fragments.add(pageEventFragment);
            } else {
                fragments.add(PhotoAlbumFragmentV1.newInstance(page));
            }

            // 统计图片数量（没有视频地址的条目）
            if (TextUtils.isEmpty(page.getV_url())) {
                imageCount += 1;
            }
        }

        if (!TextUtils.isEmpty(location)){
            locationText.setText(location);
        }else{
            // INVISIBLE rather than GONE keeps the location's space in the layout when there is no
            // location.
            locationText.setVisibility(View.INVISIBLE);
        }

        if ("business_circle".equals(fromPage)){
            businessCircleTag.setVisibility(View.VISIBLE);
        }else{
            businessCircleTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            String temp = content;
            // The caption arrives URL-encoded; if decoding throws, the raw text is shown instead.
            try {
                // 解码字符串
                temp = URLDecoder.decode(content);
            } catch (Throwable e) {
                LocalLog.log(e ,"com/ymt360/app/mass/tools/activity/CommonPhotoAlbumActivity");
            }
            // The decoded caption is rendered as HTML in both caption views.
            contentText.setText(Html.fromHtml(temp));
            // The 500 ms delay gives the TextView time to lay out, so getLineCount reflects the
            // wrapped text instead of 0.
            new Handler().postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    lineCount = contentText.getLineCount();
                    // Captions of one or two lines get no gestures; only longer ones collapse to
                    // two lines and become tappable and flingable.
                    if (lineCount > 2) {//当大于2行的时候，收缩，再添加手势操作
                        contentText.setMaxLines(2);
                        contentContainer.setLongClickable(true);
                        contentContainer.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Touches on the caption go to the expand detector, and its result
                                // decides whether the container consumes the event.
                                return expandGestureDetector.onTouchEvent(event);
                            }
                        });

                        contentContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // hashCode here is the anonymous listener's, so this guard is
                                // keyed separately from the activity's own onClick guard.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                    return;
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/CommonPhotoAlbumActivity$2$2");

                                // A tap toggles between two lines and up to five lines, using the
                                // same limits as the fling listener.
                                if (expanded) {
                                    contentText.setMaxLines(2);
                                    expanded = false;
                                } else {
                                    if (lineCount > 5) {
                                        contentText.setMaxLines(5);
                                    } else {
                                        contentText.setMaxLines(lineCount);
                                    }
                                    expanded = true;
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500L);
            // The alternate caption gets the full text with no line limit or gestures.
            contentTextAlt.setText(Html.fromHtml(temp));
        } else {
            contentText.setText("");
            contentTextAlt.setText("");
        }


        // The page index is added to 1 before string concatenation, so page 0 of three pages shows
        // "1/3".
        pageCounter.setText(currentPage + 1 + "/" + pages.size());
        pageCounterAlt.setText(currentPage + 1 + "/" + pages.size());

        if (!TextUtils.isEmpty(checkTime)){
            checkTimeText.setText(checkTime);
        }else{
            checkTimeText.setVisibility(View.GONE);
        }


        // A zero comment count, including when the extra is missing or unparsable, hides the count
        // view.
        if (commentNum != 0) {
            commentCountText.setText(String.valueOf(commentNum));
            commentCountText.setVisibility(View.VISIBLE);
        } else {
            commentCountText.setText("");
            commentCountText.setVisibility(View.GONE);
        }

        // Tapping the comment count opens the dynamic's detail page, but only when a dynamic ID
        // was passed.
        if (!TextUtils.isEmpty(dynamicId)) {
            commentCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/CommonPhotoAlbumActivity$3");

                    PluginWorkHelper.goDynamicDetails(dynamicId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs before currentPage changes, so the sample is taken from the page being
                // left.
                updateProgress();//切换Fragment后，需要更新进度
                currentPage = position;
                if (!TextUtils.isEmpty(fromPage)) {
                    StatServiceUtil.trackEventWithExtra("browse_photo_album", "click", "type_slide", fromPage, null);
                }
                if (pages != null) {
                    pageCounter.setText(position + 1 + "/" + pages.size());
                    pageCounterAlt.setText(position + 1 + "/" + pages.size());
                    // A page with file_type 1 and a video URL is tracked as a short video;
                    // otherwise the preview URL, then the picture URL, is tracked as an image.
                    if (pages.get(position).getFile_type() == 1 && !TextUtils.isEmpty(pages.get(position).getV_url())) {
                        StatServiceUtil.trackEvent("ymt_short_video", "source", pages.get(position).getV_url());
                    } else if (!TextUtils.isEmpty(pages.get(position).getPre_url())) {
                        StatServiceUtil.trackEvent("ymt_image", "source", pages.get(position).getPre_url());
                    } else if (!TextUtils.isEmpty(pages.get(position).getP_url())) {
                        StatServiceUtil.trackEvent("ymt_image", "source", pages.get(position).getP_url());
                    }
                    updateTabs();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the page named by the currentPage extra, or the first page when none was given.
        viewPager.setCurrentItem(currentPage);
        // Keeps one fragment alive on each side of the visible page.
        viewPager.setOffscreenPageLimit(1);

        // The supply-detail source swaps the caption for the supply bar, the jubaopen source hides
        // both, and any other source shows only the caption.
        if ("supply_detail".equals(source)) {
            contentContainer.setVisibility(View.GONE);
            supplyDetailBar.setVisibility(View.VISIBLE);
        } else if ("jubaopen".equals(source)){
            contentContainer.setVisibility(View.GONE);
            supplyDetailBar.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            supplyDetailBar.setVisibility(View.GONE);
        }

        // The indicator tabs are hidden for a single page.
        if (pages.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }

        // An all-video set hides the product tab and an all-image set hides the video tab; only
        // mixed sets get counts, for example five pages with three images read 商品图（3） and 视频（2）.
        if (imageCount == 0) {
            productTab.setVisibility(View.GONE);
        } else if (imageCount == pages.size()) {
            videoTab.setVisibility(View.GONE);
        } else {
            int videoCount = pages.size() - imageCount;
            productTab.setText("商品图（" + imageCount + "）");
            videoTab.setText("视频（" + videoCount + "）");
        }
        // Sets the initial tab highlight for the starting page before any page change fires.
        updateTabs();

        productTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/CommonPhotoAlbumActivity$5");

                // Tab jumps act only on mixed sets; the product tab goes to index 0.
                if (imageCount > 0 && imageCount < pages.size()) {
                    viewPager.setCurrentItem(0);
                    currentPage = 0;
                    updateTabs();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/CommonPhotoAlbumActivity$6");

                if (imageCount > 0 && imageCount < pages.size()) {
                    // The video tab jumps to index imageCount, which lands on the first video only
                    // when all image pages come before the video pages.
                    viewPager.setCurrentItem(imageCount);
                    currentPage = imageCount;
                    updateTabs();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView() {
        // Every view used later is looked up here; the two gesture detectors are built over the
        // listener fields declared above.
        titleBar = getTitleBar();
        viewPager = findViewById(R.id.common_photo_album_viewpager);
        pageCounter = findViewById(R.id.common_photo_album_tv_page_indicator);
        contentText = findViewById(R.id.common_photo_album_tv_content);
        locationText = findViewById(R.id.common_photo_album_tv_location);
        checkTimeText = findViewById(R.id.common_photo_album_tv_check_time);
        commentCountText = findViewById(R.id.common_photo_album_tv_comment_num);
        contentContainer = findViewById(R.id.common_photo_album_rl_content);
        praiseIcon = findViewById(R.id.iv_praise);
        businessCircleTag = findViewById(R.id.tv_business_circle_tag);
        praiseIcon.setOnClickListener(this);

        commentLayout = findViewById(R.id.fl_comment);
        commentLayout.setOnClickListener(this);

        expandGestureDetector = new GestureDetector(this, expandListener);

        closeGestureDetector = new GestureDetector(this, closeListener);
        closeIcon = findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        supplyDetailBar = findViewById(R.id.common_photo_album_rl_supply_detail);

        indicatorLayout = findViewById(R.id.ll_indicator_tab);
        productTab = findViewById(R.id.common_photo_album_tv_product);
        videoTab = findViewById(R.id.common_photo_album_tv_video);
        contentTextAlt = findViewById(R.id.common_photo_album_tv_content_alt);
        pageCounterAlt = findViewById(R.id.common_photo_album_tv_page_indicator_alt);
    }

    /**
     * Shows or hides the caption container; the supply-detail source is left alone because its
     * caption stays hidden.
     */
    public void toggleContent(){
        if (contentContainer != null && !"supply_detail".equals(source)){
            if (contentContainer.getVisibility() == View.VISIBLE){
                contentContainer.setVisibility(View.GONE);
            }else{
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Highlights the active tab in bold white and dims the other in normal weight; pages must be
     * set, so it runs only after initData has parsed them.
     */
    public void updateTabs() {
        if (imageCount == pages.size()) {
            // 只有商品
            productTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            productTab.setTextColor(Color.parseColor("#ffffff"));
        } else if (imageCount == 0) {
            // 只有视频
            videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            videoTab.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // In a mixed set the first imageCount indices count as product pages, so with three
            // images index 2 highlights the product tab and index 3 the video tab.
            if (currentPage < imageCount) {
                productTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                productTab.setTextColor(Color.parseColor("#ffffff"));
                videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // #99ffffff is ARGB, a partly transparent white used for the inactive tab.
                videoTab.setTextColor(Color.parseColor("#99ffffff"));
            } else {
                productTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                productTab.setTextColor(Color.parseColor("#99ffffff"));
                videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                videoTab.setTextColor(Color.parseColor("#ffffff"));
            }
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        // The close detector sees every event before normal dispatch, and the return value is
        // super's, so child views still get the touch.
        closeGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is set after super.finish; the close fling calls
        // overridePendingTransition again after finish returns.
        overridePendingTransition(R.anim.fade_in_immediate, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after super.onBackPressed, which closes the activity, with the source page as
        // extra.
        StatServiceUtil.trackEventWithExtra("browse_photo_album", "click", "type_back", fromPage, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pager reference after super.onDestroy has run.
        if (viewPager != null) {
            viewPager = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The instrumentation begin and end calls bracket the super call so the restart step is
        // measured around it; onResume and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // For stop, only a single instrumentation call is made, before super.onStop.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
