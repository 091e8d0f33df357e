/*
 * Builds and refreshes a card listing recommended accounts to follow. setData clears the
 * container, inflates one row per entry through createFollowItemView, then wires the "more" area
 * to loadRecommendFollows. loadRecommendFollows fetches a new batch, replaces the rows and slides
 * them in from the right. Each row's follow button starts an add-contact request whose
 * Subscription is kept in the shared field until its callback fires; on success the row is
 * restyled in place and collectCustomer sends a second request whose result is not handled. The
 * requesting flag keeps only one reload in flight at a time.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 我的专页圈子内容分发卡片 - 特别关注cell视图
 */
public class BusinessCircleProFollowView extends LinearLayout {

    private TextView titleView;
    private RelativeLayout moreLayout;
    private LinearLayout listContainer;
    /**
     * Built once in initView and reused for every reload, so each refresh plays the same slide-in
     * from the right.
     */
    TranslateAnimation slideAnimation;

    /**
     * Subscription of the most recent follow request; the follow callback unsubscribes it and
     * resets it to null, and each new follow click overwrites it.
     */
    @Nullable
    Subscription subscription;
    @Nullable
    private String sourceTag;

    /**
     * True while a reload from loadRecommendFollows is outstanding. It is set back to false in
     * completedResponse, so a second tap on the "more" area is ignored until the first answer
     * arrives.
     */
    private boolean requesting = false;
    public BusinessCircleProFollowView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleProFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Requests a fresh batch of recommendations and, when the response carries a non-empty list,
     * replaces all current rows with it. An error status, a null body or an empty list leaves the
     * existing rows on screen. The passed entity is only forwarded to createFollowItemView for its
     * stag value.
     */
    private void loadRecommendFollows(UserBusinessCircleEntity userBusinessCircleEntity) {
        if(requesting){
            return;
        }
        requesting = true;
        API.fetchInView(new UserInfoApi.moreTobeCollectRequest(), new IAPICallback<UserInfoApi.moreTobeCollectResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // Cleared before any checks so that a failed or mismatched response still allows
                // the next reload.
                requesting = false;
                if(request instanceof UserInfoApi.moreTobeCollectRequest && response != null) {
                    UserInfoApi.moreTobeCollectResponse responseData = (UserInfoApi.moreTobeCollectResponse) response.responseData;
                    if (responseData != null && !responseData.isStatusError()) {
                        List<FollowCustomerInfoEntity> recommend_follow_list = responseData.recommend_follow_list;
                        if (recommend_follow_list != null && recommend_follow_list.size() > 0) {
                            // Old rows are removed only once a usable list has arrived, so the
                            // card does not go blank on a bad response.
                            if (listContainer != null && listContainer.getChildCount() > 0) {
                                listContainer.removeAllViews();
                            }
                            if (listContainer != null && responseData.recommend_follow_list != null) {
                                for (int i = 0; i < responseData.recommend_follow_list.size(); i++) {
                                    FollowCustomerInfoEntity customerInfoEntity = responseData.recommend_follow_list.get(i);
                                    // The last index passes isLast = true; with three entries,
                                    // indices 0 and 1 keep their divider and index 2 hides it.
                                    listContainer.addView(createFollowItemView(userBusinessCircleEntity, customerInfoEntity, i == responseData.recommend_follow_list.size() - 1));
                                }
                            }
                            // Plays the shared slide animation so the new rows enter from the
                            // right over 500 ms.
                            listContainer.startAnimation(slideAnimation);
                        }
                        requesting = false;
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
            }
        }, this);
    }

