/*
 * Shows the praise, comment and forward counts for one feed entry in a horizontal row, and routes
 * taps on each of them. initView inflates the layout, finds the child views and loads every icon
 * at the same square bounds. setUpData then binds an entity and a source page, fills in the
 * labels, picks how the forward slot looks and behaves, and attaches a new PraiseClickListener.
 * Comment and shield taps go through onClick, which either jumps to the entity's target_url, opens
 * the comment input through showInput, or hands the view's window position to the shield listener.
 * The comment input view and the shield listener must be injected through their setters, and
 * setUpData must have run, before those taps do anything.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.UserCenterConstants;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessWithForwardLinstener;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 转发、点赞、评论view
 */
@NBSInstrumented
public class BCForwardCommentPraiseView extends LinearLayout implements View.OnClickListener {
    /**
     * These fields are package-private because PraiseCallback reads praiseText, praisedDrawable
     * and praiseCount directly after a successful praise.
     */
    LinearLayout praiseLayout, commentLayout, forwardLayout, shieldLayout;
    TextView praiseText, commentText, forwardText;
    ImageView iconView;
    /**
     * Holds the support count from the last setUpData. addPraise shows this value plus one but
     * does not change it.
     */
    int praiseCount;
    /**
     * All of these are created once in initView and reused on every bind.
     */
    Drawable praiseDrawable, praisedDrawable, forwardDrawable, commentDrawable, forwardDisabledDrawable, hotDrawable, hotRedDotDrawable;
    /**
     * Injected through setCommentInputView. showInput does nothing while it is null.
     */
    @Nullable
    BCommentInputView commentInputView;
    /**
     * Replaced on every setUpData. Click handlers and the comment callback read it at the moment
     * they run, so they always see the entry bound at that time.
     */
    @Nullable
    UserBusinessCircleEntity circleEntity;
    /**
     * Decides routing: a value starting with "main_" turns comment and forward taps into plain
     * jumps to target_url.
     */
    @Nullable
    String sourcePage;
    @Nullable
    OnShowShieldFollowPopLinstener shieldFollowListener;

    public BCForwardCommentPraiseView(Context context) {
        super(context);
        initView();
    }

