/*
 * Renders the footer of a post detail: time, view count, a delete action for the owner, a flow of
 * avatars of users who praised it and a list of comments, plus a pop-up with praise and comment
 * actions opened from a toggle. initData must run first, because it sets the dynamicId and
 * customerId that requestPraise and onCommentClick need to be non-zero. setPraiseData and
 * setCommentData fill the two sections, and addComment appends a comment the user has just posted.
 * Each of these ends in updateVisibility, which sets the section, divider and bottom-area
 * visibility from the child counts. Praise goes through a network request, while commenting and
 * replying are handed to DynamicDetailActivity when that activity is the hosting context.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.DynamicDetailActivity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.view.FlowLayout;
import com.cyrotec.app.mass.ymt_main.apiEntity.DynamicDetailEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.mass.ymt_main.view.CommentDetailView;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 评论及点赞列表
 */
@NBSInstrumented
public class DetailCommentPraiseView extends LinearLayout {
    /**
     * Upper bound on the rows setCommentData shows, so a list of 45 comments shows only the first
     * 30; it is public, so callers may change it before setting data.
     */
    public int maxComments = 30;
    TextView timeView;
    TextView deleteView;
    FlowLayout praiseContainer;
    private TextView countView;
    private LinearLayout commentLayout;
    View dividerView;
    private LinearLayout bottomLayout;
    RelativeLayout praiseLayout, toggleView;
    private LinearLayout popLayout;
    /**
     * Post id and author id copied in initData; both stay 0 until then, and praise and comment
     * actions are refused while either is 0.
     */
    private long dynamicId;
    private long customerId;
    private String avatarUrl;
    private Context context;
    private DeleteListener deleteListener;
    /**
     * Set by setHasMoreComment and read by addComment at call time, so it must be set before
     * comments are added locally.
     */
    private boolean hasMoreComment = false;

    public DetailCommentPraiseView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public DetailCommentPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Bound to the pop-up's background view, so a tap outside the actions closes the pop-up; the
     * view argument is ignored.
     */
    private void hidePop(View v) {
        if (popLayout!=null){
            popLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one px_64 square avatar to praiseContainer; when there is no avatar URL, the user name
     * goes to setFirstName and no image is loaded.
     */
    private void addPraiseAvatar(final UserSimpleEntity entity) {
        final FirstNameImageView iv = new FirstNameImageView(context);
        LayoutParams lp = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.px_64),
                getResources().getDimensionPixelSize(R.dimen.px_64));
        iv.setLayoutParams(lp);

        if (TextUtils.isEmpty(entity.avatar_url)) {
            iv.setFirstName(entity.user_name);
        } else {
            ImageLoadManager.loadAvatar(context, entity.avatar_url, iv);
        }
        // Tapping an avatar opens that user's card; openUserCard does nothing for a user id of 0.
        iv.setOnClickListener(v -> openUserCard(entity, v));
        praiseContainer.addView(iv);
    }

