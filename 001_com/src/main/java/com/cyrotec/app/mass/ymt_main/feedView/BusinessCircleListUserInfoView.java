/*
 * Renders the author header of a business-circle feed item: avatar or initials, shortened
 * nickname, location, privilege and certification tags, a follow button, an ad tag, a view-count
 * badge and a time or follower count. Each constructor inflates a layout and binds the child
 * views. The entity constructor picks one of three layouts by layout_type, while the XML
 * constructor always uses the default layout. setData then sets visibilities and click handlers in
 * a fixed order, so later sections (ad items, then the channel-mine page) override the
 * follow-button state the page-source branch chose. A follow click checks phone binding and
 * self-follow, shows a progress dialog on the current activity and starts a request whose
 * subscription is kept in a field. On success it marks the entity followed and reruns setData to
 * redraw.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.UserCenterConstants;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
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

import rx.Subscription;

/**
 * 商圈中用户信息公共组件
 */
public class BusinessCircleListUserInfoView extends LinearLayout {
    /**
     * Layout type constants 0 to 2. initLayout and setData compare entity.layout_type against
     * literal numbers instead, and also handle type 3.
     */
    public static int layoutTypeDefault = 0;
    public static int layoutTypeOne = 1;
    public static int layoutTypeTwo = 2;
    FirstNameImageView avatarView;
    CircleImageView avatarImage;
    UserTypeViewV5 userTypeView;
    TextView nameView;
    TextView followView;
    TextView buyHotView;
    TextView timeView;
    TextView locationView;
    TextView adTagView;
    /**
     * Subscription of a follow request started from a my-circle page. The request's own callback
     * unsubscribes it and sets this field back to null once it reports.
     */
    @Nullable
    Subscription followSubscription;
    /**
     * Subscription of a follow request started from any other page. It is kept apart from
     * followSubscription so that each callback releases only its own request.
     */
    @Nullable
    Subscription hotFollowSubscription;
    /*标签 view*/
    BusCircleUserTypeTagView certTagView;
    private boolean dataLoaded = false;

    /**
     * Bound only when the entity constructor inflates layout type 3. It stays null for every other
     * layout and for the XML constructor, so setData checks it for null before use.
     */
    TextView collectCountView;
    /**
     * Container of the view-count badge. Every bind hides it first, and it is shown only when
     * pageSource is the channel-mine key.
     */
    private LinearLayout checkLayout;
    TextView checkNumView;//查看数
    TextView checkLabelView;//查看数标签

    /**
     * Nullable because it is assigned only through setBuyHotListener.
     */
    @Nullable
    BuyHotListener buyHotListener; //买热情况下的回调监听

    /**
     * Constructor for views built in code. The entity is read only to choose the layout resource,
     * so setData must still be called to show any data.
     */
    public BusinessCircleListUserInfoView(Context context, UserBusinessCircleEntity entity) {
        super(context);
        initLayout(entity);
    }

    /**
     * Constructor used when inflating from XML. No entity is available here, so it always uses the
     * default layout and leaves collectCountView null.
     */
    public BusinessCircleListUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the default layout into this LinearLayout and binds each child by id. The avatar
     * starts transparent, so a blank placeholder shows until setData loads an image or draws
     * initials.
     */
    private void initViews() {
        inflate(getContext(), R.layout.user_info_layout, this);
        avatarView = findViewById(R.id.img_avatar);
        avatarView.setImageResource(R.drawable.bg_transparent);
        avatarImage = findViewById(R.id.cover);
        userTypeView = findViewById(R.id.user_type);
        nameView = findViewById(R.id.txt_name);
        followView = findViewById(R.id.txt_follow);
        buyHotView = findViewById(R.id.txt_buy_hot);
        timeView = findViewById(R.id.txt_time);
        locationView = findViewById(R.id.txt_location);

        certTagView = findViewById(R.id.ll_tag);

        adTagView = findViewById(R.id.tv_tag);

        checkLayout = findViewById(R.id.ll_check);
        checkNumView = findViewById(R.id.tv_check);
        checkLabelView = findViewById(R.id.tv_check_label);
    }

