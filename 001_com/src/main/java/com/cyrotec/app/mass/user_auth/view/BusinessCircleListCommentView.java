/*
 * Renders the comment preview under one business-circle feed item. setUpView first makes the
 * divider, the comment list and the more-comments link visible. It then has addCommentViews
 * rebuild the list from the entity's comments, and finally hides pieces according to the comment
 * count, the list contents and the style. Each previewed comment becomes a TextView: the sender
 * and reply-target names are clickable spans that open a user card, while a tap elsewhere on the
 * row opens the item's target URL with the input shown. The three child views are looked up once
 * in initView, which both constructors run, so every later call depends on them.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class BusinessCircleListCommentView extends LinearLayout {

    private View divider;
    private LinearLayout commentContainer;
    private TextView moreCommentView;

    public BusinessCircleListCommentView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleListCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The ids looked up here must exist in the inflated layout, because setUpView calls
     * setVisibility on all three fields without null checks.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_list_comment_view, this);
        divider = findViewById(R.id.divider);
        commentContainer = findViewById(R.id.container_comment);
        moreCommentView = findViewById(R.id.tv_more_comment);
    }

    /**
     * The container is cleared before the empty-data return, so an empty or null list still
     * removes rows left by an earlier binding of this instance.
     */
    private void addCommentViews(final UserBusinessCircleEntity circle, int start, LinearLayout container, final ArrayList<BusinessCircleCommentEntity> data, final String dynamic_id, final String stag) {
        if (container != null) {
            container.removeAllViews();
        }
        int offset;
        if (data == null || data.size() == 0) {
            return;
        }
        // Only the last two comments are shown. With 5 comments the offset is 3 and indices 3 and
        // 4 are rendered; with 2 or fewer the offset is 0 and all are rendered.
        if (data.size() > 2) {
            offset = data.size() - 2;
        } else {
            offset = 0;
        }
        for (int i = offset; i < data.size(); i++) {
            final BusinessCircleCommentEntity comment = data.get(i);
            TextView tv_tmp = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.business_circle_comment_text_view, null);
            StringBuffer sb_tmp = new StringBuffer();

            // A comment with no sender name is skipped after its TextView was inflated, and that
            // view is simply dropped. So fewer than two rows can appear even when data holds two
            // or more comments.
            if (TextUtils.isEmpty(comment.from_customer_name)) {
                continue;
            }

            // Builds "sender", "sender回复target" or "sender回复target:content", depending on which
            // fields are non-empty. The span offsets below depend on this exact order and on the
            // two-character separator.
            sb_tmp.append(comment.from_customer_name);
            if (!TextUtils.isEmpty(comment.to_customer_name)) {

                sb_tmp.append("回复" + comment.to_customer_name);
            }
            if (!TextUtils.isEmpty(comment.content)) {
                sb_tmp.append(":" + comment.content);
            }

            SpannableString spannableString = new SpannableString(sb_tmp);

            if (!TextUtils.isEmpty(comment.from_customer_name)) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The guard is keyed by this span's own hashCode and returns before
                        // onClickEventEnter, so enter and exit calls stay paired.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$2");
                        // A sender id of 0 is treated as having no user, so no card is opened.
                        if (comment.from_customer_id != 0) {
                            PluginWorkHelper.showUserCard(comment.from_customer_id, BaseYMTApp.getInstance().getPageName(), dynamic_id, circle.getStag());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                }, 0, comment.from_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The target span starts after the sender name plus the two-character separator. For
            // sender "Tom" and target "Ann", the text "Tom回复Ann" gets a span over [5, 8).
            if (!TextUtils.isEmpty(comment.to_customer_name)) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$3");
                        if (comment.to_customer_id != 0) {
                            PluginWorkHelper.showUserCard(comment.to_customer_id, BaseYMTApp.getInstance().getPageName(), dynamic_id, circle.getStag());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                }, comment.from_customer_name.length() + 2, comment.from_customer_name.length() + 2 + comment.to_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_tmp.setText(spannableString);
            // Without LinkMovementMethod the spans would be drawn in the link color but would not
            // receive taps.
            tv_tmp.setMovementMethod(LinkMovementMethod.getInstance());
            // A row tap first requires a bound phone number and otherwise starts SMS verification.
            // Taps on the current user's own comment do nothing. Any other tap records stats and
            // opens target_url with "&show_input=true" appended, when target_url is non-empty.
            tv_tmp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$4");
                    StatServiceUtil.trackEventWithValidation("comment_click", "function", "click");
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        // Each early return calls onClickEventExit itself, to match the
                        // onClickEventEnter made above it.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (comment.from_customer_id == UserInfoManager.getInstance().getCustomerId()) {//不能自己回复自己
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", circle.style, stag, null);
                    if (!TextUtils.isEmpty(circle.target_url)) {
                        PluginWorkHelper.jump(circle.target_url + "&show_input=true");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            container.addView(tv_tmp);
        }
    }

    /**
     * circle must be non-null, since its fields are read unguarded. The three views are reset to
     * visible first so that GONE states from an earlier call on this instance do not carry over;
     * the checks that follow hide them again where needed.
     */
    public void setUpView(final UserBusinessCircleEntity circle, final String stag) {

        moreCommentView.setVisibility(VISIBLE);//先默认显示
        divider.setVisibility(VISIBLE);
        commentContainer.setVisibility(VISIBLE);

        addCommentViews(circle, 0, commentContainer, circle.comment, circle.dynamic_id, stag);

        // The link depends on the server's comment_num, not on the list size. With comment_num 5
        // and two preview comments the link shows; with comment_num 2 it is hidden.
        if (circle.comment_num > 2) {
            moreCommentView.setVisibility(VISIBLE);
            moreCommentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$1");
                    StatServiceUtil.trackEventWithValidation("go_comment_detail", "function", "click");
                    // Items with a target URL and one of the five listed styles open that URL. All
                    // other items open the dynamic detail page by dynamic_id.
                    if (!TextUtils.isEmpty(circle.target_url) && ("article".equals(circle.style) || "qa".equals(circle.style) || "left_pic".equals(circle.style) || "video_full".equals(circle.style) || "sub_list".equals(circle.style))) {
                        PluginWorkHelper.jump(circle.target_url);
                    } else {
                        PluginWorkHelper.goDynamicDetails(circle.dynamic_id, circle.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            moreCommentView.setVisibility(GONE);
        }

        // An empty or null comment list overrides the comment_num decision above and hides the
        // link even when comment_num exceeds 2.
        if (circle.comment == null || circle.comment.size() == 0) {
            moreCommentView.setVisibility(GONE);
            divider.setVisibility(GONE);
            commentContainer.setVisibility(GONE);
        }

        // The qa style always hides the divider, even when comments are shown.
        if ("qa".equals(circle.style)) {
            divider.setVisibility(GONE);
        }

    }
}