    /**
     * Each list is shown only when it has children, the divider only when both lists show, and
     * bottomLayout when at least one shows; for example, 2 comments and 0 avatars give comments
     * and bottom visible, with praise and divider gone.
     */
    void updateVisibility() {
        commentLayout.setVisibility(commentLayout.getChildCount() > 0 ? View.VISIBLE
                : View.GONE);
        praiseLayout.setVisibility(praiseContainer.getChildCount() > 0 ? View.VISIBLE
                : View.GONE);
        if (commentLayout.getVisibility() == View.VISIBLE
                && praiseLayout.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        if (commentLayout.getVisibility() == View.VISIBLE
                || praiseLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a favor request for this post and, on a non-error response, appends an avatar for the
     * logged-in user built from UserInfoManager; each successful call adds another avatar, because
     * the container is not checked for that user.
     */
    private void requestPraise() {
        if (dynamicId != 0 && customerId != 0) {
            API.fetchWithCallback(new UserInfoApi.AddBusinessCircleFavorRequest(dynamicId, customerId, dynamicId), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YmtResponse response) {
                    // An error response leaves all views untouched and shows no message.
                    if (response.isStatusError()) {
                        return;
                    }
                    UserSimpleEntity item = new UserSimpleEntity(UserInfoManager.getInstance().getNickname(), UserInfoManager.getInstance().getCustomerId());
                    item.avatar_url = UserInfoManager.getInstance().getUserName();
                    // When this is the first avatar, the divider follows whether comments exist;
                    // updateVisibility below recomputes it under the same rule.
                    if (praiseContainer.getChildCount() == 0) {
                        if (commentLayout != null
                                && commentLayout.getChildCount() > 0) {
                            dividerView.setVisibility(View.VISIBLE);
                        } else {
                            dividerView.setVisibility(View.GONE);
                        }
                    }
                    addPraiseAvatar(item);
                    updateVisibility();
                    // Forced visible after updateVisibility; since an avatar was just added, this
                    // matches what updateVisibility already chose.
                    bottomLayout.setVisibility(View.VISIBLE);
                    praiseLayout.setVisibility(View.VISIBLE);
                }
            }, StagManager.getCurrentStag());
        } else {
            // Reached when initData has not yet supplied both ids.
            ToastUtil.showToast("动态异常，点赞失败");
        }
    }

    /**
     * Wires the pop-up's praise and comment entries and the toggle; it reads popLayout and
     * toggleView, so it runs at the end of initViews, after they are bound.
     */
    private void setupListeners() {
        View praiseView = popLayout.findViewById(R.id.layout_pop_praise);
        praiseView.setOnClickListener(v -> onPraiseClick(v));
        View commentView = popLayout.findViewById(R.id.layout_comment);
        commentView.setOnClickListener(v -> onCommentClick(v));

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @DoubleCLick
            public void onClick(View v) {
                // The toggle closes an open pop-up and otherwise shows it with the pop_up
                // animation.
                if (popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_up);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            popLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Made visible before the animation starts, because a GONE view does not draw
                    // its animation; onAnimationEnd sets VISIBLE again.
                    popLayout.setVisibility(View.VISIBLE);
                    popLayout.startAnimation(anim);

                }
            }
        });
    }

    /**
     * Inflates the layout into this view and binds every child view; every other method assumes
     * these fields are set.
     */
    private void initViews() {
        inflate(getContext(), R.layout.ymt_main_item_dynamic_comment_or_praise, this);
        timeView = (TextView) findViewById(R.id.tv_time);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        praiseContainer = (FlowLayout) findViewById(R.id.layout_praise_list);
        praiseLayout = (RelativeLayout) findViewById(R.id.layout_praise);
        countView = (TextView) findViewById(R.id.tv_show_count);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment_list);
        dividerView = findViewById(R.id.view_divider2);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        popLayout = (LinearLayout) findViewById(R.id.layout_pop);
        toggleView = (RelativeLayout) findViewById(R.id.layout_btn_toggle);


        View popBg = findViewById(R.id.view_pop_bg);
        popBg.setOnClickListener( v -> hidePop(v));
        setupListeners();
    }

    /**
     * Static, and the view argument is not used.
     */
    private static void openUserCard(final UserSimpleEntity entity, View view) {
        if (entity.user_id != 0) {
            PluginWorkHelper.showUserCard(entity.user_id);
        }
    }

    /**
     * Builds the entity for a comment the current user has just posted, with msg_time set to "刚刚"
     * and the logged-in user as sender; the customerId and name parameters fill the to_customer
     * fields and shadow the fields of the same names, and avatarUrl is copied as given.
     */
    public void addComment(String s, long commentId, long customerId, String name, String avatarUrl) {
        BusinessCircleCommentEntity comment = new BusinessCircleCommentEntity();

        comment.msg_time ="刚刚";
        comment.id = commentId;
        comment.content = s;
        comment.from_customer_id = UserInfoManager.getInstance().getCustomerId();
        comment.from_customer_name = UserInfoManager.getInstance().getNickname();
        comment.to_customer_id = customerId;
        comment.to_customer_name = name;
        comment.avatar_url = avatarUrl;

        //如果还有更多未展示的评论，则不显示
        if (!hasMoreComment) {
            addCommentToShow(comment);
        }
        // Shown here even when no row was added; if the list still has no rows, updateVisibility
        // below hides the comment area again.
        bottomLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);

        // At most one row means this comment is the first one, so the divider follows whether
        // praise is showing before updateVisibility reapplies its rules.
        if (commentLayout.getChildCount() <= 1) {
            if (praiseLayout.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
        updateVisibility();
    }

    /**
     * Appends one CommentDetailView for the entity and ignores a null entity; a reply tap is
     * handled only when the context is a DynamicDetailActivity and does nothing elsewhere.
     */
    public void addCommentToShow(final BusinessCircleCommentEntity entity) {
        if (entity != null && commentLayout != null) {
            CommentDetailView view = new CommentDetailView(context);

            // The second argument is true only for the first row added to commentLayout.
            view.setUpView(entity, commentLayout.getChildCount() == 0);

            view.setReplyListener(new CommentDetailView.ReplyListener() {
                @Override
                public void onReply() {
                    if (getContext() instanceof DynamicDetailActivity) {
                        // A customer id of 0 counts as not logged in: a toast is shown and, if no
                        // phone number is bound, the SMS login page opens; the reply input is not
                        // shown.
                        if (UserInfoManager.getInstance().getCustomerId() == 0) {
                            ToastUtil.show("您还未登录，无法评论！");
                            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                PhoneNumberManagerHelp.getInstance().setLoginWay("动态详情评论");
                                PluginWorkHelper.jump("sms_login");
                            }
                            return;
                        }
                        StatServiceUtil.trackEventWithValidation( "bc_detail","function","comment_reply");
                        ((DynamicDetailActivity) getContext()).setReplyTarget(entity);
                        ((DynamicDetailActivity) getContext()).showCommentInput(true);
                    }

                }
            });

            commentLayout.addView(view);
        }
    }

    /**
     * A RuntimeException thrown while drawing children is logged and traced instead of propagated,
     * so the frame may be drawn only in part.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/DetailCommentPraiseView");
            Trace.debugTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/DetailCommentPraiseView");
            e.printStackTrace();
        }
    }

    /**
     * Confirming only notifies the listener set through setOnDeleteListener; the deletion itself
     * is up to that listener.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {

    }

    /**
     * The dialog is shown on the app's current activity rather than on this view's context;
     * cancelling does nothing.
     */
    private void showDeleteDialog(View view) {
        YMTDialogUtil.showDialog_202(BaseYMTApp.getInstance().getCurrentActivity(), "确定删除该动态吗？", null, "删除", (dialog, which) -> {
            onDeleteConfirmed(dialog, which);
        }, "取消", (dialog, which) -> {
            onDeleteCancelled(dialog, which);
        }, false, null, true, null, null);
    }

    /**
     * Null input is ignored and earlier values stay. Otherwise it stores the ids that praise and
     * comment actions need, shows count and time only when they are non-empty (time is parsed as
     * HTML), and shows delete only when the author id equals the logged-in id.
     */
    public void initData(final DynamicDetailEntity dynamicDetailResponse) {
        if (dynamicDetailResponse == null) {
            return;
        }
        dynamicId = dynamicDetailResponse.id;
        avatarUrl = dynamicDetailResponse.avatar_url;
        customerId = dynamicDetailResponse.customer_id;
        if (!TextUtils.isEmpty(dynamicDetailResponse.show_count)) {
            countView.setText(dynamicDetailResponse.show_count);
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dynamicDetailResponse.time)) {
            timeView.setText(Html.fromHtml(dynamicDetailResponse.time));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setText("");
            timeView.setVisibility(View.GONE);
        }

        if (customerId == UserInfoManager.getInstance().getCustomerId()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // The listener is set in every case, but it can only be tapped while deleteView is
        // visible.
        deleteView.setOnClickListener(v -> showDeleteDialog(v));
    }

    /**
     * Lets the host close the pop-up from outside; nothing changes when it is already hidden.
     */
    public void onHidePop() {
        if (popLayout != null) {
            if (popLayout.getVisibility() == View.VISIBLE) {
                popLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the pop-up and records the tap before checking login, so the event is tracked for
     * logged-out users too.
     */
    private void onPraiseClick(View view) {
        popLayout.setVisibility(View.GONE);
        StatServiceUtil.trackEventWithValidation( "bc_detail","function","praise_pop");
        if (UserInfoManager.getInstance().getCustomerId() == 0) {//未登录...
            ToastUtil.show("您还未登录，无法点赞！");
            if(!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("动态详情点赞");
                PluginWorkHelper.jump("sms_login");
            }
            return;
        }
        requestPraise();
    }


    /**
     * Closes the pop-up and requires login as onPraiseClick does, then opens the activity's
     * comment input with a null reply target. The tap is ignored while initData has not set both
     * ids, or when the context is not a DynamicDetailActivity.
     */
    private void onCommentClick(View view) {
        popLayout.setVisibility(View.GONE);
        if (UserInfoManager.getInstance().getCustomerId() == 0) {

            ToastUtil.show("您还未登录，无法评论！");
            if(!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("动态详情评论");
                PluginWorkHelper.jump("sms_login");
            }
            return;
        }
        if (customerId != 0 && dynamicId != 0) {
            if (getContext() instanceof DynamicDetailActivity) {
                StatServiceUtil.trackEventWithValidation( "bc_detail","function","comment_pop");
                ((DynamicDetailActivity) getContext()).setReplyTarget(null);
                ((DynamicDetailActivity) getContext()).showCommentInput(true);
            }
        }
    }

    /**
     * 设置评论数据
     */
    public void setCommentData(ArrayList<BusinessCircleCommentEntity> commentList) {
        // Replaces all rows: a non-empty list is shown up to maxComments entries, and a null or
        // empty list clears and hides the comment area.
        if (commentList != null && !commentList.isEmpty()) {
            commentLayout.removeAllViews();
            commentLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < commentList.size() && i < maxComments; i++) {
                addCommentToShow(commentList.get(i));
            }
        } else {
            commentLayout.removeAllViews();
            commentLayout.setVisibility(View.GONE);
        }
        updateVisibility();
    }

    public void setHasMoreComment(boolean hasMoreComment) {
        this.hasMoreComment = hasMoreComment;
    }

    public void setOnDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Avatars are added to those already in praiseContainer without clearing it first; a null or
     * empty list only hides the praise area.
     */
    public void setPraiseData(ArrayList<UserSimpleEntity> praiseList) {
        if (praiseList != null && !praiseList.isEmpty()) {
            praiseLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < praiseList.size(); i++) {
                addPraiseAvatar(praiseList.get(i));
            }
        } else {
            praiseLayout.setVisibility(View.GONE);
        }
        updateVisibility();
    }


    /**
     * Notified when the user confirms deletion in the dialog.
     */
    public interface DeleteListener {
        void onDelete();
    }
}
