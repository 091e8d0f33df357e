/*
 * Shows one business-circle comment: the author's avatar and name, the time, and the content,
 * which for a reply is prefixed with a clickable green target name. setUpView fills the views from
 * an entity or hides the whole view when the entity is unusable. Clicks on the avatar or name open
 * the author's user card, the report button or content triggers the reply listener, and tapping
 * the target name opens that user's card. A spanClicked flag links the span's click to the content
 * view's own click so a name tap does not also start a reply.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class CommentDetailView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private FirstNameImageView avatarView;
    private TextView nameText;
    private ImageView actionIcon;
    private TextView timeText;
    private TextView contentText;
    private View replyArea;

    /**
     * Copied from the entity in setUpView and read by the click handlers to choose which user card
     * to open.
     */
    public long fromCustomerId;
    public String fromCustomerName;
    public long toCustomerId;
    public String toCustomerName;

    /**
     * Optional; with no listener set, taps on the report button or the content do nothing further.
     */
    private ReplyListener replyListener;

    /* ------------------文本点击事件----------------- */
    private ClickableSpan replySpan;
    /**
     * Set when the reply-name span is tapped and cleared by the next click on the content view, so
     * that click is ignored once.
     */
    private boolean spanClicked;

    public CommentDetailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.ymt_main_view_comment_detail, this, true);
        findViewById(R.id.btnReport).setOnClickListener(this);
        avatarView = findViewById(R.id.sd_avatar);
        avatarView.setOnClickListener(this);
        nameText = findViewById(R.id.tvName);
        nameText.setOnClickListener(this);
        actionIcon = findViewById(R.id.iconAction);
        timeText = findViewById(R.id.tvTime);
        contentText = findViewById(R.id.tvContent);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the tap highlight on the name.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(getResources().getColor(R.color.transparent));
        contentText.setOnClickListener(this);
        replyArea = findViewById(2131296788);
        replySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // The flag is set before the double-click check, so even a throttled span tap
                // still suppresses the content click that follows.
                spanClicked = true;
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/CommentDetailView$1");

                // A zero target id means no reply target, so no card is opened.
                if (toCustomerId != 0) {
                    PluginWorkHelper.showUserCard(toCustomerId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The target name is drawn green without an underline instead of the default link
                // style.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_green));
            }
        };
    }

    @Override
    public void onClick(View v) {
        // A content click that follows a span tap is swallowed here and the flag is reset, so
        // tapping the target name does not also trigger a reply.
        if (v.getId() == R.id.tvContent && spanClicked) {
            spanClicked = false;
            return;
        }
        // Taps repeated too quickly on this view are dropped before any action or logging.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/CommentDetailView");

        int vid = v.getId();
        // The report button and the content area both start a reply; the avatar and the name both
        // open the author's card when the author id is non-zero.
        if (vid == R.id.btnReport || vid == R.id.tvContent) {
            if (replyListener != null) {
                replyListener.onReply();
            }
        } else if (vid == R.id.sd_avatar || vid == R.id.tvName) {
            if (fromCustomerId != 0) {
                PluginWorkHelper.showUserCard(fromCustomerId);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Hides the view when the entity is null, has no author id, or has empty content; otherwise it
     * resets every field, so a reused view shows no data from an earlier comment.
     */
    public void setUpView(BusinessCircleCommentEntity entity, boolean showAction) {
        if (entity == null || entity.from_customer_id == 0 || TextUtils.isEmpty(entity.content)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        fromCustomerId = entity.from_customer_id;
        toCustomerId = entity.to_customer_id;
        // An empty author name becomes a single space, so the name text and the first-name avatar
        // still get a non-empty value; an empty target name becomes "".
        fromCustomerName = TextUtils.isEmpty(entity.from_customer_name) ? " " : entity.from_customer_name;
        toCustomerName = TextUtils.isEmpty(entity.to_customer_name) ? "" : entity.to_customer_name;

        // The action icon and the reply area are shown as opposites: one is visible only when the
        // other is gone.
        actionIcon.setVisibility(showAction ? VISIBLE : GONE);
        replyArea.setVisibility(showAction ? GONE : VISIBLE);

        // Without an avatar URL the author's first-name image is used instead.
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadImage(context, entity.avatar_url, avatarView);
        } else {
            avatarView.setFirstName(fromCustomerName);
        }
        nameText.setText(fromCustomerName);
        timeText.setText(TextUtils.isEmpty(entity.msg_time) ? "" : entity.msg_time);
        // Clearing first matters because the reply branch appends, which would otherwise stack
        // onto the previous text.
        contentText.setText("");

        String highLightText = fromCustomerName;
        if (entity.to_customer_id != 0 && !TextUtils.isEmpty(entity.to_customer_name)) {
            // Reply content becomes prefix + target name + full-width colon + content; for target
            // "Li" and content "ok" the span found by indexOf covers "Li" at indexes 3 to 5.
            String content = "回复 " + entity.to_customer_name + "：" + entity.content;
            if (TextUtils.isEmpty(highLightText) || TextUtils.isEmpty(entity.to_customer_name)) {
                return;
            }
            int indexOfContent = content.indexOf(entity.to_customer_name);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            spannableString.setSpan(replySpan, indexOfContent, indexOfContent + entity.to_customer_name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.append(spannableString);
        } else {
            // Plain comments, and replies missing a target id or name, show the content with no
            // clickable part.
            contentText.setText(entity.content);
        }

    }

    /**
     * Callback fired when the user taps the report button or the comment content.
     */
    public interface ReplyListener {
        void onReply();
    }
}
