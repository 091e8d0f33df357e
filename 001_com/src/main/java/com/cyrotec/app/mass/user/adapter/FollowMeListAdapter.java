/*
 * Builds each row of a followers list from a FollowCustomerInfoEntity: nickname, remark, avatar,
 * certification and VIP tags, and a follow button whose state depends on entity.relation. getView
 * finds the row views through ViewHolderUtil and resets every view state on each call, so a
 * recycled row keeps nothing from its previous item. It also attaches click handlers that open the
 * user card. A follow click checks phone binding and self-follow, shows a progress dialog on the
 * host activity and calls PluginWorkHelper.addInPhoneBook, keeping the Subscription in a shared
 * field that the callback releases. On success the callback marks the entity as followed and
 * redraws the whole list on the UI thread.
 */
package com.cyrotec.app.mass.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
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
 * The follow flow requires mContext to be a YmtPluginActivity, because the click handler casts it
 * to YmtPluginActivity and also to Activity.
 */
public class FollowMeListAdapter extends YmtBaseAdapter<FollowCustomerInfoEntity> {
    /**
     * One field serves the whole adapter: each follow click overwrites it, and a callback releases
     * whatever it holds when it arrives.
     */
    @Nullable
    Subscription subscription;

    public FollowMeListAdapter(List<FollowCustomerInfoEntity> list, Context context) {
        super(list, context);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(getContext(), 2131493347, null);
        }
        final FirstNameImageView avatarView = ViewHolderUtil.get(convertView, R.id.iv_avatar);
        final CircleImageView videoImageView = ViewHolderUtil.get(convertView, R.id.iv_beita_avatar);
        TextView tvNick = ViewHolderUtil.get(convertView, R.id.tv_nick_name);
        ImageView iv_beita_label = ViewHolderUtil.get(convertView, R.id.iv_beita_label);
        final TextView tvFollowBtn = ViewHolderUtil.get(convertView, R.id.tv_follow_btn);
        final TextView tv_subhead = ViewHolderUtil.get(convertView, R.id.tv_subhead);
        BusCircleUserTypeTagView userTagView = ViewHolderUtil.get(convertView, R.id.user_tag_view);//用户身份标签

        UserTypeViewV5 vipTagView = ViewHolderUtil.get(convertView, R.id.vip_tag_view);//VIP标签

        final FollowCustomerInfoEntity entity = getList().get(i);
        // Each certification tag id becomes a TagGroupTypeId in group 1. Example: user_cert_tags
        // [3, 7] gives two entries, (1,3) and (1,7). A null or empty list leaves taggroups empty,
        // which hides the tag view.
        ArrayList<TagGroupTypeId> taggroups =
                new ArrayList<>();
        ArrayList<Integer> beitaUser = entity.user_cert_tags;
        if (beitaUser != null && beitaUser.size() > 0) {
            for (int j = 0; j < entity.user_cert_tags.size(); j++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = entity.user_cert_tags.get(j);
                taggroups.add(tagGroupTypeId);
            }
        }

        if (taggroups.size() > 0) {
            userTagView.setInfo(taggroups, 1);
            userTagView.setVisibility(View.VISIBLE);
        } else {
            userTagView.setVisibility(View.GONE);
        }

        tvNick.setText(entity.client_name);
        // An empty remark is cleared explicitly so a recycled row does not keep the previous
        // item's remark.
        if (!TextUtils.isEmpty(entity.remark)) {
            tv_subhead.setText(entity.remark);
        } else {
            tv_subhead.setText("");
        }
        String shootIcon = entity.shoot_icon;
        // A shoot icon takes priority: when present, the icon label is shown and the VIP tag is
        // hidden, even if privilege tags exist. Otherwise only the first privilege tag is shown,
        // passed as a string together with the fixed arguments 5 and 0L.
        if (shootIcon != null && !TextUtils.isEmpty(shootIcon)) {
            iv_beita_label.setVisibility(View.VISIBLE);
            vipTagView.setVisibility(View.GONE);
            ImageLoadManager.loadImage(getContext(), entity.shoot_icon, iv_beita_label);

        } else {
            iv_beita_label.setVisibility(View.GONE);
            if (entity.user_privilege_tags != null && entity.user_privilege_tags.size() > 0) {
                vipTagView.setInfo(String.valueOf(entity.user_privilege_tags.get(0)), 5, 0L);
                vipTagView.setVisibility(View.VISIBLE);
            } else {
                vipTagView.setVisibility(View.GONE);
            }
        }

