/*
 * Shows a full-screen vertical feed of videos with a slide-up comment panel. Start-up reads the
 * intent extras and builds the views, then fills the pager from a cached list or requests a page.
 * addVideos turns each playable entry into a fragment, keeping treasureList and fragments
 * index-aligned, and another page is requested when the user reaches the second-last page.
 * Selecting a page rebinds the current entry's ids and counts, which the comment requests,
 * sendComment and the header then read. Comment pages load by offset in steps of pageSize, the
 * panel opens on a bus event, and sends and praise updates are written back into the entry and
 * stored through UserInfoUtil.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.MyFragmentStatePagerAdapter;
import com.cyrotec.app.mass.user_auth.adapter.TreasureDetailCommentAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.fragment.MVPVideoFragment;
import com.cyrotec.app.mass.user_auth.view.TreasureSendCommentDialog;
import com.cyrotec.app.mass.user_auth.view.VerticalViewPager;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.UserInfoUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
@Router(path = "video_mvp")
@PageID("page_video_mvp")
@PageName("mvp视频频道")
public class VideoMVPActivity extends UserAuthActivity implements View.OnClickListener,
        View.OnLayoutChangeListener, ViewPager.OnPageChangeListener, TreasureSendCommentDialog.OnTextSendListener {


    /**
     * Intent extra key for the starting feed offset, parsed as an int into pageIndex; a value that
     * fails to parse gives 0.
     */
    public static String extraRequestIndex = "request_index";
    /**
     * Intent extra key for the tag name, stored as given and passed on to every fragment.
     */
    public static String extraTagName = "tag_name";
    public static final String actionShowComment = "action_show_comment";//显示评论布局
    private static final String actionDismissLoading = "action_dismiss_loading";//隐藏Loading动画
    /**
     * Used as the result code that returnResult hands back to the caller.
     */
    private static final int requestCodeResult = 1002;

    /**
     * Intent extra key for the id of the video to open; a missing or empty value becomes "0", and
     * a non-numeric one makes initData call finish().
     */
    public static String extraDynamicId = "dynamic_id";
    /**
     * Intent extra key for the starting pager position; addVideos lowers it when it lies past the
     * loaded pages.
     */
    public static String extraItemPosition = "item_position";

    /**
     * Added to pageIndex after each video list response, so pageIndex works as an offset: 0, then
     * 10, then 20.
     */
    private int pageStep = 10;//分页
    /**
     * True until the first onResume, which may schedule the guide; every later resume refreshes
     * the current video instead.
     */
    private boolean firstResume = true;

    /**
     * Offset sent with the next video list request; while it is 0, addVideos also shows the
     * loading animation.
     */
    private int pageIndex;

    /**
     * Set on every page change and cleared when a comment load completes, so reopening the panel
     * on the same video keeps the list already loaded.
     */
    private boolean canRefresh = true;

    /**
     * Cleared when a video response is empty, which stops onPageSelected from requesting further
     * pages.
     */
    private boolean hasMorePages = true;

    boolean phoneVerified;

    /**
     * Position of the visible page, used as the index into both treasureList and fragments.
     */
    private int currentIndex = 0;

    /**
     * Comment total for the current video, seeded by bindTreasure and incremented after each
     * successful send.
     */
    private int commentCount;

    /**
     * Bundle keys under which addVideos passes the video URL and the preview URL to each fragment.
     */
    String videoUrlKey = "v_url";

    String previewUrlKey = "p_url";

    /**
     * Owner of the current video, set by bindTreasure; sent with each new comment, and a sender
     * with this id gets lz = 1 on their comment.
     */
    public long customerId;

    public long dynamicId;

    /**
     * View count of the current video, shown in the comment header followed by "浏览".
     */
    public int checkTime;

    @Nullable
    String pendingTag;

    private String tagName = "";

    /**
     * Tag filter sent with the video list request; stays 0 when the extra is absent or not a
     * number.
     */
    private int tagId = 0;

    /**
     * Text and time of the current video, shown in the comment header; null shows as empty text.
     */
    @Nullable
    public String time, content;

    /**
     * Comment list header, inflated once by updateHeader and removed and re-added on each fresh
     * comment load.
     */
    @Nullable
    private View headerView;

    /**
     * Comment being replied to, or null for a plain comment. Tapping a comment sets it; a
     * successful send clears it, and so does closing the dialog or reopening the panel with empty
     * input.
     */
    @Nullable
    private BusinessCircleCommentEntity replyTarget;

    @Nullable
    public QuickBuyEntity quickBuyEntity;

    /**
     * Buy flags from the latest detail response, copied both here and into the current entry.
     */
    int isBuyout, isBuy;

    RelativeLayout inputPanel, bottomPanel;

    EditText commentInput;

    private ImageView emptyImage;

    @Nullable
    private MyFragmentStatePagerAdapter pagerAdapter;

    /**
     * Kept index-aligned with treasureList; releaseLists may set it to null, so each use checks
     * for null first.
     */
    @Nullable
    private List<Fragment> fragments = new ArrayList<>();//视频碎片，用于切换视频用

    private GifView loadingGif;

    private View placeholderView;

    private RelativeLayout guideLayout;

    private GifView guideGif;

    @Nullable
    private List<TreasureListEntity> treasureList = new ArrayList<>();//视频列表数据

    /**
     * Snapshot read from UserInfoUtil in initData; when it is non-empty it is shown at start-up
     * and no first page is requested.
     */
    @Nullable
    private List<TreasureListEntity> cachedList = new ArrayList<>();//缓存列表

    private VerticalViewPager videoPager;

    /**
     * Lets only one detail request run at a time; the completion callback clears it, and onResume
     * clears it before forcing a refresh.
     */
    private boolean requesting;

    /**
     * Set while a video page request is running, so repeated calls to loadVideos return at once.
     */
    private boolean loadingVideos;

    /**
     * One third of the display height, set in initView; for example 640 on a 1920-pixel display.
     */
    int keyboardThreshold = 0;

    /**
     * Receives every touch from dispatchTouchEvent and drives the tap and double-tap handlers
     * below.
     */
    private GestureDetector gestureDetector;

    private String sourceKey = "source_list";

    /**
     * Default source tag; initData replaces it with the intent value, which is null when the extra
     * is missing.
     */
    private String source = "default_list";

    private String mediaListKey = "media_list";

