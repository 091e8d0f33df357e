/*
 * Shows the comments of a post detail screen as a vertical stack of GossipItemCommentView rows.
 * setCommentData replaces the rows with up to maxShowCount entries. addComment appends a locally
 * built entry after the user posts, unless setHasMoreComment marked the list as incomplete. Each
 * row's reply tap opens the comment input on the hosting detail activity, subject to login and the
 * limit field, and the container is hidden whenever it has no rows.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.GossipDetailActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.view.GossipItemCommentView;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 八卦详情-评论
 */
public class GossipDetailCommentView extends LinearLayout {

    private LinearLayout commentContainer;
    /**
     * Caps how many rows setCommentData adds. It is read on each call, so a change affects the
     * next bind.
     */
    public int maxShowCount = 30; // 当前默认最多显示30条评论
    private Context context;
    public int limit; // 为 0 时不可回复评论
    /**
     * When true, addComment does not append the new comment locally.
     */
    private boolean hasMoreComment = false;

    public GossipDetailCommentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GossipDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void updateContainerVisibility() {
        commentContainer.setVisibility(commentContainer.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_gossip_detail_comment_view, this);
        commentContainer = findViewById(R.id.ll_comment_container);
    }

    /**
     * 新增评论
     */
    public void addComment(String content, long commentId, final long fromCustomerId, String fromCustomerName, String nickName, String portrait, String postId) {
        // The entry is filled in locally rather than reloaded. The current user becomes the
        // sender, the replied-to customer becomes the recipient, and the time text is fixed to a
        // just-now label.
        GossipCardEntity.CommentListEntity commentListEntity = new GossipCardEntity.CommentListEntity();

        commentListEntity.created_time = "刚刚";
        commentListEntity.id = commentId;
        commentListEntity.content = content;
        commentListEntity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
        commentListEntity.from_customer_name = nickName;
        commentListEntity.to_customer_id = fromCustomerId;
        commentListEntity.to_customer_name = fromCustomerName;
        commentListEntity.profile = portrait;
        commentListEntity.post = postId;

        if (!hasMoreComment) {
            addCommentToShow(commentListEntity, false, 0);
        }
        // Forcing the container visible is then corrected by updateContainerVisibility, which
        // hides it again if no row was added.
        commentContainer.setVisibility(View.VISIBLE);
        updateContainerVisibility();
    }

    /**
     * 添加评论内容显示
     */
    public void addCommentToShow(final GossipCardEntity.CommentListEntity commentListEntity, Boolean isLast, long postId) {
        // A null entry, or a view whose container was not found, adds nothing.
        if (commentListEntity == null) return;
        if (commentContainer == null) {
            return;
        }
        GossipItemCommentView childView = new GossipItemCommentView(context);
        childView.setUpView(commentListEntity, isLast, postId);
        childView.setReplyListener(new GossipItemCommentView.ReplyListener() {
            @Override
            public void onReplyClick() {
                // Replies work only when the view is hosted directly by the detail activity; in
                // any other context the tap does nothing.
                if (getContext() instanceof GossipDetailActivity) {
                    long myId = UserInfoManager.getInstance().getCustomerId();
                    // A customer id of 0 shows a not-logged-in toast. If no phone number is bound,
                    // the SMS login screen also opens.
                    if (myId == 0) {
                        ToastUtil.show("您还未登录，无法评论！");
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            PhoneNumberManagerHelp.getInstance().setLoginWay("动态详情评论");
                            PluginWorkHelper.jump("sms_login");
                        }
                        return;
                    }

                    // A limit of 0 disables replies without any message, after the login check has
                    // passed.
                    if (limit == 0) {
                        return;
                    }

                    StatServiceUtil.trackEventWithValidation("gossip_detail", "function", "评论回复");
                    ((GossipDetailActivity) getContext()).setReplyTarget(commentListEntity);
                    ((GossipDetailActivity) getContext()).showCommentInput(true);
                }
            }
        });

        this.commentContainer.setVisibility(View.VISIBLE);
        this.commentContainer.addView(childView);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/GossipDetailCommentView");
            //异常上报
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/feedView/GossipDetailCommentView");
            e.printStackTrace();
        }
    }

    public void setCommentData(ArrayList<GossipCardEntity.CommentListEntity> commentList, long postId) {

        // Null or empty input clears every row and hides the container.
        if (commentList == null || commentList.isEmpty()) {
            this.commentContainer.removeAllViews();
            commentContainer.setVisibility(GONE);
            updateContainerVisibility();
            return;
        }

        this.commentContainer.removeAllViews();
        this.commentContainer.setVisibility(VISIBLE);
        // isLast compares against the full list size, not the shown count. With 35 comments and
        // maxShowCount 30, rows 0 to 29 are added and none is flagged last.
        for (int i = 0; i < commentList.size() && i < maxShowCount; i++) {
            GossipCardEntity.CommentListEntity commentItem = commentList.get(i);
            addCommentToShow(commentItem, (i == commentList.size() - 1), postId);
        }
        updateContainerVisibility();
    }

    public void setHasMoreComment(boolean hasMoreComment) {
        this.hasMoreComment = hasMoreComment;
    }

    public void setLimit(int limit){
        this.limit = limit;
    }
}