        // With an avatar URL, a default image resource is set before the load starts. Without one,
        // the whole nickname is passed to setFirstName.
        if (TextUtils.isEmpty(entity.client_avatar)) {
            avatarView.setFirstName(entity.client_name);
        } else {
            avatarView.setImageResource(2131230909);
            ImageLoadManager.loadAvatar(convertView.getContext(), entity.client_avatar, avatarView);
        }

        // A client_customer_id of 0 is treated as no user. Both listeners are then cleared, so a
        // recycled row cannot open another user's card.
        if (entity.client_customer_id != 0) {
            videoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/FollowMeListAdapter$1");
                    PluginWorkHelper.showUserCard(entity.client_customer_id, BaseYMTApp.getInstance().getPageName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tvNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/FollowMeListAdapter$2");
                    PluginWorkHelper.showUserCard(entity.client_customer_id, BaseYMTApp.getInstance().getPageName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            videoImageView.setOnClickListener(null);
            tvNick.setOnClickListener(null);
        }

        // A relation of 1 shows the active follow button with its icon and click handler. Every
        // other value shows the followed state with no icon and no listener.
        if (entity.relation == 1) {
            tvFollowBtn.setText("关注");
            tvFollowBtn.setTextColor(0xFF00AC8B);
            Drawable followIcon = mContext.getResources().getDrawable(2131232670);
            // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant
            // used in the followed branch. Here the icon is sized from the px_37 and px_30
            // dimensions.
            followIcon.setBounds(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.px_37), mContext.getResources().getDimensionPixelSize(R.dimen.px_30));
            tvFollowBtn.setCompoundDrawables(followIcon, null, null, null);
            tvFollowBtn.setBackgroundDrawable(getContext().getResources().getDrawable(2131231509));
            tvFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/FollowMeListAdapter$3");
                    StatServiceUtil.trackEventWithValidation("follow_list_add", "", "");
                    // Without a bound phone number, the user is sent to SMS verification and no
                    // request is made. onClickEventExit is called before each early return to pair
                    // with the enter call above.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", mContext, false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Following oneself is refused locally by comparing the logged-in customer id
                    // with the row's id.
                    if (UserInfoManager.getInstance().getCustomerId() == entity.client_customer_id) {
                        ToastUtil.show("不能关注自己！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ((YmtPluginActivity) mContext).showProgressDialog();
                    SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(final Boolean isSucceed) {
                            // The guard skips the release when the field is null, for example if
                            // the callback fires before the assignment below has finished, or when
                            // it is already unsubscribed.
                            if (subscription != null && !subscription.isUnsubscribed()) {
                                try {
                                    subscription.unsubscribe();
                                    subscription = null;
                                } catch (Throwable e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/user/adapter/FollowMeListAdapter$3$1");
                                }
                            }
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    ((YmtPluginActivity) mContext).dismissProgressDialog();
                                    if (isSucceed) {
                                        ToastUtil.show("已加关注");
                                        // A relation of 2 moves the row into the followed branch.
                                        // notifyDataSetChanged rebinds every visible row because
                                        // the adapter keeps no reference to individual row views.
                                        entity.relation = 2;
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtil.show("关注失败");
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                        }
                    };
                    // The assignment happens only after the call returns, which is why the
                    // callback checks the field for null before releasing it.
                    subscription = PluginWorkHelper.addInPhoneBook(entity.client_customer_id, "", "", callback, "");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            tvFollowBtn.setText("已关注");
            tvFollowBtn.setTextColor(0xFF999999);
            // Passing 0 for all four sides removes any follow icon that a recycled row may still
            // carry.
            tvFollowBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFollowBtn.setOnClickListener(null);
            tvFollowBtn.setBackgroundDrawable(getContext().getResources().getDrawable(2131231527));
        }

        return convertView;
    }
}
