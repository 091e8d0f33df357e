/*
 * Renders a feed item's user header from a UserBusinessCircleEntity: avatar, nickname, location,
 * privilege and tag badges, time or follower count, and a follow, buy-hot or promote button. The
 * view tree is inflated once, in the constructor, and setData only refills those views and
 * replaces their click listeners. The page source picks a branch: the my-circle key gets the
 * buy-hot button and shows follow only for a bound phone number, while every other source hides
 * buy-hot. A successful follow sets data.collect to 1 and calls setData again to redraw. A buy-hot
 * click creates an order and passes a MerchantSku to the BuyHotListener, with the buyInProgress
 * flag blocking overlapping orders.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.util.ArrayList;

import rx.Subscription;

public class BusinessCircleListUserInfoView extends LinearLayout {

    /**
     * Plain int values with the numbers 0 to 2, but setData and inflateByLayoutType compare
     * data.layout_type against number literals, and 3 has no constant here.
     */
    public static int layoutTypeNone = 0;
    public static int layoutTypeList = 1;
    public static int layoutTypeCompact = 2;

    /**
     * Bound by initViews or inflateByLayoutType; setData calls these without null checks, apart
     * from collectCountView.
     */
    FirstNameImageView firstNameAvatar;
    CircleImageView circleAvatar;
    UserTypeViewV5 userTypeView;
    TextView nickNameView;
    TextView followButton;
    TextView buyHotButton;
    TextView timeView;
    TextView locationView;
    TextView promoteButton;
    /**
     * Only inflateByLayoutType assigns this, and only for layout_type 3; in every other case it
     * stays null, so setData checks it before use.
     */
    TextView collectCountView;
    BusCircleUserTypeTagView tagView;

    /**
     * Holds the subscription returned by addInPhoneBook for a follow from the my-circle page; the
     * follow callback unsubscribes it and sets it back to null.
     */
    @Nullable Subscription myCircleSubscription;
    /**
     * Same role as myCircleSubscription, but for follows from any other page source.
     */
    @Nullable
    Subscription hotCircleSubscription;


    /**
     * Used by the XML constructor, which has no entity, so it always inflates the full layout; the
     * default avatar drawable is shown until setData runs.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.include_user_info_v6, this);

        firstNameAvatar = findViewById(R.id.first_name_avatar);
        firstNameAvatar.setImageResource(R.drawable.icon_author_0);

        circleAvatar = findViewById(R.id.circle_avatar);
        userTypeView = findViewById(R.id.user_type_view);
        nickNameView = findViewById(R.id.nick_name);
        followButton = findViewById(R.id.focus);
        buyHotButton = findViewById(R.id.buy_hot);
        timeView = findViewById(R.id.time);
        locationView = findViewById(R.id.location);
        tagView = findViewById(R.id.user_tag_view);
        promoteButton = findViewById(R.id.promote_button);
    }

    /**
     * Chooses the layout from layout_type: 2 inflates the compact layout, 3 the list-item layout
     * with a follower count, and any other value, including 0 and 1, the full layout. The id
     * lookups that follow are shared, so each of the three layouts must contain every one of these
     * ids.
     */
    private void inflateByLayoutType(UserBusinessCircleEntity data) {
        if (data.layout_type == 2) {
            View.inflate(getContext(), R.layout.include_user_info_v6_compact, this);
        }else if (data.layout_type == 3){
            View.inflate(getContext(), R.layout.my_circle_list_item, this);
            collectCountView = findViewById(R.id.attention_count);
        } else {
            View.inflate(getContext(), R.layout.include_user_info_v6, this);
        }

        firstNameAvatar = findViewById(R.id.first_name_avatar);
        firstNameAvatar.setImageResource(R.drawable.icon_author_0);

        circleAvatar = findViewById(R.id.circle_avatar);
        userTypeView = findViewById(R.id.user_type_view);
        nickNameView = findViewById(R.id.nick_name);
        followButton = findViewById(R.id.focus);
        buyHotButton = findViewById(R.id.buy_hot);
        timeView = findViewById(R.id.time);
        locationView = findViewById(R.id.location);
        tagView = findViewById(R.id.user_tag_view);
        promoteButton = findViewById(R.id.promote_button);
    }

    /**
     * Inflation from XML, which always uses the full layout through initViews.
     */
    public BusinessCircleListUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The layout is fixed here, from this entity. A later setData with a different layout_type
     * does not re-inflate, but its layout-dependent branches (time, follower count, follow icon
     * size) still follow the new value.
     */
    public BusinessCircleListUserInfoView(Context context, UserBusinessCircleEntity entity) {
        super(context);
        inflateByLayoutType(entity);
    }

    /**
     * Receives the MerchantSku built after a successful buy-hot order; when null, the order is
     * still created but nothing is done with the result.
     */
    @Nullable
    BuyHotListener buyHotListener;

    public void setBuyHotListener(@Nullable BuyHotListener buyHotListener) {
        this.buyHotListener = buyHotListener;
    }

    /**
     * Hides the whole view for a null entity or an empty customer_id, and otherwise fills every
     * child view and installs new click listeners. The follow callbacks call it again on the same
     * view, so each step sets both states of a view rather than relying on what an earlier call
     * left.
     */
    public void setData(final UserBusinessCircleEntity data, final String pageSource) {
        if (data == null || TextUtils.isEmpty(data.customer_id)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // With no avatar URL, a first-name placeholder is drawn from nick_name. Otherwise the
        // default drawable is reset first so an earlier image is not left showing while the new
        // one loads.
        if (TextUtils.isEmpty(data.avatar_url)) {
            firstNameAvatar.setFirstName(data.nick_name);
        } else {
            firstNameAvatar.setImageResource(R.drawable.icon_author_0);
            ImageLoadManager.loadAvatar(getContext(), data.avatar_url, firstNameAvatar);
        }
        if (!TextUtils.isEmpty(data.nick_name)) {
            // Names over 10 characters keep their first 10 and gain "..."; a 12-character name
            // shows as 10 characters plus the dots. The my-circle buy-hot branch below may shorten
            // it further.
            nickNameView.setText(data.nick_name.length() > 10 ? data.nick_name.substring(0, 10) + "..." : data.nick_name);
        } else {
            nickNameView.setText("");
        }

        if (!TextUtils.isEmpty(data.location)) {
            locationView.setText(data.location);
        } else {
            locationView.setText("");
        }

        // Only the first privilege tag is shown; an empty or null list hides the type view.
        if (data.user_privilege_tags != null && data.user_privilege_tags.size() > 0) {
            userTypeView.setInfo(String.valueOf(data.user_privilege_tags.get(0)), 5,
                    0);
            userTypeView.setVisibility(VISIBLE);
        } else {
            userTypeView.setVisibility(GONE);
        }

        // Merges certificate, medal and news tags into one list with group ids 1, 2 and 15, in
        // that order. For example, two cert tags a and b and one medal tag c give (1,a), (1,b),
        // (2,c). The list is reused below to decide name truncation.
        final ArrayList<TagGroupTypeId> tagGroupTypeIds = new ArrayList<>();
        if (data.user_cert_tags != null && data.user_cert_tags.size() > 0) {
            for (int i = 0; i < data.user_cert_tags.size(); i++) {
                TagGroupTypeId item = new TagGroupTypeId();
                item.group_id = 1;
                item.type_id = data.user_cert_tags.get(i);
                tagGroupTypeIds.add(item);
            }
        }
        if (data.user_medal_tags != null && data.user_medal_tags.size() > 0) {
            for (int i = 0; i < data.user_medal_tags.size(); i++) {
                TagGroupTypeId item = new TagGroupTypeId();
                item.group_id = 2;
                item.type_id = data.user_medal_tags.get(i);
                tagGroupTypeIds.add(item);
            }
        }

        if (data.user_news_tags != null && data.user_news_tags.size() > 0) {
            for (int i = 0; i < data.user_news_tags.size(); i++) {
                TagGroupTypeId item = new TagGroupTypeId();
                item.group_id = 15;
                item.type_id = data.user_news_tags.get(i);
                tagGroupTypeIds.add(item);
            }
        }

        if(tagGroupTypeIds.size() > 0){
            tagView.setInfo(tagGroupTypeIds);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }

        //圆形头像，点击跳转到个人名片。
        circleAvatar.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.author_background));
        // The avatar and nickname open the user card. Both listeners capture data and pageSource
        // from this call, so a later setData replaces them.
        if (!TextUtils.isEmpty(data.customer_id)) {
            circleAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so the
                    // fast-double-click check is keyed to this listener instance.
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", pageSource, null);
                    // A non-empty stag_url_usercard takes priority. Otherwise customer_id is
                    // parsed as a long, so a non-numeric id throws NumberFormatException on click.
                    if (!TextUtils.isEmpty(data.stag_url_usercard)) {
                        PluginWorkHelper.jump(data.stag_url_usercard, "");
                    } else {
                        long customer_id = Long.parseLong(data.customer_id);
                        String source = BaseYMTApp.getInstance().getPageName();
                        PluginWorkHelper.showUserCard(customer_id,
                                source,
                                data.dynamic_id,
                                data.getStag());
                    }
                }
            });

            // Same navigation as the avatar, but it sends no statistics event.
            nickNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    if (!TextUtils.isEmpty(data.stag_url_usercard)) {
                        PluginWorkHelper.jump(data.stag_url_usercard, "");
                    } else {
                        long customer_id = Long.parseLong(data.customer_id);
                        String source = BaseYMTApp.getInstance().getPageName();
                        PluginWorkHelper.showUserCard(customer_id, source,
                                data.dynamic_id,
                                data.getStag());
                    }
                }
            });
        }

        // Clears any icon and visibility left by an earlier setData before the page-source
        // branches decide them again.
        followButton.setCompoundDrawables(null, null, null, null);
        followButton.setVisibility(VISIBLE);

        // Object.equals returns false for a null argument, so a null pageSource falls into the
        // non-my-circle branch.
        if (UserAuthActivity.myCircleKey.equals(pageSource)) {
            followButton.setVisibility(GONE);

            // With no buy_hot offer the buy-hot button is hidden and gets no new listener.
            if(data.buy_hot == null){
                buyHotButton.setVisibility(GONE);
            }else{
                // When badges are present and the name is longer than 8 characters, this overrides
                // the 10-character cut above. A 9-character name with one cert tag shows as its
                // first 8 characters plus "...".
                if((tagGroupTypeIds.size() > 0 || (data.user_privilege_tags != null && data.user_privilege_tags.size() >0))
                    && !TextUtils.isEmpty(data.nick_name) && data.nick_name.length() > 8){
                    String name = data.nick_name.substring(0, 8);
                    nickNameView.setText(name + "...");
                }
                buyHotButton.setVisibility(VISIBLE);
                buyHotButton.setText(data.buy_hot.btn_text);
                buyHotButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                            return;
                        }
                        // Three guards block a click: the per-listener debounce, a 1000 ms
                        // quick-click check, and buyInProgress while an earlier order request is
                        // still pending.
                        if(OnSingleClickListenerUtil.isQuickDoubleClick(1000) || buyInProgress){
                            return;
                        }
                        // Set before the request; completedResponse and failedResponse both clear
                        // it, so a request that never returns would block further buy-hot clicks
                        // on this view.
                        buyInProgress = true;
                        StatServiceUtil.trackEventWithParams("spend_tcoin", "source", "my_focus_button", "function", "buy_hot_dynamic");
                        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                        QuickBuyEntity buyEntity = data.buy_hot;
                        // The order carries the offer's spu, sku, promotion, price and pay type
                        // plus the item's dynamic_id; the clicked view is passed to fetchInView as
                        // well.
                        API.fetchInView(new MarketApi.MarketCreateOrderRequest(buyEntity.spu_id, buyEntity.sku_id, buyEntity
                                .promotion_id, buyEntity.price, buyEntity.pay_type, data.dynamic_id), new APICallback<MarketApi.MarketCreateOrderResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                                DialogHelper.dismissProgressDialog();

                                // On a status error or a null result, the dialog closes and the
                                // flag clears, but the listener is not called and no message is
                                // shown.
                                if(!response.isStatusError() && response.result != null){
                                    MerchantSku merchantSku = new MerchantSku();
                                    // Price type, description and ids come from the local offer,
                                    // while price, order id, merchant id and trans category come
                                    // from the server response.
                                    merchantSku.price_type = data.buy_hot.pay_type;
                                    merchantSku.price = (int)response.result.price;
                                    merchantSku.title = "一键上热门";
                                    merchantSku.desc = data.buy_hot.desc;
                                    merchantSku.spu_id = data.buy_hot.spu_id;
                                    merchantSku.sku_id = data.buy_hot.sku_id;
                                    merchantSku.order_id = response.result.order_id;
                                    merchantSku.merchant_id = response.result.merchant_id;
                                    merchantSku.trans_category = response.result.trans_category;

                                    if(buyHotListener != null){
                                        buyHotListener.onBuyHotSku(merchantSku);
                                    }
                                }
                                buyInProgress = false;
                            }

                            @Override
                            public void failedResponse(int errorNo, String strMsg, Header[] headers) {
                                // A transport failure closes the dialog, shows a toast and frees
                                // the flag so the user can try again.
                                super.failedResponse(errorNo, strMsg, headers);
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.show("下单服务暂不可用，请稍后再试");
                                buyInProgress = false;
                            }
                        }, v);
                    }
                });
            }
            // Follow starts hidden and is shown only when a phone number is bound and data.collect
            // is 0.
            followButton.setVisibility(GONE);
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                followButton.setVisibility(GONE);
            } else {
                //关注按钮，0-表示未关注，显示关注，点击后关注，1-表示已关注，不显示关注，点击无反应
                if (data.collect == 0) {
                    followButton.setVisibility(VISIBLE);
                    followButton.setText("关注");
                    followButton.setTextColor(0xff00ac8b);

                    Drawable drawable = null;
                    int width = 0;
                    int height = 0;
                    // Compact layout 2 gets a square px_15 icon, and every other layout a px_30 by
                    // px_24 icon. setBounds is required because setCompoundDrawables draws a
                    // drawable at its existing bounds.
                    if (data.layout_type == 2) {
                        drawable = getContext().getResources().getDrawable(R.drawable.icon_add_enterprise);
                        width = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                        height = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                    } else {
                        drawable = getContext().getResources().getDrawable(R.drawable.sms_desc_check);
                        width = getContext().getResources().getDimensionPixelSize(R.dimen.px_30);
                        height = getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
                    }
                    drawable.setBounds(0, 0, width, height);
                    followButton.setCompoundDrawables(drawable, null, null, null);
                    followButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.follow_tips_bg));   //设置背景圆角
                    followButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                                return;
                            }
                            StatServiceUtil.trackEventWithValidation("my_circle_add", "", "");
                            // The binding is checked again at click time. If it was lost, the SMS
                            // verification screen opens and no follow request is sent.
                            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                PhoneNumberManagerHelp.getInstance()
                                        .goes2SmsVerification("", getContext(), false);
                                return;
                            }

                            // Blocks following yourself; this parses customer_id again, with the
                            // same NumberFormatException risk for a non-numeric id.
                            if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(data.customer_id)) {
                                ToastUtil.show("不能关注自己！");
                                return;
                            }

                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity())
                                    .showProgressDialog();

                            // The callback first releases the stored subscription, then posts the
                            // dialog dismissal and view updates through runOnUiThread, so they run
                            // on the UI thread whatever thread delivers the result.
                            SimpleEventCallback callback = new SimpleEventCallback<Boolean>() {

                                @Override
                                public void onCallback(final Boolean isSucceed) {
                                    // The field is cleared only if unsubscribe returns normally; a
                                    // throwable is logged and the field keeps its old value.
                                    if (myCircleSubscription != null && !myCircleSubscription.isUnsubscribed()) {
                                        try {
                                            myCircleSubscription.unsubscribe();
                                            myCircleSubscription = null;
                                        } catch (Throwable e) {
                                            LocalLog.log(e);
                                        }
                                    }

                                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity())
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity())
                                                            .dismissProgressDialog();
                                                    if (isSucceed) {
                                                        ToastUtil.show("已加关注");
                                                        // Marking collect as 1 and rerunning setData hides
                                                        // the follow button through its collect != 0 path.
                                                        data.collect = 1;
                                                        setData(data, pageSource);
                                                    } else {
                                                        ToastUtil.show("关注失败");
                                                    }
                                                }
                                            });
                                }
                            };

                            // In this branch the dynamic id passed to addInPhoneBook is an empty
                            // string, while the branch for other pages passes data.dynamic_id.
                            myCircleSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(data.customer_id),
                                    "", callback, "", data.getStag());
                        }
                    });
                } else {
                    followButton.setVisibility(GONE);
                }
            }

        } else {
            // On every other page the buy-hot button is hidden and follow does not depend on phone
            // binding until the click.
            buyHotButton.setVisibility(GONE);
            followButton.setVisibility(VISIBLE);
            //只要本人查看本人信息时，会不显示关注按钮。
            if (UserInfoManager.getInstance().getCustomerId() != 0 && !TextUtils.isEmpty(data.customer_id) &&
                    UserInfoManager.getInstance().getCustomerId() == Long.parseLong(data.customer_id)
            ) {
                // A current customer id of 0 skips the comparison, so the button stays visible. A
                // match with the entity's id hides it.
                followButton.setVisibility(GONE);
            } else {
                followButton.setVisibility(VISIBLE);
            }

            //关注按钮，0-表示未关注，显示关注，点击后关注，1-表示已关注，不显示关注，点击无反应
            if (data.collect == 0) {
                // The visibility chosen just above is kept, so on your own item the button is
                // styled but stays hidden; a non-zero collect hides it at the else branch.
                followButton.setText("关注");
                followButton.setTextColor(0xff00ac8b);

                Drawable drawable = null;
                int width = 0;
                int height = 0;
                if(data.layout_type == 2) {
                    drawable= getContext().getResources().getDrawable(R.drawable.icon_add_enterprise);
                    width = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                    height = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                }else{
                    drawable = getContext().getResources().getDrawable(R.drawable.sms_desc_check);
                    width = getContext().getResources().getDimensionPixelSize(R.dimen.px_30);
                    height = getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
                }
                drawable.setBounds(0, 0, width, height);
                followButton.setCompoundDrawables(drawable, null, null, null);
                followButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.follow_tips_bg));   //设置背景圆角
                followButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                            return;
                        }
                        // Uses a different statistics key from the my-circle branch; the rest of
                        // the flow matches it.
                        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            PhoneNumberManagerHelp.getInstance()
                                    .goes2SmsVerification("", getContext(), false);
                            return;
                        }

                        if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(data.customer_id)) {
                            ToastUtil.show("不能关注自己！");
                            return;
                        }

                        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity())
                                .showProgressDialog();

                        SimpleEventCallback callback = new SimpleEventCallback<Boolean>() {

                            @Override
                            public void onCallback(final Boolean isSucceed) {
                                // Releases hotCircleSubscription exactly as the my-circle callback
                                // releases its own field.
                                if (hotCircleSubscription != null && !hotCircleSubscription.isUnsubscribed()) {
                                    try {
                                        hotCircleSubscription.unsubscribe();
                                        hotCircleSubscription = null;
                                    } catch (Throwable e) {
                                        LocalLog.log(e);
                                    }
                                }

                                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity())
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity())
                                                        .dismissProgressDialog();
                                                if (isSucceed) {
                                                    ToastUtil.show("已加关注");
                                                    data.collect = 1;
                                                    setData(data, pageSource);

                                                } else {
                                                    ToastUtil.show("关注失败");
                                                }
                                            }
                                        });
                            }
                        };

                        // This branch passes the item's dynamic_id to addInPhoneBook.
                        hotCircleSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(data.customer_id),
                                data.dynamic_id, callback, "", data.getStag());
                    }
                });
            } else {
                followButton.setVisibility(GONE);
            }
        }

        // Runs after both page-source branches, so an "ad" item hides buy-hot and follow whatever
        // they decided and shows the promote button instead.
        if (!TextUtils.isEmpty(data.type) && data.type.equals("ad")) {
            //广告不显示关注按钮
            buyHotButton.setVisibility(GONE);
            followButton.setVisibility(GONE);
            promoteButton.setVisibility(VISIBLE);
            promoteButton.setText("我要推广");
            promoteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    StatServiceUtil.trackEventWithValidation("ad_pubish_click", "function", "click");
                    // With an empty tag_url the click only sends the statistics event.
                    if (!TextUtils.isEmpty(data.tag_url)) {
                        PluginWorkHelper.jump(data.tag_url);
                    }
                }
            });
        } else {
            promoteButton.setVisibility(GONE);
        }
        //时间
        if (data.layout_type == 1|| data.layout_type == 0) {
            // Only layouts 0 and 1 fill the time; layouts 2 and 3 leave timeView's text as it was.
            if (!TextUtils.isEmpty(data.time)) {
                timeView.setText(data.time);
            } else {
                timeView.setText("");
            }
        }

        // Only layout 3 shows the follower count, and only when the view was bound at inflation. A
        // count of 25 shows as "25" followed by the follower suffix, and 0 hides the view.
        if (data.layout_type == 3) {
            if(collectCountView != null){
                if(data.collect_count != 0){
                    collectCountView.setText(data.collect_count+"人关注");
                    collectCountView.setVisibility(VISIBLE);
                }else{
                    collectCountView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shared by every buy-hot listener installed on this view; it is set on click and cleared by
     * either order callback.
     */
    boolean buyInProgress = false;
}
