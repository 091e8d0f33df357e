/*
 * Shows a card of recommended accounts to follow, one row per FollowCustomerInfoEntity, each built
 * by createFollowItemView. setData fills the rows from the caller's list and wires the refresh
 * area. A refresh click runs loadRecommendFollows, which fetches a new batch, replaces the rows
 * and slides them in from the right. An active follow button checks phone binding and self-follow,
 * calls PluginWorkHelper.addInPhoneBook, and on success marks the entity followed, sends
 * collectCustomer and restyles the button. The requesting flag and the subscription field are
 * shared by these callbacks, and initViews must run before anything else because every method uses
 * the views it looks up.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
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

public class BusinessCircleProFollowView extends LinearLayout {
    /**
     * Holds one inflated row per customer; it is emptied before every refill, so rows never pile
     * up across setData or refresh calls.
     */
    LinearLayout listContainer;
    private RelativeLayout refreshContainer;
    private TextView titleView;
    /**
     * Set by each setData call.
     */
    @Nullable
    private String sourceTag;
    /**
     * Handle returned by addInPhoneBook for the latest follow click. The result callback
     * unsubscribes it and nulls it, and the field is shared by every row.
     */
    @Nullable
    Subscription subscription;
    /**
     * Built once in initViews and reused for every refresh, so each batch plays the same slide.
     */
    TranslateAnimation slideInAnimation;
    /**
     * True from the moment a refresh request is sent until its completedResponse runs.
     */
    boolean requesting = false;

    public BusinessCircleProFollowView(Context context) {
        super(context);
        initViews();
    }

    public BusinessCircleProFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sends moreTobeCollectRequest through API.fetchInView, bound to this view. On completion a
     * non-empty recommend_follow_list replaces all rows, and the slide-in then plays. A null
     * response, an error status or an empty list leaves the current rows as they are.
     */
    private void loadRecommendFollows(final UserBusinessCircleEntity circle) {
        // ignore refresh clicks while a request is still pending
        if (requesting) {
            return;
        }
        requesting = true;
        API.fetchInView(new UserInfoApi.moreTobeCollectRequest(), new IAPICallback<UserInfoApi.moreTobeCollectResponse>() {

            @Override
            public void receivedResponse(IAPIRequest iRequest, DataResponse iDataResponse) {

            }

            @Override
            public void completedResponse(IAPIRequest iRequest, DataResponse iDataResponse) {
                // Cleared before any early return below, so a null or error response still lets
                // the next refresh click through.
                requesting = false;
                // Only a response to the request type this callback was made for is handled.
                if (iRequest instanceof UserInfoApi.moreTobeCollectRequest) {
                    if (iDataResponse == null) {
                        return;
                    }
                    UserInfoApi.moreTobeCollectResponse rawData = (UserInfoApi.moreTobeCollectResponse) iDataResponse.responseData;
                    if (rawData == null || rawData.isStatusError())
                        return;
                    // An empty batch keeps the old rows rather than leaving the card blank.
                    if (rawData.recommend_follow_list != null && rawData.recommend_follow_list.size() > 0) {

                        if (listContainer != null && listContainer.getChildCount() > 0) {
                            listContainer.removeAllViews();
                        }

                        if (listContainer != null && rawData.recommend_follow_list != null) {
                            for (int i = 0; i < rawData.recommend_follow_list.size(); i++) {
                                FollowCustomerInfoEntity customer = rawData.recommend_follow_list.get(i);
                                // islast is true only for the final index, for example index 2 of
                                // a three-entry list, and it hides that row's divider.
                                View view = createFollowItemView(circle, customer, i == (rawData.recommend_follow_list.size() - 1));
                                if (view != null) {
                                    listContainer.addView(view);
                                }
                            }
                        }
                        // The list moves from one own-width to the right back to its place over
                        // 500 ms.
                        listContainer.startAnimation(slideInAnimation);
                    }
                    requesting = false;
                }
            }
        }, this);
    }

    /**
     * Inflates item_circle_follow with listContainer as parent only for layout params
     * (attachToRoot false), so the caller adds the row. Fills tags, name, remark and avatar, wires
     * the user-card clicks, and styles the follow button from customer.relation. The row's views
     * keep references to customer and circle through their listeners.
     */
    View createFollowItemView(final UserBusinessCircleEntity circle, final FollowCustomerInfoEntity customer, boolean islast) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_follow, listContainer, false);
        FirstNameImageView letterView = (FirstNameImageView) view.findViewById(R.id.firstNameView);
        CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.avatarView);
        TextView nameView = (TextView) view.findViewById(R.id.nameView);
        final TextView followButton = (TextView) view.findViewById(R.id.followButton);
        TextView companyView = (TextView) view.findViewById(R.id.companyView);
        BusCircleUserTypeTagView tagView = (BusCircleUserTypeTagView) view.findViewById(R.id.bcuv_tag);
        UserTypeViewV5 userTypeViewV5 = (UserTypeViewV5) view.findViewById(R.id.bcuv);
        View v_line = view.findViewById(R.id.v_line);
        // Only the last row drops its bottom divider.
        if (islast) {
            v_line.setVisibility(GONE);
        }
        // Each cert tag becomes a TagGroupTypeId with group_id 1 and the tag as type_id. For
        // example, tags [3, 7] give the entries (1, 3) and (1, 7).
        ArrayList<TagGroupTypeId> groupTypeIds = new ArrayList<>();
        if (customer.user_cert_tags != null && customer.user_cert_tags.size() > 0) {
            for (int i = 0; i < customer.user_cert_tags.size(); i++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = 1;
                groupTypeId.type_id = customer.user_cert_tags.get(i);
                groupTypeIds.add(groupTypeId);
            }
        }
        // With no cert tags the tag view is hidden rather than left showing an empty set.
        if (groupTypeIds.size() > 0) {
            tagView.setInfo(groupTypeIds, 1);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }

        // Only the first privilege tag is shown; the rest of the list is ignored.
        if (customer.user_privilege_tags != null && customer.user_privilege_tags.size() > 0) {
            userTypeViewV5.setInfo(String.valueOf(customer.user_privilege_tags.get(0)), 5, 0L);
            userTypeViewV5.setVisibility(VISIBLE);
        } else {
            userTypeViewV5.setVisibility(GONE);
        }

        // With an empty client_name the name view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(customer.client_name)) {
            String userName = customer.client_name;
            // Names longer than 8 characters are cut to their first 8 plus "...". A 10-character
            // name therefore shows 8 characters and the ellipsis.
            if (customer.client_name.length() > 8) {
                userName = customer.client_name.substring(0, 8) + "...";
            }
            nameView.setText(userName);
        }

        // An empty remark sets the company line to empty text.
        if (!TextUtils.isEmpty(customer.remark)) {
            companyView.setText(customer.remark);

        } else {
            companyView.setText("");
        }
        // Without an avatar URL, letterView draws from the name. Otherwise the default avatar is
        // set first as a placeholder while ImageLoadManager loads the URL into the same view.
        if (TextUtils.isEmpty(customer.client_avatar)) {
            letterView.setFirstName(customer.client_name);
        } else {
            letterView.setImageResource(R.drawable.icon_default_avatar);
            ImageLoadManager.loadAvatar(getContext(), customer.client_avatar, letterView);
        }
        // Avatar and name open the user card only for a non-zero customer id. The whole-row
        // listener further down is attached whatever the id.
        if (customer.client_customer_id != 0) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unqualified hashCode() resolves to this listener's own, so the fast
                    // double-click guard is keyed per listener.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$2");
                    PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circle.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$3");
                    PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circle.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // A relation of 1 gives an active follow button. Any other value renders the followed
        // style with no click listener.
        if (customer.relation == 1) {
            followButton.setText("加关注");
            followButton.setTextColor(0xFF00AC8B);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_add);
            // setCompoundDrawables uses the drawable's current bounds, unlike the
            // WithIntrinsicBounds variant, so the size must be set before the call.
            drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_stroke_shape_008bd3_1_r4));
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$4");
                    StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "add_probably_follow");
                    // A user with no bound phone number is sent to SMS verification and nothing is
                    // followed. onClickEventExit runs before each early return so enter and exit
                    // stay paired.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Following one's own id is refused with a toast before any progress dialog
                    // appears.
                    if (UserInfoManager.getInstance().getCustomerId() == customer.client_customer_id) {
                        ToastUtil.show("不能关注自己！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                    subscription = PluginWorkHelper.addInPhoneBook(customer.client_customer_id, "", "", new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(final Boolean isSucceed) {
                            // The subscription is released once a result arrives. An exception
                            // from unsubscribe is logged and swallowed, so the UI update below
                            // still runs.
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                try {
                                    subscription.unsubscribe();
                                    subscription = null;
                                } catch (Throwable e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$4$1");

                                }
                            }
                            // UI work is posted to the current activity's UI thread rather than
                            // done on the thread that delivered the callback.
                            BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                    if (isSucceed) {
                                        ToastUtil.show("已加关注");
                                        // The entity's relation becomes 2, so a row rebuilt later
                                        // from the same entity takes the followed branch.
                                        // collectCustomer then sends the separate collect request.
                                        customer.relation = 2;
                                        collectCustomer(customer.client_customer_id);
                                        followButton.setText("已关注");
                                        followButton.setTextColor(0xFFCFCFCF);
                                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_collected);
                                        drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
                                        followButton.setCompoundDrawables(drawable, null, null, null);
                                        // Removing the listener stops a followed button from
                                        // firing another follow.
                                        followButton.setOnClickListener(null);
                                        followButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_stroke_shape_aaaaaa_1_r4));
                                    } else {
                                        // On failure the button keeps its listener and style, so
                                        // the user can retry.
                                        ToastUtil.show("关注失败");
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                        }
                    }, "", circle.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            // Same followed styling as the success path, applied straight away for entities that
            // are not in relation 1.
            followButton.setText("已关注");
            followButton.setTextColor(0xFFCFCFCF);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_collected);
            drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setOnClickListener(null);
            followButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_stroke_shape_aaaaaa_1_r4));
        }
        // The whole row opens the user card, including rows whose customer id is 0.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$5");
                PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circle.getStag());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Inflates lay_business_circle_follow attached to this layout, caches the title, refresh and
     * list views, and builds the slide-in. Both constructors call it before any data arrives.
     */
    private void initViews() {
        inflate(getContext(), R.layout.lay_business_circle_follow, this);
        titleView = (TextView) findViewById(R.id.titleView);
        refreshContainer = (RelativeLayout) findViewById(R.id.refreshContainer);

        listContainer = (LinearLayout) findViewById(R.id.listContainer);

        // Moves on X only, from 1 to 0 of the view's own width; both Y values are 0.
        slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(500);
    }

    /**
     * Wraps the single id in a list for insertNewCollectRequest. Both callback methods are empty,
     * so neither success nor failure of this request reaches the UI.
     */
    final void collectCustomer(final long customerId) {
        List<Long> customerList = new ArrayList<>();
        customerList.add(customerId);
        API.fetchInView(new UserInfoApi.insertNewCollectRequest(customerList), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {

            @Override
            public void receivedResponse(IAPIRequest iRequest, DataResponse iDataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest iRequest, DataResponse iDataResponse) {
            }
        }, this);
    }

    /**
     * A RuntimeException thrown while drawing children is caught, logged through LocalLog and
     * Trace, and printed instead of propagating out of the draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView");
            e.printStackTrace();
        }
    }

    /**
     * Stores sourceTag, clears the rows and rebuilds one per entity, marking the last. A null or
     * empty list returns right after clearing. In that case this call attaches no refresh
     * listener, and any listener from an earlier call stays in place.
     */
    public void setData(final UserBusinessCircleEntity circle, List<FollowCustomerInfoEntity> followCustomers, String sourceTag) {
        this.sourceTag = sourceTag;
        if (listContainer != null && listContainer.getChildCount() > 0) {
            listContainer.removeAllViews();
        }

        if (followCustomers == null || followCustomers.size() == 0) {
            return;
        }

        for (int i = 0; i < followCustomers.size(); i++) {
            FollowCustomerInfoEntity customer = followCustomers.get(i);
            View view = createFollowItemView(circle, customer, i == (followCustomers.size() - 1));
            if (view != null) {
                listContainer.addView(view);
            }
        }

        // A new listener is attached on each non-empty call, so a refresh always uses the circle
        // from the latest setData.
        refreshContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // this.hashCode() is the listener's, so rapid taps on the refresh area are dropped
                // before another request is sent.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$1");

                StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "change_probably_follow");

                // Even past the click guard, loadRecommendFollows ignores the call while an
                // earlier request is still in flight.
                loadRecommendFollows(circle);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}
