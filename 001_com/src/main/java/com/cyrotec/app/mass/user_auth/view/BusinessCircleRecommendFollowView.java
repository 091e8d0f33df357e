/*
 * Builds a list of recommended users to follow, with one row per user. Each row has the user's
 * avatar, name, tags and a follow button. setData clears the container and inflates a new row for
 * each entity. A follow tap first checks that the phone is bound and that the target is not the
 * current user. It then sends an add request and keeps the returned subscription, and the callback
 * ends it. On success the row switches to the followed state, records the user through a second
 * API call and posts an event tagged with the current sourceTag.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 推荐关注用户列表
 */
public class BusinessCircleRecommendFollowView extends LinearLayout {
    /**
     * The title, scroll view and list container are looked up in initView; rows are added to
     * listContainer.
     */
    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout listContainer;
    @Nullable
    private BroadcastReceiver receiver;
    private String addContactAction = "add_contact_sucess";
    private String removeContactAction = "remove_contact_sucess";
    /**
     * Counts successful follows made through this view; each success increments it and nothing
     * here resets it.
     */
    int followedCount;
    /**
     * Set by setData and sent as the payload of the follow-success event.
     */
    @Nullable
    String sourceTag;
    /**
     * Subscription of the follow request in progress; the request's callback unsubscribes it and
     * clears it to null.
     */
    @Nullable
    Subscription pendingSubscription;

