/*
 * Binds one message-center interaction row showing a single person: avatar or name initial, name,
 * description, optional identity label, icon, level tag and one trailing element.
 * setUpView(NewsInteractSingleView entity) draws from the first customer, picks the trailing
 * element by type, and routes row clicks through handleClick. handleClick uses the hasRights flag
 * stored during that bind and a popup created on first use. The other setUpView binds a bare
 * customer with a follow button and an avatar tap that opens the user card. Both entry points
 * reset child visibility first, so each bind starts from a known state.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressParameterNotNullable;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.adapter.NewsCenterAdapter;
import com.cyrotec.app.mass.user.apiEntity.NewsCustomerEntity;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.ChongDingJiBuyPopUp;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Collections;

import rx.Subscription;

/***
 *  说明 : 消息中心互动单条cell(用于单条展示单个人)
 */
public class NewsInteractSingleView extends LinearLayout {

    FirstNameImageView avatarView;
    TextView nameText;
    TextView descText;
    TextView contentText;
    TextView typeText;
    TextView followText;
    TextView identityText;
    ImageView imageView;
    OperationTagViewV2 tagView;
    RelativeLayout containerLayout;
    /**
     * Holds the pending follow request from addInPhoneBook; the follow callback unsubscribes and
     * clears it.
     */
    @Nullable
    Subscription subscription;
    ImageView iconView;

    public NewsInteractSingleView(Context context) {
        super(context);
        initView();
    }

