/*
 * A pop-up action bar for one business-circle feed entry, built from an inflated layout. initView
 * creates the child views and icons, setUpView binds an entity and a channel and decides which
 * actions show, and onClick sends each tap to a handler for shield, follow or unfollow, share,
 * buy, delete or forward. Every handler reads the entity stored by setUpView, so setUpView should
 * run before the bar is tapped. The network handlers report success back through an
 * OnShieldFollowLinstener. Follow and unfollow also keep their RxJava Subscription in a field
 * until their callback releases it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.UserCenterConstants;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.listener.OnShieldFollowLinstener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Subscription;

/**
 * One instance is the click listener for all action buttons except the time view, and onClick
 * tells them apart by view id.
 */
@NBSInstrumented
public class BCShieldFollowPopView extends LinearLayout implements View.OnClickListener {
    /**
     * These are found in the inflated layout by initView, so they are non-null once a constructor
     * has returned.
     */
    private TextView timeView;
    private TextView followButton;
    private TextView shieldButton;
    private TextView shareButton;
    private TextView spreadButton;
    private TextView deleteButton;
    private TextView forwardButton;

    /**
     * Notified only after a shield, delete, follow or unfollow request succeeds. It may be null,
     * and each call site checks it.
     */
    OnShieldFollowLinstener shieldFollowListener;

    /**
     * initView gives every icon explicit 32px-square bounds, because setCompoundDrawables draws
     * with a drawable's existing bounds and does not measure it.
     */
    private Drawable timeIcon;
    /**
     * followIcon and unfollowIcon are swapped on followButton by setUpView and by the follow and
     * unfollow callbacks to match the entity's collect value.
     */
    Drawable followIcon;
    Drawable unfollowIcon;
    private Drawable shieldIcon;
    private Drawable deleteIcon;
    private Drawable spreadIcon;
    private Drawable shareIcon;
    private Drawable forwardIcon;
    /**
     * Used in place of forwardIcon when the entry has a source_info whose status is 0.
     */
    private Drawable sourceForwardIcon;


    /**
     * A RuntimeException thrown while drawing the children is caught and logged locally and
     * through Trace, so it does not propagate out of the draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView");
            e.printStackTrace();
        }
    }

    /**
     * Both constructors call initView, so the children and icons exist before setUpView or any
     * click.
     */
    public BCShieldFollowPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BCShieldFollowPopView(Context context) {
        super(context);
        initView();
    }

    /**
     * Set by setUpView and null until then. The follow and unfollow callbacks change its collect
     * field in place.
     */
    @Nullable
    UserBusinessCircleEntity businessCircleEntity;

    /**
     * Returned by PluginWorkHelper.addInPhoneBook. The callback unsubscribes it and sets it back
     * to null.
     */
    @Nullable
    Subscription addToPhoneBookSubscription;

    /**
     * Returned by PluginWorkHelper.removeInPhoneBook and released the same way by its callback.
     */
    @Nullable
    Subscription removeFromPhoneBookSubscription;