    public BusinessCircleRecommendFollowView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleRecommendFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates a new row without attaching it (setData adds it), then fills every child from
     * customerEntity. Profile clicks carry circleEntity's stag.
     */
    private View createItemView(final UserBusinessCircleEntity circleEntity, final FollowCustomerInfoEntity customerEntity) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.list_item_recommend_follow, listContainer, false);
        FirstNameImageView firstNameImageView = root.findViewById(R.id.iv_avatar_first_name);
        CircleImageView avatarView = root.findViewById(R.id.iv_avatar);
        TextView nickNameView = root.findViewById(2131300327);
        final TextView followView = root.findViewById(R.id.tv_follow);
        TextView label2View = root.findViewById(R.id.tv_label2);
        BusCircleUserTypeTagView userTypeTagView = root.findViewById(R.id.tv_privilege);
        UserTypeViewV5 userTypeViewV5 = root.findViewById(R.id.tv_auth);

        // Each certification tag id becomes a tag with group_id 1; null or empty tags leave the
        // list empty and hide the tag view.
        ArrayList<TagGroupTypeId> tagList = new ArrayList<>();
        if (customerEntity.user_cert_tags != null && customerEntity.user_cert_tags.size() > 0) {
            for (int i = 0; i < customerEntity.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = customerEntity.user_cert_tags.get(i);
                tagList.add(tagGroupTypeId);
            }
        }

        if (tagList.size()>0) {
            userTypeTagView.setInfo(tagList, 1);
            userTypeTagView.setVisibility(View.VISIBLE);
        } else
            userTypeTagView.setVisibility(View.GONE);

        if (customerEntity.user_privilege_tags != null && customerEntity.user_privilege_tags.size() > 0) {
            // Only the first privilege tag is shown, converted to text.
            userTypeViewV5.setInfo(String.valueOf(customerEntity.user_privilege_tags.get(0)), 5, 0);
            userTypeViewV5.setVisibility(View.VISIBLE);
        } else
            userTypeViewV5.setVisibility(View.GONE);

        nickNameView.setText(customerEntity.client_name);
        if (!TextUtils.isEmpty(customerEntity.remark)) {
            label2View.setText(customerEntity.remark);
        } else {
            label2View.setText("");
        }

        // With no avatar URL the first-name view is drawn from the client name; otherwise a
        // default avatar is shown while the remote image loads.
        if (TextUtils.isEmpty(customerEntity.client_avatar)) {
            firstNameImageView.setFirstName(customerEntity.client_name);
        } else {
            firstNameImageView.setImageResource(R.drawable.default_avatar_70);
            ImageLoadManager.loadAvatar(getContext(), customerEntity.client_avatar, firstNameImageView);
        }

        // A zero customer id gets no avatar or name click handlers.
        if (customerEntity.client_customer_id != 0) {
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    PluginWorkHelper.showUserCard(customerEntity.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circleEntity.getStag());
                }
            });

            nickNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    PluginWorkHelper.showUserCard(customerEntity.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circleEntity.getStag());
                }
            });
        }

        // 关注 1:关注 2:已关注
        if (customerEntity.relation == 1) {
            followView.setText("加关注");
            followView.setTextColor(0xff00ac8b);
            Drawable itemDrawable = getContext().getResources().getDrawable(R.drawable.ic_follow_20);
            itemDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            followView.setCompoundDrawables(itemDrawable, null, null, null);
            followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_corner_white_17_half));


            followView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }

                    StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "add_recommend_follow");
                    // Without a bound phone number the user is sent to SMS verification and no
                    // follow request is made.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        return;
                    }

                    // Following yourself is refused with a toast before any request or progress
                    // dialog.
                    if (UserInfoManager.getInstance().getCustomerId() == customerEntity.client_customer_id) {
                        ToastUtil.show("不能关注自己！");
                        return;
                    }
                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                    final SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(final Boolean isSucceed) {
                            // switch back to the UI thread
                            if (pendingSubscription != null && !pendingSubscription.isUnsubscribed()) {
                                try {
                                    pendingSubscription.unsubscribe();
                                    pendingSubscription = null;
                                } catch (Throwable th) {
                                    LocalLog.log(th, "com/cyrotec/app/mass/user_auth/view/BusinessCircleRecommendFollowView$3$1");
                                }
                            }
                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                    if (isSucceed) {
                                        ToastUtil.show("已加关注");
                                        // Marks the entity as followed so a later rebuild from the
                                        // same data draws the followed state.
                                        customerEntity.relation = 2;
                                        insertCollect(customerEntity.client_customer_id);
                                        ++followedCount;
                                        RxEvents.getInstance().post("add_recommend_user", sourceTag);

                                        followView.setText("已关注");
                                        followView.setTextColor(0xffcfcfcf);
                                        Drawable itemDrawable = getContext().getResources().getDrawable(R.drawable.ic_followed_20);
                                        itemDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
                                        followView.setCompoundDrawables(itemDrawable, null, null, null);
                                        // Removing the listener means the row can't send a second
                                        // follow request.
                                        followView.setOnClickListener(null);
                                        followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_corner_grey_17_full));

                                    } else {
                                        ToastUtil.show("关注失败");
                                    }
                                }
                            });
                        }
                    };
                    // The returned subscription is kept so the callback can end it.
                    pendingSubscription = PluginWorkHelper.addInPhoneBook(customerEntity.client_customer_id, "", "", callback, "", circleEntity.getStag());
                }
            });
        } else {
            followView.setText("已关注");
            followView.setTextColor(0xffcfcfcf);
            Drawable itemDrawable = getContext().getResources().getDrawable(R.drawable.ic_followed_20);
            itemDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_37), getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            followView.setCompoundDrawables(itemDrawable, null, null, null);
            followView.setOnClickListener(null);
            followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_corner_grey_17_full));
        }

        // Tapping anywhere else on the row opens the user card, even when the customer id is zero.
        root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                PluginWorkHelper.showUserCard(customerEntity.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circleEntity.getStag());
            }
        });

        return root;
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_business_circle_recommend_follow, this);
        titleView = findViewById(2131300226);
        scrollView = findViewById(R.id.sv_scroll_view);
        listContainer = findViewById(2131298433);
    }

    /**
     * Sends a single-id list to the collect API tied to this view; both callbacks are empty, so
     * the response has no effect here.
     */
    final void insertCollect(long clientCustomerId){
        List<Long> collectList = new ArrayList<>();
        collectList.add(clientCustomerId);
        API.fetchInView(new UserInfoApi.insertNewCollectRequest(collectList), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {

                    @Override
                    public void receivedResponse(IAPIRequest<UserInfoApi.insertNewCollectResponse> iapiRequest, DataResponse<UserInfoApi.insertNewCollectResponse> dataResponse) {

                    }

                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

                    }
                },
                BusinessCircleRecommendFollowView.this);
    }

    /**
     * Rebuilds the list: old rows are removed first, and a null or empty customerList leaves it
     * empty. Rows keep customerList's order.
     */
    public void setData(UserBusinessCircleEntity circle, List<FollowCustomerInfoEntity> customerList, String sourceTag) {
        this.sourceTag = sourceTag;
        if (listContainer != null && listContainer.getChildCount() > 0)
            listContainer.removeAllViews();

        if (customerList == null || customerList.size() == 0) return;
        for (FollowCustomerInfoEntity customerInfoEntity : customerList) {
            View itemView = createItemView(circle, customerInfoEntity);
            listContainer.addView(itemView);
        }
    }
}
