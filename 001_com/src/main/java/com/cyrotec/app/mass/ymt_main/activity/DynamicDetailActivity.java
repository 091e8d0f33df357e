/*
 * Shows one dynamic post, picked by a numeric id from the intent, with its media grid, comments
 * and praises. onCreate checks the id and wires views. The first onResume then starts three
 * independent requests: loadDetail fills author, text and media through bindDetail, loadComments
 * pages comments in, and loadPraises fetches praises. Scrolling to the bottom asks for further
 * comment pages. A follow tap jumps to a link, and its outcome arrives later as a bus event in
 * onFollowResult. The bottom bar opens the comment input, which posts a comment or a reply
 * depending on replyTarget.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.BusCircleNormalGridViewAdapter;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.DynamicDetailEntity;
import com.cyrotec.app.mass.ymt_main.feedView.DetailCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 动态详情页面，通过 dynamic_id 参数定位动态
 */
@PageInfo(pageName = "动态详情", owner = "李明", business = "jishi", pageSubtitle = "")
@Router(path = "bc_dynamic_detail")
@NBSInstrumented
public class DynamicDetailActivity extends YmtMainActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the dynamic id as a string; onCreate requires it to parse as a
     * long.
     */
    public static final String EXTRA_DYNAMIC_ID = "dynamic_id";

    /**
     * 首屏评论条数
     */
    public static final int FIRST_PAGE_SIZE = 30;

    /**
     * 每页评论条数
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 单次请求点赞数量
     */
    public static final int PRAISE_PAGE_SIZE = 100;

    public static final int PRAISE_MAX_COUNT = 100;

    private RelativeLayout titleBar;
    private TextView nickNameView;
    private TextView subtitleView;
    private FirstNameImageView avatarView;
    private View profileArea;

    private ExpandableHeightGridView imageGrid;
    private BusCircleNormalGridViewAdapter gridAdapter;
    private LinearLayout.LayoutParams gridLayoutParams;
    private int imageWidth;
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

    DetailCommentPraiseView commentPraiseView;
    private TextView contentView;

    TextView emptyView;
    ScrollView scrollView;
    private FollowCommentInputView commentInput;
    LinearLayout bottomBar;
    private TextView commentHintView;
    private TextView commentHintText;

    /**
     * Set by onCreate from the intent and never changed afterwards; used by every request and by
     * the grid adapter.
     */
    private String dynamicIdText;
    private long dynamicId;
    /**
     * customerId, avatarUrl and usercardUrl stay unset until bindDetail runs, so a profile tap
     * before the detail arrives does nothing.
     */
    private long customerId;
    private String avatarUrl;
    private String usercardUrl;

    TextView followButton;
    private String replyHint;
    /**
     * Paging state shared by the scroll listener and loadComments: commentOffset counts comments
     * already received, loadingComments blocks a second request while one is in flight, and
     * hasMoreComments stops requests after a short or empty page.
     */
    int commentOffset = 0;
    boolean loadingComments = false;
    boolean hasMoreComments = true;
    int praiseOffset = 0;
    /**
     * Makes onResume load data only once; returning from another screen does not reload the page.
     */
    private boolean firstResume = true;
    /**
     * True only after this page launched the follow link, so onFollowResult ignores follow results
     * started elsewhere; bindDetail resets it.
     */
    private boolean followedFlag = false;

    /**
     * Comment being replied to, set from outside through setReplyTarget and read by
     * showCommentInput and addReply.
     */
    private BusinessCircleCommentEntity replyTarget;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_dynamic_detail);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#f2f2f2"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        dynamicIdText = getIntent().getStringExtra(EXTRA_DYNAMIC_ID);

        // With no id there is nothing to show; the end hook is called before returning so the
        // create begin/end pair stays balanced.
        if (TextUtils.isEmpty(dynamicIdText)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        try {
            // A non-numeric id is logged and ends the activity.
            dynamicId = Long.parseLong(dynamicIdText);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/DynamicDetailActivity");
            e.printStackTrace();
            finish();
        }

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The three requests run in parallel, and their responses may arrive in any order.
        if (firstResume) {
            firstResume = false;
            loadDetail();
            loadComments(true);
            loadPraises(true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the superclass call in instrumentation begin/end hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private void initView() {

        findViewById(R.id.icon_back).setOnClickListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_container);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        subtitleView = (TextView) findViewById(R.id.tv_company_tag);
        avatarView = (FirstNameImageView) findViewById(R.id.iv_avatar);

        profileArea = findViewById(R.id.rl_user_profile);
        profileArea.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_empty);
        followButton = (TextView) findViewById(R.id.tv_focus);
        scrollView = (ScrollView) findViewById(R.id.sc);
        imageGrid = (ExpandableHeightGridView) findViewById(R.id.egv_bc_dynamic);
        gridLayoutParams = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
        // Cell size for a three-column grid: screen width minus a fixed margin, divided by three.
        // For a 1080-pixel screen and a 240-pixel margin this gives (1080 - 240) / 3 = 280.
        imageWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_248)) / 3;
        // The adapter is built before the detail arrives and is given mediaList; bindDetail later
        // fills that same list and calls notifyDataSetChanged.
        gridAdapter = new BusCircleNormalGridViewAdapter(mediaList, this, imageWidth, dynamicId);
        imageGrid.setAdapter(gridAdapter);
        commentPraiseView = (DetailCommentPraiseView) findViewById(R.id.bcc_detail);
        contentView = (TextView) findViewById(R.id.tv_bc_content);

        //监听顶部点击事件
        titleBar.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
        });
        //滑动到底部时加载更多评论
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Content height no greater than scroll offset plus viewport height means the
                    // bottom is visible, e.g. 2000 <= 1200 + 800.
                    if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                        if (!loadingComments && hasMoreComments) {
                            loadComments(false);
                        }
                    }
                }
                // Returning false lets the ScrollView still handle the gesture and scroll
                // normally.
                return false;
            }
        });
        commentInput = (FollowCommentInputView) findViewById(R.id.comment_input);
        commentInput.setSource("moment");
        // The input reports its leftover text when dismissed; it is kept as replyHint and shown in
        // the bottom bar.
        commentInput.setOnDismissListener(hint -> setReplyHint(hint));

        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        commentHintView = (TextView) findViewById(R.id.tv_input_hint);
        commentHintText = (TextView) findViewById(R.id.tv_input_text);
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped before any instrumentation or tracking runs.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/DynamicDetailActivity$2");
                StatServiceUtil.trackEventWithValidation("bc_detail", "function", "comment_bottom");
                showCommentInput(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills the header, text and media grid from the loaded detail and stores the ids and links
     * later used by the profile tap, comment input and follow button.
     */
    private void bindDetail(DynamicDetailEntity d) {
        nickNameView.setText(d.nick_name == null ? "" : d.nick_name);

        if (TextUtils.isEmpty(d.avatar_url)) {
            avatarView.setFirstName(d.nick_name);
        } else {
            ImageLoadManager.loadAvatar(getActivity(), d.avatar_url, avatarView);
        }
        // Subtitle joins business title and address with a space: "A" and "B" give "A B", only "B"
        // gives "B", only "A" gives "A ".
        String address = "";
        if (!TextUtils.isEmpty(d.buss_title)) {
            address = d.buss_title + " ";
        }
        if (!TextUtils.isEmpty(d.address)) {
            address += d.address;
        }
        subtitleView.setText(address);
        usercardUrl = d.usercard_url;

        contentView.setText(TextUtils.isEmpty(d.content) ? "" : d.content);
        contentView.setVisibility(TextUtils.isEmpty(d.content) ? View.GONE : View.VISIBLE);

        // Videos are added before images, so the grid shows videos first.
        if (d.video != null) {
            mediaList.addAll(d.video);
        }

        if (d.img_new != null) {
            for (UserBusinessCircleEntity.ImgEntity imgEntity : d.img_new) {
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setPre_url(imgEntity.p_url);
                entity.setWidth(imgEntity.width);
                entity.setHeight(imgEntity.height);
                mediaList.add(entity);
            }
        }

        imageGrid.setVisibility(View.VISIBLE);

        // Picks column count and grid width from the item count, then pads with empty entries so
        // rows come out full.
        if (mediaList != null && mediaList.size() != 0) {

            // One item gets a single fixed-width column, and two or four items get a 2x1 or 2x2
            // grid.
            if (mediaList.size() == 1) {
                imageGrid.setNumColumns(1);
                gridLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.px_400);
            } else if (mediaList.size() == 4 || mediaList.size() == 2) {
                imageGrid.setNumColumns(2);
                gridLayoutParams.width = imageWidth * 2 + getResources().getDimensionPixelSize(R.dimen.px_10);
            } else {
                imageGrid.setNumColumns(3);
                gridLayoutParams.width = imageWidth * 3 + getResources().getDimensionPixelSize(R.dimen.px_20);
                // Five items get one blank cell, which makes two full rows of three.
                if (mediaList.size() == 5) {
                    //如果5个图片，则需要插入一个空的占位符
                    mediaList.add(new VideoPicPreviewEntity());
                }
                if (mediaList.size() > 6) {

                    // Seven or eight items are padded up to nine, e.g. 7 gives leftNums = 2.
                    // Counts above nine give a negative leftNums, so nothing is added.
                    int leftNums = 9 - mediaList.size();//如果大于6张的图片，不足9张的，则需要补齐9张
                    for (int i = 0; i < leftNums; i++) {
                        mediaList.add(new VideoPicPreviewEntity());
                    }
                }
            }
            imageGrid.setLayoutParams(gridLayoutParams);
            if (gridAdapter == null) {
                gridAdapter = new BusCircleNormalGridViewAdapter(mediaList, this, imageWidth, dynamicId);
                imageGrid.setAdapter(gridAdapter);
            }
            // target_url is cleared before the entity goes to the adapter; the adapter gets
            // source_info if present, otherwise the dynamic itself.
            d.target_url = "";
            if (d.source_info != null) {
                gridAdapter.setCircle(d.source_info);
            } else {
                gridAdapter.setCircleFromDynamic(d);
            }
            gridAdapter.setSourcePage("main_follow_detail");
            gridAdapter.setCommentNum(d.comment_num);
            gridAdapter.notifyDataSetChanged();
        } else {
            imageGrid.setVisibility(View.GONE);
        }

        customerId = d.customer_id;
        avatarUrl = d.avatar_url;

        if (commentPraiseView != null) {
            commentPraiseView.initData(d);
            commentPraiseView.setOnDeleteListener(() -> onDeleteRequested(d));
        }
        followedFlag = false;
        // The follow button shows only when the detail carries a follow link in add_focus.
        followButton.setVisibility(TextUtils.isEmpty(d.add_focus) ? View.GONE : View.VISIBLE);
        followButton.setOnClickListener(v -> onFollowClick(d, v));
    }

    private void deleteDynamic(long momentId) {
        // On success the activity closes; on failure only the base callback's handling runs.
        api.fetch(new UserInfoApi.delMomentRequest(momentId, 0), new APICallback<UserInfoApi.delMomentResponse>() {
            @Override
            public void completedResponse(final IAPIRequest request, UserInfoApi.delMomentResponse response) {
                if (!response.isStatusError()) {
                    ToastUtil.show("删除成功");
                    finish();
                }
            }

            @Override
            public void failedResponse(int code, String errorString, Header[] headers) {
                super.failedResponse(code, errorString, headers);
            }
        });
    }

    private void setReplyHint(String hint) {
        replyHint = hint;
        if (commentHintView != null && commentHintText != null) {
            commentHintView.setText(TextUtils.isEmpty(hint) ? "" : hint);
            // An empty hint shows the placeholder in semi-transparent white, and a non-empty hint
            // shows it in opaque white.
            commentHintText.setTextColor(TextUtils.isEmpty(hint) ? 0x80FFFFFF : Color.WHITE);
        }
    }

    private void onDeleteRequested(final DynamicDetailEntity item) {
        deleteDynamic(item.id);
    }

    private void onFollowClick(DynamicDetailEntity item, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Following yourself is refused with a toast before any jump.
        if (UserInfoManager.getInstance().getCustomerId() == item.customer_id) {
            ToastUtil.show("不能关注自己！");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (item.add_focus != null) {
            PluginWorkHelper.jump(item.add_focus);
            // Marks that this page started the follow, so the later bus result may update this
            // button.
            followedFlag = true;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void addComment(String content, long commentId) {
        // Zero id and empty name as the reply target add the entry as a top-level comment.
        commentPraiseView.addComment(content, commentId, 0L, "", UserInfoManager.getInstance().getUserName());
    }

    private void addReply(String content, long commentId) {
        // Adds the new entry as a reply to the author of replyTarget; showCommentInput only takes
        // this path when replyTarget is set.
        commentPraiseView.addComment(content, commentId, replyTarget.from_customer_id, replyTarget.from_customer_name, UserInfoManager.getInstance().getUserName());
    }

    private void loadComments(boolean isFirstPage) {
        // The flag is cleared in completedResponse or failedResponse.
        loadingComments = true;
        // A first-page load restarts paging from zero and re-enables loading more.
        if (isFirstPage) {
            commentOffset = 0;
            hasMoreComments = true;
        }
        // The first request asks for 30 comments and later ones for 10 each, starting at the count
        // received so far.
        api.fetch(new UserInfoApi.GetCommentListRequest(isFirstPage ? FIRST_PAGE_SIZE : PAGE_SIZE, commentOffset, dynamicId), new APICallback<UserInfoApi.GetCommentListResponse>() {
            @Override
            public void completedResponse(final IAPIRequest request, UserInfoApi.GetCommentListResponse response) {
                if (!response.isStatusError()) {
                    if (response.result != null && !response.result.isEmpty()) {
                        if (commentPraiseView != null) {
                            // The first page replaces the list; later pages append one by one.
                            if (isFirstPage) {
                                commentPraiseView.setCommentData(response.result);
                            } else {
                                for (int i = 0; i < response.result.size(); i++) {
                                    commentPraiseView.addCommentToShow(response.result.get(i));
                                }
                            }
                            commentOffset += response.result.size();
                            // A page shorter than requested ends paging. For example, 30 of 30
                            // gives offset 30 and more to load; a next page of 7 of 10 gives
                            // offset 37 and stops.
                            if (response.result.size() < (isFirstPage ? FIRST_PAGE_SIZE : PAGE_SIZE)) {
                                hasMoreComments = false;
                            } else {
                                hasMoreComments = true;
                            }
                            commentPraiseView.setHasMoreComment(hasMoreComments);
                        }
                    } else {
                        // An empty result also ends paging. A status error leaves hasMoreComments
                        // as it was, so a later scroll can try again.
                        hasMoreComments = false;
                    }
                }
                // Cleared on every completed response, including errors, so the scroll listener
                // can issue the next request.
                loadingComments = false;
            }

            @Override
            public void failedResponse(int code, String errorString, Header[] headers) {
                super.failedResponse(code, errorString, headers);
                loadingComments = false;
            }
        });
    }

    private void loadPraises(boolean isFirstPage) {
        // Praises are requested in one batch of 100 from praiseOffset; no scroll paging calls this
        // again.
        if (isFirstPage) {
            praiseOffset = 0;
        }
        api.fetch(new UserInfoApi.GetPraiseListRequest(PRAISE_PAGE_SIZE, praiseOffset, dynamicId), new APICallback<UserInfoApi.GetPraiseListResponse>() {
            @Override
            public void completedResponse(final IAPIRequest request, UserInfoApi.GetPraiseListResponse response) {
                if (!response.isStatusError() && response.result != null && !response.result.isEmpty() && commentPraiseView != null) {
                    commentPraiseView.setPraiseData(response.result);
                    praiseOffset += response.result.size();
                }
            }
        });
    }

    @Receive(tag = "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT", thread = 1)
    public void onFollowResult(Boolean added) {
        // Success updates the button only if this page launched the follow, while failure toasts
        // no matter who started it.
        if (added) {
            if (followedFlag && followButton != null) {
                followButton.setText("已关注");
                followButton.setEnabled(false);
                followButton.setBackground(getResources().getDrawable(R.drawable.bg_bc_detail_focus_dis));
                // The button first shows as followed and disabled, then hides 300 ms later.
                followButton.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        followButton.setVisibility(View.GONE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 300L);
            }
        } else {
            ToastUtil.show("关注失败");
        }
    }

    public FollowCommentInputView getCommentInput() {
        return commentInput;
    }

    public void loadDetail() {
        api.fetch(new UserInfoApi.GetDynamicDetailRequest(dynamicId), new APICallback<UserInfoApi.GetDynamicDetailResponse>() {
            @Override
            public void completedResponse(final IAPIRequest request, UserInfoApi.GetDynamicDetailResponse response) {
                // A result with id 0 counts as missing and shows the empty view, hiding the
                // content and the comment bar.
                if (!response.isStatusError() && response.result != null && response.result.id != 0) {
                    emptyView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    bindDetail(response.result);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setReplyTarget(BusinessCircleCommentEntity target) {
        this.replyTarget = target;
    }

    /**
     * isEmpty true clears both the draft and the bar hint; false restores the text left when the
     * input was last dismissed.
     */
    public void showCommentInput(boolean isEmpty) {
        if (commentInput != null) {
            commentInput.setHint("评论");
            if (isEmpty) {
                if (commentHintView != null && commentHintText != null) {
                    commentHintView.setText("");
                    commentHintText.setTextColor(0x80FFFFFF);
                }
                commentInput.setText("");
            } else {
                commentInput.setText(TextUtils.isEmpty(replyHint) ? "" : replyHint);
            }
            // Replies only to a known author other than the current user; otherwise the input
            // posts a comment on the dynamic itself.
            if (replyTarget != null && replyTarget.from_customer_id != 0 && replyTarget.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {


                // The callback adds the posted text to the list on screen through addReply or
                // addComment.
                commentInput.showWithInfo(replyTarget.object_id, replyTarget.id, customerId, replyTarget.from_customer_id, replyTarget.from_customer_name, (content, commentId) -> addReply(content, commentId));


            } else {

                commentInput.showWithInfo(dynamicId, customerId, (content, commentId) -> addComment(content, commentId));

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Same fast-double-click guard as the bottom bar, keyed on this activity's hash code.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/DynamicDetailActivity");
        switch (v.getId()) {
            case R.id.icon_back:
                // The back icon hides the comment/praise popup and goes back, as tapping the title
                // bar does.
                if (commentPraiseView != null) {
                    commentPraiseView.onHidePop();
                }
                onBackPressed();
                break;
            case R.id.rl_user_profile:
                // Does nothing until bindDetail has stored a user card link.
                if (!TextUtils.isEmpty(usercardUrl)) {
                    PluginWorkHelper.jump(usercardUrl);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