    public NewsInteractSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view and caches the children; both setUpView methods assume
     * these lookups succeeded.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_news_interact_single, this);
        avatarView = findViewById(R.id.profile_picture);
        tagView = findViewById(R.id.tv_label);
        iconView = findViewById(R.id.iv_news_close);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);
        contentText = findViewById(R.id.tv_content);
        typeText = findViewById(R.id.tv_cell_type);
        followText = findViewById(R.id.tv_add_contact);
        identityText = findViewById(R.id.identify_text);
        imageView = findViewById(R.id.iv_ad);
        containerLayout = findViewById(R.id.cl_ad_container);
    }

    /**
     * Copied from entity.rights on each entity bind and read by handleClick, so a click follows
     * the most recently bound entity.
     */
    private boolean hasRights;

    @SuppressParameterNotNullable
    public void setUpView(@Nullable final NewsInteractEntity entity) {
        if (entity == null)
            return;
        if (entity.customers == null || entity.customers.size() == 0) { // 如果没有
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Every trailing element and the row listener are reset here because the branches below
        // only switch on what they need.
        imageView.setVisibility(INVISIBLE);
        contentText.setVisibility(GONE);
        typeText.setVisibility(GONE);
        followText.setVisibility(GONE);
        setOnClickListener(null);
        iconView.setVisibility(GONE);
        hasRights = entity.rights;
        // With an identity label, the container uses dimension px_20 above and px_58 below instead
        // of px_34 on both sides; the horizontal margins stay the same.
        if (!TextUtils.isEmpty(entity.identityName) && containerLayout != null) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            mLayoutParams.setMargins(SizeUtil.px(R.dimen.px_32), SizeUtil.px(R.dimen.px_20), SizeUtil.px(R.dimen.px_16), SizeUtil.px(R.dimen.px_58));
            containerLayout.setLayoutParams(mLayoutParams);
        } else {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            mLayoutParams.setMargins(SizeUtil.px(R.dimen.px_32), SizeUtil.px(R.dimen.px_34), SizeUtil.px(R.dimen.px_16), SizeUtil.px(R.dimen.px_34));
            containerLayout.setLayoutParams(mLayoutParams);
        }
        if (!TextUtils.isEmpty(entity.icon)) {
            ImageLoadManager.loadImage(getContext(), entity.icon, iconView);
            iconView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(entity.identityName)) {
            identityText.setVisibility(VISIBLE);
            identityText.setText(entity.identityName);
        } else {
            identityText.setVisibility(GONE);
        }
        //如果简介存在，则使用此文案
        if (!TextUtils.isEmpty(entity.desc))
            descText.setText(entity.desc);
        else {
            descText.setText("");
        }

        // The checks run in priority order: callType shows typeText; collectedSingleType shows
        // followText only while the first customer is not collected; then a non-empty img; content
        // appears only when none of these applies. Example: for collectedSingleType with collected
        // true, nothing trailing is shown, even if img is set.
        if (!TextUtils.isEmpty(entity.type) && NewsCenterAdapter.callType.equals(entity.type)) {
            typeText.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(entity.type) && NewsCenterAdapter.collectedSingleType.equals(entity.type)) {
            if (!entity.customers.get(0).collected) {
                followText.setVisibility(VISIBLE);
            }
        } else if (!TextUtils.isEmpty(entity.img)) {
            // The image URL is scaled to a px_110 square, and the same drawable resource is passed
            // as both placeholder and error image.
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(entity.img, SizeUtil.px(R.dimen.px_110), SizeUtil.px(R.dimen.px_110))
                    , imageView, 2131232156, 2131232156);
            imageView.setVisibility(VISIBLE);
        } else {// 什么都没有时，才显示
            imageView.setVisibility(GONE);
            if (!TextUtils.isEmpty(entity.content)) {
                contentText.setText(entity.content);
                contentText.setVisibility(VISIBLE);
            }
        }

        // The listener captures this entity. A fast repeat click, checked against this view's
        // hashCode, is dropped before handleClick runs.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }

                handleClick(entity);
            }
        });

        // Name and avatar come from the first customer; nameText is cleared when the name is
        // empty.
        String text = entity.customers.get(0).display_name;
        if (!TextUtils.isEmpty(text)) {
            nameText.setText(text);
        } else {
            nameText.setText("");
        }
        // Resetting to a default drawable first keeps the previous avatar from showing while the
        // new one loads.
        avatarView.setImageResource(2131230909);
        if (TextUtils.isEmpty(entity.customers.get(0).portrait)) {
            String temp = "";
            // The fallback is the first UTF-16 char of the name, e.g. "Lee" gives "L". An empty or
            // null name gives "".
            if (text != null && text.length() > 0) {
                temp = text.substring(0, 1);
            }
            avatarView.setFirstName(temp);
            //对方没有设置头像，则显示名字首字
        } else {
            ImageLoadManager.loadAvatar(getContext(), entity.customers.get(0).portrait, avatarView)
                    .onError(throwable -> {
                        String temp = "";
                        if (text != null && text.length() > 0) {
                            temp = text.substring(0, 1);
                        }
                        avatarView.setFirstName(temp);
                        //头像加载不成功，则显示名字首字
                    });
        }
        // The tag is shown only when level is non-null, passed as a one-element list. A missing
        // tagView is skipped.
        if (tagView != null && entity.level != null) {
            tagView.setVisibility(VISIBLE);
            tagView.setTagInfo(Collections.singletonList(entity.level));
        } else if (tagView != null) {
            tagView.setVisibility(GONE);
        }
    }

    /**
     * Created on the first click without rights and reused after that.
     */
    private ChongDingJiBuyPopUp popUp;

    private void handleClick(NewsInteractEntity entity) {
        // The event records entity.rights joined with the suffix text, while the branch below uses
        // the stored hasRights field. With rights but an empty target_url, the click only logs.
        StatServiceUtil.trackEvent("interact_news_click", "function", entity.type, "source", entity.rights + "权益");
        // 有权益时跳转，否则弹出购买弹窗
        if (hasRights) {
            if (!TextUtils.isEmpty(entity.target_url)) {
                PluginWorkHelper.jump(entity.target_url);
            }
        } else {
            if (popUp == null) {
                popUp = new ChongDingJiBuyPopUp(getContext());
            }
            popUp.showPopup();
        }
    }

    /**
     * Binds a customer directly. It does not touch this view's visibility or hasRights, and the
     * row itself gets no click listener.
     */
    public void setUpView(final NewsCustomerEntity customer, String imgUrl, String desc) {
        imageView.setVisibility(INVISIBLE);
        contentText.setVisibility(GONE);
        typeText.setVisibility(GONE);
        followText.setVisibility(GONE);
        setOnClickListener(null);
        iconView.setVisibility(GONE);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadManager.loadImage(getContext(), imgUrl, iconView);
            iconView.setVisibility(View.VISIBLE);
        }

        // The follow button shows only while the customer is not yet collected.
        if (!customer.collected) { // 是否关注
            followText.setVisibility(VISIBLE);
        }

        followText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                ((YmtPluginActivity) (BaseYMTApp.getInstance().getCurrentActivity())).showProgressDialog();
                SimpleEventCallback<Boolean> simpleEventCallback = new SimpleEventCallback<Boolean>() {

                    @Override
                    public void onCallback(Boolean isSucceed) {
                        // Releases the finished request before the UI work. An exception from
                        // unsubscribe is logged and skipped.
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            try {
                                subscription.unsubscribe();
                                subscription = null;
                            } catch (Throwable e) {
                                LocalLog.log(e);
                            }
                        }
                        ((YmtPluginActivity) (BaseYMTApp.getInstance().getCurrentActivity())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((YmtPluginActivity) (BaseYMTApp.getInstance().getCurrentActivity())).dismissProgressDialog();
                                if (isSucceed) {
                                    ToastUtil.show("已加关注");
                                    // The customer object itself is marked as collected, so a
                                    // later bind with the same object keeps the follow button
                                    // hidden.
                                    customer.collected = true;
                                    followText.setVisibility(GONE);
                                } else {
                                    ToastUtil.show("关注失败");
                                }
                            }
                        });

                    }
                };

                // The returned subscription is stored so the callback above can release it.
                subscription = PluginWorkHelper.addInPhoneBook(customer.customer_id, "", simpleEventCallback, "", "");
            }
        });
        if (!TextUtils.isEmpty(customer.display_name)) {
            nameText.setText(customer.display_name);
        } else {
            nameText.setText("");
        }
        avatarView.setImageResource(2131230909);
        if (TextUtils.isEmpty(customer.portrait)) {
            String temp = "";
            if (customer.display_name != null && customer.display_name.length() > 0) {
                temp = customer.display_name.substring(0, 1);
            }
            avatarView.setFirstName(temp);
            //对方没有设置头像，则显示名字首字
        } else {
            ImageLoadManager.loadAvatar(getContext(), customer.portrait, avatarView)
                    .onError(throwable -> {
                        String temp = "";
                        if (customer.display_name != null && customer.display_name.length() > 0) {
                            temp = customer.display_name.substring(0, 1);
                        }
                        avatarView.setFirstName(temp);
                        //头像加载不成功，则显示名字首字
                    });
        }

        // desc is set as given, with no empty check, unlike the entity bind.
        descText.setText(desc);

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped; otherwise the user card opens for this
                // customer_id.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                PluginWorkHelper.showUserCard(customer.customer_id);
            }
        });
    }
}
