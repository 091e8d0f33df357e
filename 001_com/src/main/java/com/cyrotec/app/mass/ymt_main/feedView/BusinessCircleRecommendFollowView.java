/*
 * Shows recommended accounts, one inflated row per FollowCustomerInfoEntity, each with an avatar,
 * name, remark, certification and privilege tags and a follow button. setData clears the list and
 * builds the rows through createFollowItem; each row's listeners capture its circle and customer
 * entities. Tapping the follow button checks phone binding and self-follow, shows a progress
 * dialog, and sends an add-to-phone-book request; its callback updates the button on the UI
 * thread. The subscription, addedCount and sourceTag fields are shared by all rows, and rows exist
 * only after setData has stored sourceTag.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BusinessCircleRecommendFollowView extends LinearLayout {

    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout listContainer;

    public BusinessCircleRecommendFollowView(Context context) {
        super(context);
        initViews();
    }

    public BusinessCircleRecommendFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches the container that setData fills with rows.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_buscircle_recommend_follow_view, this);
        titleView = findViewById(R.id.tv_recommend_title);
        scrollView = findViewById(R.id.sv_list);
        listContainer = findViewById(R.id.lly_list_container);
    }

    /**
     * Builds one row for a customer without attaching it (attachToRoot is false), so that setData
     * can add it; inflating against listContainer still gives the row that parent's layout params.
     */
    private View createFollowItem(final UserBusinessCircleEntity circle, final FollowCustomerInfoEntity customer) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_recom_follow, listContainer,false);
        FirstNameImageView avatar = view.findViewById(R.id.iv_recom_follow_avatar);
        CircleImageView avatarRound = view.findViewById(R.id.iv_recom_follow_avatar_round);
        TextView name = view.findViewById(R.id.tv_recom_follow_name);
        final TextView addFollow = view.findViewById(R.id.iv_recom_follow_add_follow);
        TextView remark = view.findViewById(R.id.tv_recom_follow_remark);
        BusCircleUserTypeTagView tvRecomFollowgroupType = (BusCircleUserTypeTagView) view.findViewById(R.id.tv_recom_follow_group_type);
        UserTypeViewV5 tvRecomFollowPrivilege = (UserTypeViewV5) view.findViewById(R.id.tv_recom_follow_privilege);

        // Each certification tag becomes a TagGroupTypeId with group_id 1 and the tag as type_id.
        // For example, user_cert_tags [3, 7] gives entries (1, 3) and (1, 7) and shows the tag
        // view, while a null or empty list hides it.
        ArrayList<TagGroupTypeId> groupTypeIdList = new ArrayList<>();

        ArrayList<Integer> userCertTagsdList = customer.user_cert_tags;
        if (userCertTagsdList != null ){
            if (userCertTagsdList.size() > 0) {
                for (int i = 0; i < customer.user_cert_tags.size(); i++){
                    TagGroupTypeId typeId = new TagGroupTypeId();
                    typeId.group_id = 1;
                    typeId.type_id = customer.user_cert_tags.get(i);
                    groupTypeIdList.add(typeId);
                }
            }
        }
        if (groupTypeIdList.size() > 0) {
            tvRecomFollowgroupType.setInfo(groupTypeIdList, 1);
            tvRecomFollowgroupType.setVisibility(View.VISIBLE);
        } else {
            tvRecomFollowgroupType.setVisibility(View.GONE);
        }

        // Only the first privilege tag is shown, passed as a string; a null or empty list hides
        // the view.
        ArrayList<Integer> userPrivilegeTagsList = customer.user_privilege_tags;
        if (userPrivilegeTagsList != null && userPrivilegeTagsList.size() > 0){
            tvRecomFollowPrivilege.setInfo(String.valueOf(customer.user_privilege_tags.get(0)), 5, 0L);
            tvRecomFollowPrivilege.setVisibility(View.VISIBLE);
        }else{
            tvRecomFollowPrivilege.setVisibility(View.GONE);
        }

        name.setText(customer.client_name);
        // A null or empty remark gives empty text.
        if (!TextUtils.isEmpty(customer.remark)) {
            remark.setText(customer.remark);
        } else {
            remark.setText("");
        }

        // With no avatar URL the view draws from the customer's name via setFirstName; with a URL,
        // the placeholder shows until loadAvatar fills it in.
        if (TextUtils.isEmpty(customer.client_avatar)) {
            avatar.setFirstName(customer.client_name);
        } else {
            avatar.setImageResource(R.drawable.ic_avatar_round_default);
            ImageLoadManager.loadAvatar(getContext(), customer.client_avatar, avatar);
        }

        // A client_customer_id of 0 gets no avatar or name listeners; the row-level listener added
        // near the end is attached whatever the id is.
        if (customer.client_customer_id != 0) {
            avatarRound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView$1");
                    PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getInstance().getPageName(), "", circle.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView$2");
                    PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getInstance().getPageName(), "" ,circle.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // A relation of 1 shows the green add-follow button with its click handler; any other
        // value shows the grey followed state with no listener.
        if (customer.relation == 1) {
            addFollow.setText("加关注");
            addFollow.setTextColor(0xFF00AC8B);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_add_follow_tag);
            // setCompoundDrawables draws the drawable at its existing bounds, so the bounds are
            // set here from the px_37 by px_30 dimension resources.
            drawable.setBounds(0,0,getContext().getResources().getDimensionPixelSize(R.dimen.px_37),getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            addFollow.setCompoundDrawables(drawable,null,null,null);
            addFollow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_follow_bg_green_enable));
            addFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView$3");
                    StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "add_recommend_follow");
                    // Guards run in order: an unbound phone number sends the user to SMS
                    // verification, and a follow of one's own customer id shows a toast. Each
                    // early return calls onClickEventExit itself, so the enter and exit calls stay
                    // paired.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (UserInfoManager.getInstance().getCustomerId() == customer.client_customer_id) {
                        ToastUtil.show("不能关注自己！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                    // The progress dialog was just shown on the current activity, cast to
                    // YmtPluginActivity. The callback dismisses it on both success and failure.
                    SimpleEventCallback<Boolean> listener = new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(final Boolean isSucceed) {
                            // Unsubscribes the subscription held in the shared field if it is
                            // still live, then clears the field; an exception here is only logged,
                            // so the UI update below still runs.
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                try {
                                    subscription.unsubscribe();
                                    subscription = null;
                                } catch (Throwable e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView$3$1");
                                }
                            }
                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    // This body runs through runOnUiThread, so the dialog
                                    // dismissal and button changes happen on the UI thread
                                    // whatever thread delivered the callback.
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                    // On success, relation becomes 2, so the entity would render
                                    // as followed if the row were rebuilt. The id is added to the
                                    // collect list, addedCount grows by one, and
                                    // add_recommend_user is posted with sourceTag. The button then
                                    // takes the same followed look as the else branch, and its
                                    // listener is removed so it can't be tapped again.
                                    if (isSucceed) {
                                        ToastUtil.show("已加关注");
                                        customer.relation = 2;
                                        //同步新增的收藏联系人
                                        addToCollect(customer.client_customer_id);
                                        addedCount++;
                                        RxEvents.getInstance().post("add_recommend_user", sourceTag);
                                        addFollow.setText("已关注");
                                        addFollow.setTextColor(0xFFCFCFCF);
                                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_followed_tag);
                                        drawable.setBounds(0,0,getContext().getResources().getDimensionPixelSize(R.dimen.px_37),getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
                                        addFollow.setCompoundDrawables(drawable,null,null,null);
                                        addFollow.setOnClickListener(null);
                                        addFollow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_followed_bg));
                                    } else {
                                        ToastUtil.show("关注失败");
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                        }
                    };
                    // The returned subscription is stored in the shared field so the callback can
                    // release it; a follow click on any row overwrites the field.
                    subscription = PluginWorkHelper.addInPhoneBook(customer.client_customer_id, "", "", listener, "", circle.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            addFollow.setText("已关注");
            addFollow.setTextColor(0xFFCFCFCF);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_followed_tag);
            drawable.setBounds(0,0,getContext().getResources().getDimensionPixelSize(R.dimen.px_37),getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
            addFollow.setCompoundDrawables(drawable,null,null,null);
            addFollow.setOnClickListener(null);
            addFollow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_followed_bg));
        }
        // A tap anywhere on the row opens the customer's user card, as the avatar and name do.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView$4");
                PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getInstance().getPageName(), "",circle.getStag());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Shared by all rows; it holds the latest addInPhoneBook subscription until a callback clears
     * it.
     */
    @Nullable
    Subscription subscription;
    /**
     * Goes up by one for each successful follow from any row; setData does not reset it.
     */
    int addedCount;
    /**
     * Set by setData and posted as the payload of add_recommend_user after a successful follow.
     */
    @Nullable
    String sourceTag;

    private String addContactSuccessAction = "add_contact_sucess";
    private String removeContactSuccessAction = "remove_contact_sucess";
    @Nullable
    private BroadcastReceiver receiver;

    /**
     * Sends an insertNewCollectRequest holding only the newly followed customer's id. Both
     * callbacks are empty, so the result is not acted on whether it succeeds or fails.
     */
    final void addToCollect(long clientCustomerId) {
        List<Long> customerIds = new ArrayList<>();
        customerIds.add(clientCustomerId);
        API.fetchInView(new UserInfoApi.insertNewCollectRequest(customerIds), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        }, BusinessCircleRecommendFollowView.this);
    }

    /**
     * Same guard as in the publish view: a RuntimeException from child drawing is logged and
     * traced, and the draw pass ends without the exception propagating.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRecommendFollowView");
            e.printStackTrace();
        }
    }

    /**
     * Stores sourceTag, removes any existing rows, then adds one row per entity in list order; a
     * null or empty list leaves the container empty. The same circle goes to every row and
     * supplies getStag for the user-card and follow requests.
     */
    public void setData(UserBusinessCircleEntity circle, List<FollowCustomerInfoEntity> recommendList, String sourceTag) {
        this.sourceTag = sourceTag;
        if (listContainer != null && listContainer.getChildCount() > 0) {
            listContainer.removeAllViews();
        }
        if (recommendList != null && recommendList.size() != 0) {
            for (FollowCustomerInfoEntity recommendItem : recommendList) {
                listContainer.addView(createFollowItem(circle, recommendItem));
            }
        }
    }
}