    private void initView() {
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search its children.
        inflate(getContext(), R.layout.ymt_main_view_pop_business_circle, this);
        timeIcon = getResources().getDrawable(R.drawable.ymt_common_icon_time);
        timeIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        followIcon = getResources().getDrawable(R.drawable.ymt_common_business_circle_icon_follow);
        followIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        unfollowIcon = getResources().getDrawable(R.drawable.ymt_common_icon_unfollow);
        unfollowIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        shieldIcon = getResources().getDrawable(R.drawable.ymt_common_business_circle_icon_shield);
        shieldIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        deleteIcon = getResources().getDrawable(R.drawable.ymt_common_icon_delete);
        deleteIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        spreadIcon = getResources().getDrawable(R.drawable.ymt_common_business_circle_icon_go_buy);
        spreadIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        shareIcon = getResources().getDrawable(R.drawable.ymt_common_icon_share);
        shareIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        forwardIcon = getResources().getDrawable(R.drawable.ymt_common_icon_business_circle_forward);
        forwardIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        sourceForwardIcon = getResources().getDrawable(R.drawable.ymt_common_icon_business_circle_source_forward);
        sourceForwardIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_32), getResources().getDimensionPixelOffset(R.dimen.px_32));
        // timeView gets its icon here, but its click listener is added in setUpView.
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setCompoundDrawables(timeIcon, null, null, null);
        // followButton gets no icon here, because setUpView picks the follow or unfollow icon from
        // the entity.
        followButton = (TextView) findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        shieldButton = (TextView) findViewById(R.id.tv_shield);
        shieldButton.setCompoundDrawables(shieldIcon, null, null, null);
        shieldButton.setOnClickListener(this);
        shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setCompoundDrawables(shareIcon, null, null, null);
        shareButton.setOnClickListener(this);
        spreadButton = (TextView) findViewById(R.id.tv_spread);
        spreadButton.setCompoundDrawables(spreadIcon, null, null, null);
        spreadButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setCompoundDrawables(deleteIcon, null, null, null);
        deleteButton.setOnClickListener(this);
        forwardButton = (TextView) findViewById(R.id.tv_forward);
        forwardButton.setCompoundDrawables(forwardIcon, null, null, null);
        forwardButton.setOnClickListener(this);

    }

    /**
     * businessCircleEntity_ must be non-null, since it is dereferenced at once. channel decides
     * which set of actions is shown.
     */
    public void setUpView(UserBusinessCircleEntity businessCircleEntity_, String channel) {
        this.businessCircleEntity = businessCircleEntity_;
        timeView.setText(String.valueOf(businessCircleEntity_.check_time));
        // A collect value of 0 gives the follow label and icon, and any other value gives the
        // unfollow pair. For example, collect 1 shows the unfollow label.
        if (this.businessCircleEntity.collect == 0) {
            followButton.setText("加关注");
            followButton.setCompoundDrawables(followIcon, null, null, null);
        } else {
            followButton.setText("取消关注");
            followButton.setCompoundDrawables(unfollowIcon, null, null, null);
        }
        // This unqualified hashCode() belongs to the anonymous listener, and setVisibility hides
        // the whole pop-up bar rather than just the time view.
        timeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                setVisibility(GONE);
            }
        });
        //设置图标的显示
        timeView.setVisibility(GONE);
        // Every action is reset to GONE first, so a bar bound again to a different entity does not
        // keep the buttons of the previous one. The branches below turn the needed ones back on.
        followButton.setVisibility(GONE);
        shieldButton.setVisibility(GONE);
        spreadButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        shareButton.setVisibility(GONE);
        forwardButton.setVisibility(GONE);
        // This shows the forward count when it is non-zero. For example, forward_count 12 shows
        // "12", and 0 shows the generic forward label.
        forwardButton.setText(businessCircleEntity.forward_count == 0 ? "转发" : String.valueOf(businessCircleEntity.forward_count));


        // A present source_info with status 0 gets the source-forward icon and the ymt_base_text_3
        // color. Every other case, including a null source_info, gets the normal icon and color.
        if(businessCircleEntity.source_info != null && businessCircleEntity.source_info.status == 0) {
            forwardButton.setCompoundDrawables(sourceForwardIcon, null, null, null);
            forwardButton.setTextColor(getResources().getColor(R.color.ymt_base_text_3));
        }else{
            forwardButton.setCompoundDrawables(forwardIcon, null, null, null);
            forwardButton.setTextColor(getResources().getColor(R.color.ymt_textview_color));
        }

        // The channelMineKey channel shows share, spread, delete and forward. Other channels show
        // spread and shield for "ad" entries, and shield, follow and time for everything else.
        if (UserCenterConstants.channelMineKey.equals(channel)) {
            //"我的圈子"
            shareButton.setVisibility(VISIBLE);
            spreadButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
            forwardButton.setVisibility(VISIBLE);
        } else {
            if ("ad".equals(businessCircleEntity.type)) {
                //广告
                spreadButton.setVisibility(VISIBLE);
                shieldButton.setVisibility(VISIBLE);

            } else {
                //除我的圈子外的其他渠道
                shieldButton.setVisibility(VISIBLE);
                followButton.setVisibility(VISIBLE);
                timeView.setVisibility(VISIBLE);
            }

        }

        // This runs after the channel branch and overrides it, so follow is shown whenever the
        // author differs from the current user, even in the mine channel or on ads. For example,
        // customer_id "1001" equals String.valueOf(1001), so follow is hidden.
        if (businessCircleEntity != null && businessCircleEntity.customer_id != null && businessCircleEntity.customer_id.equals(String.valueOf(UserInfoManager.getInstance().getCustomerId()))) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
        }

        // This runs last and so wins for this style. Shield and time are forced visible and follow
        // is hidden, while the other buttons keep their earlier state.
        if ("zhuayu_download".equals(businessCircleEntity_.style)) {
            shieldButton.setVisibility(VISIBLE);
            timeView.setVisibility(VISIBLE);
            followButton.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Rapid repeat taps are filtered, keyed by this view's hashCode, before any handler runs.
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_shield:
                doShield();
                break;
            case R.id.tv_follow:
                // A null entity falls through to removeFromPhoneBook. That method then only shows
                // and dismisses the progress dialog, because it finds no customer_id.
                if (businessCircleEntity != null && businessCircleEntity.collect == 0) {
                    addToPhoneBook();
                } else {
                    removeFromPhoneBook();
                }
                break;
            case R.id.tv_share:
                doShare();
                break;
            case R.id.tv_spread:
                doSpread();
                break;
            case R.id.tv_delete:
                doDelete();
                break;
            case R.id.tv_forward:
                publishForward();
                break;
        }
    }

    private void publishForward() {
        // A user with no bound phone is sent to SMS verification instead, and nothing is
        // forwarded.
        if (!PhoneNumberManager.getInstance().isBindPhone()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",getContext(), false);
        } else {
            // The fixed "1" is passed together with dynamic_id twice and origin_dynamic_id, and
            // each missing id is replaced by "".
            PluginWorkHelper.goToPublishForward("1", businessCircleEntity != null && businessCircleEntity.dynamic_id != null ? businessCircleEntity.dynamic_id : "", businessCircleEntity != null && businessCircleEntity.dynamic_id != null ? businessCircleEntity.dynamic_id : "", businessCircleEntity != null && businessCircleEntity.origin_dynamic_id != null ? businessCircleEntity.origin_dynamic_id : "");
        }
    }

    /**
     * 屏蔽
     */
    public void doShield() {
        // Ads are identified by getAd_id() and other entries by their parsed dynamic_id. An id of
        // 0 stops the method before any request is sent.
        if (businessCircleEntity == null) {
            return;
        }
        long dynamicId = 0;
        if(businessCircleEntity.type != null && "ad".equals(businessCircleEntity.type)){
            dynamicId = businessCircleEntity.getAd_id();
        }else if (businessCircleEntity.dynamic_id != null) {
            dynamicId = Long.parseLong(businessCircleEntity.dynamic_id);
        }

        // For example, an "ad" entry whose ad id is 0, or a non-ad entry with a null dynamic_id,
        // returns here.
        if (dynamicId == 0) {
            return;
        }

        // A null type is sent as "". An error response is ignored with no message, and success
        // notifies onCancelShieldFollow, the same callback that delete uses.
        API.fetchWithCallback(new UserInfoApi.doShieldRequest(dynamicId, businessCircleEntity.type != null ? businessCircleEntity.type : ""), new APICallback<UserInfoApi.doShieldResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.doShieldResponse response) {
                if (!response.isStatusError()) {
                    if (null != shieldFollowListener && businessCircleEntity != null) {
                        shieldFollowListener.onCancelShieldFollow(businessCircleEntity);
                    }
                }
            }
        }, businessCircleEntity.getStag());

    }

    /**
     * 加关注，加到通讯录中
     */
    private void addToPhoneBook() {
        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
        // The callback first releases the subscription, then posts the UI update to the current
        // activity's main thread, which is assumed to be a YmtPluginActivity.
        SimpleEventCallback eventCallback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                // Unsubscribing is wrapped in a try block, so a failure here is only logged and
                // the dialog is still dismissed below.
                if (addToPhoneBookSubscription != null
                        && !addToPhoneBookSubscription.isUnsubscribed()) {
                    try {
                        addToPhoneBookSubscription.unsubscribe();
                        addToPhoneBookSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView$2");
                    }
                }
                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                        // On success collect becomes 1, so the next tap on the button routes to
                        // removeFromPhoneBook. The label and icon then switch to unfollow.
                        if (isSucceed) {
                            ToastUtil.show("已加关注");
                            if (businessCircleEntity != null) {
                                businessCircleEntity.collect = 1;
                            }
                            followButton.setText("取消关注");
                            followButton.setCompoundDrawables(unfollowIcon, null, null, null);
                            if (null != shieldFollowListener && businessCircleEntity != null) {
                                shieldFollowListener.onShieldFollow(businessCircleEntity);
                            }
                        } else {
                            ToastUtil.show("关注失败");
                        }
                    }
                });
            }
        };
        // Both customer_id and dynamic_id are needed. Without them no request is made and no
        // callback comes, so the dialog is dismissed here.
        if (null != businessCircleEntity && null != businessCircleEntity.customer_id
                && null != businessCircleEntity.dynamic_id) {
            addToPhoneBookSubscription = PluginWorkHelper
                    .addInPhoneBook(Long.parseLong(businessCircleEntity.customer_id),
                            businessCircleEntity.dynamic_id, eventCallback, "", businessCircleEntity.getStag());
        } else {
            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
        }
    }

    /**
     * 删除
     */
    public void doDelete() {
        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
        // A missing dynamic_id is sent as id 0, and the second request argument is always 0. The
        // progress dialog is shown before the request.
        API.fetchWithCallback(new UserInfoApi.BusinessCircleUpdateDynamicRequest(businessCircleEntity != null && null != businessCircleEntity.dynamic_id ? Long.parseLong(businessCircleEntity.dynamic_id) : 0, 0), new APICallback<UserInfoApi.BusinessCircleUpdateDynamicResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleUpdateDynamicResponse response) {

                // The dialog is dismissed only for a non-null response to this request type.
                // Success then notifies onCancelShieldFollow.
                if (request instanceof UserInfoApi.BusinessCircleUpdateDynamicRequest && null != response) {
                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                    if (!response.isStatusError()) {
                        if (null != shieldFollowListener && businessCircleEntity != null) {
                            shieldFollowListener.onCancelShieldFollow(businessCircleEntity);
                        }
                    }

                }
            }
        }, businessCircleEntity == null ? "" : businessCircleEntity.getStag());
    }

    /**
     * 分享
     */
    public void doShare() {
        // This acts only when share_btn is non-empty, and it passes that value to
        // PluginWorkHelper.jump.
        if (businessCircleEntity != null && !TextUtils.isEmpty(businessCircleEntity.share_btn)) {

            PluginWorkHelper.jump(businessCircleEntity.share_btn);
        }
    }

    /**
     * 马上购买
     */
    public void doSpread() {
        // This works the same way as doShare, but uses the buy_btn value.
        if (businessCircleEntity != null && !TextUtils.isEmpty(businessCircleEntity.buy_btn)) {

            PluginWorkHelper.jump(businessCircleEntity.buy_btn);
        }
    }

    /**
     * 从通讯录中移除
     */
    private void removeFromPhoneBook() {
        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();

        // This mirrors the follow callback. It releases the subscription, then updates the UI on
        // the current activity's thread, and on success sets collect to 0 so the next tap follows
        // again.
        SimpleEventCallback eventCallback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                if (removeFromPhoneBookSubscription != null
                        && !removeFromPhoneBookSubscription.isUnsubscribed()) {
                    try {
                        removeFromPhoneBookSubscription.unsubscribe();
                        removeFromPhoneBookSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView$3");
                    }
                }
                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                        // A successful unfollow also reports through onShieldFollow, so a listener
                        // sees both directions through one callback.
                        if (isSucceed) {
                            if (businessCircleEntity != null) {
                                businessCircleEntity.collect = 0;
                            }
                            followButton.setText("加关注");
                            followButton.setCompoundDrawables(followIcon, null, null, null);
                            if (null != shieldFollowListener && businessCircleEntity != null) {
                                shieldFollowListener.onShieldFollow(businessCircleEntity);
                            }
                        } else {
                            ToastUtil.show("移除失败");
                        }

                    }
                });
            }
        };

        // Only customer_id is required here, and unlike the follow request, no dynamic_id or stag
        // is sent.
        if (null != businessCircleEntity && null != businessCircleEntity.customer_id) {
            removeFromPhoneBookSubscription = PluginWorkHelper
                    .removeInPhoneBook(Long.parseLong(businessCircleEntity.customer_id), eventCallback, "");
        } else {
            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
        }
    }


    /**
     * Returns whatever the setter last stored, which may be null.
     */
    @Nullable
    public OnShieldFollowLinstener getOnShieldFollowLinstener() {
        return shieldFollowListener;
    }

    /**
     * Storing null is accepted, and every notification site skips a null listener.
     */
    public void setOnShieldFollowLinstener(OnShieldFollowLinstener onShieldFollowLinstener) {
        this.shieldFollowListener = onShieldFollowLinstener;
    }
}