    public BCForwardCommentPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * The children exist only after inflate attaches the layout to this view, so the findViewById
     * calls must come after it. praiseLayout and forwardLayout get their listeners in setUpData,
     * not here.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.ymt_main_business_circle_comment_view, this);
        praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
        commentLayout = findViewById(R.id.comment_layout);
        forwardLayout = (LinearLayout) findViewById(R.id.forward_layout);
        praiseText = (TextView) findViewById(R.id.praise_text);
        commentText = (TextView) findViewById(R.id.comment_text);
        forwardText = (TextView) findViewById(R.id.forward_text);
        iconView = (ImageView) findViewById(R.id.avatar_view);
        // Comment and shield taps are handled by this view's own onClick switch.
        commentLayout.setOnClickListener(this);

        shieldLayout = findViewById(R.id.shield_layout);
        shieldLayout.setOnClickListener(this);

        praisedDrawable = getResources().getDrawable(R.drawable.ic_praise_selected);
        // setCompoundDrawables draws a drawable at the bounds it already has, so each icon gets an
        // explicit px_28 square here. Without bounds it would not show.
        praisedDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));

        praiseDrawable = getResources().getDrawable(R.drawable.ic_praise_un_selected);
        praiseDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));

        commentDrawable = getResources().getDrawable(R.drawable.ic_pinglun_selected);
        commentDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));
        // The comment icon never changes, so it is set once here rather than on every bind.
        commentText.setCompoundDrawables(commentDrawable, null, null, null);

        forwardDrawable = getResources().getDrawable(R.drawable.ic_forward_selected);
        forwardDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));

        forwardDisabledDrawable = getResources().getDrawable(R.drawable.ic_forward_disabled);
        forwardDisabledDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));

        hotRedDotDrawable = getResources().getDrawable(R.drawable.ic_hot_red_dot);
        hotRedDotDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));


        hotDrawable = getResources().getDrawable(R.drawable.ic_hot);
        hotDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));

    }

    /**
     * 点赞+1
     */
    public void addPraise() {
        // Example: if the bound entry had support 5, the label becomes "6". It is also made
        // visible in case it was hidden.
        if (praiseText != null) {
            praiseText.setText(String.valueOf(praiseCount + 1));
            praiseText.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing children is logged to LocalLog and Trace and
        // printed, not rethrown, so the frame goes on with whatever was drawn before the failure.
        try {
            super.dispatchDraw(canvas);
        }catch (RuntimeException e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView");
            Trace.errorTraceDetail("dispatchDraw error" +this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView");
            e.printStackTrace();
        }
    }

    @Nullable
    public BCommentInputView getCommentInputView() {
        return commentInputView;
    }

    @Nullable
    public OnShowShieldFollowPopLinstener getHandleShieldForwardLinstener() {
        return shieldFollowListener;
    }

    @Override
    public void onClick(View v) {
        // The double-click filter is keyed on this view's hashCode. It returns before the
        // instrumentation enter call, so no exit call is needed on this path.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        // Every return after this enter call is paired with onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView");

        switch (v.getId()) {
            case R.id.comment_layout:
                if (circleEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // On "main_" pages a comment tap only jumps to target_url, if one is present.
                // Elsewhere, an entry with comments (for example comment_num 3) and a URL opens
                // that URL with "&comment_flag=1" appended as is. An entry with no comments or no
                // URL opens the input box instead.
                if (!TextUtils.isEmpty(sourcePage) && sourcePage.startsWith("main_")) {
                    if (!TextUtils.isEmpty(circleEntity.target_url))
                        PluginWorkHelper.jump(circleEntity.target_url);
                } else {
                    if (circleEntity.comment_num > 0 && !TextUtils.isEmpty(circleEntity
                            .target_url)) {
                        PluginWorkHelper.jump(circleEntity.target_url + "&comment_flag=1");
                    } else {
                        showInput();
                    }
                }
                break;
            case R.id.forward_layout:
                if (circleEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (!TextUtils.isEmpty(sourcePage) && sourcePage.startsWith("main_")) {
                    if (!TextUtils.isEmpty(circleEntity.target_url))
                        PluginWorkHelper.jump(circleEntity.target_url);
                } else {
                    // When no phone number is bound, the user is sent to SMS verification and the
                    // forward stops here.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (circleEntity != null && !TextUtils.isEmpty(circleEntity.dynamic_id) && !TextUtils.isEmpty(circleEntity.origin_dynamic_id)) {
                        PluginWorkHelper.goToPublishForward("1", circleEntity.dynamic_id, circleEntity.dynamic_id, circleEntity.origin_dynamic_id);
                    }
                }
                break;
            case R.id.shield_layout:
                // All three values must be non-null. locations receives this view's x and y in the
                // window, which the listener uses to place its pop-up.
                if (shieldFollowListener != null && circleEntity != null && sourcePage != null) {
                    int[] locations = new int[2];
                    getLocationInWindow(locations);
                    shieldFollowListener.showShieldFollowPop(locations, circleEntity, sourcePage);
                }
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCommentInputView(BCommentInputView inputView) {
        commentInputView = inputView;
    }

    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener shieldFollowLinstener) {
        shieldFollowListener = shieldFollowLinstener;
    }

    /**
     * The entity must be non-null, because its fields are read at once. The forward listener is
     * cleared first so a reused row does not keep the previous entry's handler; the branches below
     * add a new one or leave the slot untappable. A count of 0 shows the placeholder word instead
     * of a number.
     */
    public void setUpData(final UserBusinessCircleEntity entity, final String sourcePage, final String tag) {
        this.sourcePage = sourcePage;
        this.circleEntity = entity;
        this.praiseCount = entity.support;
        forwardLayout.setOnClickListener(null);
        praiseText.setText(entity.support == 0 ? "点赞" : String.valueOf(entity.support));
        commentText.setText(entity.comment_num == 0 ? "评论" : String.valueOf(entity.comment_num));
        // The default color is reset before branching so a color from an earlier bind does not
        // carry over.
        forwardText.setTextColor(getResources().getColor(R.color.c_99));
        // On the channelMineKey page the forward slot becomes the "上热门" link. A nonzero
        // hot_red_dot switches it to the red-dot icon and the highlight color.
        if (UserCenterConstants.channelMineKey.equals(sourcePage)) {
            forwardText.setText("上热门");
            if (entity.hot_red_dot != 0) {
                forwardText.setTextColor(getResources().getColor(R.color.c_ff4869));
                forwardText.setCompoundDrawables(hotRedDotDrawable, null, null, null);
            } else {
                forwardText.setTextColor(getResources().getColor(R.color.c_99));
                forwardText.setCompoundDrawables(hotDrawable, null, null, null);
            }
            forwardLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this anonymous class, hashCode() is the listener's own, so its
                    // double-click key differs from the view's.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView$1");
                    // Uses the captured entity parameter, not the circleEntity field. It always
                    // tracks the event, but jumps only when hot_buy_url is non-empty.
                    StatServiceUtil.trackEventWithValidation("go_to_hot", "function", "item_go_hot");
                    if (!TextUtils.isEmpty(entity.hot_buy_url)) {
                        PluginWorkHelper.jump(entity.hot_buy_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            forwardText.setText(entity.forward_count == 0 ? "转发" : String.valueOf(entity.forward_count));
            // A source_info with status 0 gets the disabled icon and color, and no listener is
            // set, so forward taps do nothing.
            if (entity.source_info != null && entity.source_info.status == 0) {
                forwardText.setCompoundDrawables(forwardDisabledDrawable, null, null, null);
                forwardText.setTextColor(getResources().getColor(R.color.c_def));
            } else {
                forwardText.setCompoundDrawables(forwardDrawable, null, null, null);
                forwardText.setTextColor(getResources().getColor(R.color.c_99));
                forwardLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView$2");
                        // circleEntity is read from the field at tap time, while sourcePage here
                        // is the captured method parameter, which shadows the field.
                        if (circleEntity == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (!TextUtils.isEmpty(sourcePage) && sourcePage.startsWith("main_")) {
                            if (!TextUtils.isEmpty(circleEntity.target_url))
                                PluginWorkHelper.jump(circleEntity.target_url);
                        } else {
                            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // A forward opens only when both ids are present; dynamic_id fills two
                            // arguments.
                            if (!TextUtils.isEmpty(circleEntity.dynamic_id) && !TextUtils.isEmpty(circleEntity.origin_dynamic_id)) {
                                PluginWorkHelper.goToPublishForward("1", circleEntity.dynamic_id, circleEntity.dynamic_id, circleEntity.origin_dynamic_id);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
        // is_praise 0 means not yet praised. Any other value shows the selected icon and color.
        if (entity.is_praise == 0) {
            praiseText.setCompoundDrawables(praiseDrawable, null, null, null);
            praiseText.setTextColor(getResources().getColor(R.color.c_99));
        } else {
            praiseText.setCompoundDrawables(praisedDrawable, null, null, null);
            praiseText.setTextColor(getResources().getColor(R.color.c_ff5a62));
        }

        // A new listener is made on each bind, holding this view, the entity and the tag that the
        // praise request is sent with.
        praiseLayout.setOnClickListener(new PraiseClickListener(this, entity, tag));
    }

    /**
     * Action of the local broadcast sent from showInput when a comment is also forwarded. It
     * carries the entry's "dynamic_id" as an extra.
     */
    public static final String publishForwardSuccess = "publish_forward_success";

    /**
     * 显示输入框
     */
    public void showInput() {
        if (commentInputView != null && circleEntity != null && !TextUtils.isEmpty(circleEntity.dynamic_id) && !TextUtils.isEmpty(circleEntity.customer_id)) {
            // Both ids go through Long.parseLong, so a non-numeric value throws
            // NumberFormatException. The argument built from source_info is 0 when status is 0 and
            // 1 otherwise, the same test that disables forwarding in setUpData.
            commentInputView.showWithInfo("", Long.parseLong(circleEntity.dynamic_id), Long.parseLong(circleEntity.customer_id), Long.parseLong(circleEntity.customer_id), 0, true, circleEntity.source_info != null && circleEntity.source_info.status == 0 ? 0 : 1,
                    0, new onAddCommenSuccessWithForwardLinstener() {
                        @Override
                        public void onAddCommenSuccess(String comment, long parentId, boolean isForward) {
                            // This runs after the user submits, and reads the field at that
                            // moment, so it updates whatever entity is bound then.
                            if (circleEntity == null) {
                                return;
                            }
                            // Example: comment_num 0 becomes 1 and the label shows "1". When the
                            // comment was also forwarded, forward_count rises too and the
                            // broadcast goes out.
                            circleEntity.comment_num++;
                            if (isForward) {
                                circleEntity.forward_count++;
                                YMTIntent myIntent = new YMTIntent(publishForwardSuccess);
                                myIntent.putExtra("dynamic_id", circleEntity.dynamic_id);
                                // The broadcast goes through the application context, so it does
                                // not depend on the current activity.
                                LocalBroadcastManager.getInstance(BaseYMTApp.getContext().getApplicationContext()).sendBroadcast(myIntent);
                            }
                            commentText.setText(circleEntity.comment_num == 0 ? "评论" : String.valueOf(circleEntity.comment_num));
                            // Both labels are rebuilt with the same rule as setUpData: a count of
                            // 0 shows the placeholder word.
                            forwardText.setText(circleEntity.forward_count == 0 ? "转发" : String.valueOf(circleEntity.forward_count));
                        }
                    });
        }
    }
}
