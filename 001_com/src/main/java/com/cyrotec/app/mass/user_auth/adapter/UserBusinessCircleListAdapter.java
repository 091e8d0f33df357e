/*
 * Binds each entry of a business-circle feed to one recycled row layout and keeps the shown data
 * in sync with follow, unfollow and delete events that arrive by local broadcast. The row is built
 * in getView. Every optional sub-view is first reset to a default visibility. The entity's style
 * string then picks one content view to show, and the shared parts follow: header, tags, follow or
 * buy-hot button, comments and click routing. The broadcast receiver and the RxEvents binding are
 * set up only by the three-argument constructor, and release() undoes both, so the owner must call
 * release() when the list goes away. The dirty flag is set by the owner and cleared by every
 * data-changing event; getView reads it to tell the topic and plain dynamic views how to bind.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleArticleListView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleArticleView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleBigPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleCommentBrowseView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleGuideView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleLeftPicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListDynamicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListPublishView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListUserInfoView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleMiddlePicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleProFollowView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleQAView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleRecommendFollowView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleRefreshView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleTopicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleVideoFullView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleVideoView;
import com.cyrotec.app.mass.user_auth.view.DynamicTagView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtActionHandler;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import rx.Subscription;

/**
 * Adapter over UserBusinessCircleEntity rows. It mutates the entities it shows: it appends stag
 * parameters to URLs, flips follow state, and removes dynamics or comments on events. Callers
 * should treat the backing list as shared with this adapter.
 */
public class UserBusinessCircleListAdapter extends YmtBaseAdapter<UserBusinessCircleEntity> {

    /**
     * The four action strings are both the IntentFilter actions the receiver listens to and the
     * values it compares against in onReceive. Changing one here changes what the receiver
     * accepts, so senders elsewhere must use the same literal.
     */
    String addContactAction = "add_contact_sucess";
    String removeContactAction = "remove_contact_sucess";
    String deleteDynamicAction = "delete_user_dynamic";
    private String deleteCommentAction = "delete_user_dynamic_comment";
    /**
     * Created and registered only by registerReceiver(). It stays null for adapters built with the
     * two-argument constructor, and release() checks for that before unregistering.
     */
    @Nullable
    private BroadcastReceiver broadcastReceiver;

    @Nullable
    private Subscription subscription;
    /**
     * Result of RxEvents binding this adapter. It is released and nulled in release() so the
     * binding does not outlive the adapter.
     */
    @Nullable
    private UnBinder unBinder;
    /**
     * Subscription returned by PluginWorkHelper.addInPhoneBook for the latest follow request. The
     * follow callback unsubscribes it once a result arrives, and release() unsubscribes it if it
     * is still live.
     */
    @Nullable
    Subscription followSubscription;

    public static int VIEW_TYPE_CARD = 0;
    public static int VIEW_TYPE_COMMENT = 1;
    public static int VIEW_TYPE_OTHER = 2;
    /**
     * Set to the bound row position by avatar, name, comment and comment-icon clicks. The
     * comment-text click reads it back to fetch the entity, after checking that the position is
     * still inside the list.
     */
    private int clickPosition = 0; //列表的点击标记位置
    /**
     * Passed into the topic view as !dirty and into the plain dynamic view as (!dirty, dirty).
     * setDirty() sets it, and each event that changes the list or follow state sets it back to
     * false before notifyDataSetChanged().
     */
    boolean dirty;
    /**
     * Feed identifier used in stat events and passed to sub-views, where null is replaced by "".
     * Comparing it with UserAuthActivity.myCircleKey decides whether rows show the buy-hot button
     * or the follow button.
     */
    @Nullable
    private String listType;

    /**
     * Forwarded to each BusinessCircleListUserInfoView and called with the MerchantSku built after
     * a successful buy-hot order. When it is null the order result is dropped.
     */
    @Nullable
    public BuyHotListener buyHotListener = null;
    /**
     * Host activity, present only with the three-argument constructor. It is needed to add the
     * per-row user info view, to start UserDynamicDetailActivity and to show the follow progress
     * dialog. Those steps are skipped when it is null.
     */
    @Nullable
    Activity activity;

    /**
     * Light constructor: it leaves activity and listType null and registers neither the receiver
     * nor the RxEvents binding. As a result, rows built this way get no user info view and never
     * open the detail activity.
     */
    public UserBusinessCircleListAdapter(List<UserBusinessCircleEntity> list, Context context) {
        super(list, context);

    }

