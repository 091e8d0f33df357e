/*
 * Shows one video post inside a pager and lets the user act on it: praise it, open comments, share
 * it, follow the author, open the author card, or place an order. On the first onCreateView,
 * initData reads the video URL, cover URL and serialized post entity from the arguments, and the
 * inflated root view is cached for later calls. initView must run after initData because it builds
 * the child player fragment from those URLs; fillData and showGuideBar then bind the entity to the
 * views that initView found. Every click on a view registered with this fragment goes through
 * onClick, which drops fast repeats and then dispatches to the matching action. The praise and
 * order requests use the isPraising and isBuying flags to refuse duplicates until a callback
 * clears them, and play and visibility calls are passed on to the player fragment only while it
 * exists.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.view.AnimationBuddleView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.TreasureTagItemEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.media.video.player.AbsPlayerFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.apache.http.Header;

import rx.Subscription;

/**
 * 视频帖中的单个item
 * 1. 视频播放view
 * 2. 功能菜单bar
 * 3. 提示引导条
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "内容-寻宝详情组件", pageSubtitle = "")
public class TreasureViewPagerFragment extends YmtPluginFragment implements View.OnClickListener {

    /**
     * Cached root view. Inflation and initData happen only while this is null, and onDestroy sets
     * it back to null so the next onCreateView starts over.
     */
    @Nullable
    private View rootView;
    /**
     * Public and read only by createOrder, which sends an order request only when this is
     * non-null; desc must also be set for the payment page to open.
     */
    @Nullable
    public QuickBuyEntity quickBuyEntity;
    /**
     * Filled from the argument keys held in videoUrlKey and pictureUrlKey, then passed to the
     * player fragment's bundle in initView.
     */
    @Nullable
    private String videoUrl, pictureUrl;
    List<TreasureCommentEntity> commentList = new ArrayList<>();
    /**
     * Post entity deserialized from the arguments. fillData and showGuideBar take it as a
     * parameter, but the follow-button check in fillData reads this field, and a successful follow
     * or praise writes back into it.
     */
    @Nullable
    private TreasureListEntity treasureEntity;
    /**
     * Recreated on every initView call and set to null in onDestroy, so each forwarding method
     * checks it for null first.
     */
    @Nullable
    public AbsPlayerFragment playerFragment;
    /**
     * True while a praise request is in flight; doPraise treats this the same as an already
     * praised post, so a second request cannot start.
     */
    private boolean isPraising;

    private LinearLayout shareLayout; //分享
    @Nullable
    public String dynamicId;
    /**
     * Numeric form of dynamicId, sent in the praise request. It stays 0 until initData or fillData
     * parses a non-null id.
     */
    public long dynamicIdValue;
    /**
     * Parsed only in fillData; until then the praise request sends 0 as the author id.
     */
    public long customerIdValue;

    //交易相关信息
    public boolean isBuying;

    @Nullable
    private String content;
    @Nullable
    private String commentActionKey;

    private ImageView productImageView;  //商品图
    private FirstNameImageView avatarView; //头像
    private TextView nickNameView; //昵称
    private TextView followView; //关注按钮;
    /**
     * Subscription returned by addInPhoneBook; the follow callback unsubscribes it and sets it
     * back to null.
     */
    @Nullable
    private Subscription followSubscription;
    private ImageView channelIconView; //渠道icon
    private LinearLayout productLayout; //商品layout
    private TextView supplyCountView; //供应商数量
    private ImageView liveIconView; //直播icon
    private TextView countView;

    RelativeLayout playerContainer; //播放器容器
    private AnimationBuddleView bubbleView;
    ImageView praiseButton; //点赞
    TextView contentView; //标题
    FlowLayout tagsLayout; //标签容器
    RelativeLayout bottomLayout; //底部Layout
    RelativeLayout actionLayout; //功能菜单bar
    RelativeLayout infoLayout; //作者信息bar
    RelativeLayout buyLayout; //人气商品

    /**
     * Copied from the entity in fillData; not read elsewhere in this class.
     */
    int isBuyout;
    int isBuy;
    @Nullable
    String customerIdText;
    /**
     * 1 means already praised: doPraise then only replays the animation. fillData shows the
     * unpraised icon only for 0, so any other value shows the praised icon.
     */
    private int praiseState;
    private ImageView praiseAnimView; //点赞动画view
    private ImageView commentIconView; //评论图标view
    private TextView praiseCountView, commentCountView;
    /**
     * praiseCount starts from the entity's support count and is raised locally after a successful
     * praise; commentCount can also be set through setCommentCount.
     */
    private int praiseCount, commentCount;
    private LinearLayout praiseLayout, commentLayout;
    private TextView shareCountView;
    private int reservedInt;

    private int pageSize = 20;

    /**
     * Argument keys read by initData; whoever builds this fragment's bundle must use the same
     * strings.
     */
    private String videoUrlKey = "v_url";
    private String pictureUrlKey = "p_url";
    private String detailKey = "detail";
    /**
     * Event key posted on RxEvents when the content text or the comment button is tapped.
     */
    private String commentActionKey2 = "action_show_comment";

    /**
     * 生成订单
     */
    private void createOrder() {

        DialogHelper.showProgressDialog(getAttachActivity());

        // isBuying blocks a second order while the first is in flight; both callbacks clear it, so
        // a new attempt is possible after any answer.
        if (!isBuying && quickBuyEntity != null) {

            isBuying = true;
            StatServiceUtil.trackEvent("video_channel", "function", "buy_call");

            // A null dynamicId is sent as an empty string, so the request always carries a
            // non-null value.
            api.fetch(new MarketApi.MarketCreateOrderRequest(quickBuyEntity.spu_id,
                    quickBuyEntity.sku_id,
                    quickBuyEntity.promotion_id,
                    quickBuyEntity.price,
                    quickBuyEntity.pay_type,
                    dynamicId == null ? "" : dynamicId), new APICallback<MarketApi.MarketCreateOrderResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                    DialogHelper.dismissProgressDialog();
                    isBuying = false;

                    // The payment page opens only when every field it needs is present; in any
                    // other case the callback ends quietly after closing the dialog.
                    if (!response.isStatusError() && response.result != null && response.result.merchant_id != null && response.result.trans_category != null && quickBuyEntity != null && quickBuyEntity.desc != null
                            && response.result.order_id != null) {
                        PluginWorkHelper.goOrderPay(response.result.order_id, response.result.price, quickBuyEntity.desc, "抢先联系持宝人", response.result.trans_category, response.result.merchant_id, "", quickBuyEntity.pay_type, "service_store");
                    }
                }

                @Override
                public void failedResponse(int statusCode, String responseString, Header[] headers) {
                    // On failure the flag is cleared and the dialog closed before the toast, so
                    // the user can retry right away.
                    super.failedResponse(statusCode, responseString, headers);
                    isBuying = false;

                    DialogHelper.dismissProgressDialog();
                    ToastUtil.show("下单服务暂不可用，请稍后再试");
                }
            });
        }
    }

    /**
     * 添加为通讯录好友
     */
    private void followUser() {

        StatServiceUtil.trackEvent("video_channel", "function", "add_focus");

        // An unbound phone number sends the user to SMS verification instead, and no follow
        // request is made. If getContext() is null, the check is skipped and the flow goes on.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound() && getContext() != null) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
            return;
        }

        // Refuses to follow oneself by comparing the logged-in id with the author id;
        // Long.parseLong throws NumberFormatException if customer_id is not numeric.
        if (treasureEntity != null && treasureEntity.customer_id != null && UserInfoManager.getInstance().getCustomerId() == Long.parseLong(treasureEntity.customer_id)) {
            ToastUtil.show("不能关注自己！");
            return;
        }

        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).showProgressDialog();

        // The callback may run off the main thread, so all dialog, toast and view work is posted
        // through runOnUiThread.
        SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {

            @Override
            public void onCallback(Boolean isSucceed) {

                // Releases the follow subscription before handling the result; any error thrown
                // while unsubscribing is logged and not rethrown.
                if (followSubscription != null && !followSubscription.isUnsubscribed()) {
                    try {
                        followSubscription.unsubscribe();
                        followSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$6");
                    }
                }

                ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
                        if (isSucceed) {
                            ToastUtil.show("已加关注");
                            if (treasureEntity != null) {
                                // collect = 1 records the follow in the entity, so fillData hides
                                // the follow button if the view is rebuilt from the same entity.
                                treasureEntity.collect = 1;
                                followView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show("关注失败");
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        };

        // If the author id is missing, 0 is passed as the id; the returned subscription is kept so
        // the callback can release it.
        followSubscription = PluginWorkHelper.addInPhoneBook(treasureEntity != null && treasureEntity.customer_id != null ? Long.parseLong(treasureEntity.customer_id) : 0, "", callback, "", "");
    }

    private void initData() {

        // Runs only on the first onCreateView, when rootView is still null; later calls keep the
        // values read here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoUrl = bundle.getString(videoUrlKey);
            pictureUrl = bundle.getString(pictureUrlKey);
            treasureEntity = (TreasureListEntity) bundle.getSerializable(detailKey);
            if (treasureEntity != null) {
                dynamicId = treasureEntity.dynamic_id;
                // Long.parseLong throws NumberFormatException for a non-numeric dynamic_id; a null
                // id leaves dynamicIdValue at 0.
                if (dynamicId != null)
                    dynamicIdValue = Long.parseLong(dynamicId);
            }
        }
    }

    /**
     * 点赞
     */
    public void doPraise() {

        // If the post is already praised or a request is pending, no request is sent and the count
        // stays the same: the praised icon is set and the animation view is shown for 1000 ms,
        // then hidden.
        if (praiseState == 1 || isPraising) {
            praiseButton.setImageResource(2131233101);
            praiseAnimView.setVisibility(View.VISIBLE);
            praiseAnimView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    praiseAnimView.setVisibility(View.GONE);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 1000);
        } else {

            StatServiceUtil.trackEvent("video_channel", "function", "do_praise");
            isPraising = true;
            // The flag and the dialog are set before the request, and both are cleared in either
            // callback.
            DialogHelper.showProgressDialog(getAttachActivity());

            // Sends customerIdValue and dynamicIdValue, both parsed in fillData; 0 is sent for any
            // id that was never parsed.
            api.fetch(new UserInfoApi.BusinessCircleAddPraiseRequest(customerIdValue, dynamicIdValue, 0, "video"), new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                    DialogHelper.dismissProgressDialog();
                    // isPraising is reset once the request has an answer of any kind.
                    if (request instanceof UserInfoApi.BusinessCircleAddPraiseRequest && response != null) {
                        // The praised icon is set whenever a praise response arrives, even with a
                        // status error; the count, state and entity change only on success.
                        praiseButton.setImageResource(2131233101);
                        if (!response.isStatusError()) {
                            praiseAnimView.setVisibility(View.VISIBLE);
                            praiseAnimView.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    praiseAnimView.setVisibility(View.GONE);
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 1000);
                            praiseState = 1;
                            // Example: support 7 becomes 8 on screen, and the entity also stores
                            // support 8 with is_praise 1, so a rebuilt view shows the praised
                            // state and 8.
                            praiseCount++;

                            if (treasureEntity != null) {
                                treasureEntity.is_praise = 1;
                                treasureEntity.support = praiseCount;
                            }

                            praiseCountView.setText(praiseCount + "");

                        }
                    }
                    isPraising = false;
                }

                @Override
                public void failedResponse(int statusCode, String responseString, Header[] headers) {
                    super.failedResponse(statusCode, responseString, headers);
                    isPraising = false;
                    DialogHelper.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 显示持宝人信息
     */
    public void showUserCard() {

        // Opens the author card only when both the author id and the post id are present; the
        // author id must parse as a long.
        if (treasureEntity != null && treasureEntity.customer_id != null && treasureEntity.dynamic_id != null) {
            PluginWorkHelper.showUserCard(Long.parseLong(treasureEntity.customer_id), BaseYMTApp.getApp().getPageName(), treasureEntity.dynamic_id, "");
        }
    }


    public void showGuideBar(TreasureListEntity treasureEntity) {

        // guideLayout is assigned in initView, so a call made before the view exists returns
        // without doing anything.
        if (guideLayout == null)
            return;

        // The guide bar is shown only when both the text and the target URL are non-empty; in
        // every other case it is hidden.
        if (treasureEntity != null && treasureEntity.download_info != null && !TextUtils.isEmpty(treasureEntity.download_info.content) && !TextUtils.isEmpty(treasureEntity.download_info.target_url)) {

            StatServiceUtil.trackEvent("business_circle", "function", "guide_collect");

            //icon
            if (!TextUtils.isEmpty(treasureEntity.download_info.icon))
                ImageLoader.getInstance().displayImage(treasureEntity.download_info.icon, guideIconView);
            else
                guideIconView.setImageResource(2131233195);

            //文案
            guideTextView.setText(treasureEntity.download_info.content);

            guideLayout.setVisibility(View.VISIBLE);
            // The click handler reads the parameter entity again at click time and jumps only if
            // target_url is still non-empty.
            guideLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Drops fast repeat taps, using this listener's hash as the key so each
                    // listener is tracked on its own.
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$10");

                    OnSingleClickListenerUtil.isQuickDoubleClick(500);

                    StatServiceUtil.trackEvent("video_channel", "function", "download_btn");

                    if (treasureEntity != null && treasureEntity.download_info != null && !TextUtils.isEmpty(treasureEntity.download_info.target_url)) {
                        PluginWorkHelper.jump(treasureEntity.download_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }


    public void fillData(TreasureListEntity treasureEntity) {

        // A null entity returns before any view is touched, so the views keep whatever they showed
        // before.
        if (treasureEntity == null) {
            return;
        }

        // The author id is parsed here, and only here, for the praise request; a non-numeric id
        // throws NumberFormatException.
        if (treasureEntity.customer_id != null)
            customerIdValue = Long.parseLong(treasureEntity.customer_id);
        dynamicId = treasureEntity.dynamic_id;
        if (dynamicId != null)
            dynamicIdValue = Long.parseLong(dynamicId);

        infoLayout.setVisibility(View.VISIBLE);

        isBuyout = treasureEntity.is_buyout;
        isBuy = treasureEntity.is_buy;
        customerIdText = treasureEntity.customer_id;
        praiseState = treasureEntity.is_praise;


        // Non-empty content is shown with one trailing space and kept in the content field. Empty
        // content leaves the text view blank, and the field keeps its previous value.
        StringBuffer contentBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(treasureEntity.content)) {
            contentBuffer.append(treasureEntity.content + " ");
            content = treasureEntity.content;
        }

        contentView.setText(contentBuffer.toString());
        contentView.setOnClickListener(this);

        //填充标签
        tagsLayout.removeAllViews();
        // The tag row is rebuilt when there are hashtags or a location; the location tag is added
        // first, so it appears before the hashtags.
        if ((treasureEntity.tag_list != null && treasureEntity.tag_list.size() > 0) || !TextUtils.isEmpty(treasureEntity.location)) {
            //商圈
            if (!TextUtils.isEmpty(treasureEntity.location)) {
                // The location tag is parsed as HTML, capped in width, and drawn with a leading
                // icon.
                TextView textTag = (TextView) LayoutInflater.from(getAttachActivity()).inflate(2131494502, null);
                textTag.setText(Html.fromHtml(treasureEntity.location));
                textTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
                textTag.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.px_197));
                textTag.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
                textTag.setCompoundDrawablesWithIntrinsicBounds(2131233162, 0, 0, 0);
                tagsLayout.addView(textTag);
                // The layout params are read after addView, because a view inflated with a null
                // root has none until the parent assigns default params during addView.
                ViewGroup.LayoutParams layoutParams = textTag.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_50);
                textTag.setLayoutParams(layoutParams);

                textTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$1");

                        OnSingleClickListenerUtil.isQuickDoubleClick(500);
                        // Captures the parameter entity; tapping jumps only when
                        // location_target_url is non-empty.
                        if (!TextUtils.isEmpty(treasureEntity.location_target_url))
                            PluginWorkHelper.jump(treasureEntity.location_target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            //标签
            if (treasureEntity.tag_list != null && treasureEntity.tag_list.size() > 0) {
                for (TreasureTagItemEntity treasureTagItemEntity : treasureEntity.tag_list) {
                    TextView textTag = (TextView) LayoutInflater.from(getAttachActivity()).inflate(2131494502, null);
                    // Each tag gets a coloured '#' prefix through HTML markup; for example, tag
                    // "abc" is shown as "#abc" with only the '#' coloured.
                    textTag.setText(Html.fromHtml("<font color='#F8C625'>#</font>" + treasureTagItemEntity.tag));
                    textTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
                    tagsLayout.addView(textTag);
                    ViewGroup.LayoutParams layoutParams = textTag.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_50);
                    textTag.setLayoutParams(layoutParams);

                    textTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$2");

                            OnSingleClickListenerUtil.isQuickDoubleClick(500);
                            if (!TextUtils.isEmpty(treasureTagItemEntity.target_url))
                                PluginWorkHelper.jump(treasureTagItemEntity.target_url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } else {
            // With no tags and no location, the whole tag row is hidden.
            tagsLayout.setVisibility(View.GONE);
        }


        //设置点赞样式
        if (praiseState == 0) {
            // A praiseState of 0 uses the unpraised icon; any other value uses the same icon that
            // doPraise sets after a praise.
            praiseButton.setImageResource(2131233102);
        } else {
            praiseButton.setImageResource(2131233101);
        }

        //头像
        if (!TextUtils.isEmpty(treasureEntity.avatar_url))
            ImageLoadManager.loadAvatar(this, treasureEntity.avatar_url, avatarView);
        else if (!TextUtils.isEmpty(treasureEntity.nick_name))
            avatarView.setFirstName(treasureEntity.nick_name);
        // Avatar and nickname both open the author card through onClick; if there is no avatar
        // URL, the avatar shows the nickname instead.
        avatarView.setOnClickListener(this);
        //昵称
        if (!TextUtils.isEmpty(treasureEntity.nick_name)) {
            // Names longer than 13 characters are cut to their first 12 plus "..."; a 14-character
            // name becomes 12 characters and "...", while a 13-character name is shown whole.
            if (treasureEntity.nick_name.length() > 13) {
                nickNameView.setText(treasureEntity.nick_name.substring(0, 12) + "...");
            } else {
                nickNameView.setText(treasureEntity.nick_name);
            }
        }
        nickNameView.setOnClickListener(this);

        //点赞,评论,转发数量
        praiseCount = treasureEntity.support;
        // The counts come straight from the entity; doPraise and setCommentCount change them
        // later.
        commentCount = treasureEntity.comment_num;
        praiseCountView.setText(praiseCount + "");
        commentCountView.setText(commentCount + "");
        shareCountView.setText(treasureEntity.share_num + "");

        //商品信息
        productLayout.setVisibility(View.INVISIBLE);
        // Both product views start as INVISIBLE, so they keep their layout space. Type 2 shows the
        // product block with its image and supply count, type 1 shows only the channel icon, and
        // any other type leaves both invisible.
        channelIconView.setVisibility(View.INVISIBLE);
        if (treasureEntity.channel_icon != null) {
            if (treasureEntity.channel_icon.type == 2) {
                productLayout.setVisibility(View.VISIBLE);
                if (treasureEntity.channel_icon != null)
                    ImageLoadManager.loadImage(getAttachActivity(), treasureEntity.channel_icon.img_url, productImageView);

                productLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$3");

                        OnSingleClickListenerUtil.isQuickDoubleClick(500);
                        StatServiceUtil.trackEvent("video_channel", "function", "click_product");

                        if (treasureEntity != null && treasureEntity.channel_icon != null && !TextUtils.isEmpty(treasureEntity.channel_icon.target_url)) {
                            PluginWorkHelper.jump(treasureEntity.channel_icon.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //供应商数量
                supplyCountView.setText(String.valueOf(treasureEntity.channel_icon.supply_count));
            } else if (treasureEntity.channel_icon.type == 1) {
                channelIconView.setVisibility(View.VISIBLE);

                if (treasureEntity.channel_icon != null)
                    ImageLoadManager.loadImage(getAttachActivity(), treasureEntity.channel_icon.img_url, channelIconView);

                channelIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$4");

                        OnSingleClickListenerUtil.isQuickDoubleClick(500);
                        StatServiceUtil.trackEvent("video_channel", "function", "click_product");

                        if (treasureEntity != null && treasureEntity.channel_icon != null && !TextUtils.isEmpty(treasureEntity.channel_icon.target_url)) {
                            PluginWorkHelper.jump(treasureEntity.channel_icon.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        //关注按钮
        if (this.treasureEntity != null && this.treasureEntity.collect == 1) {
            // This reads the field this.treasureEntity, not the parameter, so the button state
            // follows the entity that initData loaded and that followUser updates.
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }

        //直播
        if (treasureEntity.live_info != null && !TextUtils.isEmpty(treasureEntity.live_info.live_icon)) {
            // The live icon is shown and clickable only when the entity has live info with a
            // non-empty icon URL; otherwise it is hidden.
            ImageLoadManager.loadImage(getAttachActivity(), treasureEntity.live_info.live_icon, liveIconView);
            liveIconView.setVisibility(View.VISIBLE);
            liveIconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment$5");

                    OnSingleClickListenerUtil.isQuickDoubleClick(500);

                    // The target URL is checked again at click time, and no jump happens when it
                    // is empty.
                    if (treasureEntity.live_info != null && !TextUtils.isEmpty(treasureEntity.live_info.target_url)) {
                        PluginWorkHelper.jump(treasureEntity.live_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            liveIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called before initView, in which case only the field changes; a later fillData
     * replaces the value with the entity's comment count.
     */
    public void setCommentCount(int count) {
        this.commentCount = count;
        if (commentCountView != null) {
            commentCountView.setText(count + "");
        }
    }

    /**
     * Any exception from the parent's registration is logged and swallowed, so this method never
     * throws to its caller.
     */
    @Override
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener onVisibilityChangedListener) {
        try {
            super.addOnVisibilityChangedListener(onVisibilityChangedListener);
        } catch (Exception exception) {
            LocalLog.log(exception, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment");
            exception.printStackTrace();
        }
    }

    /**
     * Returns 0 when no player exists, for example before initView or after onDestroy.
     */
    public int getPlayProgress() {
        if (playerFragment != null) {
            return playerFragment.getPlayProgress();
        }
        return 0;

    }

    /**
     * Runs on every onCreateView, even when the cached root view is reused: it finds the views
     * again, re-registers the click listeners and creates a new player fragment.
     */
    public void initView(View view) {

        playerContainer = (RelativeLayout) view.findViewById(R.id.layout_player_container);
        praiseButton = (ImageView) view.findViewById(R.id.iv_item_discovery_praise);
        contentView = (TextView) view.findViewById(R.id.tv_item_discovery_content);
        tagsLayout = (FlowLayout) view.findViewById(R.id.layout_flow_container);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.layout_discovery_item_bottom);
        actionLayout = (RelativeLayout) view.findViewById(R.id.layout_discovery_item_action_bar);
        infoLayout = (RelativeLayout) view.findViewById(R.id.layout_item_discovery_info_bar);

        playerContainer.setOnClickListener(this);

        praiseAnimView = (ImageView) view.findViewById(R.id.iv_discover_item_action_praise_anim);
        praiseAnimView.setVisibility(View.GONE);
        commentCountView = (TextView) view.findViewById(R.id.tv_discover_item_action_comment_count);
        commentIconView = (ImageView) view.findViewById(R.id.iv_discover_item_action_comment);
        praiseCountView = (TextView) view.findViewById(R.id.tv_discover_item_action_praise_count);
        praiseLayout = (LinearLayout) view.findViewById(R.id.layout_discover_item_praise);
        praiseLayout.setOnClickListener(this);
        commentLayout = (LinearLayout) view.findViewById(R.id.layout_discover_item_comment);
        commentLayout.setOnClickListener(this);

        shareCountView = (TextView) view.findViewById(R.id.tv_discover_item_action_share_count);
        shareLayout = (LinearLayout) view.findViewById(R.id.layout_discover_item_share);
        shareLayout.setOnClickListener(this);

        buyLayout = (RelativeLayout) view.findViewById(R.id.layout_discover_hot_sale_container);
        buyLayout.setOnClickListener(this);

        playerFragment = AbsPlayerFragment.VideoFragmentFactor.createVideoFragment();

        // The player bundle is built from videoUrl and pictureUrl, so initData must have run first
        // or both are null.
        Bundle bundle = AbsPlayerFragment.getBundle(videoUrl, pictureUrl);
        playerFragment.setArguments(bundle);
        // replace() puts the new player in place of any player already in the container, so
        // repeated initView calls do not stack players.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_player_container, playerFragment).commit();
        // Copies this fragment's current visibility hint, so a hint set before the player existed
        // still reaches it.
        playerFragment.setUserVisibleHint(getUserVisibleHint());

        productImageView = (ImageView) view.findViewById(R.id.iv_item_discovery_product_icon);
        avatarView = (FirstNameImageView) view.findViewById(R.id.iv_item_discovery_avatar);
        nickNameView = (TextView) view.findViewById(R.id.tv_item_discovery_nickname);
        followView = (TextView) view.findViewById(R.id.tv_item_discovery_action_bar_follow);
        followView.setOnClickListener(this);
        channelIconView = (ImageView) view.findViewById(R.id.iv_item_discovery_channel_icon);
        productLayout = (LinearLayout) view.findViewById(R.id.layout_item_discovery_product);
        supplyCountView = (TextView) view.findViewById(R.id.tv_item_discovery_supply_count);
        liveIconView = (ImageView) view.findViewById(R.id.iv_item_discovery_live);
        countView = (TextView) view.findViewById(R.id.tv_item_discovery_count);

        // The guide views are found here, and showGuideBar depends on guideLayout being non-null.
        guideLayout = (RelativeLayout) view.findViewById(R.id.layout_discover_item_guide);
        guideIconView = (ImageView) view.findViewById(R.id.iv_discover_item_guide_icon);
        guideTextView = (TextView) view.findViewById(R.id.tv_discover_item_guide_text);
    }

    @Override
    public void onClick(View v) {

        // Drops fast repeat taps first; the praise, share, follow and author-card branches then
        // apply a 500 ms check of their own.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment");

        int id = v.getId();
        if (id == R.id.layout_discover_item_praise) {
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500))
                doPraise();
        } else if (id == R.id.tv_item_discovery_content || id == R.id.layout_discover_item_comment) {
            // Both the content text and the comment button post the comment event with an empty
            // payload.
            RxEvents.getInstance().post(commentActionKey2, "");
        } else if (id == R.id.layout_discover_item_share) {
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500))
                showSharePop(shareLayout);
        } else if (id == R.id.tv_item_discovery_action_bar_follow) {
            //关注
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500))
                followUser();
        } else if (id == R.id.iv_item_discovery_avatar || id == R.id.tv_item_discovery_nickname) {
            //显示持宝人信息
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500))
                showUserCard();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onClickPlay() {
        if (playerFragment == null)
            return;
        playerFragment.onClickPlay();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        // The first call inflates the view and reads the arguments. Later calls detach the cached
        // view from its old parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(2131493254, container, false);
            initData();

        } else if ((rootView.getParent()) != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView); //防止多次加载
        }
        // Binding runs on every call, so fillData and showGuideBar refresh the reused view from
        // the same entity.
        initView(rootView);

        if (treasureEntity != null) {
            fillData(treasureEntity);
            showGuideBar(treasureEntity);
        }

        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player child fragment is removed with commitNowAllowingStateLoss, so the removal
        // runs at once even after state was saved; it is skipped if the child manager is already
        // destroyed, and any error is logged.
        try {
            if (playerFragment == null) {
                return;
            }
            if (!getChildFragmentManager().isDestroyed()) {
                getChildFragmentManager().beginTransaction().remove(playerFragment).commitNowAllowingStateLoss();
            }
        } catch (Exception exception) {
            LocalLog.log(exception, "com/cyrotec/app/mass/user_auth/fragment/TreasureViewPagerFragment");
        }
        // Both references are cleared even if the removal failed, so a later onCreateView inflates
        // a new view and reads the arguments again.
        playerFragment = null;
        rootView = null;
    }

    public void onPlay() {
        if (playerFragment == null) {
            return;
        }
        playerFragment.onPlay();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);

        super.onResume();

        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);

        super.onStart();

        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initView there is no player, so only this fragment stores the hint; initView
        // passes it on when it creates the player.
        if (playerFragment == null) {
            return;
        }
        playerFragment.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 显示分享
     */
    public void showSharePop(View view) {

        StatServiceUtil.trackEvent("video_channel", "function", "share");

        if (getAttachActivity() != null) {
            // Share type 31 with an argument of "id=" followed by dynamicId, using the attached
            // activity; nothing is shown if the fragment has no activity.
            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder()
                    .setShare_type(31)
                    .setArg("id=" + dynamicId)
                    .setActivity(getAttachActivity())
                    .setTitle("我刚刚在绿野集市发了一个的小视频，快来看看!");

            new SocialSharePop(builder)
                    .show(view);
        }
    }

    /**
     * Assigned in initView; showGuideBar checks guideLayout for null, so guide binding is skipped
     * until the views exist.
     */
    private RelativeLayout guideLayout; //提示引导条
    private ImageView guideIconView;
    private TextView guideTextView;
}