    /**
     * Inflates one recommendation row and binds tags, name, remark, avatar, follow state and click
     * handlers from the entity. The row is inflated against listContainer to get its layout params
     * but is not attached; the caller adds it. isLast only controls whether the bottom divider is
     * hidden.
     */
    private View createFollowItemView(UserBusinessCircleEntity userBusinessCircleEntity, FollowCustomerInfoEntity customerInfoEntity, boolean isLast) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_follow_business_pro, listContainer, false);
        FirstNameImageView userAvatarView = item.findViewById(R.id.view_img_user_avatar);
        CircleImageView faceView = item.findViewById(R.id.view_img_face);
        TextView userNameView = item.findViewById(R.id.view_tv_user_name);
        TextView followView = item.findViewById(R.id.view_tv_follow);
        TextView adressAndComView = item.findViewById(R.id.view_tv_address_and_com);
        BusCircleUserTypeTagView userTypeTagView = item.findViewById(R.id.view_bus_circle_user_type_tag_view);
        UserTypeViewV5 userTypeViewV5 = item.findViewById(R.id.view_user_type_v5);
        View splitLine = item.findViewById(R.id.view_divide_line);
        if (isLast) {
            splitLine.setVisibility(View.GONE);
        }

        // Each certification tag becomes one TagGroupTypeId with group_id fixed at 1 and the tag
        // value as type_id. A list of three tags yields three entries, and no tags hides the tag
        // view.
        ArrayList<TagGroupTypeId> tagGroupTypeList = new ArrayList<>();
        if (customerInfoEntity.user_cert_tags != null && customerInfoEntity.user_cert_tags.size() > 0) {
            for (int i = 0; i < customerInfoEntity.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = customerInfoEntity.user_cert_tags.get(i);
                tagGroupTypeList.add(tagGroupTypeId);
            }
        }
        if (tagGroupTypeList.size() > 0) {
            userTypeTagView.setInfo(tagGroupTypeList, 1);
            userTypeTagView.setVisibility(View.VISIBLE);
        } else {
            userTypeTagView.setVisibility(View.GONE);
        }

        // Only the first privilege tag is shown, passed as its string form together with the fixed
        // arguments 5 and 0L.
        if (customerInfoEntity.user_privilege_tags != null && customerInfoEntity.user_privilege_tags.size() > 0) {
            userTypeViewV5.setInfo(String.valueOf(customerInfoEntity.user_privilege_tags.get(0)),
                    5, 0L);
            userTypeViewV5.setVisibility(View.VISIBLE);
        } else {
            userTypeViewV5.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(customerInfoEntity.client_name)){
            // Names longer than 8 characters are cut to their first 8 and suffixed with "...", so
            // a 10-character name shows as 11 characters. An empty name leaves the layout's own
            // text.
            userNameView.setText(customerInfoEntity.client_name.length() > 8 ? customerInfoEntity.client_name.substring(0,8) + "..."  : customerInfoEntity.client_name);
        }
        if(!TextUtils.isEmpty(customerInfoEntity.remark)){
            adressAndComView.setText(customerInfoEntity.remark);
        }else{
            // Set to an empty string so the row shows no text from the inflated layout when there
            // is no remark.
            adressAndComView.setText("");
        }
        // Without an avatar URL the view draws from the client name instead; with one, the
        // placeholder shows until the image loader fills it in.
        if(TextUtils.isEmpty(customerInfoEntity.client_avatar)){
            userAvatarView.setFirstName(customerInfoEntity.client_name);
        } else {
            userAvatarView.setImageResource(R.drawable.place_holder);
            ImageLoadManager.loadAvatar(getContext(), customerInfoEntity.client_avatar, userAvatarView);
        }

        // Avatar and name open the user card only for a non-zero customer id; the whole-row
        // listener further down is attached regardless of the id.
        if(customerInfoEntity.client_customer_id != 0){
            faceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so the
                    // fast-double-click check is keyed per listener and view. The early return
                    // comes before the instrumentation enter call, so no exit call is needed.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleProFollowView$2");
                    PluginWorkHelper.showUserCard(customerInfoEntity.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", userBusinessCircleEntity.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleProFollowView$3");
                    PluginWorkHelper.showUserCard(customerInfoEntity.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", userBusinessCircleEntity.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // relation 1 means not yet followed; every other value is rendered as already followed,
        // with no click handler.
        if(customerInfoEntity.relation == 1){
            //未关注
            followView.setText("加关注");
            followView.setTextColor(0xff00ac8b);
            Drawable addDrawable = getContext().getResources().getDrawable(R.drawable.ic_business_follow);
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws the drawable at its existing bounds.
            addDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            followView.setCompoundDrawables(addDrawable, null, null, null);
            followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_business_circle_tobe_follow_corner));
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleProFollowView$4");
                    StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "add_probably_follow");
                    // Following needs a bound phone number; without one the user is sent to SMS
                    // verification and no request is made. Each early return closes the click
                    // instrumentation first, matching the enter call above.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    long myCustomerId = UserInfoManager.getInstance().getCustomerId();
                    // Stops a user from following their own account before any dialog or request
                    // starts.
                    if (myCustomerId == customerInfoEntity.client_customer_id) {
                        ToastUtil.show("不能关注自己！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                    SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean isSucceed) {
                            // Releases the stored request subscription once the result is known
                            // and clears the field, so a later follow starts from null.
                            if (null != subscription && !subscription.isUnsubscribed()) {
                                try {
                                    subscription.unsubscribe();
                                    subscription = null;
                                } catch (Throwable e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleProFollowView$4$1");
                                }
                            }
                            // The dialog and view updates are posted to the current activity's UI
                            // thread rather than run on whatever thread delivers the callback.
                            BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                    if (isSucceed) {
                                        ToastUtil.show("已加关注");
                                        // Setting relation to 2 keeps the entity consistent with
                                        // the restyled button; collectCustomer then sends the
                                        // separate collect request for this customer.
                                        customerInfoEntity.relation = 2;
                                        collectCustomer(customerInfoEntity.client_customer_id);
                                        followView.setText("已关注");
                                        followView.setTextColor(0xffcfcfcf);
                                        Drawable addDrawable = getContext().getResources().getDrawable(R.drawable.ic_business_followed);
                                        addDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
                                        followView.setCompoundDrawables(addDrawable, null, null, null);
                                        // Removing the listener means a followed row cannot send a
                                        // second follow request.
                                        followView.setOnClickListener(null);
                                        followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_business_circle_tobe_followed_corner));
                                    } else {
                                        ToastUtil.show("关注失败");
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });

                        }
                    };
                    // The returned Subscription is stored so the callback above can unsubscribe
                    // it.
                    subscription = PluginWorkHelper.addInPhoneBook(customerInfoEntity.client_customer_id, "", "", callback, "", userBusinessCircleEntity.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            // 已关注
            followView.setText("已关注");
            followView.setTextColor(0xffcfcfcf);
            Drawable addDrawable = getContext().getResources().getDrawable(R.drawable.ic_business_followed);
            addDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            followView.setCompoundDrawables(addDrawable, null, null, null);
            followView.setOnClickListener(null);
            followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_business_circle_tobe_followed_corner));
        }

        // A tap anywhere else on the row also opens the user card, even when client_customer_id is
        // 0.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleProFollowView$5");
                PluginWorkHelper.showUserCard(customerInfoEntity.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", userBusinessCircleEntity.getStag());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return item;
    }

    /**
     * Inflates the card layout into this LinearLayout, caches the child views and builds the
     * reusable slide animation. Both constructors call it, so the child fields are set before
     * setData can run.
     */
    private void initView() {
        inflate(getContext(), R.layout.item_business_circle_pro_follow, this);
        titleView = findViewById(R.id.view_tv_title);
        moreLayout = findViewById(R.id.view_rl_more);
        listContainer = findViewById(R.id.view_ll_list_container);
        // fromXDelta 1f relative to self starts the view one full width to the right and ends at
        // 0. A 400 px wide list begins 400 px to the right and slides back into place, with no
        // vertical motion.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        slideAnimation.setDuration(500);
    }

    /**
     * Wraps a single customer id in a list for insertNewCollectRequest. Both callbacks are empty,
     * so the outcome is neither shown nor retried.
     */
    final void collectCustomer(long customerId) {
        List<Long> data = new ArrayList<Long>();
        data.add(customerId);
        API.fetchInView(new UserInfoApi.insertNewCollectRequest(data), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {

            @Override
            public void completedResponse(IAPIRequest reqKey, DataResponse res) {
            }

            @Override
            public void receivedResponse(IAPIRequest reqKey, DataResponse res) {
            }
        }, this);
    }

    /**
     * Renders the initial list and stores sourceTag. Existing rows are cleared first, so a null or
     * empty list leaves the card empty. In that case the method returns before setting the "more"
     * listener, and any listener from an earlier call stays in place.
     */
    public void setData(UserBusinessCircleEntity userBusinessCircleEntity, List<FollowCustomerInfoEntity> data, String sourceTag) {
        this.sourceTag = sourceTag;
        if (listContainer != null && listContainer.getChildCount() > 0) {
            listContainer.removeAllViews();
        }
        if(data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            FollowCustomerInfoEntity customerInfoEntity = data.get(i);
            if (listContainer != null) {
                listContainer.addView(createFollowItemView(userBusinessCircleEntity, customerInfoEntity, i == data.size() - 1));
            }
        }
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleProFollowView$1");
                StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "change_probably_follow");
                // Reloading passes the same entity captured here, so reloaded rows use the same
                // stag for their user-card and follow calls.
                loadRecommendFollows(userBusinessCircleEntity);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