    /**
     * Chooses the layout from layout_type: 2 gives the two layout, 3 gives the three layout plus
     * the collect count view, and any other value (0, 1 or unknown) gives the default layout. All
     * three layouts must contain the ids bound below, because setData calls these views without
     * null checks.
     */
    private void initLayout(UserBusinessCircleEntity entity) {
        if (entity.layout_type == 2) {
            inflate(getContext(), R.layout.user_info_two_layout, this);
        } else if (entity.layout_type == 3) {
            inflate(getContext(), R.layout.user_info_three_layout, this);
            collectCountView = findViewById(R.id.txt_collect_count);
        } else {
            inflate(getContext(), R.layout.user_info_layout, this);
        }
        avatarView = findViewById(R.id.img_avatar);
        avatarView.setImageResource(R.drawable.bg_transparent);
        avatarImage = findViewById(R.id.cover);
        userTypeView = findViewById(R.id.user_type);
        nameView = findViewById(R.id.txt_name);
        followView = findViewById(R.id.txt_follow);
        buyHotView = findViewById(R.id.txt_buy_hot);
        timeView = findViewById(R.id.txt_time);
        locationView = findViewById(R.id.txt_location);

        certTagView = findViewById(R.id.ll_tag);

        adTagView = findViewById(R.id.tv_tag);
        checkLayout = findViewById(R.id.ll_check);
        checkNumView = findViewById(R.id.tv_check);
        checkLabelView = findViewById(R.id.tv_check_label);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException thrown while drawing the children is logged, sent to the error
            // trace and then swallowed. The draw pass continues instead of crashing, though this
            // view may draw incompletely for that frame.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView");
            e.printStackTrace();
        }
    }

    public void setBuyHotListener(BuyHotListener listener) {
        this.buyHotListener = listener;
    }

    /**
     * Binds one entity to the header. pageSource selects both the follow-button branch and the
     * analytics context. The same view can be rebound, because both follow callbacks call this
     * method again after a successful follow.
     */
    public void setData(final UserBusinessCircleEntity data, final String pageSource) {
        // An empty customer id hides the whole header, since every click path below parses
        // customer_id as a long. It must therefore hold a numeric value, or Long.parseLong throws
        // NumberFormatException.
        if (data == null || TextUtils.isEmpty(data.customer_id)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (TextUtils.isEmpty(data.avatar_url)) {
            // With no avatar URL, the avatar view draws initials from the nickname.
            avatarView.setFirstName(data.nick_name);
        } else {
            // The avatar is reset to transparent before the asynchronous load, so an image from an
            // earlier bind is not shown while the new one loads.
            avatarView.setImageResource(R.drawable.bg_transparent);
            ImageLoadManager.loadAvatar(getContext(), data.avatar_url, avatarView);
        }
        if (!TextUtils.isEmpty(data.nick_name)) {
            // Names longer than 10 characters are cut. For example, a 12-character name shows its
            // first 10 characters plus "...", and a 10-character name is shown unchanged.
            nameView.setText(data.nick_name.length() > 10 ? data.nick_name.substring(0, 10) + "..." : data.nick_name);
        } else {
            nameView.setText("");
        }

        if (!TextUtils.isEmpty(data.location)) {
            locationView.setText(data.location);
        } else {
            locationView.setText("");
        }

        //-----------------------------认证信息------------------
        if(data.user_privilege_tags != null && data.user_privilege_tags.size() > 0){
            // Only the first privilege tag is shown, converted with String.valueOf. The numeric
            // arguments are passed as they stand.
            userTypeView.setInfo(String.valueOf(data.user_privilege_tags.get(0)), 5, 0);
            userTypeView.setVisibility(VISIBLE);
        } else {
            userTypeView.setVisibility(GONE);
        }

        // Merges three tag lists into one in a fixed order: certification tags get group id 1,
        // medal tags 2 and news tags 15. For example, cert [7, 8] and medal [3] give (1,7), (1,8),
        // (2,3).
        ArrayList<TagGroupTypeId> userTags = new ArrayList<>();
        if(data.user_cert_tags != null && data.user_cert_tags.size() > 0){
            for (int i = 0; i < data.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = data.user_cert_tags.get(i);
                userTags.add(tagGroupTypeId);
            }
        }
        //勋章部分
        if(data.user_medal_tags != null && data.user_medal_tags.size() > 0){
            for (int i = 0; i < data.user_medal_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 2;
                tagGroupTypeId.type_id = data.user_medal_tags.get(i);
                userTags.add(tagGroupTypeId);
            }
        }

        //认证标签部分
        if(data.user_news_tags != null && data.user_news_tags.size() > 0){
            for (int i = 0; i < data.user_news_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 15;
                tagGroupTypeId.type_id = data.user_news_tags.get(i);
                userTags.add(tagGroupTypeId);
            }
        }

        // An empty merged list hides the tag view, so tags from an earlier bind do not stay
        // visible.
        if(userTags.size() > 0) {
            certTagView.setInfo(userTags);
            certTagView.setVisibility(VISIBLE);
        } else {
            certTagView.setVisibility(GONE);
        }


        avatarImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_avatar_cover));
        if (!TextUtils.isEmpty(data.customer_id)) {
            // Avatar tap. The double-click guard is keyed on this anonymous listener's hash code.
            // It records an analytics event with pageSource, then opens stag_url_usercard if set,
            // or otherwise shows the user card by numeric customer id, current page name, dynamic
            // id and stag.
            avatarImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$1");
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", pageSource, null);
                    if (!TextUtils.isEmpty(data.stag_url_usercard)) {
                        PluginWorkHelper.jump(data.stag_url_usercard, "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(data.customer_id), BaseYMTApp.getInstance().getPageName(), data.dynamic_id, data.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Name tap opens the same destination as an avatar tap but records no analytics event.
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$2");
                    if (!TextUtils.isEmpty(data.stag_url_usercard)) {
                        PluginWorkHelper.jump(data.stag_url_usercard, "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(data.customer_id), BaseYMTApp.getInstance().getPageName(), data.dynamic_id, data.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Resets the follow icon, follow visibility and check badge before branching, so state
        // from an earlier bind does not survive a rebind.
        followView.setCompoundDrawables(null, null, null, null);
        followView.setVisibility(VISIBLE);//初始状态
        checkLayout.setVisibility(GONE);//默认隐藏

        // My-circle pages match either of two page-source keys.
        if (UserCenterConstants.myCircleKey.equals(pageSource) || UserCenterConstants.mainMyCircleKey.equals(pageSource)) {//我的商圈
            followView.setVisibility(GONE);
            if (data.buy_hot == null) {
                buyHotView.setVisibility(GONE);
            } else {
                // On this path, when buy_hot is set and tags or a privilege tag are shown, the
                // name is cut shorter than the 10-character rule above. For example, a 9-character
                // name becomes its first 8 characters plus "...".
                if (userTags.size() > 0 || (data.user_privilege_tags != null && data.user_privilege_tags.size() > 0)) {
                    if (!TextUtils.isEmpty(data.nick_name) && data.nick_name.length() > 8) {
                        String nick_name = data.nick_name.substring(0, 8);
                        nameView.setText(nick_name + "...");
                    }
                }
                // buyHotView ends hidden on both sides of the buy_hot check.
                buyHotView.setVisibility(GONE);
            }

            followView.setVisibility(GONE); //默认状态
            // The follow button is offered only when a phone number is bound and collect is 0.
            // Otherwise it stays hidden.
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                followView.setVisibility(GONE);
            } else {
                if (data.collect == 0) {
                    followView.setVisibility(VISIBLE);
                    followView.setText("关注");
                    followView.setTextColor(0xff00ac8b);
                    Drawable drawable;
                    int x, y;
                    // Layout 2 uses ic_buy_hor sized px_15 square, and other layouts use
                    // add_follow sized px_30 wide by px_24 high. setBounds is needed because
                    // setCompoundDrawables draws with the bounds already set on the drawable.
                    if (data.layout_type == 2) {
                        drawable = getContext().getResources().getDrawable(R.drawable.ic_buy_hor);
                        x = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                        y = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                    } else {
                        drawable = getContext().getResources().getDrawable(R.drawable.add_follow);
                        x = getContext().getResources().getDimensionPixelSize(R.dimen.px_30);
                        y = getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
                    }
                    drawable.setBounds(0, 0, x, y);
                    followView.setCompoundDrawables(drawable, null, null, null);

                    followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_follow_business_circle_list));
                    // Follow tap on a my-circle page. It records the my_circle_add event before
                    // any check, so unbound users and self-follow attempts are counted too.
                    followView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$3");

                            StatServiceUtil.trackEventWithValidation("my_circle_add", "", "");

                            // Phone binding is checked again at click time. If no phone is bound,
                            // the user is sent to SMS verification instead of following.
                            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                            } else {

                                // Following yourself is refused with a toast. The instrumentation
                                // exit call runs before the early return, so enter and exit stay
                                // paired.
                                if (UserInfoManager.getInstance().getCustomerId() == (Long.parseLong(data.customer_id))) {
                                    ToastUtil.show("不能关注自己！");
                                    NBSActionInstrumentation.onClickEventExit();
                                    return;
                                }
                                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();

                                // The callback releases the stored subscription first, then posts
                                // all UI work to the current activity's UI thread.
                                SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
                                    @Override
                                    public void onCallback(final Boolean succeed) {
                                        if (followSubscription != null && !followSubscription.isUnsubscribed()) {
                                            try {
                                                followSubscription.unsubscribe();
                                                followSubscription = null;
                                            } catch (Throwable throwable) {
                                                LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$3$1");
                                            }
                                        }
                                        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                            @Override
                                            public void run() {
                                                NBSRunnableInstrumentation.preRunMethod(this);
                                                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                                if (succeed) {
                                                    ToastUtil.show("已加关注");
                                                    data.collect = 1;
                                                    // Setting collect to 1 and rebinding makes the
                                                    // collect == 0 check fail, which hides the follow
                                                    // button.
                                                    setData(data, pageSource);
                                                } else {
                                                    ToastUtil.show("关注失败");
                                                }
                                                NBSRunnableInstrumentation.sufRunMethod(this);
                                            }
                                        });

                                    }
                                };


                                // The returned subscription is stored so that the callback can
                                // unsubscribe it. This path passes an empty dynamic id, while the
                                // other-page path passes data.dynamic_id.
                                followSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(data.customer_id), "", callback, "", data.getStag());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    followView.setVisibility(GONE);
                }

            }
        } else {
            // Pages other than my-circle show the follow button for any bound or unbound user,
            // unless it is the user's own item.
            buyHotView.setVisibility(GONE);
            followView.setVisibility(VISIBLE);

            // Hides the button on the user's own item. A current customer id of 0 is checked
            // first, so a signed-out user never matches.
            if (UserInfoManager.getInstance().getCustomerId() != 0 && !TextUtils.isEmpty(data.customer_id) && UserInfoManager.getInstance().getCustomerId() == Long.parseLong(data.customer_id)) {//若是自己
                followView.setVisibility(GONE);
            } else {
                followView.setVisibility(VISIBLE);
            }

            // A followed entity (collect not 0) hides the button whatever the self check above
            // decided.
            if (data.collect == 0) {
                followView.setText("关注");
                followView.setTextColor(0xff00ac8b);
                Drawable drawable;
                int x, y;
                if (data.layout_type == 2) {
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_buy_hor);
                    x = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                    y = getContext().getResources().getDimensionPixelSize(R.dimen.px_15);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.add_follow);
                    x = getContext().getResources().getDimensionPixelSize(R.dimen.px_30);
                    y = getContext().getResources().getDimensionPixelSize(R.dimen.px_24);
                }
                drawable.setBounds(0, 0, x, y);
                followView.setCompoundDrawables(drawable, null, null, null);
                followView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_follow_business_circle_list));
                // Follow tap on other pages. It follows the same steps as the my-circle handler
                // but records hot_circle_add and uses the separate hotFollowSubscription field.
                followView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$4");

                        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");

                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                        } else {

                            if (UserInfoManager.getInstance().getCustomerId() == (Long.parseLong(data.customer_id))) {
                                ToastUtil.show("不能关注自己！");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();

                            SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {

                                @Override
                                public void onCallback(final Boolean succeed) {
                                    if (hotFollowSubscription != null && !hotFollowSubscription.isUnsubscribed()) {
                                        try {
                                            hotFollowSubscription.unsubscribe();
                                            hotFollowSubscription = null;
                                        } catch (Throwable throwable) {
                                            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$4$1");
                                        }
                                    }

                                    ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                        @Override
                                        public void run() {
                                            NBSRunnableInstrumentation.preRunMethod(this);
                                            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                            if (succeed) {
                                                ToastUtil.show("已加关注");
                                                data.collect = 1;
                                                // The follower count goes up only when it is already
                                                // positive. For example, 5 becomes 6, but 0 stays 0.
                                                if (data.collect_count > 0) {
                                                    data.collect_count += 1;
                                                }
                                                setData(data, pageSource);
                                            } else {
                                                ToastUtil.show("关注失败");
                                            }
                                            NBSRunnableInstrumentation.sufRunMethod(this);
                                        }
                                    });

                                }
                            };


                            // Unlike the my-circle path, this passes the item's dynamic id with
                            // the follow request.
                            hotFollowSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(data.customer_id), data.dynamic_id, callback, "", data.getStag());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                followView.setVisibility(GONE);
            }
        }

        //广告入口
        if (!TextUtils.isEmpty(data.type) && data.type.equals("ad")) {
            buyHotView.setVisibility(GONE);
            followView.setVisibility(GONE);
            adTagView.setVisibility(VISIBLE);
            adTagView.setText("品牌广告");
            adTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$5");
                    StatServiceUtil.trackEventWithValidation("ad_pubish_click", "function", "click");
                    if (!TextUtils.isEmpty(data.tag_url)) {
                        PluginWorkHelper.jump(data.tag_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            adTagView.setVisibility(GONE);
        }

        //商圈主页查看数
        if (UserCenterConstants.channelMineKey.equals(pageSource)) {
            adTagView.setVisibility(GONE);
            followView.setVisibility(GONE);
            buyHotView.setVisibility(GONE);
            checkLayout.setVisibility(VISIBLE);
            checkNumView.setText(String.valueOf(data.check_time));

            //接口配置
            if (!TextUtils.isEmpty(data.hot_popup_action)) {
                checkLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$6");
                        StatServiceUtil.trackEventWithValidation("click_check_num", "", "");
                        PluginWorkHelper.jump(data.hot_popup_action);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Without a configured action, the listener is cleared so that a handler from an
                // earlier bind is not kept.
                checkLayout.setOnClickListener(null);
            }

            //根据买热状态设置不同的显示样式
            if (data.hot_status == 0) {
                checkLayout.setBackgroundResource(R.drawable.bg_check_num);
                checkNumView.setBackgroundResource(R.drawable.ic_check_num_logo);
                checkNumView.setTextColor(getResources().getColor(R.color.white));
                checkLabelView.setTextColor(getResources().getColor(R.color.white));
            } else {
                checkLayout.setBackgroundResource(R.drawable.bg_check_num_green);
                checkNumView.setBackgroundResource(R.drawable.ic_check_num_logo_green);
                checkNumView.setTextColor(getResources().getColor(R.color.color_FF0D0D0D));
                checkLabelView.setTextColor(getResources().getColor(R.color.color_0096FF));
            }

        }

        // The time text is set only for layouts 0 and 1. Live items show the follower count
        // instead, for example a collect_count of 12 gives "12人关注" (12 followers).
        if (data.layout_type == 0 || data.layout_type == 1) {
            if ("feed_live".equals(data.style)) {//直播
                timeView.setText(data.collect_count + "人关注");
            } else {
                if (!TextUtils.isEmpty(data.time)) {
                    timeView.setText(data.time);
                } else {
                    timeView.setText("");
                }
            }
        }

        // Layout 3 shows the follower count in its own view and hides that view when the count is
        // 0. The null check covers a view built from XML, where collectCountView is never bound.
        if(data.layout_type == 3) {
            if(collectCountView != null) {
                if(data.collect_count != 0) {
                    collectCountView.setText((data.collect_count) + "人关注");
                    collectCountView.setVisibility(VISIBLE);
                } else {
                    collectCountView.setVisibility(GONE);
                }

            }
        }
    }

}
