/*
 * Binds each business-circle entry to a recycled row that stacks an author header, an optional
 * contract bar, one of five style-specific content views and a praise/comment bar. getView first
 * resets the views that branches may hide, then picks the content view from item.style and wires
 * click handlers that log stats tagged with statFunction, which the constructor derives from
 * circleType. A local broadcast receiver, registered in the constructor, removes an entry when its
 * dynamic is deleted elsewhere, so the owner must call unregisterReceiver when done. A praise tap
 * posts a request and updates the row and the item in place.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleAdView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleBigPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleLeftPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListUserInfoView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleNormalView;
import com.cyrotec.app.mass.user_auth.view.UserContractView;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BusinessCircleItemViewListAdapter extends YmtBaseAdapter<UserBusinessCircleEntity> {
    /**
     * 我的
     */
    public static int TYPE_MY = 0;
    /**
     * 热门
     */
    public static int TYPE_HOT = 1;
    /**
     *分类
     */
    public static int TYPE_CLASSIFY = 2;

    /**
     * Kept so the same instance can be passed to unregisterReceiver; it stays null when the
     * two-argument constructor is used.
     */
    @Nullable
    private BroadcastReceiver receiver;
    private String addContactAction = "add_contact_sucess";
    private String removeContactAction = "remove_contact_sucess";
    private String deleteDynamicAction = "delete_user_dynamic";
    private String deleteDynamicCommentAction = "delete_user_dynamic_comment";
    private int circleType;//0 :我的，1：热门，2：分类
    private int state = 0;
    private boolean refreshing;
    private int imageSize;
    @Nullable
    Activity activity;
    @Nullable
    String statFunction;

    @Nullable
    public BuyHotListener buyHotListener = null;

    public void setBuyHotListener(BuyHotListener buyHotListener) {
        this.buyHotListener = buyHotListener;
    }

    public interface BuyHotListener {
        void onBuy(MerchantSku entity);
    }

    /**
     * Passes list and activity to the base adapter and picks the stat tag from circleType; an
     * unrecognised type leaves statFunction null. It then registers the deletion receiver and
     * reads a pixel size through mContext, which the base class holds, so super must run first.
     */
    public BusinessCircleItemViewListAdapter(List<UserBusinessCircleEntity> list, Activity activity, int circleType) {
        super(list, activity);
        this.activity = activity;
        this.circleType = circleType;
        if (circleType == TYPE_HOT) {
            statFunction = "hot_circle";
        } else if (circleType == TYPE_MY) {
            statFunction = "my_circle";
        } else if (circleType == TYPE_CLASSIFY){
            statFunction = "classify_circle";
        }
        registerReceiver();
        imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.px_96);
    }

    /**
     * Builds a receiver that, on a deleteDynamicAction broadcast, removes the first list entry
     * whose dynamic_id equals the dynamic_id extra and redraws the list. It is registered through
     * LocalBroadcastManager, so only broadcasts sent inside this app's process reach it.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 删除用户动态后更新商圈列表
                if (deleteDynamicAction.equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamic_id");
                    if (getList() != null && getList().size() > 0) {
                        for (UserBusinessCircleEntity entity : getList()) {
                            if (!TextUtils.isEmpty(entity.dynamic_id) && entity.dynamic_id.equals(dynamicId)) {
                                // Breaking right after the removal is required: continuing a
                                // for-each over a list such as ArrayList after modifying it would
                                // throw ConcurrentModificationException.
                                getList().remove(entity);
                                break;
                            }
                        }
                        // Reached whenever the list was non-empty, even if no entry matched, so
                        // the list is redrawn either way.
                        refreshing = false;
                        notifyDataSetChanged();
                    }

                }
            }
        };
        // The filter matches only the delete action; the other action strings are not listened for
        // here.
        IntentFilter intentFilter = new IntentFilter(deleteDynamicAction);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * The LocalBroadcastManager singleton keeps the receiver, and through it this adapter and its
     * activity, until this runs.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(receiver);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView still carries the state of an earlier item,
        // which is why every visibility, drawable and listener below is set again for each
        // position.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_listview_business_circle, null);
        }
        final BusinessCircleListUserInfoView ll_business_circle_user_info = ViewHolderUtil.get(convertView, R.id
                .ll_business_circle_user_info);
        final UserContractView ll_contract_info = ViewHolderUtil.get(convertView, R.id
                .ll_contract_info);
        final BusinessCircleLeftPicView left_pic = ViewHolderUtil.get(convertView, R.id.left_pic);
        final BusinessCircleNormalView normal_pic = ViewHolderUtil.get(convertView, R.id.normal_pic);
        final BusinessCircleAdView ad_pic = ViewHolderUtil.get(convertView, R.id.ad_pic);
        final BusinessCircleBigPicView big_pic = ViewHolderUtil.get(convertView, R.id.big_pic);
        final BusinessCircleBigPicView middle_pic = ViewHolderUtil.get(convertView, R.id.middle_pic);
        final LinearLayout ll_bottom_operator = ViewHolderUtil.get(convertView, R.id.ll_bottom_operator);
        final TextView praiseTV = ViewHolderUtil.get(convertView, R.id.tv_praise_num);
        final TextView comment = ViewHolderUtil.get(convertView, R.id.tv_comment_num);
        final View ll_divider_line = ViewHolderUtil.get(convertView, R.id.ll_divider_line);
        final UserBusinessCircleEntity item = getList().get(position);
        // Reset the three views that the style branches below may hide, so a row reused from an ad
        // or top item shows them again.
        ll_bottom_operator.setVisibility(View.VISIBLE);
        ll_business_circle_user_info.setVisibility(View.VISIBLE);
        ll_divider_line.setVisibility(View.VISIBLE);
        // Virtual items (is_virtual == 1) show no author header.
        if (item.is_virtual == 1) {
            // 隐藏用户信息
            ll_business_circle_user_info.setVisibility(View.GONE);
        } else {
            ll_business_circle_user_info.setVisibility(View.VISIBLE);
            ll_business_circle_user_info.setData(item,statFunction);
        }
        // A middle_pic item gets a left margin of px_146 and a right margin of px_36; every other
        // style gets px_36 on both sides. The params are cast to LinearLayout.LayoutParams, so the
        // bar's parent in the row layout must be a LinearLayout.
        if (item.show_contract_bar == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_contract_info.getLayoutParams();
            int rightPadding = activity.getResources().getDimensionPixelSize(R.dimen.px_36);
            int leftPadding = activity.getResources().getDimensionPixelSize(R.dimen.px_146);

            if("middle_pic".equals(item.style)){
                layoutParams.setMargins(leftPadding, 0, rightPadding, 0);
                ll_contract_info.setLayoutParams(layoutParams);
            }else {
                layoutParams.setMargins(rightPadding, 0, rightPadding, 0);
                ll_contract_info.setLayoutParams(layoutParams);
            }

            ll_contract_info.setVisibility(View.VISIBLE);
            ll_contract_info.setData(item);
        } else {
            ll_contract_info.setVisibility(View.GONE);
        }
        // Both icons are loaded on each bind; is_praise 0 shows the light icon, any other value
        // the pressed one.
        final Drawable praiseIcon = getContext().getResources().getDrawable(R.mipmap.praise_light);
        final Drawable praiseUpIcon = getContext().getResources().getDrawable(R.mipmap.praise_press);
        if (item.is_praise == 0) {
            praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseIcon, null, null, null);
        } else {
            praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseUpIcon, null, null, null);
        }

        praiseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The early return on a fast repeated click comes before onClickEventEnter, so no
                // unmatched onClickEventExit follows.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusinessCircleItemViewListAdapter$1");
                StatServiceUtil.trackEvent("praise_click", "function", statFunction);

                // A user with customer id 0 and no bound phone number is sent to SMS verification,
                // and no praise request is made.
                if(UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().isPhoneNumberBound()){   //未绑定手机
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",activity,false);
                }else {
                    ((UserAuthActivity) activity).showProgressDialog();
                    // Both customer_id and dynamic_id must be numeric strings, since
                    // Long.parseLong throws on anything else, including null.
                    API.fetchInView(new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(item.customer_id), Long.parseLong(item.dynamic_id)),
                        new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                                ((UserAuthActivity) activity).dismissProgressDialog();
                                // Any non-null praise response marks the item and its icon as
                                // praised, even one with an error status; only a successful status
                                // shows the +1 toast and bumps the count in the normal/card or
                                // big_pic view. A middle_pic item gets no count bump here.
                                if (request instanceof UserInfoApi.BusinessCircleAddPraiseRequest && response != null) {

                                    praiseTV.setCompoundDrawablesWithIntrinsicBounds(praiseUpIcon, null, null, null);
                                    item.is_praise = 1;
                                    if (!response.isStatusError()) {
                                        ToastUtil.showInCenter("+1赞");
                                        if (!TextUtils.isEmpty(item.style) && (item.style.equals("normal") ||item.style.equals("card"))) {
                                            normal_pic.addPraise();
                                        } else if (!TextUtils.isEmpty(item.style) && item.style.equals("big_pic")) {
                                            big_pic.addPraise();
                                        }
                                    }
                                }
                            }
                        }, v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusinessCircleItemViewListAdapter$2");
                StatServiceUtil.trackEvent("comment_click", "function", statFunction);
                // With a target_url the jump appends &show_input=true, which expects the URL to
                // already have a query part: x?id=5 becomes x?id=5&show_input=true. Without one it
                // opens the dynamic's details with the input flag set.
                if(!TextUtils.isEmpty(item.target_url)) {
                    PluginWorkHelper.jump(item.target_url + "&show_input=true"); // 跳转规则 跳转到添加评论
                }else{
                    PluginWorkHelper.goDynamicDetails(item.dynamic_id, true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each recognised style makes exactly one of the five content views visible. top also
        // hides the praise bar, author header and divider and shows the item in the left-picture
        // view.
        if (!TextUtils.isEmpty(item.style) && item.style.equals("top")) {
            left_pic.setVisibility(View.VISIBLE);
            normal_pic.setVisibility(View.GONE);
            ad_pic.setVisibility(View.GONE);
            big_pic.setVisibility(View.GONE);
            middle_pic.setVisibility(View.GONE);
            ll_bottom_operator.setVisibility(View.GONE);
            ll_business_circle_user_info.setVisibility(View.GONE);
            ll_divider_line.setVisibility(View.GONE);
            left_pic.setData(item);
        } else if (!TextUtils.isEmpty(item.style) && (item.style.equals("normal")||item.style.equals("card"))) {
            left_pic.setVisibility(View.GONE);
            normal_pic.setVisibility(View.VISIBLE);
            ad_pic.setVisibility(View.GONE);
            big_pic.setVisibility(View.GONE);
            middle_pic.setVisibility(View.GONE);
            normal_pic.setData(item, circleType, statFunction);
        } else if (!TextUtils.isEmpty(item.style) && item.style.equals("big_pic")) {
            left_pic.setVisibility(View.GONE);
            normal_pic.setVisibility(View.GONE);
            ad_pic.setVisibility(View.GONE);
            big_pic.setVisibility(View.VISIBLE);
            middle_pic.setVisibility(View.GONE);
            big_pic.setData(item, statFunction);

            // An ad shown in big_pic or middle_pic style drops the praise bar and divider;
            // item.type must be non-null here.
            if(item.type.equals("ad")){
                ll_bottom_operator.setVisibility(View.GONE);
                ll_divider_line.setVisibility(View.GONE);
            }
        } else if(!TextUtils.isEmpty(item.style) && item.style.equals("middle_pic")){
            left_pic.setVisibility(View.GONE);
            normal_pic.setVisibility(View.GONE);
            ad_pic.setVisibility(View.GONE);
            big_pic.setVisibility(View.GONE);
            middle_pic.setVisibility(View.VISIBLE);
            middle_pic.setData(item, statFunction);

            if(item.type.equals("ad")){
                ll_bottom_operator.setVisibility(View.GONE);
                ll_divider_line.setVisibility(View.GONE);
            }

        } else if (!TextUtils.isEmpty(item.style) && item.style.equals("ad")) {
            ad_pic.setVisibility(View.VISIBLE);
            left_pic.setVisibility(View.GONE);
            normal_pic.setVisibility(View.GONE);
            big_pic.setVisibility(View.GONE);
            ad_pic.setData(item, circleType, statFunction);
            ll_bottom_operator.setVisibility(View.GONE);
            ll_divider_line.setVisibility(View.GONE);
            middle_pic.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.target_url)) {
                ad_pic.setOnClickListener(null);
            } else {
                ad_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusinessCircleItemViewListAdapter$3");
                        StatServiceUtil.trackEventWithExtras("dynamic_go_click", "click", item.type, statFunction, null);
                        PluginWorkHelper.jump(item.target_url, item.title);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        // A tap on the whole row opens target_url when present, else the dynamic's details when
        // dynamic_id is non-empty, else does nothing beyond logging the stat.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusinessCircleItemViewListAdapter$4");
                StatServiceUtil.trackEventWithExtras("dynamic_go_click", "click", item.type, statFunction, null);

                if (!TextUtils.isEmpty(item.target_url)) {
                    PluginWorkHelper.jump(item.target_url, item.title);
                } else {
                    if (!TextUtils.isEmpty(item.dynamic_id)) {
                        PluginWorkHelper.goDynamicDetails(item.dynamic_id, false);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Only stores the flag; the receiver resets it to false after a deletion.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Only hands list and context to the base class: activity, circleType and statFunction keep
     * their defaults and no receiver is registered, so unregisterReceiver does nothing for such an
     * adapter.
     */
    public BusinessCircleItemViewListAdapter(List<UserBusinessCircleEntity> list, Context context) {
        super(list, context);
    }
}
