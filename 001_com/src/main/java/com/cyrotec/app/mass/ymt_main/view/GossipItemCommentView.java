/*
 * Renders one comment row in a gossip card: an avatar or first-name placeholder, the sender's
 * name, post text, time, a praise button with count, and a reply line. When the comment targets
 * another user, the reply line prefixes that user's name as a blue clickable span. setUpView binds
 * a CommentListEntity on each bind and hides the row for invalid entries. Taps on the reply text
 * and on one other child go to the owner's ReplyListener. The praise button sends a praise request
 * and, when the server reports success, updates the bound entity in place.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 散播的每条评论View
 */

@NBSInstrumented
public class GossipItemCommentView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback to the owner when a reply area of this row is tapped; it carries no data, so the
     * owner must track which comment the row shows.
     */
    public interface ReplyListener {
        void onReplyClick();
    }

    private FirstNameImageView avatarView;
    private TextView replyView, nameView, timeView;
    private Context context;
    ImageView praiseIcon;
    TextView praiseCountView;
    private View dividerView;

    private LinearLayout praiseLayout;

    private ReplyListener replyListener;

    /**
     * The comment most recently passed to setUpView, set even when the row is then hidden; the
     * async praise callback compares against it so a recycled row is not redrawn with an older
     * comment's state.
     */
    private GossipCardEntity.CommentListEntity boundEntity;


    public GossipItemCommentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GossipItemCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GossipItemCommentView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private TextView contentView;

    /**
     * Inflates the row layout into this view and caches its children; each constructor calls it,
     * so the cached views and nameSpan exist before setUpView runs.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(
                R.layout.layout_item_comment_gossip,
                this, true);
        findViewById(2131299232).setOnClickListener(this);
        avatarView = (FirstNameImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);

        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        nameView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_time);
        replyView = (TextView) findViewById(R.id.tv_reply);
        // LinkMovementMethod lets the ClickableSpan in the reply text receive taps; the
        // transparent highlight keeps a tapped span from showing a colored background.
        replyView.setMovementMethod(LinkMovementMethod.getInstance());
        replyView.setHighlightColor(getResources().getColor(
                R.color.transparent));
        replyView.setOnClickListener(this);
        dividerView = findViewById(R.id.view_divider);

        // Shared span placed over the target user's name in the reply line; updateDrawState below
        // draws it blue and without the default link underline.
        nameSpan = new ClickableSpan() {

            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/GossipItemCommentView$1");
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_text_blue));
            }
        };
    }

    /**
     * Copies of the bound comment's sender and target, readable by the owner; the sender name
     * falls back to a single space and the target name to an empty string.
     */
    public long fromCustomerId, toCustomerId;
    public String fromCustomerName, toCustomerName;
    private ClickableSpan nameSpan;


    @Override
    public void onClick(View v) {
        // The double-click guard returns before onClickEventEnter, so the enter and exit calls
        // stay paired on every path.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GossipItemCommentView");
        int id = v.getId();
        // The reply text and the other child registered first in initViews both trigger the reply
        // callback; avatar and name taps also arrive here but match no branch.
        if (id == 2131299232 || id == R.id.tv_reply) {
            if (replyListener != null) {
                replyListener.onReplyClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setReplyListener(ReplyListener listener) {
        this.replyListener = listener;
    }

    /**
     * Binds one comment; sourceId is only sent with the praise request. The row is hidden when the
     * entity is null, has no sender id or has empty content, and in that case no child view is
     * updated.
     */
    public void setUpView(final GossipCardEntity.CommentListEntity entity, boolean isLastItem, final long sourceId) {
        boundEntity = entity;
        if (entity == null || entity.from_customer_id == 0 || TextUtils.isEmpty(entity.content)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        fromCustomerId = entity.from_customer_id;
        toCustomerId = entity.to_customer_id;
        // The single-space fallback keeps the sender name non-empty, so the avatar placeholder and
        // showName below have text.
        fromCustomerName = (TextUtils.isEmpty(entity.from_customer_name) ? " " : entity.from_customer_name);
        toCustomerName = (TextUtils.isEmpty(entity.to_customer_name) ? "" : entity.to_customer_name);
        /**最后一条评论隐藏分割线*/
        dividerView.setVisibility(isLastItem ? GONE : VISIBLE);
        // An avatar URL takes priority; otherwise the avatar draws a placeholder from the sender's
        // name.
        if (!TextUtils.isEmpty(entity.profile)) {
            ImageLoadManager.loadImage(context, entity.profile, avatarView);
        } else {
            avatarView.setFirstName(fromCustomerName);
        }
        nameView.setText(fromCustomerName);
        if (!TextUtils.isEmpty(entity.post)) {
            contentView.setText(entity.post);
        } else {
            contentView.setText("");
        }

        // is_praise equal to 1 marks a comment the user has praised; any other value shows the
        // unpressed icon, and the count is hidden when it is zero or below.
        if (entity.is_praise == 1) {
            praiseIcon.setBackgroundResource(R.drawable.forum_unlike_pressed);
        } else {
            praiseIcon.setBackgroundResource(R.drawable.forum_unlike_black);
        }

        if (entity.praise_count > 0) {
            praiseCountView.setVisibility(VISIBLE);
            praiseCountView.setText(entity.praise_count + "");
        } else {
            praiseCountView.setVisibility(GONE);
        }

        // A new listener is set on every bind so it captures this bind's entity and sourceId,
        // replacing the previous one.
        praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/GossipItemCommentView$2");
                // The request carries the comment id, its sender id and sourceId; an error status
                // leaves the entity and the row unchanged.
                APIFactory.getApiInstance(this).fetch(new UserInfoApi.GetGossipCommentPraiseRequest(entity.id, entity.from_customer_id, sourceId), new APICallback<UserInfoApi.GetGossipCommentPraiseResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.GetGossipCommentPraiseResponse response) {
                        if (!response.isStatusError()) {
                            // Only a comment not yet praised changes on success, and its count
                            // goes up by one, e.g. 4 becomes "5". entity is updated here, and the
                            // row is redrawn only while it still shows this comment.
                            if (entity.is_praise == 0) {
                                entity.is_praise = 1;
                                entity.praise_count += 1;
                                if (boundEntity == entity) {
                                    praiseIcon.setVisibility(View.VISIBLE);
                                    praiseIcon.setBackgroundResource(R.drawable.forum_unlike_pressed);
                                    praiseCountView.setVisibility(VISIBLE);
                                    praiseCountView.setText(entity.praise_count + "");
                                }
                            }
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        timeView.setText(!TextUtils.isEmpty(entity.created_time) ? entity.created_time : "");
        // Cleared first because the targeted branch appends, which would otherwise add to the
        // previous bind's reply text.
        replyView.setText("");
        String showName = fromCustomerName;
        // The reply is shown as targeted only when the target id is non-zero and the target name
        // is non-empty; otherwise the plain content is shown.
        if (entity.to_customer_id != 0 && !TextUtils.isEmpty(entity.to_customer_name)) {
            /** 需要高亮的目标----------------------------------*/
            String content = "回复 " + entity.to_customer_name + "：" + entity.content;
            if (!TextUtils.isEmpty(showName)) {
                if (!TextUtils.isEmpty(entity.to_customer_name)) {
                    //设置对应条目要高亮的文本
                    int index = content.indexOf(entity.to_customer_name);
                    SpannableStringBuilder spannedString = new SpannableStringBuilder(content);
                    spannedString.setSpan(nameSpan, index,
                            index + entity.to_customer_name.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyView.append(spannedString);
                }
            }
            /** ----------------------------------*/
        } else {
            replyView.setText(entity.content);
        }

    }


}
