/*
 * Shows one posted moment, found by a router-supplied id, with its author, text, media grid and a
 * paged comment list. onCreate parses the id and calls initView, which wires the views and calls
 * fetchDetail once. fetchDetail binds the moment through bindMoment, lays out the screen for the
 * server's is_display value and then reloads comments from page zero through loadComments. While
 * displayState is 1, scrolling to the bottom loads further pages. In state 0 the comments are
 * swapped for a blurred snapshot made with BlurTransformation plus a buy entry. Payment-success
 * events and sent replies both run fetchDetail again, and the callbacks share displayState,
 * pageIndex and the paging flags.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.GossipDetailCommentView;
import com.cyrotec.app.mass.ymt_main.mainpopup.GossipRightsBuyPopUp;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
@PageInfo(
        business = "jishi",
        owner = "王明",
        pageName = "动态详情",
        pageSubtitle = ""
)
@Router(path = "gossip_detail")
public class GossipDetailActivity extends YmtMainActivity implements View.OnClickListener {
    /**
     * The same list object is handed to gridAdapter in initView; bindMoment clears and refills it,
     * then calls notifyDataSetChanged.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();
    private TextView postView,
            topicView,
            userNameView,
            roleTextView,
            contentView,
            commentCountView,
            moreCommentView,
            buyNoticeView,
            emptyView;
    private LinearLayout.LayoutParams gridLayoutParams;
    private View backView;
    private FirstNameImageView avatarView;
    private BusCircleNormalGridViewAdapter gridAdapter;
    private ExpandableHeightGridView imageGridView;
    private ScrollView scrollView;
    private GossipDetailCommentView commentView;
    private ImageView blurBackgroundView, unlockView, feedbackView;

    private RelativeLayout buyLayout, titleLayout;
    private LinearLayout hiddenTipLayout;

    private LinearLayout commentBottomLayout;
    private TextView hintView;
    private TextView hintTextView;

    /**
     * Zero-based page number sent with each comment request. A first-page load resets it to 0, and
     * each response that carries a comment list increments it.
     */
    private int pageIndex = 0;
    /**
     * loadingComments stops overlapping page requests and is cleared in the list callback, also on a failure.
     * hasMoreComments gates scroll paging. firstLoad makes initView fetch the detail once per
     * instance.
     */
    private boolean loadingComments = false, hasMoreComments = true, firstLoad = true, needRefresh = false;

    /**
     * Number of comments asked for per page; a page shorter than this ends paging.
     */
    public static final int PAGE_SIZE = 10;
    private FollowCommentInputView commentInputView;

    /**
     * Value 0 shows the hidden tip, the buy layout and blurred comments; 1 shows comments normally
     * and allows scroll paging; 2 shows the unlock icon and hides the list. Only a successful
     * detail response assigns it, so a failed request keeps the last value.
     */
    private int displayState;      //接口返回的 is_display

    /**
     * Intent extra whose string value onCreate parses into dynamicId.
     */
    public static final String DYNAMIC_ID_KEY = "dynamic_id";

    /**
     * 由router传递
     */
    private String dynamicIdString;
    /**
     * Parsed id sent with every detail and comment-list request and passed to the adapter and the
     * comment input.
     */
    private long dynamicId;
    /**
     * Author id taken from the last bound moment's user_info; it stays 0 until a moment with user
     * info is bound, and is the notify target when replying to the moment.
     */
    private long customerId;

    /**
     * 保存去评论，未评论时的草稿
     */
    private String replyDraft;


    /**
     * Width of one grid cell, set once in initView and used to size the grid in bindMoment.
     */
    private int itemWidth;

    /**
     * 回复某人
     */
    private GossipCardEntity.CommentListEntity replyTarget;

    /**
     * 保存最新内容
     */
    private GossipCardEntity.MomentEntity moment;

    /**
     * Returns the input view found in initView; it is null if onCreate finished before initView.
     */
    public FollowCommentInputView getCommentInputView() {
        return commentInputView;
    }

    /**
     * Passes each touch to gesture instrumentation before the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 更新动态
     */
    public void fetchDetail() {
        // Requests the moment by dynamicId and rebuilds the page state from the answer; every
        // response ends by reloading the first comment page.
        api.fetch(new UserInfoApi.GetGossipDetailRequest(dynamicId), new APICallback<UserInfoApi.GetGossipDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetGossipDetailResponse response) {
                // A status error or missing data shows only the empty view and hides the content,
                // the bottom comment bar and the hidden tip.
                if (response.isStatusError() || response.data == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    commentBottomLayout.setVisibility(View.GONE);
                    hiddenTipLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    displayState = response.data.is_display;
                    // is_display 0 shows the hidden tip in place of the comment bar; otherwise
                    // is_form 0 hides the bar and any other value shows it.
                    if (response.data.is_display == 0) {
                        hiddenTipLayout.setVisibility(View.VISIBLE);
                        commentBottomLayout.setVisibility(View.GONE);
                    } else {
                        hiddenTipLayout.setVisibility(View.GONE);
                        commentBottomLayout.setVisibility(response.data.is_form == 0 ? View.GONE : View.VISIBLE);
                    }
                    // is_form is also passed to the comment view as its limit.
                    if (commentView != null) {
                        commentView.setLimit(response.data.is_form);
                    }
                    bindMoment(response.data);
                }

                // This check runs after both branches, so after a failed request the previous
                // displayState still decides whether the unlock icon shows.
                if (displayState == 2) {
                    unlockView.setVisibility(View.VISIBLE);
                    blurBackgroundView.setVisibility(View.GONE);
                    commentView.setVisibility(View.GONE);
                    buyLayout.setVisibility(View.GONE);
                    // The listener is set again on every response with state 2; it replaces the
                    // previous one.
                    unlockView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast repeated taps return before instrumentation and logging run.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity$8$1");
                            StatServiceUtil.trackEventWithValidation("gossip_detail", "function", "解锁按钮点击");
                            // Passing false restores any saved draft in the input.
                            showCommentInput(false);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    unlockView.setVisibility(View.GONE);
                }

                // The comment list restarts from page zero after every detail response, including
                // failed ones.
                loadComments(true);
            }
        });
    }

    /**
     * The tag matches the one the generated binder subscribes to, and the binder calls this on the
     * main thread.
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySucceeded(Map<String, Object> map) {
        // Refreshing the detail also reloads the first comment page through fetchDetail.
        fetchDetail();
    }


    /**
     * 保存回复内容到草稿
     *
     * @param text
     */
    private void saveReplyDraft(String text) {
        // Called with the text left in the input when it is dismissed, so that
        // showCommentInput(false) can put it back.
        replyDraft = text;
        // The bottom bar shows the draft in white; with no draft it shows nothing and the label
        // turns white at alpha 0x80, which is 128 of 255.
        if (hintView != null && hintTextView != null) {
            hintView.setText(!TextUtils.isEmpty(text) ? text : "");
            hintTextView.setTextColor(!TextUtils.isEmpty(text) ? Color.WHITE : 0x80ffffff);
        }
    }

    /**
     * 设置回复某一条评论
     *
     * @param target
     */
    public void setReplyTarget(GossipCardEntity.CommentListEntity target) {
        // The target stays set until it is replaced and makes showCommentInput reply to that
        // comment.
        this.replyTarget = target;
    }

    /**
     * 回复动态
     */
    private void onReplyToMoment(String text, long moment_id) {
        // Notifies the moment's author, using customerId from the last bound moment.
        fetchCommentNotify(customerId);
    }

    /**
     * 回复某一条评论
     */
    private void onReplyToComment(String text, long comment_id) {
        // Notifies the author of the comment being replied to.
        fetchCommentNotify(replyTarget.from_customer_id);
    }


    /**
     * 调用评论通知接口
     *
     * @param reply_customer_id
     */
    private void fetchCommentNotify(long reply_customer_id) {
        //无论失败，显示加载更多
        if (moreCommentView.getVisibility() == View.GONE) {
            // The more-comments entry is shown whether or not the later requests succeed.
            moreCommentView.setVisibility(View.VISIBLE);
        }
        // The detail refresh, which reloads page zero of the comments, is started before the
        // notify request; neither waits for the other.
        fetchDetail();
        api.fetch(new UserInfoApi.GetGossipCommentNotifyRequest(reply_customer_id), new APICallback<UserInfoApi.GetGossipCommentNotifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetGossipCommentNotifyResponse response) {
                //无论失败还是成功，这里不做处理
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Must run after setContentView in onCreate, because every other method uses the views
        // stored here.
        findViewById(R.id.iv_call).setOnClickListener(this);
        titleLayout = findViewById(R.id.rl_title);
        userNameView = findViewById(R.id.tv_name);
        roleTextView = findViewById(R.id.tv_role);
        postView = findViewById(R.id.tv_post);
        topicView = findViewById(R.id.tv_topic);
        feedbackView = findViewById(R.id.iv_feedback);
        buyNoticeView = findViewById(R.id.tv_buy_notice);
        moreCommentView = findViewById(R.id.tv_more_comment);
        commentCountView = findViewById(R.id.tv_comment_count);
        avatarView = findViewById(R.id.profile_icon);
        backView = findViewById(R.id.tv_return);
        backView.setOnClickListener(this);
        emptyView = findViewById(R.id.tv_empty);
        blurBackgroundView = findViewById(R.id.iv_blur_bg);
        unlockView = findViewById(R.id.iv_lock);
        blurBackgroundView.setVisibility(View.GONE);
        unlockView.setVisibility(View.GONE);
        scrollView = findViewById(R.id.sv_content);
        imageGridView = findViewById(R.id.gv_dynamic);
        // These params are kept and changed later in bindMoment to size the grid for the number of
        // items.
        gridLayoutParams = (LinearLayout.LayoutParams) imageGridView.getLayoutParams();
        // Screen width minus the px_248 dimension, divided by 3 with integer division. For
        // example, a 1080 px screen with the dimension at 248 px gives 832 / 3 = 277.
        itemWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_248)) / 3;
        // The adapter is built while previewList is still empty; bindMoment fills the list later.
        gridAdapter = new BusCircleNormalGridViewAdapter(previewList, this, itemWidth, dynamicId);
        imageGridView.setAdapter(gridAdapter);
        commentView = findViewById(R.id.gdc_comment);
        contentView = findViewById(R.id.tv_title_new);

        // Tapping the title bar acts as back.
        titleLayout.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
        });

        /**
         * 加载更多评论
         */
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // The bottom is reached when the content height is no more than scrollY plus
                    // the viewport height. For example, content of 3000 px, viewport of 1800 px
                    // and scrollY of 1200 gives 3000 <= 3000, so the next page loads.
                    if (scrollView.getChildAt(0).getMeasuredHeight() <=
                            scrollView.getScrollY() + scrollView.getHeight()) {
                        // Paging runs only when no request is in flight, more pages remain and the
                        // moment is in normal state 1.
                        if (!loadingComments && hasMoreComments && displayState == 1) {
                            loadComments(false);
                        }
                    }
                }

                // Returning false leaves the touch to the ScrollView, so scrolling itself is
                // unaffected.
                return false;
            }
        });

        commentInputView = findViewById(R.id.comment_input);
        commentInputView.setSource("gossip_moment");
        commentInputView.setHint("回复市场、价格及走货速度等信息");
        // Whatever text is left when the input closes becomes the draft.
        commentInputView.setOnDismissListener((text) -> saveReplyDraft(text));

        /**
         * setOnClick事件指定方法
         */
        commentBottomLayout = findViewById(R.id.ll_comment);
        hintView = findViewById(R.id.tv_hint);
        hintTextView = findViewById(R.id.tv_hint_text);
        // Tapping the bottom bar opens the input with the saved draft restored.
        commentBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity$2");
                StatServiceUtil.trackEventWithValidation("gossip_detail", "function", "comment_bottom");
                showCommentInput(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        hiddenTipLayout = findViewById(R.id.ll_hidden_tip);

        buyLayout = findViewById(R.id.rl_buy);
        hiddenTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Opens the feedback page through the plugin router.
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity$4");
                StatServiceUtil.trackEventWithValidation("gossip_detail", "function", "评论反馈入口点击");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https://cms.example?code=Piw9BuTe");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // firstLoad limits fetchDetail to one call from here per activity instance.
        if (firstLoad) {
            firstLoad = false;
            fetchDetail();
        }
    }

    /**
     * 从服务器加载评论
     *
     * @param isFirstPage 是否是加载第一页的评论
     */
    private void loadComments(final boolean isFirstPage) {
        // Set before the request so that scroll paging cannot start an overlapping one.
        loadingComments = true;
        // A first-page load restarts at page 0 and allows paging again.
        if (isFirstPage) {
            pageIndex = 0;
            hasMoreComments = true;
        }
        // Asks for PAGE_SIZE comments of page pageIndex for this moment.
        api.fetch(new UserInfoApi.GetGossipCommentListRequest(PAGE_SIZE, pageIndex, dynamicId), new APICallback<UserInfoApi.GetGossipCommentListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetGossipCommentListResponse response) {
                if (!response.isStatusError()) {
                    // 数据为空，没有更多评论可供加载
                    if (response.data == null || response.data.comment_list == null || response.data.comment_list.isEmpty()) {
                        // A missing or empty list means there is nothing further to page.
                        hasMoreComments = false;
                    }
                    if(commentView != null && response.data != null && response.data.comment_list != null){
                        if (isFirstPage) {
                            // The first page replaces the shown comments.
                            commentView.setCommentData(response.data.comment_list, dynamicId);
                            // The more-comments entry shows only when the first page has comments
                            // and the moment is not in state 2.
                            if (response.data.comment_list != null && response.data.comment_list.size() > 0 && displayState != 2) {
                                moreCommentView.setVisibility(View.VISIBLE);
                            } else {
                                moreCommentView.setVisibility(View.GONE);
                            }

                        } else {
                            // Later pages are appended one at a time, and true is passed only for
                            // the last item of the page.
                            for (int index = 0; index < response.data.comment_list.size(); index++) {
                                commentView.addCommentToShow(response.data.comment_list.get(index), (index == response.data.comment_list.size() - 1), dynamicId);
                            }
                        }
                        //评论数目小于页面大小，后面没有后面的分页了
                        if (response.data.comment_list.size() < PAGE_SIZE) {
                            // For example, a page of 10 keeps paging open, while a page of 7
                            // closes it.
                            hasMoreComments = false;
                        } else {
                            hasMoreComments = true;
                        }
                        //状态为1且不可加载更多，或状态为0时，显示反馈入口
                        if (((!hasMoreComments) && displayState == 1) ||
                                displayState == 0) {
                            // The feedback entry appears only when this page has comments, in
                            // state 0 or in state 1 once paging has ended.
                            if (response.data.comment_list.size() != 0) {
                                feedbackView.setVisibility(View.VISIBLE);
                            }
                        }
                        // For example, after page 0 arrives the next scroll request asks for page
                        // 1.
                        pageIndex++;
                        commentView.setHasMoreComment(hasMoreComments);

                        // In state 0 the comments are made fully transparent but stay in the
                        // layout, so they can still be measured and drawn into a snapshot.
                        if (displayState == 0) {
                            buyLayout.setVisibility(View.VISIBLE);
                            commentView.setAlpha(0f);
                            // Posting defers the snapshot until the comment view has been laid out
                            // and has a size.
                            commentView.post(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    // Skips the snapshot if the view has no size yet or the blur
                                    // is already showing, so it is made at most once until state 1
                                    // hides the blur again.
                                    if (commentView.getHeight() > 0 && commentView.getWidth() > 0
                                            && blurBackgroundView.getVisibility() == View.GONE) {
                                        // The snapshot height is capped at half the screen. For
                                        // example, with a 2000 px screen and 1400 px of comments
                                        // the bitmap is 1000 px high.
                                        Bitmap bmp = Bitmap.createBitmap(commentView.getWidth(),
                                                commentView.getHeight() > DisplayUtil.getScreenHeight() / 2 ? DisplayUtil.getScreenHeight() / 2 : commentView.getHeight(), Bitmap.Config.ARGB_8888);
                                        // Drawing onto a Canvas over the bitmap copies the comment
                                        // view's current rendering into it.
                                        commentView.draw(new Canvas(bmp));
                                        ByteArrayOutputStream output_blur = new ByteArrayOutputStream();
                                        // The snapshot is encoded to PNG bytes so that Glide can
                                        // load it as a normal image source.
                                        bmp.compress(Bitmap.CompressFormat.PNG, 100, output_blur);
                                        byte[] bytes = output_blur.toByteArray();
                                        // Glide blurs the decoded image with BlurTransformation
                                        // and fades it in over 1000 ms.
                                        Glide.with(getActivity()).load(bytes).crossFade(1000).bitmapTransform(new BlurTransformation(GossipDetailActivity.this)).into(blurBackgroundView);
                                        // The source bitmap can be released because its pixels
                                        // were already captured in the byte array.
                                        if (!bmp.isRecycled()) {
                                            bmp.recycle();
                                        }
                                        // The blurred image takes the place of the comment view.
                                        blurBackgroundView.setVisibility(View.VISIBLE);
                                        commentView.setVisibility(View.GONE);
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }

                            });
                        } else if (displayState == 1) {
                            // State 1 drops the blur and buy layout and makes the comments visible
                            // and opaque again.
                            blurBackgroundView.setVisibility(View.GONE);
                            commentView.setAlpha(1f);
                            buyLayout.setVisibility(View.GONE);
                            commentView.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // Cleared after success and after a status error, so paging can resume.
                loadingComments = false;
            }

            @Override
            public void failedResponse(int code, String errorString, org.apache.http.Header[] headers) {
                super.failedResponse(code, errorString, headers);
                // A network failure also clears the flag, so a later scroll can retry.
                loadingComments = false;
            }
        });
    }

    /**
     * Glide transformation that blurs the decoded bitmap with RenderScript's intrinsic blur. A
     * RenderScript context is held per instance and released after each transform.
     */
    public class BlurTransformation extends BitmapTransformation {

        /**
         * Created in the constructor, destroyed and set to null at the end of each transform, and
         * created again on the next transform if needed.
         */
        private RenderScript renderScript;

        public BlurTransformation(Context context) {
            super(context);

            renderScript = RenderScript.create(context);
        }

        @Override
        public String getId() {
            // Glide uses this id as the cache key for the transformation, and every instance
            // returns the same one.
            return "blur";
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            // Needed from the second transform on, because each transform destroys the context.
            if (renderScript == null) {
                renderScript = RenderScript.create(GossipDetailActivity.this);
            }

            //Create another bitmap that will hold the results of the filter.
            Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

            // Allocate memory for Renderscript to work with
            Allocation input = Allocation.createFromBitmap(
                    renderScript,
                    blurredBitmap,
                    Allocation.MipmapControl.MIPMAP_FULL,
                    Allocation.USAGE_SCRIPT);
            // The output allocation has the same type as the input, so the blurred pixels map back
            // to the same bitmap size.
            Allocation output = Allocation.createTyped(renderScript, input.getType());

            // Load up an instance of the specific script that we want to use.
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The blur reads the copied pixels from the input allocation.
            scriptIntrinsicBlur.setInput(input);

            // Set the blur radius
            scriptIntrinsicBlur.setRadius(23);

            // Start the ScriptIntrinisicBlur
            scriptIntrinsicBlur.forEach(output);

            // Copy the output to the blurred bitmap
            output.copyTo(blurredBitmap);

            // Releases the script, both allocations and the context after each call.
            input.destroy();
            output.destroy();
            scriptIntrinsicBlur.destroy();
            renderScript.destroy();
            renderScript = null;

            // The input stays with Glide; only the returned copy is used afterwards.

            return blurredBitmap;
        }
    }

    /**
     * 绑定数据
     *
     * @param moment
     */
    private void bindMoment(final GossipCardEntity.MomentEntity moment) {
        // A null moment changes nothing and leaves the last bound content in place.
        if (moment != null) {
            this.moment = moment;
            GossipCardEntity.UserInfoEntity userInfoEntity = moment.user_info;
            if (userInfoEntity != null) {
                userNameView.setText(userInfoEntity.name != null ? userInfoEntity.name : "");
                if (TextUtils.isEmpty(userInfoEntity.profile)) {
                    // With no profile image, the avatar is drawn from the user's name.
                    avatarView.setFirstName(userInfoEntity.name);
                } else {
                    ImageLoadManager.loadAvatar(GossipDetailActivity.this.getActivity(), userInfoEntity.profile, avatarView);
                }
                if (!TextUtils.isEmpty(userInfoEntity.post)) {
                    postView.setVisibility(View.VISIBLE);
                    postView.setText(userInfoEntity.post);
                } else {
                    postView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(userInfoEntity.role_text)) {
                    roleTextView.setVisibility(View.VISIBLE);
                    roleTextView.setText(userInfoEntity.role_text);
                } else {
                    roleTextView.setVisibility(View.GONE);
                }
                // Kept as the notify target for replies to the moment.
                this.customerId = userInfoEntity.customer_id;
            }

            if (!TextUtils.isEmpty(moment.topic)) {
                topicView.setVisibility(View.VISIBLE);
                topicView.setText(moment.topic);
            } else {
                topicView.setVisibility(View.GONE);
            }

            // total_comment is a string and is shown as given; an empty value hides the count.
            if (!TextUtils.isEmpty(moment.total_comment)) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(moment.total_comment);
            } else {
                commentCountView.setVisibility(View.GONE);
            }
            contentView.setText(!TextUtils.isEmpty(moment.content) ? moment.content : "");
            contentView.setVisibility(!TextUtils.isEmpty(moment.content) ? View.VISIBLE : View.GONE);
            // The grid list is rebuilt with videos first, followed by images converted to preview
            // entries.
            previewList.clear();
            if (moment.video!=null)
            previewList.addAll(moment.video);
            if (moment.img_new!=null) {
                for (UserBusinessCircleEntity.ImgEntity imgEntity : moment.img_new) {
                    VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                    videoPicPreviewEntity.setPre_url(imgEntity.p_url);
                    videoPicPreviewEntity.setWidth(imgEntity.width);
                    videoPicPreviewEntity.setHeight(imgEntity.height);
                    previewList.add(videoPicPreviewEntity);
                }
            }

            imageGridView.setVisibility(View.VISIBLE);
            // With no media the grid is hidden and its size and adapter are left as they were.
            if (previewList == null || previewList.size() == 0) {
                imageGridView.setVisibility(View.GONE);
            } else {
                // One item uses one column at the px_400 width, two or four items use two columns,
                // and any other count uses three columns, each at itemWidth plus the gap
                // dimension.
                if (previewList.size() == 1) {
                    imageGridView.setNumColumns(1);
                    gridLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.px_400);
                } else if (previewList.size() == 4 || previewList.size() == 2) {
                    imageGridView.setNumColumns(2);
                    gridLayoutParams.width = 2 * itemWidth + getResources().getDimensionPixelSize(R.dimen.px_10);
                } else {
                    imageGridView.setNumColumns(3);
                    gridLayoutParams.width = 3 * itemWidth + getResources().getDimensionPixelSize(R.dimen.px_20);

                    // Five items are padded to six with a blank entry, which fills two rows of
                    // three.
                    if (previewList.size() == 5) {
                        previewList.add(new VideoPicPreviewEntity());
                    }

                    // Seven or eight items are padded to nine; for example, seven adds two blank
                    // entries, while nine or more adds none.
                    if (previewList.size() > 6) {
                        int size = previewList.size();
                        for (int i = 0; i < 9 - size; i++) {
                            previewList.add(new VideoPicPreviewEntity());
                        }
                    }
                }

                imageGridView.setLayoutParams(gridLayoutParams);

                // The adapter is created here only if initView did not already create one.
                if (gridAdapter == null) {
                    gridAdapter = new BusCircleNormalGridViewAdapter(previewList, this, itemWidth, dynamicId);
                    imageGridView.setAdapter(gridAdapter);
                }

                // The adapter gets the moment's own media and text, without the padding entries
                // added above.
                UserBusinessCircleEntity entity = new UserBusinessCircleEntity();
                entity.img_new=moment.img_new;
                entity.video=moment.video;
                entity.content=moment.content;
                gridAdapter.setCircle(entity);
                gridAdapter.setSourcePage("main_gossip_detail");

                gridAdapter.notifyDataSetChanged();
            }

            needRefresh = false;

            // The buy popup uses the sku_list of the moment bound by this call; each bind replaces
            // the listener.
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity$5");
                    new GossipRightsBuyPopUp(GossipDetailActivity.this.getActivity()).setSkuList(moment.sku_list).showPopup();
                    StatServiceUtil.trackEventWithValidation("gossip_detail", "function", "点击购买弹窗");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (TextUtils.isEmpty(moment.buy_notice) || buyNoticeView == null) {
                buyNoticeView.setVisibility(View.GONE);
            } else {
                // buy_notice is rendered as HTML markup.
                buyNoticeView.setText(Html.fromHtml(moment.buy_notice));
                buyNoticeView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity");
        int id = v.getId();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 显示评论弹窗
     *
     * @param needFocus 为 true 时清空输入内容，否则恢复草稿
     */
    public void showCommentInput(boolean needFocus) {
        // Does nothing if initView has not run.
        if (commentInputView != null) {
            commentInputView.setHint("回复市场、价格及走货速度等信息");
            // True clears the input and the bottom bar hint; false puts back the saved draft.
            if (needFocus) {
                if (hintView != null && hintTextView != null) {
                    hintView.setText("");
                    hintTextView.setTextColor(0x80ffffff);
                }
                commentInputView.setText("");
            } else {
                commentInputView.setText(!TextUtils.isEmpty(replyDraft) ? replyDraft : "");
            }
            // Replies to a comment only when a target is set and its author id is non-zero and not
            // the current user; otherwise the reply goes to the moment.
            if (replyTarget != null && replyTarget.from_customer_id != 0 && replyTarget.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                commentInputView.showWithInfo(dynamicId, replyTarget.id, customerId, replyTarget.from_customer_id, replyTarget.from_customer_name, (s, aLong) -> {
                    onReplyToComment(s, aLong);
                });
            } else {
                commentInputView.showWithInfo(dynamicId, customerId, (s, aLong) -> {
                    onReplyToMoment(s, aLong);
                });
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // The layout is set before any view lookup in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymt_main_activity_gossip_detail);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#ffffff"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this,true);
        // The id arrives as a string extra from the router.
        dynamicIdString = getIntent().getStringExtra(DYNAMIC_ID_KEY);
        // Without an id the screen closes at once and no request is made.
        if (TextUtils.isEmpty(dynamicIdString)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        } else {
            try {
                // A value that is not a number throws, which is handled below.
                dynamicId = Long.parseLong(dynamicIdString);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/GossipDetailActivity");
                e.printStackTrace();
                // finish() does not stop this method, so it returns here before initView.
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
        }
        // Reached only with a parsed dynamicId.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 页面操作统计
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key code for analytics, then uses the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Each lifecycle callback is wrapped in begin and end instrumentation calls around the
        // parent implementation.
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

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
        // Stop is reported before the parent implementation runs.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