    /**
     * Full constructor. It keeps the activity and feed type, then subscribes to the local
     * broadcasts and to RxEvents. Every instance built this way must later have release() called,
     * or the receiver stays registered on the application context.
     */
    public UserBusinessCircleListAdapter(List<UserBusinessCircleEntity> list, Activity mContext, String listType) {
        super(list, mContext);
        this.activity = mContext;
        this.listType = listType;
        registerReceiver();
        unBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Builds the stag sent with navigation, orders and user-card requests. With no per-entity stag
     * it returns the current page stag unchanged. Otherwise it serialises entity.stag to JSON and
     * lets StagManager merge it with the current stag.
     */
    final String getStag(UserBusinessCircleEntity entity) {
        if (entity.stag == null) {
            return StagManager.getCurrentStag();
        }
        return StagManager.mergeStag(StagManager.getCurrentStag(), JsonHelper.toJson3(entity.stag));
    }

    @Nullable
    final String extractStag(String url) {

        Map<String, String> params = new HashMap<>();
        String actionString = url.replace("ymtaction://", "");

        if (actionString != null && actionString.trim().length() > 0) {
            YmtActionHandler.splitParams(params, actionString);
            return params.get("stag");
        }
        return "";
    }

    /**
     * Fills commentView with one tappable TextView per shown comment. The from-name and to-name
     * are clickable and open user cards. Tapping elsewhere on the line opens the dynamic with the
     * input box. The customerId argument is forwarded unchanged as the third argument of
     * showUserCard.
     */
    private void bindComments(UserBusinessCircleEntity userEntity, int position, LinearLayout commentView, ArrayList<BusinessCircleCommentEntity> mBusinessCircleCommentEntitys, @Nullable final String customerId) {
        if (commentView != null) {
            commentView.removeAllViews();
        }
        // only the last two comments are shown
        int showComment = mBusinessCircleCommentEntitys.size() > 2 ? mBusinessCircleCommentEntitys.size() - 2 : 0;

        // Starting at showComment: with 5 comments showComment is 3, so indices 3 and 4 are bound.
        // With 2 or fewer comments it is 0, so all of them are bound.
        for (int idx = showComment; idx < mBusinessCircleCommentEntitys.size(); idx++) {
            final BusinessCircleCommentEntity commentEntity = mBusinessCircleCommentEntitys.get(idx);
            // Each comment gets its own freshly inflated TextView because commentView was emptied
            // above. The view is inflated without a parent and attached later by addView.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_comment_for_user_dynamic_list, null);
            StringBuffer comment = new StringBuffer();
            if (!TextUtils.isEmpty(commentEntity.from_customer_name)) {
                comment.append(commentEntity.from_customer_name);
            } else {
                // A comment with no sender name ends the whole loop, not just this entry, so any
                // later comments in the list are not shown either.
                break;
            }
            if (!TextUtils.isEmpty(commentEntity.to_customer_name)) {
                // The joined text has the form sender, then the two-character reply marker and the
                // receiver when present, then ":" and the content when present. The span offsets
                // below depend on this exact layout.
                comment.append("回复");
                comment.append(commentEntity.to_customer_name);
            }
            if (!TextUtils.isEmpty(commentEntity.content)) {
                comment.append(":");
                comment.append(commentEntity.content);
            }
            SpannableString spanString = new SpannableString(comment);
            if (!TextUtils.isEmpty(commentEntity.from_customer_name)) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        // The double-click guard is keyed on this span's own hash, so the two name
                        // spans and the row listener are throttled separately.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                            return;
                        }

                        // A zero id is treated as "no user", and nothing opens in that case.
                        if (commentEntity.from_customer_id != 0) {
                            PluginWorkHelper.showUserCard(commentEntity.from_customer_id, BaseYMTApp.getInstance().getPageName(), customerId, getStag(userEntity));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                };
                // The sender span covers characters 0 to the length of from_customer_name, which
                // is always the first text appended.
                spanString.setSpan(clickableSpan, 0, commentEntity.from_customer_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(commentEntity.to_customer_name)) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                            return;
                        }

                        if (commentEntity.to_customer_id != 0) {
                            PluginWorkHelper.showUserCard(commentEntity.to_customer_id, BaseYMTApp.getInstance().getPageName(), customerId, getStag(userEntity));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                };
                // The receiver name starts after the sender name plus the two-character reply
                // marker. For a sender name of length 3, the marker takes offsets 3 and 4 and the
                // receiver span starts at 5. The break above guarantees the sender name is present
                // here.
                spanString.setSpan(clickableSpan, commentEntity.from_customer_name.length() + 2, commentEntity.from_customer_name.length() + 2 + commentEntity.to_customer_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spanString);
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans
            // are drawn but never receive clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // Tapping the comment line outside the name spans opens the dynamic's target_url with
            // "&show_input=true" appended. Before that it tracks the event and requires a bound
            // phone number; otherwise it opens SMS verification and stops.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventWithValidation("comment_click", "function", "click");
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", mContext, false);
                        return;
                    }
                    clickPosition = position;
                    // The position was captured at bind time, but the delete broadcast can shrink
                    // the list afterwards. This check keeps getList().get from going out of range.
                    if (clickPosition >= getList().size()) {
                        return;
                    }
                    final UserBusinessCircleEntity mUserViewEntity = getList().get(clickPosition);
                    // A tap on the user's own comment does nothing beyond the earlier tracking
                    // call.
                    if (commentEntity.from_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            mUserViewEntity.style, listType, null);
                    if (!TextUtils.isEmpty(mUserViewEntity.target_url)) {
                        PluginWorkHelper.jump(mUserViewEntity.target_url + "&show_input=true");
                    }
                }
            });
            commentView.addView(textView);
        }
    }

    /**
     * Creates the receiver for the four actions and registers it with LocalBroadcastManager on the
     * application context. It therefore lives until release() unregisters it, independent of the
     * activity's lifecycle.
     */
    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Follow added: every entity posted by that customer gets collect = 1. In each
                // entity's recommend list, the first entry with that client id gets relation = 2,
                // and one "add_recommend_user" event is posted for it.
                if (intent != null && addContactAction.equals(intent.getAction())) {
                    String id = intent.getStringExtra("customer_id");
                    if (getList() != null && getList().size() > 0) {
                        for (UserBusinessCircleEntity entity : getList()) {
                            if (!TextUtils.isEmpty(entity.customer_id)) {
                                if (entity.customer_id.equals(id)) {
                                    entity.collect = 1;
                                }
                            }
                            if (entity.recommend_follow_list != null && entity.recommend_follow_list.size() > 0) {
                                for (FollowCustomerInfoEntity recommendEntity : entity.recommend_follow_list) {
                                    // A zero client id is skipped, so it can never match the
                                    // broadcast id.
                                    if (recommendEntity.client_customer_id != 0L) {
                                        // Ids are compared as strings, since the extra is a String
                                        // and client_customer_id is a long. The number 123
                                        // therefore matches only the exact text "123".
                                        if (String.valueOf(recommendEntity.client_customer_id).equals(id)) {
                                            recommendEntity.relation = 2;
                                            RxEvents.getInstance().post("add_recommend_user", listType == null ? "" : listType);
                                            // The break stops scanning this entity's recommend
                                            // list after the first match, but the outer loop
                                            // continues, so several entities can each post an
                                            // event.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The list is refreshed after any of the four events, even if nothing
                        // matched.
                        dirty = false;
                        notifyDataSetChanged();
                    }
                } else if (removeContactAction.equals(intent.getAction())) {
                    // Follow removed: this mirrors the add branch, setting collect = 0 and the
                    // first matching recommend entry's relation = 1, and posting
                    // "remove_recommend_user".
                    String id = intent.getStringExtra("customer_id");
                    if (getList() != null && getList().size() > 0) {
                        for (UserBusinessCircleEntity entity : getList()) {
                            if (!TextUtils.isEmpty(entity.customer_id)) {
                                if (entity.customer_id.equals(id)) {
                                    entity.collect = 0;
                                }
                            }

                            if (entity.recommend_follow_list != null && entity.recommend_follow_list.size() > 0) {
                                for (FollowCustomerInfoEntity recommendEntity : entity.recommend_follow_list) {
                                    if (recommendEntity.client_customer_id != 0L) {
                                        if (String.valueOf(recommendEntity.client_customer_id).equals(id)) {
                                            recommendEntity.relation = 1;
                                            RxEvents.getInstance().post("remove_recommend_user", listType == null ? "" : listType);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        dirty = false;
                        notifyDataSetChanged();
                    }
                } else if (deleteDynamicAction.equals(intent.getAction())) {
                    // Dynamic deleted, for example from its detail page: the first entity whose
                    // dynamic_id equals the extra is removed from the backing list.
                    String id = intent.getStringExtra("dynamic_id");
                    if (getList() != null && getList().size() > 0) {
                        for (UserBusinessCircleEntity entity : getList()) {
                            if (!TextUtils.isEmpty(entity.dynamic_id)) {
                                if (entity.dynamic_id.equals(id)) {
                                    // The loop breaks immediately after removing the entity. Going
                                    // on with the for-each iterator after a structural change
                                    // would throw ConcurrentModificationException.
                                    getList().remove(entity);// 删除从详情返回来的动态
                                    break;
                                }
                            }
                        }
                        dirty = false;
                        notifyDataSetChanged();
                    }
                } else if (deleteCommentAction.equals(intent.getAction())) {
                    // Comment deleted: comment_id defaults to 0 when the extra is missing. The
                    // matching dynamic's counter is decremented and the comment with that id is
                    // removed from its inline list.
                    String id = intent.getStringExtra("dynamic_id");
                    long cid = intent.getLongExtra("comment_id", 0L);
                    if (getList() != null && getList().size() > 0) {
                        for (UserBusinessCircleEntity entity : getList()) {
                            if (!TextUtils.isEmpty(entity.dynamic_id)) {
                                if (entity.dynamic_id.equals(id)) {
                                    // The counter is only decremented while it is positive, so it
                                    // cannot go below zero. It is decremented even when the
                                    // comment is not in the inline list, because that list holds
                                    // only a subset of the comments.
                                    if (entity.comment_num > 0) {
                                        entity.comment_num = entity.comment_num - 1;
                                    }
                                    if (entity.comment != null && entity.comment.size() > 0) {
                                        for (BusinessCircleCommentEntity entity1 : entity.comment) {
                                            if (entity1.id == cid) {
                                                // Same pattern as above: remove, then break at once,
                                                // so the iterator over entity.comment is never
                                                // advanced after the change.
                                                entity.comment.remove(entity1);
                                                break;
                                            }
                                        }
                                    }
                                    // The outer break stops at the first dynamic with this id.
                                    break;
                                }
                            }
                        }
                        dirty = false;
                        notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(addContactAction);
        intentFilter.addAction(removeContactAction);
        intentFilter.addAction(deleteDynamicAction);
        intentFilter.addAction(deleteCommentAction);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Every intent that opens UserDynamicDetailActivity carries the merged stag under the "stag"
     * extra.
     */
    private void putStagExtra(Intent intent, UserBusinessCircleEntity entity) {
        intent.putExtra("stag", getStag(entity));
    }

    /**
     * Binds one row. The steps are: look up all sub-views; tag URLs with the stag; reset
     * visibilities; bind comments and avatar; rebuild the user info strip; switch on style; then
     * bind tags, the follow or buy-hot button, footer text, the more-comments link and the row
     * click. Every listener is rebound on each call because rows are recycled between positions.
     */
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Inflation happens only for a new row; recycled rows keep their old state, which is why
        // the whole reset block below is needed.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.item_list_user_business, null);
        }
        LinearLayout mContainerLayout = ViewHolderUtil.get(contentView, R.id.rl_top_head);
        AdvertFrameLayout advertFrameLayout = ViewHolderUtil.get(contentView, R.id.advert_layout);
        FrameLayout mContentLayout = ViewHolderUtil.get(contentView, R.id.rl_head_top);

        RelativeLayout relativeLayout = ViewHolderUtil.get(contentView, R.id.rl_head);
        FirstNameImageView firstNameAvatar = (FirstNameImageView) ViewHolderUtil.get(contentView, R.id.iv_head_first_icon);
        CircleImageView mCircleImageView = (CircleImageView) ViewHolderUtil.get(contentView, R.id.iv_head_icon);
        final ImageView bcQAImageView = (ImageView) ViewHolderUtil.get(contentView, R.id.iv_icon);
        TextView contentTextView = (TextView) ViewHolderUtil.get(contentView, R.id.tv_top_name);
        ImageView commentIV = ViewHolderUtil.get(contentView, R.id.iv_menu);
        TextView browseCountView = ViewHolderUtil.get(contentView, R.id.tv_examine);
        final LinearLayout commentView = ViewHolderUtil.get(contentView, R.id.layout_comment);
        TextView tvMoreCommentTV = ViewHolderUtil.get(contentView, R.id.more_comment_text);

        TextView checkCommentTxT = ViewHolderUtil.get(contentView, R.id.tv_add);
        TextView buyHotView = ViewHolderUtil.get(contentView, R.id.tv_buy_hot);
        TextView signTV = ViewHolderUtil.get(contentView, R.id.tv_sign);
        TextView locationView = ViewHolderUtil.get(contentView, R.id.tv_location);

        DynamicTagView dynamicTagView = (DynamicTagView) ViewHolderUtil.get(contentView, R.id.layout_dynamic_tag);
        BusinessCircleListDynamicView mBusinessCircleListDynamicView = (BusinessCircleListDynamicView) ViewHolderUtil.get(contentView, R.id.business_dynamic_view);
        BusinessCircleListPublishView mBusinessCircleListPublishView = (BusinessCircleListPublishView) ViewHolderUtil.get(contentView, R.id.business_publish_view);
        BusinessCircleArticleView mBusinessCircleArticleView = (BusinessCircleArticleView) ViewHolderUtil.get(contentView, R.id.business_circle_article_view);
        BusinessCircleVideoView businessCircleVideoView = (BusinessCircleVideoView) ViewHolderUtil.get(contentView, R.id.business_circle_video_view);
        BusinessCircleVideoFullView businessCircleVideoFullView = (BusinessCircleVideoFullView) ViewHolderUtil.get(contentView, R.id.business_circle_full_video_view);
        BusinessCircleBigPicView mBusinessCircleBigPicView = (BusinessCircleBigPicView) ViewHolderUtil.get(contentView, R.id.business_big_picture_view);
        BusinessCircleMiddlePicView mBusinessCircleMiddlePicView = (BusinessCircleMiddlePicView) ViewHolderUtil.get(contentView, R.id.business_middle_picture_view);
        BusinessCircleTopicView mBusinessCircleTopicView = (BusinessCircleTopicView) ViewHolderUtil.get(contentView, R.id.business_topic_view);
        BusinessCircleLeftPicView businessCircleLeftPicView = (BusinessCircleLeftPicView) ViewHolderUtil.get(contentView, R.id.business_circle_left_picture_view);
        BusinessCircleGuideView businessCircleGuideView = (BusinessCircleGuideView) ViewHolderUtil.get(contentView, R.id.business_circle_guide_view);
        BusinessCircleQAView businessCircleQAView = (BusinessCircleQAView) ViewHolderUtil.get(contentView, R.id.ymt_user_business_circle_qa_view);
        BusinessCircleArticleListView businessCircleArticleListView = (BusinessCircleArticleListView) ViewHolderUtil.get(contentView, R.id.ymt_user_business_circle_article_list_view);
        BusinessCircleRefreshView businessCircleRefreshView = (BusinessCircleRefreshView) ViewHolderUtil.get(contentView, R.id.ymt_user_business_circle_refresh_view);
        BusinessCircleRecommendFollowView businessCircleRecommendFollowView = (BusinessCircleRecommendFollowView) ViewHolderUtil.get(contentView, R.id.ymt_user_business_circle_recommend_follow_view);
        BusinessCircleProFollowView businessCircleProFollowView = (BusinessCircleProFollowView) ViewHolderUtil.get(contentView, R.id.ymt_user_business_circle_probably_follow_view);

        BusinessCircleCommentBrowseView commentBrowseView = ViewHolderUtil.get(contentView, R.id.comment_browse_view);
        LinearLayout dynamicView = ViewHolderUtil.get(contentView, R.id.extra_info_layout);

        LinearLayout extraLayout = ViewHolderUtil.get(contentView, R.id.layout_dynamic_businesscircle);
        // Sub-views are tagged with their row position, for example "dynamic_view7", so they can
        // be found by tag for a given position.
        mBusinessCircleListPublishView.setTag("publish_view" + position);
        mBusinessCircleListDynamicView.setTag("dynamic_view" + position);
        mBusinessCircleTopicView.setTag("topic_view" + position);
        BusCircleUserTypeTagView mBusinessCircleProductInfoLayout = ViewHolderUtil.get(contentView, R.id.business_circle_tags_view);
        // The tag strip and the user-type view are made visible here and then hidden again further
        // down when there is no data for them.
        mBusinessCircleProductInfoLayout.setVisibility(View.VISIBLE);
        UserTypeViewV5 userTypeView = ViewHolderUtil.get(contentView, R.id.ut_view_user_type);
        userTypeView.setVisibility(View.VISIBLE);
        final View headLineView = ViewHolderUtil.get(contentView, R.id.head_line);
        View bottomLineView = ViewHolderUtil.get(contentView, R.id.bottom_line);
        mCircleImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_color));
        // The entity is captured as final because every listener created below closes over it.
        final UserBusinessCircleEntity circleEntity = getList().get(position);

        //广告
        advertFrameLayout.setData(circleEntity, 1001);
        // The stag is appended at most once. The method changes target_url on the entity itself,
        // and the "stag=" check keeps later rebinds from adding it again. For example "page"
        // becomes "page?stag=…", while "page?a=1" becomes "page?a=1&stag=…".
        if (circleEntity.stag != null && !TextUtils.isEmpty(circleEntity.target_url)
                && !circleEntity.target_url.contains("stag=")) {
            if (circleEntity.target_url.contains("?")) {
                circleEntity.target_url += "&stag=" + getStag(circleEntity);
            } else {
                circleEntity.target_url += "?stag=" + getStag(circleEntity);
            }
        }
        // tag_url gets the same one-time stag append as target_url, using the same "?" or "&"
        // choice.
        if (circleEntity.stag != null && !TextUtils.isEmpty(circleEntity.tag_url)
                && !circleEntity.tag_url.contains("stag=")) {
            if (circleEntity.tag_url.contains("?")) {
                circleEntity.tag_url += "&stag=" + getStag(circleEntity);
            } else {
                circleEntity.tag_url += "?stag=" + getStag(circleEntity);
            }
        }

        // Reset block: the style branches below only switch on what they need, so everything a
        // previous binding might have shown is put back to its default first.
        mContainerLayout.setVisibility(View.VISIBLE);
        mBusinessCircleListPublishView.setVisibility(View.GONE);
        mBusinessCircleListDynamicView.setVisibility(View.GONE);
        mBusinessCircleTopicView.setVisibility(View.GONE);
        mBusinessCircleBigPicView.setVisibility(View.GONE);
        mBusinessCircleMiddlePicView.setVisibility(View.GONE);
        businessCircleVideoView.setVisibility(View.GONE);
        mBusinessCircleArticleView.setVisibility(View.GONE);
        businessCircleLeftPicView.setVisibility(View.GONE);
        businessCircleGuideView.setVisibility(View.GONE);
        businessCircleQAView.setVisibility(View.GONE);
        businessCircleVideoFullView.setVisibility(View.GONE);
        businessCircleArticleListView.setVisibility(View.GONE);
        businessCircleRefreshView.setVisibility(View.GONE);
        businessCircleRecommendFollowView.setVisibility(View.GONE);
        businessCircleProFollowView.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        commentBrowseView.setVisibility(View.VISIBLE);
        headLineView.setVisibility(View.VISIBLE);
        bottomLineView.setVisibility(View.VISIBLE);
        bcQAImageView.setVisibility(View.GONE);
        mCircleImageView.setVisibility(View.VISIBLE);
        firstNameAvatar.setVisibility(View.VISIBLE);
        // The avatar falls back to the default image here. If the entity has neither an avatar URL
        // nor a nick name, this default is what stays shown.
        firstNameAvatar.setImageResource(R.drawable.defualt);
        tvMoreCommentTV.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
        extraLayout.setVisibility(View.VISIBLE);
        //评论内容
        if (circleEntity.comment != null && circleEntity.comment.size() > 0) {
            commentView.setVisibility(View.VISIBLE);
            headLineView.setVisibility(View.VISIBLE);
            if (circleEntity.dynamic_id != null) {
                bindComments(circleEntity, position, commentView, circleEntity.comment, circleEntity.dynamic_id);
            }
        } else {
            headLineView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
        }

        // With no avatar URL the first-name view draws the nick name instead. With a URL, the
        // default image is set first so a recycled row does not show the previous user's picture
        // while the new one loads.
        if (TextUtils.isEmpty(circleEntity.avatar_url)) {

            if (circleEntity.nick_name != null) {
                firstNameAvatar.setFirstName(circleEntity.nick_name);

            }
        } else {
            firstNameAvatar.setImageResource(R.drawable.defualt);
            ImageLoadManager.loadAvatar(contentView.getContext(), circleEntity.avatar_url, firstNameAvatar);
        }

        // Avatar and name open the author's card only when the entity has a customer_id. Otherwise
        // both listeners are cleared so a recycled row does not open another user's card.
        if (!TextUtils.isEmpty(circleEntity.customer_id)) {
            mCircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    clickPosition = position;
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", listType, null);
                    try {
                        // A server-supplied user-card URL takes priority. The fallback parses
                        // customer_id as a long and needs dynamic_id. Any exception from this
                        // path, such as a parse failure, is caught and logged, and the tap does
                        // nothing.
                        if (!TextUtils.isEmpty(circleEntity.stag_url_usercard)) {
                            PluginWorkHelper.jump(circleEntity.stag_url_usercard, "");
                        } else{
                            if (circleEntity.customer_id != null && circleEntity.dynamic_id != null) {

                                PluginWorkHelper.showUserCard(Long.parseLong(circleEntity.customer_id), BaseYMTApp.getInstance().getPageName(), circleEntity.dynamic_id, getStag(circleEntity));
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$1");
                    }
                }
            });
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }

                    clickPosition = position;

                    try {
                        if (!TextUtils.isEmpty(circleEntity.stag_url_usercard)) {
                            PluginWorkHelper.jump(circleEntity.stag_url_usercard, "");
                        } else{
                            if (circleEntity.customer_id != null && circleEntity.dynamic_id != null) {
                                PluginWorkHelper.showUserCard(Long.parseLong(circleEntity.customer_id), BaseYMTApp.getInstance().getPageName(), circleEntity.dynamic_id, getStag(circleEntity));
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$2");
                    }

                }
            });
        } else {
            mCircleImageView.setOnClickListener(null);
            contentTextView.setOnClickListener(null);
        }

        // The user info strip is rebuilt from scratch on every bind: old children are removed and
        // a new BusinessCircleListUserInfoView is added. Without an activity the strip stays
        // empty.
        extraLayout.removeAllViews();
        if (activity != null) {
            BusinessCircleListUserInfoView businessCircleUserInfoView = new BusinessCircleListUserInfoView(activity, circleEntity);
            businessCircleUserInfoView.setData(circleEntity, listType == null ? "" : listType);
            if (buyHotListener != null) {
                businessCircleUserInfoView.setBuyHotListener(buyHotListener);
            }
            extraLayout.addView(businessCircleUserInfoView);
        }
        // Style dispatch: the first branch whose literal matches style wins. An empty or unmatched
        // style falls through to the plain dynamic branch at the end.
        if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("card")) {
            //分享
            mBusinessCircleListPublishView.setUpView(circleEntity, getStag(circleEntity));
            mBusinessCircleListPublishView.setVisibility(View.VISIBLE);
            // In the card style, tapping the shared content opens the dynamic detail page with the
            // stag extra. Nothing happens when dynamic_id is missing or there is no activity.
            mBusinessCircleListPublishView.getShareContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }

                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            circleEntity.style, listType, null);
                    if (circleEntity.dynamic_id == null) {
                        return;
                    }
                    if (activity != null) {
                        Intent intent = UserDynamicDetailActivity.createIntent(circleEntity.dynamic_id);
                        putStagExtra(intent, circleEntity);
                        activity.startActivity(intent);

                    }

                }
            });
            if (!TextUtils.isEmpty(circleEntity.target_url)) {
                // The jump button gets a listener only when target_url is set. A failure while
                // jumping is logged and does not reach the list.
                mBusinessCircleListPublishView.jumpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        try {
                            StatServiceUtil.trackEventFullCompat("circle_click_dest", "", "",
                                    listType, circleEntity.target_url);
                            PluginWorkHelper.jump(circleEntity.target_url);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$4");
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("topic")) {
            // Topic rows hide the header and return right away. The tag strip, follow or buy-hot
            // button, footer text, more-comments link and row-level click listener below are never
            // set up for this style.
            mContainerLayout.setVisibility(View.GONE);
            mBusinessCircleTopicView.setVisibility(View.VISIBLE);
            mBusinessCircleTopicView.setUpView(circleEntity, dirty ? false : true);
            mBusinessCircleTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            circleEntity.style, listType, null);
                    PluginWorkHelper.jump(circleEntity.target_url);
                }
            });
            return contentView;

        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("big_pic")) {
            // Image styles (big_pic, middle_pic) hide the header and open target_url with the
            // entity title, or "" when the title is null, as the page title. The click listener is
            // removed when there is no target URL.
            mContainerLayout.setVisibility(View.GONE);
            mBusinessCircleBigPicView.setVisibility(View.VISIBLE);
            mBusinessCircleBigPicView.setData(circleEntity, listType == null ? "" : listType);
            if (TextUtils.isEmpty(circleEntity.target_url)) {
                mBusinessCircleBigPicView.setOnClickListener(null);
            } else {
                mBusinessCircleBigPicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        String title = (circleEntity.title == null) ? "" : circleEntity.title;
                        PluginWorkHelper.jump(circleEntity.target_url, title);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("middle_pic")) {
            mContainerLayout.setVisibility(View.GONE);
            mBusinessCircleMiddlePicView.setVisibility(View.VISIBLE);
            mBusinessCircleMiddlePicView.setData(circleEntity, listType == null ? "" : listType);
            if (TextUtils.isEmpty(circleEntity.target_url)) {
                mBusinessCircleMiddlePicView.setOnClickListener(null);
            } else {
                mBusinessCircleMiddlePicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        String title = (circleEntity.title == null) ? "" : circleEntity.title;
                        PluginWorkHelper.jump(circleEntity.target_url, title);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("article")) {

            // Unlike the image styles, article keeps the header visible and only adds the article
            // view under it.
            mBusinessCircleArticleView.setVisibility(View.VISIBLE);
            mBusinessCircleArticleView.setUpView(circleEntity,listType==null?"":listType);
            if (TextUtils.isEmpty(circleEntity.target_url)) {
                mBusinessCircleArticleView.setOnClickListener(null);
            } else {
                mBusinessCircleArticleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("video")) {
            // For video, tapping the content opens the native detail page, not target_url, using
            // the same dynamic_id and activity checks as the card style.
            businessCircleVideoView.setVisibility(View.VISIBLE);
            businessCircleVideoView.setUpView(circleEntity,listType==null?"":listType);
            businessCircleVideoView.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            circleEntity.style, listType, null);
                    if (circleEntity.dynamic_id == null) {
                        return;
                    }
                    if (activity != null) {
                        Intent intent = UserDynamicDetailActivity.createIntent(circleEntity.dynamic_id);
                        putStagExtra(intent, circleEntity);
                        activity.startActivity(intent);
                    }
                }
            });
            if (TextUtils.isEmpty(circleEntity.target_url)) {
                mBusinessCircleArticleView.setOnClickListener(null);
            } else {
                mBusinessCircleArticleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("video_full")) {
            // Full-width video hides the header block, the comment/browse bar, both comment
            // dividers and the bottom line, so the row is mostly the video view.
            businessCircleVideoFullView.setVisibility(View.VISIBLE);
            businessCircleVideoFullView.setUpView(circleEntity, listType==null?"":listType, getStag(circleEntity));
            mContentLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            commentBrowseView.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
            bottomLineView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(circleEntity.target_url)) {
                businessCircleVideoFullView.setOnClickListener(null);
            } else {
                businessCircleVideoFullView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("left_pic")) {
            // left_pic also hides the extra strip and the more-comments link. Its click prefers
            // target_url and falls back to the native dynamic detail when target_url is empty.
            businessCircleLeftPicView.setVisibility(View.VISIBLE);
            businessCircleLeftPicView.setData(circleEntity);
            mContentLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            commentBrowseView.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
            tvMoreCommentTV.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
            businessCircleLeftPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            circleEntity.style, listType, null);
                    if (TextUtils.isEmpty(circleEntity.target_url)) {
                        if (circleEntity.dynamic_id != null) {
                            PluginWorkHelper.goDynamicDetails(circleEntity.dynamic_id, getStag(circleEntity));
                        }
                    } else {
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("guide")) {
            // For guide, the header container is set to INVISIBLE rather than GONE, so it still
            // takes up its space. No click listener is attached to the guide view here.
            businessCircleGuideView.setVisibility(View.VISIBLE);
            businessCircleGuideView.setUpView(circleEntity, listType==null?"":listType, getStag(circleEntity));
            relativeLayout.setVisibility(View.GONE);
            commentBrowseView.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.INVISIBLE);
            extraLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("qa")) {
            // For qa, the round author avatar is swapped for bcQAImageView, which shows the avatar
            // URL when present and opens tag_url when tapped.
            businessCircleQAView.setVisibility(View.VISIBLE);
            businessCircleQAView.setUpView(circleEntity, listType==null?"":listType, getStag(circleEntity));
            relativeLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            commentBrowseView.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
            bcQAImageView.setVisibility(View.VISIBLE);
            bcQAImageView.setImageResource(R.drawable.defualt);
            if (circleEntity.avatar_url != null) {
                ImageLoadManager.loadAvatar(contentView.getContext(), circleEntity.avatar_url, bcQAImageView);
            }
            if ( !TextUtils.isEmpty(circleEntity.tag_url)) {
                bcQAImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", listType, null);
                        PluginWorkHelper.jump(circleEntity.tag_url);
                    }
                });
            } else {
                bcQAImageView.setOnClickListener(null);
            }
            mCircleImageView.setVisibility(View.GONE);
            firstNameAvatar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(circleEntity.target_url)) {
                businessCircleQAView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                });
            } else {
                businessCircleQAView.setOnClickListener(null);
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("sub_list")) {
            // sub_list reuses the qa avatar slot. When target_url is set, both the list and the
            // avatar open it and also send a "click_sub_list" event with the URL as source.
            businessCircleArticleListView.setVisibility(View.VISIBLE);
            businessCircleArticleListView.setUpView(circleEntity, listType==null?"":listType, getStag(circleEntity));
            relativeLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            commentBrowseView.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
            bcQAImageView.setVisibility(View.VISIBLE);
            bcQAImageView.setImageResource(R.drawable.defualt);
            if (circleEntity.avatar_url != null) {
                ImageLoadManager.loadAvatar(contentView.getContext(), circleEntity.avatar_url, bcQAImageView);
            }
            mCircleImageView.setVisibility(View.GONE);
            firstNameAvatar.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(circleEntity.target_url)) {
                businessCircleArticleListView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                                circleEntity.style, listType, null);
                        StatServiceUtil.trackEventWithParams("click_sub_list", "source",
                                circleEntity.target_url, "function", listType);
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                });
                bcQAImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", listType, null);
                        StatServiceUtil.trackEventWithParams("click_sub_list", "source",
                                circleEntity.target_url, "function", listType);
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("refresh")) {
            // The refresh row hands the entity to the refresh view together with the
            // "refresh_dynamic_list" event name, and hides the header parts.
            businessCircleRefreshView.setVisibility(View.VISIBLE);
            businessCircleRefreshView.doRefresh(circleEntity, "refresh_dynamic_list", listType==null?"":listType);
            relativeLayout.setVisibility(View.GONE);
            commentBrowseView.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
            mCircleImageView.setVisibility(View.GONE);
            firstNameAvatar.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("recommend_follow")) {
            // Without a recommend list nothing is made visible for this style, so the row shows
            // only the parts left by the reset block.
            if (circleEntity.recommend_follow_list != null) {
                businessCircleRecommendFollowView.setVisibility(View.VISIBLE);
                businessCircleRecommendFollowView.setData(circleEntity, circleEntity.recommend_follow_list, listType==null?"":listType);
                relativeLayout.setVisibility(View.GONE);
                commentBrowseView.setVisibility(View.GONE);
                headLineView.setVisibility(View.GONE);
                mCircleImageView.setVisibility(View.GONE);
                firstNameAvatar.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);

            }
        } else if (!TextUtils.isEmpty(circleEntity.style) && circleEntity.style.equals("probably_follow")) {
            if (circleEntity.recommend_follow_list != null) {
                businessCircleProFollowView.setVisibility(View.VISIBLE);
                businessCircleProFollowView.setData(circleEntity, circleEntity.recommend_follow_list, listType==null?"":listType);
                relativeLayout.setVisibility(View.GONE);
                commentBrowseView.setVisibility(View.GONE);
                headLineView.setVisibility(View.GONE);
                mCircleImageView.setVisibility(View.GONE);
                firstNameAvatar.setVisibility(View.GONE);
            }
        } else {
            // Default branch for plain dynamics. The dynamic view receives !dirty and dirty as its
            // two flags. Both the view itself and its content area open the native detail page.
            mBusinessCircleListDynamicView.setUpView(circleEntity, !dirty, dirty, getStag(circleEntity));
            mBusinessCircleListPublishView.setVisibility(View.GONE);
            mBusinessCircleListDynamicView.setVisibility(View.VISIBLE);
            mBusinessCircleTopicView.setVisibility(View.GONE);
            mBusinessCircleBigPicView.setVisibility(View.GONE);
            mBusinessCircleMiddlePicView.setVisibility(View.GONE);
            mBusinessCircleListDynamicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            circleEntity.style, listType, null);
                    if (circleEntity.dynamic_id == null) {
                        return;
                    }
                    if (activity != null) {
                        Intent intent = UserDynamicDetailActivity.createIntent(circleEntity.dynamic_id);
                        putStagExtra(intent, circleEntity);
                        activity.startActivity(intent);
                    }

                }
            });
            mBusinessCircleListDynamicView.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                            circleEntity.style, listType, null);
                    if (circleEntity.dynamic_id != null) {
                        Intent intent = UserDynamicDetailActivity.createIntent(circleEntity.dynamic_id);
                        putStagExtra(intent, circleEntity);
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }

        // The cert, medal and news tag ids are merged into one list with group ids 1, 2 and 15 in
        // that order. The strip is shown only if at least one tag exists.
        ArrayList<TagGroupTypeId> tagGroupList = new ArrayList<>();
        //cert
        if (circleEntity.user_cert_tags != null && circleEntity.user_cert_tags.size() > 0) {
            for (int i = 0; i < circleEntity.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = circleEntity.user_cert_tags.get(i);
                tagGroupList.add(tagGroupTypeId);
            }
        }
        //medal
        if (circleEntity.user_medal_tags != null && circleEntity.user_medal_tags.size() > 0) {
            for (int i = 0; i < circleEntity.user_medal_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 2;
                tagGroupTypeId.type_id = circleEntity.user_medal_tags.get(i);
                tagGroupList.add(tagGroupTypeId);
            }
        }
        //news
        if (circleEntity.user_news_tags != null && circleEntity.user_news_tags.size() > 0) {
            for (int i = 0; i < circleEntity.user_news_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 15;
                tagGroupTypeId.type_id = circleEntity.user_news_tags.get(i);
                tagGroupList.add(tagGroupTypeId);
            }
        }
        if (tagGroupList.size() > 0) {

            mBusinessCircleProductInfoLayout.setInfo(tagGroupList);
            mBusinessCircleProductInfoLayout.setVisibility(View.VISIBLE);

        } else {
            mBusinessCircleProductInfoLayout.setVisibility(View.GONE);
        }

        // Only the first privilege tag is shown, passed as a string to the user-type view.
        if (circleEntity.user_privilege_tags != null && circleEntity.user_privilege_tags.size() > 0) {

            userTypeView.setInfo(String.valueOf(circleEntity.user_privilege_tags.get(0)), 5, 0L);
            userTypeView.setVisibility(View.VISIBLE);
        } else {
            userTypeView.setVisibility(View.GONE);
        }
        contentTextView.setText(circleEntity.nick_name == null ? "" : circleEntity.nick_name);

        // myCircleKey is the receiver of equals, so a null listType simply takes the follow-button
        // branch. In this feed the follow button is hidden, and a buy-hot button appears when the
        // entity carries buy_hot data.
        if (UserAuthActivity.myCircleKey.equals(listType)) {
            checkCommentTxT.setVisibility(View.GONE);
            if (circleEntity.buy_hot == null) {
                buyHotView.setVisibility(View.GONE);
            } else {
                // With tags or a privilege badge present, the nick name is cut to 8 characters
                // plus "...". A 10-character name keeps its first 8 characters; names of 8 or
                // fewer are left as they are.
                if (tagGroupList.size() > 0 ||
                        (circleEntity.user_privilege_tags != null && circleEntity.user_privilege_tags.size() > 0)) {

                    if (!TextUtils.isEmpty(circleEntity.nick_name) && circleEntity.nick_name.length() > 8) {
                        contentTextView.setText(circleEntity.nick_name.substring(0, 8) + "...");
                    }

                }

                buyHotView.setVisibility(View.VISIBLE);
                checkCommentTxT.setVisibility(View.GONE);
                buyHotView.setText(circleEntity.buy_hot.btn_text == null ? "" : circleEntity.buy_hot.btn_text);
                buyHotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventWithParams("spend_tcoin", "source",
                                "my_focus_button", "function", "buy_hot_dynamic");// 我的关注我要上热门
                        if (circleEntity.buy_hot != null && circleEntity.dynamic_id != null) {
                            // The progress dialog is shown on the app's current activity, and both
                            // callbacks dismiss it.
                            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                            MarketApi.MarketCreateOrderRequest createOrderRequest = new MarketApi.MarketCreateOrderRequest(circleEntity.buy_hot.spu_id,
                                    circleEntity.buy_hot.sku_id, circleEntity.buy_hot.promotion_id, circleEntity.buy_hot.price, circleEntity.buy_hot.pay_type, circleEntity.dynamic_id);
                            API.fetchWithCallback(createOrderRequest, new APICallback<MarketApi.MarketCreateOrderResponse>() {
                                @Override
                                public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                                    DialogHelper.dismissProgressDialog();
                                    // When the response has a status error or no result, nothing
                                    // follows the dialog dismissal: no toast and no listener call.
                                    if (!response.isStatusError() && response.result != null) {
                                        MerchantSku merchantSku = new MerchantSku();
                                        if (circleEntity.buy_hot != null)
                                            merchantSku.price_type = circleEntity.buy_hot.pay_type;
                                        // The order's price is cast from the response to int,
                                        // which drops any fraction toward zero; for example 12.7
                                        // becomes 12.
                                        merchantSku.price = (int) response.result.price;
                                        merchantSku.title = "一键上热门";
                                        if (circleEntity.buy_hot != null)
                                            merchantSku.desc = circleEntity.buy_hot.desc;
                                        if (circleEntity.buy_hot != null)
                                            merchantSku.spu_id = circleEntity.buy_hot.spu_id;
                                        if (circleEntity.buy_hot != null)
                                            merchantSku.sku_id = circleEntity.buy_hot.sku_id;
                                        merchantSku.order_id = response.result.order_id;
                                        merchantSku.merchant_id = response.result.merchant_id;
                                        merchantSku.trans_category = response.result.trans_category;
                                        // The listener is read into a local once, so the null
                                        // check and the call use the same reference even if
                                        // setBuyHotListener runs in between.
                                        BuyHotListener l = buyHotListener;
                                        if (l != null) {
                                            l.onBuyHotSku(merchantSku);
                                        }
                                    }
                                }

                                @Override
                                public void failedResponse(int statusCode, String message, Header[] headers) {
                                    super.failedResponse(statusCode, message, headers);
                                    DialogHelper.dismissProgressDialog();
                                    ToastUtil.show("下单服务暂不可用，请稍后再试");
                                }
                            }, getStag(circleEntity));

                        }
                    }
                });
            }
        } else {
            buyHotView.setVisibility(View.GONE);
            checkCommentTxT.setVisibility(View.VISIBLE);
            // The follow button is hidden on the user's own dynamics. The check is skipped when
            // not logged in (customer id 0) or when the entity has no customer_id.
            if (UserInfoManager.getInstance().getCustomerId() != 0 && !TextUtils.isEmpty(circleEntity.customer_id) && UserInfoManager.getInstance().getCustomerId() == Long.parseLong(circleEntity.customer_id)) {
                checkCommentTxT.setVisibility(View.GONE);
            } else {
                checkCommentTxT.setVisibility(View.VISIBLE);
            }
            // collect == 0 means not followed: the green "follow" style with an icon and an active
            // listener. Any other value shows the grey followed style with no listener.
            if (circleEntity.collect == 0) {
                checkCommentTxT.setText("关注");
                checkCommentTxT.setTextColor(0xFF00AC8B);

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_unfolllow);
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.px_30);
                int height = mContext.getResources().getDimensionPixelSize(R.dimen.px_24);
                // setCompoundDrawables uses the drawable's own bounds, so they are set here to
                // px_30 by px_24; otherwise the icon would be drawn with empty bounds.
                drawable.setBounds(0, 0, width, height);
                checkCommentTxT.setCompoundDrawables(drawable, null, null, null);

                checkCommentTxT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_user_unfollow_bg));
                checkCommentTxT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }

                        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");
                        final String customerId = circleEntity.customer_id;
                        // Following requires a bound phone number and is refused for the user's
                        // own id before any request is sent.
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", mContext, false);
                            return;
                        }
                        if (customerId != null) {
                            if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(customerId)) {
                                ToastUtil.show("不能关注自己！");
                                return;
                            }
                        }
                        // The progress dialog relies on the host activity being a
                        // YmtPluginActivity, because of the cast.
                        if (activity != null) {
                            ((YmtPluginActivity) activity).showProgressDialog();
                        }
                        SimpleEventCallback simpleEventCallback = new SimpleEventCallback<Boolean>() {
                            @Override
                            public void onCallback(final Boolean succeed) {
                                // Once the result arrives, the stored follow subscription is
                                // unsubscribed and cleared. Errors while doing so are logged and
                                // do not stop the UI update.
                                if (followSubscription != null && !followSubscription.isUnsubscribed()) {
                                    try {
                                        followSubscription.unsubscribe();
                                        followSubscription = null;
                                    } catch (Throwable e) {
                                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$20$1");
                                    }
                                }
                                if (activity != null) {
                                    // The dialog dismissal, toast and adapter refresh are posted
                                    // to the activity's UI thread, so they run on the main thread
                                    // whatever thread delivered the callback. With no activity,
                                    // the result is never shown.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (activity != null) {
                                                ((YmtPluginActivity) activity).dismissProgressDialog();
                                            }
                                            if (succeed) {
                                                ToastUtil.show("已加关注");
                                                // On success only this entity is marked as followed
                                                // here. Other rows by the same author are updated if
                                                // the add-contact broadcast arrives.
                                                circleEntity.collect = 1;
                                                dirty = false;
                                                notifyDataSetChanged();
                                            } else {
                                                ToastUtil.show("关注失败");
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        if (customerId != null) {
                            // The stag sent with the follow request is taken from
                            // stag_url_add_focus when that URL is set and contains a stag;
                            // otherwise it is "". The subscription is kept so it can be cancelled
                            // later.
                            followSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(customerId),
                                    circleEntity.dynamic_id, simpleEventCallback, "", circleEntity.stag_url_add_focus != null && extractStag(circleEntity.stag_url_add_focus) != null ? extractStag(circleEntity.stag_url_add_focus) : "");
                        }
                    }
                });
            } else {
                checkCommentTxT.setText("已关注");
                checkCommentTxT.setTextColor(0xFF999999);
                // Clearing the compound drawables and the listener keeps a recycled,
                // already-followed row from showing the follow icon or sending another follow.
                checkCommentTxT.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                checkCommentTxT.setOnClickListener(null);
                checkCommentTxT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_user_canclefollow_bg));
            }

        }
        signTV.setText(circleEntity.time == null ? "" : circleEntity.time);
        // The browse count is shown as the raw check_time value followed by the suffix text.
        browseCountView.setText(circleEntity.check_time + "次浏览");
        commentBrowseView.setData(circleEntity, listType == null ? "" : listType, getStag(circleEntity));
        // Ad tags, when present, take the place of the time label.
        if (circleEntity.dynamic_ad_tags != null && circleEntity.dynamic_ad_tags.size() > 0) {
            dynamicTagView.setInfo(circleEntity.dynamic_ad_tags);
            dynamicTagView.setVisibility(View.VISIBLE);
            signTV.setVisibility(View.GONE);
        } else {
            dynamicTagView.setVisibility(View.GONE);
            signTV.setVisibility(View.VISIBLE);
        }
        locationView.setText(circleEntity.location == null ? "" : circleEntity.location);
        // The more-comments link appears only when the total count is above the two inline
        // comments. The next two checks can still hide it.
        if (circleEntity.comment_num > 2) {
            tvMoreCommentTV.setVisibility(View.VISIBLE);
            tvMoreCommentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventWithValidation("go_comment_detail", "function", "click");
                    // Web-style entries (article, qa, left_pic, video_full, sub_list) that have a
                    // target_url open it. Every other case opens the native dynamic detail, which
                    // needs a dynamic_id.
                    if (!TextUtils.isEmpty(circleEntity.target_url) && ("article".equals(circleEntity.style)
                            || "qa".equals(circleEntity.style)
                            || "left_pic".equals(circleEntity.style)
                            || "video_full".equals(circleEntity.style)
                            || "sub_list".equals(circleEntity.style))) {
                        PluginWorkHelper.jump(circleEntity.target_url);
                    } else {
                        if (circleEntity.dynamic_id != null) {
                            PluginWorkHelper.goDynamicDetails(circleEntity.dynamic_id, getStag(circleEntity));
                        }
                    }
                }
            });
        } else {
            tvMoreCommentTV.setVisibility(View.GONE);
        }
        //没有具体的评论内容时，不展示更多内容
        if (circleEntity.comment == null || circleEntity.comment.size() == 0) {
            tvMoreCommentTV.setVisibility(View.GONE);
        }

        // video_full and left_pic never show inline comments or the link, whatever the counts are.
        if ("video_full".equals(circleEntity.style) || "left_pic".equals(circleEntity.style)) {
            tvMoreCommentTV.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
        }
        // The comment icon works like the comment-line tap: track, require a bound phone, then
        // open target_url with "&show_input=true". It does nothing when target_url is empty.
        commentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventWithValidation("comment_click", "function", "type_" + listType + "_list");
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", mContext, false);
                    return;
                }
                clickPosition = position;
                if (!TextUtils.isEmpty(circleEntity.target_url)) {
                    PluginWorkHelper.jump(circleEntity.target_url + "&show_input=true");
                }
            }
        });

        // A tap on the row outside the child views follows the same routing as the more-comments
        // link, except that guide rows only send the tracking event.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",
                        circleEntity.style, listType, null);
                if ("guide".equals(circleEntity.style)) return;
                if (!TextUtils.isEmpty(circleEntity.target_url) && ("article".equals(circleEntity.style)
                        || "qa".equals(circleEntity.style)
                        || "left_pic".equals(circleEntity.style)
                        || "video_full".equals(circleEntity.style)
                        || "sub_list".equals(circleEntity.style))) {
                    PluginWorkHelper.jump(circleEntity.target_url);
                } else {
                    if (circleEntity.dynamic_id != null) {
                        PluginWorkHelper.goDynamicDetails(circleEntity.dynamic_id, getStag(circleEntity));
                    }
                }
            }
        });

        return contentView;
    }

    /**
     * Undoes the constructor's registrations and cancels a pending follow request. It is safe to
     * call for adapters built with the light constructor, since each step checks for null first,
     * and a failed unsubscribe is only logged.
     */
    public void release() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(broadcastReceiver);
        }

        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
            unBinder = null;
        }
        try {
            if (this.followSubscription != null && !this.followSubscription.isUnsubscribed()) {
                this.followSubscription.unsubscribe();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter");
            e.printStackTrace();
        }
    }

    public void setBuyHotListener(BuyHotListener buyHotListener) {
        this.buyHotListener = buyHotListener;
    }

    /**
     * Only the getView calls that run after this use the new value. The adapter does not refresh
     * itself, so the caller must call notifyDataSetChanged for it to apply.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