//****************评论相关start***********
    private TextView commentCountText;

    private ImageView closeButton;

    private RelativeLayout commentPanel;
    /**
     * Dim layer behind the comment panel, shown and hidden together with it.
     */
    private View commentOverlay;

    //底部评论呼出面板
    private TextView sendButton;
    /**
     * Full-width input dialog; the activity listens for its send, text-change, close and dismiss
     * callbacks.
     */
    private TreasureSendCommentDialog commentDialog;

    /**
     * Backing list shared with the comment adapter; pages are appended at the end and new sends
     * are inserted at index 0.
     */
    private ArrayList<BusinessCircleCommentEntity> comments = new ArrayList<>();

    private ListView commentListView;
    private TreasureDetailCommentAdapter commentAdapter;
    private View loadMoreFooter, endFooter;
    private boolean hasMoreComments = true;
    /**
     * lastVisibleIndex is one past the last visible row of the list; pageOffset is where the next
     * comment page starts and grows by pageSize after each non-empty page.
     */
    private int lastVisibleIndex, pageSize = 20, pageOffset;
    /**
     * Set while a comment page request is running, so loadComments ignores further calls until it
     * ends.
     */
    private boolean loadingComments = false;

//****************评论相关end***********

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Reports flings as handled; dispatchTouchEvent ignores the detector's result, so the
        // pager still receives the raw events.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        // A confirmed single tap first closes an open comment panel and stops there; only with the
        // panel closed does it toggle playback of the current fragment. Nothing happens while
        // isQuickDoubleClick(800) returns true.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            try {
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                    if (inputPanel.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                        commentPanel.setVisibility(View.GONE);
                        inputPanel.setVisibility(View.GONE);
                        commentOverlay.setVisibility(View.GONE);
                        return true;
                    }
                    if (fragments != null && fragments.size() > 0 && fragments.get(currentIndex) != null && fragments.get(currentIndex) instanceof MVPVideoFragment) {
                        ((MVPVideoFragment)fragments.get(currentIndex)).onClickPlay();
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity$3");
                e.printStackTrace();
            }
            return true;
        }

        // GestureDetector calls this for the down, move and up events of the second tap, and
        // praise is sent only when isQuickDoubleClick(500) returns false.
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && fragments != null && fragments.size() > 0 &&
                    fragments.get(currentIndex) != null && fragments.get(currentIndex) instanceof MVPVideoFragment) {
                StatServiceUtil.trackEvent("video_channel", "function", "do_double_praise");
                ((MVPVideoFragment)fragments.get(currentIndex)).praise();
            }
            return true;
        }
    };

    /**
     * initData must run before initView because the comment adapter is built with dynamicId. A
     * non-empty cached list is shown at once without a network request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_course_player_mvp);

        initData();
        initView();

        if (cachedList != null && !cachedList.isEmpty()) {
            addVideos(cachedList, false);
        } else {
            loadVideos();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void watchKeyboard(final View targetView) {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                targetView.getWindowVisibleDisplayFrame(r);
                int screenHeight = targetView.getRootView().getHeight();
                int height = targetView.getHeight();
            }
        });
    }

    /**
     * Parses the intent extras into ids and offsets, then reads the cached video list. A bad
     * dynamic id or position calls finish(), while a bad tag id or request index only falls back
     * to 0.
     */
    private void initData() {
        String dynamicIdExtra = getIntent().getStringExtra(extraDynamicId);
        if (TextUtils.isEmpty(dynamicIdExtra)) {
            dynamicIdExtra = "0";
        }

        String positionExtra = getIntent().getStringExtra(extraItemPosition);
        if (TextUtils.isEmpty(positionExtra)) {
            positionExtra = "0";
        }

        try {
            dynamicId = Long.parseLong(dynamicIdExtra);
            source = getIntent().getStringExtra(sourceKey);
            currentIndex = Integer.parseInt(positionExtra);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
            e.printStackTrace();
            finish();
        }

        try {
            if (getIntent() != null && getIntent().hasExtra("tag_id")) {
                tagId = Integer.parseInt(getIntent().getStringExtra("tag_id"));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
            tagId = 0;
            e.printStackTrace();
        }

        try {
            if (getIntent() != null && getIntent().hasExtra(extraRequestIndex)) {
                pageIndex = Integer.parseInt(getIntent().getStringExtra(extraRequestIndex));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
            pageIndex = 0;
            e.printStackTrace();
        }

        tagName = getIntent().getStringExtra(extraTagName);
        // May be null or empty, in which case onCreate requests the first page instead.
        cachedList = UserInfoUtil.getInstance().getMvpVideoList();
    }

    /**
     * Finds the views, wires the listeners and builds the comment list with its two footers. The
     * load-more footer is added now; the end footer is only inflated here and is added once the
     * comments run out.
     */
    private void initView() {
        commentInput = (EditText) findViewById(R.id.et_input_comment);
        commentInput.setOnClickListener(this);
        commentInput.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        inputPanel = (RelativeLayout) findViewById(R.id.rl_comment_input_panel);
        inputPanel.setOnClickListener(this);
        // For example, a 1920-pixel-high display gives 640.
        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;
        emptyImage = (ImageView) findViewById(R.id.iv_table_empty);
        emptyImage.setVisibility(View.GONE);
        commentListView = (ListView) findViewById(R.id.lv_comments);
        loadMoreFooter = LayoutInflater.from(getActivity()).inflate(
                com.cyrotec.app.plugin.common.R.layout.public_item_list_loading_more_v1, null);
        loadMoreFooter.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        commentListView.addFooterView(loadMoreFooter);
        endFooter = LayoutInflater.from(getActivity()).inflate(
                com.cyrotec.app.plugin.common.R.layout.public_item_list_end, null);
        TextView textView = (TextView) endFooter.findViewById(R.id.tv_end_desc);
        endFooter.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(this);
        // The adapter is given the comments list itself, so every change to that list must be
        // followed by a notify call on the adapter.
        commentAdapter = new TreasureDetailCommentAdapter(this, comments, String.valueOf(dynamicId));
        commentListView.setFastScrollEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Counts list rows, so with firstVisibleItem 15 and 6 rows visible the value is
                // 21.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // When scrolling changes state with the visible rows at or past the adapter's item
                // count and more pages remain, the next page is requested; loadComments drops the
                // call if a load is already running.
                if (commentAdapter.getCount() > 0 && lastVisibleIndex >= commentAdapter.getCount() && hasMoreComments) {
                    loadComments(true);
                }
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hashCode();
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                OnSingleClickListenerUtil.isQuickDoubleClick(500);
                // Position 0 is the header row, so position 1 maps to comments[0]; footer taps and
                // other out-of-range positions are ignored.
                final int index = position - 1;
                if (index > comments.size() - 1 || index < 0) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                // A tap on the user's own comment only shows a toast and does not start a reply.
                if (comments.get(index).from_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                    ToastUtil.showInCenter("不能给自己评论哦");
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // sendComment reads this to address the next send to that comment and its author.
                replyTarget = comments.get(index);
                commentInput.setHint("回复@" + replyTarget.from_customer_name);
                if (commentDialog != null) {
                    commentDialog.setHint("回复@" + replyTarget.from_customer_name);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        closeButton = (ImageView) findViewById(R.id.iv_comment_close);
        closeButton.setOnClickListener(this);
        commentPanel = (RelativeLayout) findViewById(R.id.rl_comment_panel);
        commentPanel.setOnClickListener(this);
        commentOverlay = findViewById(R.id.view_tran);
        gestureDetector = new GestureDetector(this, gestureListener);
        videoPager = (VerticalViewPager) findViewById(R.id.vvp_videos);
        // Keeps one page on each side of the current video alive in the pager.
        videoPager.setOffscreenPageLimit(1);
        videoPager.setOnPageChangeListener(this);
        bottomPanel = (RelativeLayout) findViewById(R.id.rl_bottom_panel);
        bottomPanel.setOnClickListener(this);
        watchKeyboard(commentPanel);
        sendButton = (TextView) findViewById(R.id.tv_send_comment);
        sendButton.setOnClickListener(this);
        commentDialog = new TreasureSendCommentDialog(this, R.style.send_comment_dialog);
        commentDialog.setOnTextSendListener(this);
        loadingGif = (GifView) findViewById(R.id.loading);
        loadingGif.setGifResource(2131623993);
        loadingGif.setVisibility(View.GONE);
        placeholderView = findViewById(R.id.iv_video_placeholder);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_hint);
        guideGif = (GifView) findViewById(R.id.gv_hint);
    }

    /**
     * Shows the first-use guide overlay; a click on it hides it, and onBackPressed hides it as
     * well.
     */
    private void showGuide() {
        if (guideGif != null) {
            guideGif.setGifResource(2131623964);
        }
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity$10");
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                guideLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void checkListState() {
        if (treasureList == null ||
                treasureList.size() == 0 ||
                fragments == null ||
                fragments.size() == 0 ||
                currentIndex >= fragments.size() || currentIndex == -1)
            return;

        int listSize = treasureList.size();

    }

    private int clampIndex(int index) {
        if (treasureList != null && index < treasureList.size()) {
            return index;
        } else if (treasureList != null) {
            return treasureList.size() - 1;
        } else {
            return 0;
        }
    }

    /**
     * 请求当前视频详情，更新收藏、点赞、评论数等信息
     *
     * @param isPreLoad 为 true 时不更新当前视频数据
     */
    private void fetchDetail(boolean isPreLoad) {
        if (requesting) {
            return;
        }
        requesting = true;
        // bindTreasure reassigns dynamicId on every page change, so the id in use at request time
        // is copied here and compared with the current value in the callback.
        final long requestedId = dynamicId;
        api.fetch(new UserInfoApi.GetTreasureDetailRequestV2(dynamicId, source), new APICallback<UserInfoApi.GetTreasureDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetTreasureDetailResponse data) {
                if (request instanceof UserInfoApi.GetTreasureDetailRequestV2 && data != null && !data.isStatusError()
                        && requestedId == dynamicId) {
                    applyDetail(data, isPreLoad);
                }
                requesting = false;
            }
        });
    }

    /**
     * Copies counts, buy state and the info list from the response into the entry at currentIndex,
     * stores the whole list through UserInfoUtil and rebinds the current fragment. With isPreLoad
     * set nothing is changed.
     */
    private void applyDetail(UserInfoApi.GetTreasureDetailResponse data, boolean isPreLoad) {
        if (isPreLoad) {
            return;
        }
        // The response is applied to the entry at currentIndex; fetchDetail drops a response for
        // a video that is no longer current.
        if (null == treasureList || currentIndex >= treasureList.size() || null == treasureList.get(currentIndex))
            return;
        quickBuyEntity = data.buy_call;
        isBuyout = data.is_buyout;
        isBuy = data.is_buy;

        TreasureListEntity item = treasureList.get(currentIndex);
        item.is_buyout = isBuyout;
        item.is_buy = isBuy;
        item.info_user_count = data.info_user_count;
        item.support = data.support;
        item.comment_num = data.comment_num;
        item.share_num = data.share_num;
        item.collect = data.collect;
        item.is_praise = data.is_praise;
        item.live_info = data.live_info;
        item.shop_level = data.shop_level;
        item.shop_marker_tags = data.shop_marker_tags;
        item.read_count = data.read_count;
        // The info list is replaced only when the response has a non-empty one; an empty or absent
        // list leaves the previous entries in place.
        if (data.info_list != null && data.info_list.size() > 0) {
            if (item.info_list == null) {
                item.info_list = new ArrayList<>();
            } else if (item.info_list != null) {
                item.info_list.clear();
            }
            if (null != item.info_list) {
                item.info_list.addAll(data.info_list);
            }
        }

        if (null != treasureList && null != fragments && null != fragments.get(currentIndex)) {
            UserInfoUtil.getInstance().setMvpVideoList(treasureList);
            Fragment fragment = fragments.get(currentIndex);
            if (fragment != null && fragment instanceof MVPVideoFragment) {
                ((MVPVideoFragment) fragment).bindData(item);
            }
        }
    }

    /**
     * 绑定信息，用于评论回复
     *
     * @param treasure 宝库视频实体
     */
    private void bindTreasure(TreasureListEntity treasure) {
        if (treasure != null) {
            try {
                customerId = Long.parseLong((null == treasure.customer_id ? "0" : treasure.customer_id));
                dynamicId = Long.parseLong(treasure.getDynamicId());
                commentCount = treasure.comment_num;
                checkTime = treasure.check_time;
                time = treasure.time;
                content = treasure.content;
                // For example, comment_num 12 shows "全部评论(12)".
                commentCountText.setText("全部评论(" + commentCount + ")");
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
        switch (v.getId()) {
            case R.id.iv_header_back:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The result is set before finish() so the caller receives the final position and
                // offset.
                checkListState();
                returnResult();
                finish();
                break;

            case R.id.tv_send_comment:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Blank or whitespace-only input is not sent; otherwise the text is trimmed before
                // sending.
                if (commentInput != null && !TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    sendComment(commentInput.getText().toString().trim());
                }
                break;

            case R.id.iv_comment_close:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                commentPanel.setVisibility(View.GONE);
                inputPanel.setVisibility(View.GONE);
                commentOverlay.setVisibility(View.GONE);
                break;
            // A click on the panel itself does nothing here.
            case R.id.rl_comment_input_panel:
                break;
            // The field opens the full dialog only while the comment panel is showing.
            case R.id.et_input_comment:
                if (commentPanel.getVisibility() == View.VISIBLE) {
                    showCommentDialog();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sizes the dialog to the full display width and asks for the soft keyboard when it opens. The
     * inline panel and overlay become INVISIBLE rather than GONE, so they keep their layout space,
     * and onDialogDismiss shows them again.
     */
    private void showCommentDialog() {
        Display defaultdisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
        lp.width = defaultdisplay.getWidth();
        commentDialog.getWindow().setAttributes(lp);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        commentDialog.show();
        commentOverlay.setVisibility(View.INVISIBLE);
        inputPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads one page of comments for dynamicId. A fresh load resets the offset to 0 and marks that
     * more pages may exist; a load-more continues from pageOffset. With no network it shows a
     * toast and clears the loading flag without sending anything.
     */
    public void loadComments(boolean isLoadMore) {
        if (NetUtil.getNetType(this) == 0) {
            loadingComments = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (loadingComments) {
            return;
        }
        if (!isLoadMore) {
            pageOffset = 0;
            hasMoreComments = true;
        }
        loadingComments = true;
        // Asks for pageSize items starting at pageOffset, with the order argument "desc".
        api.fetch(new UserInfoApi.BusinessCirlceDynamicListRequest(dynamicId, pageOffset, pageSize, "desc"), new APICallback<UserInfoApi.BusinessCircleDynamicListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse data) {
                if (request instanceof UserInfoApi.BusinessCirlceDynamicListRequest && data != null) {
                    // A fresh load clears the list, re-adds the header with the current video's
                    // text and removes both footers, so appendComments can add the right one.
                    if (!isLoadMore) {
                        comments.clear();
                        if (commentListView.getHeaderViewsCount() > 0 && headerView != null) {
                            commentListView.removeHeaderView(headerView);
                        }
                        updateHeader();
                        if (headerView != null) {
                            commentListView.addHeaderView(headerView);
                        }
                        if (commentListView.getFooterViewsCount() > 0) {
                            commentListView.removeFooterView(loadMoreFooter);
                            commentListView.removeFooterView(endFooter);
                        }
                    }
                    appendComments(data, false);
                }
                loadingComments = false;
                // Set even when the response did not match, so the panel will not retry until
                // another page is selected.
                canRefresh = false;
            }

            @Override
            public void failedResponse(int errorCode, String error, Header[] headers) {
                loadingComments = false;
            }
        });
    }

    /**
     * Appends one response page and chooses the footer. An empty or failed page removes both
     * footers, adds the end footer and stops paging. A page shorter than pageSize also ends
     * paging: with pageSize 20 and 7 items, the end footer is shown, hasMoreComments becomes false
     * and pageOffset goes from 0 to 20.
     */
    private void appendComments(UserInfoApi.BusinessCircleDynamicListResponse data, boolean shouldSetVisible) {
        if (data == null || data.isStatusError() || data.getResult() == null || data.getResult().size() <= 0) {
            if(commentListView.getFooterViewsCount() > 0) {
                commentListView.removeFooterView(loadMoreFooter);
                commentListView.removeFooterView(endFooter);
            }
            if(loadMoreFooter != null) {
                loadMoreFooter.setVisibility(View.GONE);
            }
            endFooter.setVisibility(View.VISIBLE);
            commentListView.addFooterView(endFooter);
            hasMoreComments = false;
            return;
        }
        int count = data.getResult().size();
        comments.addAll(data.getResult());
        if (count < pageSize) {
            if(loadMoreFooter != null) {
                loadMoreFooter.setVisibility(View.GONE);
                commentListView.removeFooterView(loadMoreFooter);
                endFooter.setVisibility(View.VISIBLE);
                commentListView.addFooterView(endFooter);
            }
            hasMoreComments = false;
        }
        if(comments.size() == 0) {
            if(loadMoreFooter != null) {
                loadMoreFooter.setVisibility(View.GONE);
                commentListView.removeFooterView(loadMoreFooter);
                endFooter.setVisibility(View.VISIBLE);
                commentListView.addFooterView(endFooter);
            }
        }

        if (commentAdapter != null) {
            // An offset of 0 means the list was replaced, so the adapter is invalidated; later
            // pages only report a change.
            if (pageOffset == 0) {
                commentAdapter.notifyDataSetInvalidated();
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
        // Advances by the requested page size, not by the number of items received.
        pageOffset += pageSize;
    }


    /**
     * Focusing the inline field opens the dialog, but only while the comment panel is visible and
     * isQuickDoubleClick(500) returns false.
     */
    private void onInputFocusChanged(View v, boolean hasFocus) {
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            if (hasFocus && commentPanel.getVisibility() == View.VISIBLE) {
                showCommentDialog();
            }
        }
    }

    /**
     * Posts a comment on the current video, or a reply when replyTarget is set. A reply names the
     * target's author and comment id as recipient and reply id; otherwise the video owner is the
     * recipient and the reply id is 0.
     */
    private void sendComment(String inputContent) {
        StatServiceUtil.trackEvent("video_channel", "function", "send_comment");
        if (null == inputContent || TextUtils.isEmpty(inputContent.trim())) return;
        long newCustomerId = UserInfoManager.getInstance().getCustomerId();
        // Customer id 0 means not logged in and the method returns, after starting SMS
        // verification when no phone number is bound.
        if (newCustomerId == 0) {
            ToastUtil.show("您还未登陆，无法发表评论！");
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, false);
            }
            return;
        }
        // The progress dialog is closed in both callbacks.
        showProgressDialog();
        long tmpCustomerId = customerId;
        long replyId = 0;
        if (replyTarget != null) {
            tmpCustomerId = replyTarget.from_customer_id;
            replyId = replyTarget.id;
        }
        api.fetch(new UserInfoApi.AddBusinessCircleCommentRequest(dynamicId, inputContent, UserInfoManager.getInstance().getCustomerId(), tmpCustomerId, customerId, replyId, 0), new APICallback<UserInfoApi.AddBusinessCircleCommentResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AddBusinessCircleCommentResponse data) {
                if (request instanceof UserInfoApi.AddBusinessCircleCommentRequest && data != null) {
                    dismissProgressDialog();
                    if (!data.isStatusError()) {
                        if (commentInput != null) {
                            commentInput.setText("");
                            commentInput.setHint("我也来说说...");
                            hideImm();
                        }
                        if (commentDialog != null) {
                            commentDialog.setText("");
                            commentDialog.setHint("我也来说说...");
                        }

                        // On success the new comment is built from local data and inserted at the
                        // top instead of reloading the list.
                        BusinessCircleCommentEntity item = new BusinessCircleCommentEntity();
                        item.content = inputContent;
                        item.msg_time = "刚刚";
                        item.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                        item.from_customer_name = data.display_name;
                        item.avatar_url = UserInfoManager.getInstance().getUserName();
                        item.id = data.comment_id;
                        // A sender who owns the video gets lz = 1 on their comment.
                        if (UserInfoManager.getInstance().getCustomerId() == customerId) {
                            item.lz = 1;
                        }
                        if (replyTarget != null) {
                            item.to_customer_name = replyTarget.from_customer_name;
                            item.to_customer_id = replyTarget.from_customer_id;
                        }
                        comments.add(0, item);
                        commentAdapter.notifyDataSetChanged();
                        // The new total is written to the list entry and stored through
                        // UserInfoUtil, then passed to the fragment and the header text, so all of
                        // them show the same count.
                        commentCount++;
                        if (null != treasureList && currentIndex < treasureList.size() && treasureList.get(currentIndex) != null) {
                            treasureList.get(currentIndex).comment_num = commentCount;
                            UserInfoUtil.getInstance().setMvpVideoList(treasureList);
                        }

                        if (null != fragments && null != fragments.get(currentIndex)) {
                            Fragment fragment = fragments.get(currentIndex);
                            if (fragment != null && fragment instanceof MVPVideoFragment) {
                                ((MVPVideoFragment) fragment).setCommentCount(commentCount);
                            }
                        }

                        commentCountText.setText("全部评论(" + commentCount + ")");

                        // Reply mode ends after a successful send.
                        replyTarget = null;

                    }
                }
            }

            @Override
            public void failedResponse(int errorCode, String error, Header[] headers) {
                // On failure the typed text and the reply target are kept, so the user can send
                // again.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Back first closes an open comment panel, then the guide; only when both are closed does it
     * set the result and leave.
     */
    @Override
    public void onBackPressed() {
        if (inputPanel.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            inputPanel.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
            commentOverlay.setVisibility(View.GONE);
            return;
        }
        if(guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
            return;
        }
        checkListState();
        returnResult();
        super.onBackPressed();
    }

    /**
     * 添加视频
     *
     * @param medias  媒体列表
     */
    public void addVideos(List<TreasureListEntity> medias, boolean refresh) {
        // An empty batch also marks the end of the feed, so no further pages are requested.
        if (null == medias || medias.size() == 0) {
            hasMorePages = false;
            dismissProgressDialog();
            return;
        }
        List<TreasureListEntity> paged = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            TreasureListEntity treasure = medias.get(i);
            if (treasure == null || treasure.video == null || ListUtil.isEmpty(treasure.video))
                continue;
            VideoPicUploadEntity media = treasure.video.get(0);
            if (media == null)
                continue;
            String videoUrl = media.getV_url();
            String previewUrl = media.getPre_url();
            if (previewUrl == null || videoUrl == null || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(previewUrl))
                continue;
            Fragment fragment = new MVPVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString(videoUrlKey, videoUrl);
            bundle.putString(previewUrlKey, previewUrl);
            bundle.putSerializable("detail", treasure);
            // This is the position within this batch, not within the whole pager.
            bundle.putSerializable("index", Integer.valueOf(i));
            bundle.putInt("tag_id", tagId);
            bundle.putString("tag_name", tagName);
            fragment.setArguments(bundle);
            if (fragments != null) {
                fragments.add(fragment);
                paged.add(treasure);
            }
        }

        if (treasureList != null) {
            // Only entries that got a page above are appended, so list and pager positions match.
            treasureList.addAll(paged);
        }

        // An existing adapter is notified of the new pages; on a refresh, or when there is no
        // adapter yet, a new adapter is built over the same fragment list.
        if (pagerAdapter != null && !refresh) {
            pagerAdapter.notifyDataSetChanged();
        } else if (fragments != null) {
            pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
            videoPager.setAdapter(pagerAdapter);
        }
        // A start position past the loaded pages is lowered to the last page; for example,
        // position 15 with 12 pages gives 11.
        if (fragments != null && currentIndex >= fragments.size()) {
            currentIndex = Math.max(fragments.size() - 1, 0);
        }
        if (treasureList != null && currentIndex < treasureList.size() && treasureList.get(currentIndex) != null) {
            bindTreasure(treasureList.get(currentIndex));
        }
        videoPager.setCurrentItem(currentIndex);
        if (fragments != null && currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).setUserVisibleHint(true);
            // True on the first page because loadVideos adds pageStep only after this call
            // returns.
            if (pageIndex == 0) {
                loadingGif.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
            }
        }
        dismissProgressDialog();
    }

    /**
     * 加载视频
     */
    public void loadVideos() {

        if (NetUtil.getNetType(this) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }

        if (loadingVideos) {
            return;
        }
        loadingVideos = true;

        if (fragments == null || fragments.size() == 0) {
            showProgressDialog();
        }

        UserInfoUtil.getInstance().requestUserVideos(pageIndex, tagId, new UserInfoUtil.CallBack() {
            @Override
            public void requestFailed() {
                loadingVideos = false;
                dismissProgressDialog();
            }

            @Override
            public void requestResponse(List<TreasureListEntity> response) {
                addVideos(response, false);
                pageIndex += pageStep;
                loadingVideos = false;
            }

            @Override
            public void requestSucceed() {

            }
        });
    }

    /**
     * 更新头部信息（视频信息）
     *
     */
    public void updateHeader() {
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.public_comment_treasure_detail_header, null);
        }
        if (headerView != null) {
            TextView headline = (TextView) headerView.findViewById(R.id.tv_content);
            headline.setText(content == null ? "" : content);
            TextView timeView = (TextView) headerView.findViewById(R.id.tv_time);
            timeView.setText(time != null ? time : "");
            TextView scanCount = (TextView) headerView.findViewById(R.id.tv_scan_count);
            scanCount.setText(checkTime + "浏览");
        }
    }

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
     * Every resume sets full screen again and rereads the phone binding. On the first resume the
     * guide is shown 500 ms later if the stored hint flag is 0, and the flag is then set to 1;
     * later resumes mark the current fragment visible and fetch its details again.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        phoneVerified = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (firstResume) {
            if (UserAuthPrefrences.getInstance().getTreasureDetailHint() == 0) {
                guideGif.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        showGuide();
                        UserAuthPrefrences.getInstance().setTreasureDetailHint(1);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
            }
            firstResume = false;
        } else {
            try {
                if (fragments != null && fragments.size() > 0 && treasureList != null &&
                        treasureList.size() > 0 && fragments.get(currentIndex) != null) {
                    fragments.get(currentIndex).setUserVisibleHint(true);
                    // Cleared first because fetchDetail returns at once while the flag is set.
                    requesting = false;
                    fetchDetail(false);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
                e.printStackTrace();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Logs the swipe direction by comparing with the old index, makes the new position current,
     * closes the comment panel and rebinds the comment target to the new entry. canRefresh is set
     * so that the next opening of the panel reloads comments.
     */
    @Override
    public void onPageSelected(int position) {
        canRefresh = true;
        if (currentIndex > position) {
            StatServiceUtil.trackEvent("video_channel", "function", "silde_down");
        } else if (currentIndex < position) {
            StatServiceUtil.trackEvent("video_channel", "function", "silde_up");
        }
        checkListState();
        currentIndex = position;
        if(inputPanel.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            commentOverlay.setVisibility(View.GONE);
        }

        if (treasureList != null && currentIndex < treasureList.size() && treasureList.get(currentIndex) != null &&
                fragments != null && fragments.size() > 0 && fragments.get(currentIndex) != null &&
                fragments.get(currentIndex) instanceof MVPVideoFragment) {
            bindTreasure(treasureList.get(currentIndex));
            loadingGif.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);

        }
        // Requests more pages on reaching the second-last page; with 10 pages, selecting position
        // 8 starts the request.
        if (null != pagerAdapter && pagerAdapter.getCount() != 0 && position == pagerAdapter.getCount() - 2 && hasMorePages) {
            loadVideos();
        }


    }

    /**
     * Marks the current fragment as no longer visible before pausing; any exception is logged and
     * the pause continues.
     */
    @Override
    protected void onPause() {
        try {
            checkListState();
            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() and drops the feed lists.
        releaseLists();
        if(guideGif != null) {
            guideGif = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * When the bottom edge grows by more than keyboardThreshold between two layouts, the input
     * panel is hidden. For example, with a threshold of 640, a bottom edge going from 1200 to 1920
     * hides it, and a zero on either side never does.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        if (0 != oldBottom && 0 != bottom && bottom - oldBottom > keyboardThreshold) {
            inputPanel.setVisibility(View.GONE);
        }
    }


    /**
     * Clears and drops the fragment and video lists and the pager reference, but only when
     * fragments is non-empty; otherwise nothing changes.
     */
    private void releaseLists() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;
                if (treasureList != null) {
                    treasureList.clear();
                }
                treasureList = null;
                videoPager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoMVPActivity");
            e.printStackTrace();
        }
    }

    /**
     * Takes a position in treasureList and ignores any position out of range; the new counts are
     * stored through UserInfoUtil so the stored list matches.
     */
    public void updatePraise(int position, int support, int isPraised) {
        if (treasureList != null && treasureList.size() > position) {
            treasureList.get(position).support = support;
            treasureList.get(position).is_praise = isPraised;
            UserInfoUtil.getInstance().setMvpVideoList(treasureList);

        }
    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, and the detector's result
     * is ignored, so views still receive each event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onTextSend(String text) {
        // Text sent from the dialog takes the same path as the inline send button.
        sendComment(text);
    }

    /**
     * Copies the dialog's text into the inline field so that both show the same text.
     */
    @Override
    public void onTextChanged(String hint) {
        if (commentInput != null) {
            commentInput.setText(hint);
        }
    }

    /**
     * Closes the panel, overlay and keyboard when the dialog asks, but only if the panel is
     * showing.
     */
    @Override
    public void onCloseComment() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            commentOverlay.setVisibility(View.GONE);
            hideImm();
        }
    }

    /**
     * Shows the inline panel again after showCommentDialog hid it. If nothing was typed, reply
     * mode is dropped and the default hint is restored.
     */
    @Override
    public void onDialogDismiss() {
        if (inputPanel != null) {
            if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                commentInput.setHint("我也来说说...");
                commentDialog.setHint("我也来说说...");
                replyTarget = null;
            }
            commentOverlay.setVisibility(View.VISIBLE);
            inputPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the visible position under item_position and the next request offset under index.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("item_position", currentIndex);
        intent.putExtra("index", pageIndex);
        setResult(requestCodeResult, intent);
    }

    /**
     * Bus handler wired up by the generated binder. Opens the comment panel and first reloads the
     * comments when canRefresh is set, that is after a page change or while no load has completed
     * yet.
     */
    @Receive(tag = actionShowComment)
    public void onShowComment(String tag) {
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            if (canRefresh) {
                loadComments(false);
                if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                    commentInput.setHint("我也来说说...");
                    commentDialog.setHint("我也来说说...");
                    replyTarget = null;
                }
            }
            commentPanel.setVisibility(View.VISIBLE);
            inputPanel.setVisibility(View.VISIBLE);
            commentOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the loading animation with the placeholder image, and does nothing when the
     * animation is already hidden.
     */
    @Receive(tag = actionDismissLoading)
    public void hideLoading(String tag) {
        if (loadingGif != null && loadingGif.getVisibility() == View.VISIBLE) {
            loadingGif.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }
}
