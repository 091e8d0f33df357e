/*
 * Shows the praise, comment, forward and shield controls under one business-circle post and
 * carries out those actions. Until setUpData runs, entity is null: comment and shield clicks do
 * nothing, and the praise and forward rows have no listeners. setUpData stores the entity, writes
 * the counts, decides whether forwarding is enabled, and installs the praise and forward
 * listeners. A praise sends an add-praise request and updates the entity and text on success. A
 * successful comment raises the comment count, and one that also forwards raises the forward count
 * and sends a local broadcast. Each click handler drops fast repeat clicks and wraps its work in
 * NBS enter and exit calls.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.content.Intent;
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
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.PublishForwardActivity;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicChannelActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessWithForwardLinstener;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@NBSInstrumented
public class BCForwardCommentPraiseView extends LinearLayout implements View.OnClickListener {

    LinearLayout forwardLayout, praiseLayout, commentLayout, shieldLayout;
    TextView praiseText, commentText, forwardText;
    ImageView iconView;

    /**
     * A copy of entity.support taken when data is bound. The praise paths show one more than this
     * value but never write the sum back here.
     */
    int praiseCount;
    @Nullable
    UserBusinessCircleEntity entity;
    /**
     * Each icon gets fixed bounds in initViews because setCompoundDrawables draws a drawable at
     * the bounds already set on it.
     */
    Drawable praiseIcon, unpraiseIcon, commentIcon, forwardIcon, forwardDisabledIcon;
    @Nullable
    OnShowShieldFollowPopLinstener shieldListener;

    public BCForwardCommentPraiseView(Context context) {
        super(context);
        initViews();
    }

    public BCForwardCommentPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        View.inflate(getContext(), R.layout.v_bc_item_forward_comment_praise,this);

        praiseLayout = (LinearLayout)findViewById(R.id.ll_praise);
        commentLayout = (LinearLayout)findViewById(R.id.ll_comment);
        forwardLayout = (LinearLayout)findViewById(R.id.ll_forward);

        praiseText = (TextView) findViewById(R.id.tv_praise);
        commentText = (TextView) findViewById(R.id.tv_comment);
        forwardText = (TextView) findViewById(R.id.tv_forward);
        iconView = (ImageView) findViewById(R.id.iv_more);
        // Only the comment and shield rows use this view's onClick; the praise and forward rows
        // get their own listeners in setUpData.
        commentLayout.setOnClickListener(this);

        shieldLayout = (LinearLayout)findViewById(R.id.ll_shield_follow);
        shieldLayout.setOnClickListener(this);

        praiseIcon = getResources().getDrawable(R.drawable.icon_union_say);
        praiseIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));
        unpraiseIcon = getResources().getDrawable(R.drawable.icon_union_say_gray);
        unpraiseIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));
        commentIcon = getResources().getDrawable(R.drawable.icon_union_comment);
        commentIcon.setBounds(0,0,getResources().getDimensionPixelOffset(R.dimen.px_28),getResources().getDimensionPixelOffset(R.dimen.px_28));
        commentText.setCompoundDrawables(commentIcon, null, null, null);
        forwardIcon = getResources().getDrawable(R.drawable.icon_union_forward);
        forwardIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));
        forwardDisabledIcon = getResources().getDrawable(R.drawable.icon_union_forward_disabled);
        forwardDisabledIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_28), getResources().getDimensionPixelOffset(R.dimen.px_28));
    }


    /**
     * Shows praiseCount + 1 without changing praiseCount. With praiseCount 4 it displays 5, and
     * calling it again still displays 5.
     */
    public void addPraise(){//点赞（包含显示）
        if(praiseText != null){
            praiseText.setText(String.valueOf(praiseCount + 1));
            praiseText.setVisibility(VISIBLE);
        }
    }

    @Nullable
    public OnShowShieldFollowPopLinstener getHandleShieldForwardLinstener() {
        return shieldListener;
    }


    @Override
    public void onClick(View v) {

        // A fast repeat click returns here before the enter call, so this path needs no exit call.
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v,"com/cyrotec/app/mass/user_auth/view/BCForwardCommentPraiseView");

        int id = v.getId();
        if (id == R.id.ll_comment) {
            showInput();
        } else if (id == R.id.ll_forward) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
            } else if (entity != null) {
                if (!TextUtils.isEmpty(entity.dynamic_id) && !TextUtils.isEmpty(entity.origin_dynamic_id)) {
                    //转发跳转
                    getContext().startActivity(PublishForwardActivity.createIntent("1", entity.dynamic_id, entity.dynamic_id, entity.origin_dynamic_id));
                }
            }
        } else if(id == R.id.ll_shield_follow){
            if (shieldListener != null){

                if(entity != null) {
                    // Hands this view's position in window coordinates to the listener together
                    // with the bound entity. Nothing happens unless both a listener and an entity
                    // are present.
                    int location[] = new int[2];
                    getLocationInWindow(location);
                    shieldListener.showShieldFollowPop(location, entity);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener shieldForwardLinstener){
        shieldListener = shieldForwardLinstener;
    }

    public void setUpData(final UserBusinessCircleEntity entity, final String tag, final String discoverType){
        this.entity = entity;
        praiseCount = entity.support;

        // A zero count shows the action's label instead of a number: support 0 shows the praise
        // label, while support 12 shows 12.
        praiseText.setText(praiseCount == 0 ? "点赞" : String.valueOf(praiseCount));
        commentText.setText(entity.comment_num == 0 ? "评论" : String.valueOf(entity.comment_num));
        forwardText.setText(entity.forward_count == 0 ? "转发" : String.valueOf(entity.forward_count));


        // Clearing first means a listener installed by an earlier setUpData call does not survive.
        // When the new entity's source has status 0, forwarding is left inert with the disabled
        // icon and grey text.
        forwardLayout.setOnClickListener(null);
        if(entity.source_info != null && entity.source_info.status == 0) { //已删除
            forwardText.setCompoundDrawables(forwardDisabledIcon, null, null, null);
            forwardText.setTextColor(getResources().getColor(R.color._b3b3b3));
        }else {
            forwardText.setCompoundDrawables(forwardIcon, null, null, null);
            forwardText.setTextColor(getResources().getColor(R.color._3d3d3d));
            forwardLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v,"com/cyrotec/app/mass/user_auth/view/BCForwardCommentPraiseView$1");
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                    } else {
                        // Reads the field at tap time rather than the parameter, so it forwards
                        // whichever entity is bound when the tap happens. Both ids must be
                        // non-empty.
                        UserBusinessCircleEntity current = BCForwardCommentPraiseView.this.entity;
                        if (current == null || TextUtils.isEmpty(current.origin_dynamic_id) || TextUtils.isEmpty(current.dynamic_id)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        //转发跳转
                        getContext().startActivity(PublishForwardActivity.createIntent("1", current.dynamic_id, current.dynamic_id, current.origin_dynamic_id));
                    }

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        // is_praise 0 gets the grey icon and dark text; any other value gets the highlighted icon
        // and colour.
        if (entity.is_praise == 0) {//未点赞
            praiseText.setCompoundDrawables(unpraiseIcon, null, null, null);
            praiseText.setTextColor(getResources().getColor(R.color._3d3d3d));
        } else {//已点赞
            praiseText.setCompoundDrawables(praiseIcon, null, null, null);

            praiseText.setTextColor(getResources().getColor(R.color._ff5767));
        }
        praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v,"com/cyrotec/app/mass/user_auth/view/BCForwardCommentPraiseView$2");
                // This listener acts on the entity passed to this setUpData call, captured as a
                // final parameter, not on the field. A non-empty style is first reported as a
                // praise_click event.
                if (!TextUtils.isEmpty(entity.style)) {
                    StatServiceUtil.trackEventWithValidation("praise_click", "function", entity.style);
                }
                //是否登录判断
                if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    // Sends the user to SMS verification only when the customer id is 0 and no
                    // phone number is bound. Either condition alone lets the praise go ahead.
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Both ids must be non-empty and are parsed with Long.parseLong, so a non-numeric
                // id throws NumberFormatException before any request is sent. The progress dialog
                // casts the current activity to YmtPluginActivity.
                if (!TextUtils.isEmpty(entity.customer_id) && !TextUtils.isEmpty(entity.dynamic_id)) {
                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                    // discoverType goes to the fetch call along with the request. The progress
                    // dialog is dismissed in both the success and the failure callback.
                    API.fetchWithCallback(new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(entity.customer_id), Long.parseLong(entity.dynamic_id)), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                            // Success needs a response to the praise request that is non-null and
                            // has no status error. Any other result only dismisses the dialog and
                            // leaves the view unchanged.
                            if (request instanceof UserInfoApi.BusinessCircleAddPraiseRequest && response != null && !response.isStatusError()) {

                                entity.is_praise = 1;
                                praiseText.setCompoundDrawables(praiseIcon, null, null, null);
                                praiseText.setTextColor(getResources().getColor(R.color._ff5767));

                                ToastUtil.showInCenter("+1赞");
                                // With support 4, praiseCount is 4, support becomes 5 and
                                // addPraise shows 5, while praiseCount itself stays 4.
                                entity.support = praiseCount + 1;
                                addPraise();
                            }
                        }

                        @Override
                        public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                        }
                    }, discoverType);
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    /**
     * 显示评论框
     */
    public void showInput() {

        // Needs a bound entity with both ids and a host that is a UserDynamicChannelActivity,
        // because the input view comes from that activity. Otherwise the call does nothing.
        if (entity != null && !TextUtils.isEmpty(entity.dynamic_id) && !TextUtils.isEmpty(entity.customer_id)) {
            if (getContext() instanceof UserDynamicChannelActivity) {
                BCommentInputView commentInputView = ((UserDynamicChannelActivity) getContext()).getCommentInputView();
                // A source with status 0 passes 0 for this flag and anything else passes 1. This
                // is the same test setUpData uses to disable forwarding.
                boolean isSourceOK = entity.source_info == null
                        || entity.source_info.status != 0;
                // customer_id is parsed twice and passed in two argument positions; a non-numeric
                // id throws NumberFormatException here.
                commentInputView.showWithInfo("", Long.parseLong(entity.dynamic_id), Long.parseLong(entity.customer_id), Long.parseLong(entity.customer_id), 0, true, isSourceOK ? 1 : 0, 0, new onAddCommenSuccessWithForwardLinstener() {
                    @Override
                    public void onAddCommenSuccess(String content, long commentId, boolean forward) {
                        // The callback reads the entity field when it runs, so it updates whatever
                        // entity is bound at that moment. If none is bound, it returns without
                        // touching the labels.
                        if (entity != null) {
                            entity.comment_num++;
                            if(forward) {//转发
                                entity.forward_count++;
                                // The broadcast goes through LocalBroadcastManager on the
                                // application context, so only receivers in this process get it,
                                // with dynamic_id as the extra.
                                Intent intent = new YMTIntent("publish_forward_success");
                                intent.putExtra("dynamic_id", entity.dynamic_id);
                                LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(intent);
                            }
                        } else {
                            return;
                        }

                        // Refreshes both labels with the same rule as setUpData, where zero shows
                        // the label: comment_num rising from 0 to 1 changes the comment label to
                        // 1.
                        commentText.setText(entity.comment_num == 0 ? "评论" : String.valueOf(entity.comment_num));
                        forwardText.setText(entity.forward_count == 0 ? "转发" : String.valueOf(entity.forward_count));

                    }
                });
            }
        }
    }


}
