/*
 * Renders one user card in a feed from a UserFollowCardEntity: avatar or initials, name, title
 * line, image tags, category tag, follow button, collapsible content, corner tag, business tags
 * and banner. Each part is shown or hidden depending on whether its data is present. Either
 * constructor inflates and binds the child views, and setData fills them. setData resets the
 * pending follow state and rebinds listeners to the new entity, so one view can be reused for many
 * items. A follow tap marks the entity as followed, jumps to the add_focus target, then waits for
 * the phone-book result event, delivered through an RxEvents binding that tracks window
 * visibility.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.view.FlowLayout;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

@NBSInstrumented
public class FollowUserInfoView extends LinearLayout {
    FirstNameImageView avatarView;
    CircleImageView avatarImage;
    TextView nameView;
    TextView contentView;
    TextView moreView;
    TextView titleView;
    TextView followButton;
    ImageView tagIconView;
    TextView itemTagText;
    ImageView itemTagIcon;
    LinearLayout userTagsLayout;
    ImageView shootIcon;
    /**
     * Null after an unbind, and updateEventBinding creates a new one when the window becomes
     * visible again.
     */
    @Nullable
    private UnBinder eventBinder;
    /**
     * Set by a follow tap and cleared by the next result event or the next setData. A successful
     * result changes the button only while this flag is true.
     */
    boolean focusPending = false;
    /**
     * The entity whose finish_focus was set to true before the result arrived. A failed result
     * sets that flag back, so the button shows again the next time this entity is bound.
     */
    private UserFollowCardEntity focusPendingData;
    /**
     * Kept as one instance so setData can cancel it with removeCallbacks. Without that, a reused
     * view could hide the next item's button 300 ms after an earlier success.
     */
    private final Runnable hideFollowTask = () -> hideFollowButton();
    private ImageView rightTopTag; // 右上角标签
    private FlowLayout goldenTagsLayout; // 业务标签布局
    private RelativeLayout goldenBannerLayout; // banner 控件
    private TextView goldenBannerText; // banner 文本控件


    /**
     * Used when the view is inflated from XML. It binds the child views but shows no data until
     * setData is called.
     */
    public FollowUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Used when the view is built in code. setData must still be called to fill it.
     */
    public FollowUserInfoView(Context context, UserFollowCardEntity followCardEntity) {
        super(context);
        setupViews(followCardEntity);
    }

    /**
     * 添加业务标签到页面
     *
     * @param businessTags 标签数据
     */
    private void addBusinessTags(ArrayList<UserFollowCardEntity.BusinessTag> businessTags) {
        // Appends one view per tag, in list order. setData clears the layout before calling this,
        // so repeated binds do not stack tags.
        for (UserFollowCardEntity.BusinessTag tag : businessTags) {
            if (goldenTagsLayout != null) {
                goldenTagsLayout.addView(createBusinessTagView(tag));
            }
        }
    }

    /**
     * inflates the layout and binds the views
     */
    private void initViews() {
        // With this view as the root, the layout's children are attached directly to this
        // LinearLayout.
        View.inflate(getContext(), R.layout.view_user_follow_info, this);
        avatarView = (FirstNameImageView) findViewById(R.id.iv_user_avatar);
        avatarView.setImageResource(R.drawable.ic_default_user_avatar);
        avatarImage = (CircleImageView) findViewById(R.id.iv_user_avatar_image);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        followButton = (TextView) findViewById(R.id.tv_follow_status);
        contentView = (TextView) findViewById(R.id.tv_content);
        moreView = (TextView) findViewById(R.id.tv_more);
        titleView = (TextView) findViewById(R.id.tv_buss_title);
        itemTagText = (TextView) findViewById(R.id.tv_item_tag_text);
        itemTagIcon = (ImageView) findViewById(R.id.iv_item_tag_icon);
        userTagsLayout = (LinearLayout) findViewById(R.id.ll_user_tags);
        shootIcon = (ImageView) findViewById(R.id.shoot_sign_icon);
        rightTopTag = findViewById(R.id.item_tag_text_tage);
        // Binds at inflation, so results can arrive before the first window visibility change.
        // After that, onWindowVisibilityChanged keeps the binding in step.
        eventBinder = RxEvents.getInstance().binding(this);
        goldenTagsLayout = findViewById(R.id.golden_service_tags_layout);
        goldenBannerLayout = findViewById(R.id.golden_service_banner_layout);
        goldenBannerText = findViewById(R.id.golden_service_banner_text);
    }

    /**
     * Inflates and binds the same views, in the same order, as initViews, including the event
     * binding.
     */
    private void setupViews(UserFollowCardEntity userFollowCardEntity) {
        View.inflate(getContext(), R.layout.view_user_follow_info, this);
        avatarView = (FirstNameImageView) findViewById(R.id.iv_user_avatar);
        avatarView.setImageResource(R.drawable.ic_default_user_avatar);
        avatarImage = (CircleImageView) findViewById(R.id.iv_user_avatar_image);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        followButton = (TextView) findViewById(R.id.tv_follow_status);
        contentView = (TextView) findViewById(R.id.tv_content);
        moreView = (TextView) findViewById(R.id.tv_more);
        titleView = (TextView) findViewById(R.id.tv_buss_title);
        itemTagText = (TextView) findViewById(R.id.tv_item_tag_text);
        itemTagIcon = (ImageView) findViewById(R.id.iv_item_tag_icon);
        userTagsLayout = (LinearLayout) findViewById(R.id.ll_user_tags);
        shootIcon = (ImageView) findViewById(R.id.shoot_sign_icon);
        rightTopTag = findViewById(R.id.item_tag_text_tage);
        eventBinder = RxEvents.getInstance().binding(this);
        goldenTagsLayout = findViewById(R.id.golden_service_tags_layout);
        goldenBannerLayout = findViewById(R.id.golden_service_banner_layout);
        goldenBannerText = findViewById(R.id.golden_service_banner_text);
    }

    /**
     * Runs from a delayed post, so it checks that the button reference is still set.
     */
    private void hideFollowButton() {
        if (followButton != null) {
            followButton.setVisibility(GONE);
        }
    }

    /**
     * The tag matches the one the generated binder subscribes to, and the binder delivers results
     * on the main thread.
     */
    @Receive(tag = "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT", thread = 1)
    public void doAddUserFromPhoneBook(Boolean success) {

        // Success while a follow is pending marks the button as followed, disables it, turns it
        // gray, and hides it 300 ms later through hideFollowTask.
        if (success) {
            if (focusPending) {
                followButton.setText("已关注");
                followButton.setEnabled(false);
                followButton.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg_gray_10px));
                followButton.postDelayed(hideFollowTask, 300);
            }
        } else {
            // On failure, the optimistic finish_focus is reverted only for a pending follow. The
            // failure toast is shown even when no follow is pending.
            if (focusPending && focusPendingData != null) {
                focusPendingData.finish_focus = false;
            }
            ToastUtil.show("关注失败");
        }
        // Cleared in every case, so a later success without a new tap leaves the button unchanged.
        focusPending = false;
    }

    /**
     * Looks up a dimension resource id by field name on R.dimen through reflection. For example,
     * "px_24" returns the id of R.dimen.px_24. The argument to getInt is ignored because the field
     * is static. A name with no matching field returns 0.
     */
    public int getResource(String idStr) {
        //反射字符串生成R文件中的类，定义成int类型
        try {
            // Reads a public static int from R.dimen by name. For example, tag width 24 becomes
            // "px_24" and then the id of R.dimen.px_24.
            Class idcls = R.dimen.class; //获取R文件中的内部的类
            Field field = idcls.getField(idStr);
            return field.getInt(idStr);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView");
            return 0;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException from drawing the children is logged and traced instead of crashing.
        // Children after the failing one may be left undrawn for that frame.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException ex) {
            LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(),
                    ex.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView");
            ex.printStackTrace();
        }
    }

    /**
     * called when (Window)visibility changed
     *
     * @param visibility {@code VISIBLE}, {@code INVISIBLE} or {@code GONE}
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE keeps the binding. INVISIBLE and GONE both unbind it.
        updateEventBinding(visibility == VISIBLE);
    }

    /**
     * update rxEvent(un)binding depends on current (Window)visibility
     *
     * @param bind boolean
     */
    private void updateEventBinding(boolean bind) {
        // A new binding is created only when none is held, so repeated VISIBLE callbacks do not
        // subscribe twice.
        if (bind) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            // Unbinds only a live binder, then drops the reference so the next VISIBLE creates a
            // fresh one.
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setData(final UserFollowCardEntity data, String pageSource) {
        // Clears the follow state and cancels any pending hide first, so a reused view does not
        // carry over the previous item's follow result.
        focusPending = false;
        followButton.removeCallbacks(hideFollowTask);
        // A null entity or empty customer_id hides the whole card and returns. The child views
        // keep whatever they last showed.
        if (data == null || TextUtils.isEmpty(data.customer_id)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(VISIBLE);

        // With no avatar URL, initials come from nick_name. Otherwise the default image is set
        // before the async load, so the previous item's avatar is not shown while loading.
        if (TextUtils.isEmpty(data.avatar_url)) {
            avatarView.setFirstName(data.nick_name);
        } else {
            avatarView.setImageResource(R.drawable.ic_default_user_avatar);
            ImageLoadManager.loadAvatar(getContext(),
                    data.avatar_url, avatarView);
        }

        // An empty name is written as "" so a reused view drops the earlier name.
        if (!TextUtils.isEmpty(data.nick_name))
            nameView.setText(data.nick_name);
        else
            nameView.setText("");
        // The title line is buss_title, followed by a space and the address when one exists. For
        // example, title "A" and address "B" give "A B", and an empty title with address "B" gives
        // " B".
        if (!TextUtils.isEmpty(data.buss_title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(data.buss_title);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(data.address)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(titleView.getText() + " " + data.address);
        }

        // 用户标签
        if (data.user_tags != null && data.user_tags.size() > 0) {
            // Tag images are rebuilt on every bind. Null entries and entries without a url are
            // skipped. Sizes map through getResource, and a width with no px_ resource falls back
            // to WRAP_CONTENT.
            userTagsLayout.setVisibility(VISIBLE);
            userTagsLayout.removeAllViews();
            for (UserFollowCardEntity.UserTag tag : data.user_tags) {
                if (tag == null || tag.url == null) {
                    continue;
                }
                int widthId = getResource("px_" + tag.width);
                int heightId = getResource("px_" + tag.height);
                int width = widthId != 0 ? getResources().getDimensionPixelSize(widthId) : LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = heightId != 0 ? getResources().getDimensionPixelSize(heightId) : LinearLayout.LayoutParams.WRAP_CONTENT;
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                // A px_8 right margin separates consecutive tag images.
                layoutParams.setMargins(0,0,getContext().getResources().getDimensionPixelOffset(R.dimen.px_8),0);
                imageView.setLayoutParams(layoutParams);
                ImageLoadManager.loadImage(getContext(), tag.url, imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores a second click that comes too soon, keyed by this listener's
                        // hashCode.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {//避免双击
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$1");
                        // Every user tag image opens the same fixed page, whichever tag was
                        // tapped.
                        PluginWorkHelper.jump("https://cms.example/page/page/show?id=7227&no_head=1");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                userTagsLayout.addView(imageView);
            }
        } else {
            userTagsLayout.setVisibility(GONE);
        }

        // 圈子大类标签
        if (data.item_tag != null) {
            // The category tag text defaults to "" and its color to a fixed hex value.
            // Color.parseColor throws on a malformed string, and the catch then applies the same
            // default.
            String tagText = "";
            if (!TextUtils.isEmpty(data.item_tag.content))
                tagText = data.item_tag.content;
            itemTagText.setText(tagText);
            try {
                String color = "#FDC123";
                if (!TextUtils.isEmpty(data.item_tag.color))
                    color = data.item_tag.color;
                itemTagText.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView");
                itemTagText.setTextColor(Color.parseColor("#FDC123"));
            }
            itemTagText.setVisibility(VISIBLE);
            // The icon is loaded and shown only when an image URL is present.
            if (!TextUtils.isEmpty(data.item_tag.img)) {
                ImageLoadManager.loadImage(getContext(), data.item_tag.img, itemTagIcon);
                itemTagIcon.setVisibility(VISIBLE);
            }
            // Icon and text both jump to item_tag.target_url. With no target, the listeners are
            // cleared so a reused view cannot open the previous item's target.
            if (!TextUtils.isEmpty(data.item_tag.target_url)) {
                itemTagIcon.setOnClickListener(v -> onShootIconClick(data, v));
                itemTagText.setOnClickListener(v -> onItemTagTextClick(data, v));
            } else {
                itemTagIcon.setOnClickListener(null);
                itemTagText.setOnClickListener(null);
            }
        } else {
            itemTagIcon.setVisibility(GONE);
            itemTagText.setVisibility(GONE);
        }

        avatarImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.circle_white_background));

        if (!TextUtils.isEmpty(data.customer_id)) {
            // Avatar and name share one behavior. Two double-click guards run first: XClickUtil,
            // then a 500 ms quick-click window.
            avatarImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {//避免双击
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$2");
                    if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Opens usercard_url with "&stag=" appended, so a URL like "x?a=1" becomes
                    // "x?a=1&stag=S". Otherwise it opens the in-app card by parsing customer_id,
                    // and Long.parseLong throws on a non-numeric id.
                    if (!TextUtils.isEmpty(data.usercard_url)) {
                        PluginWorkHelper.jump(data.usercard_url + "&stag=" + data.getStag(), "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(data.customer_id), BaseYMTApp.getInstance().getPageName(), data.id, data.getStag());
                    }

                    // The statistics event is named after the hosting activity type. Any other
                    // host records nothing.
                    if (getContext() instanceof BusinessCircleListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_list", "function", data.id,
                                "source", "人的信息");
                    } else if (getContext() instanceof SquareActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square", "function", data.id,
                                "source", "人的信息");
                    } else if (getContext() instanceof SquareSearchListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square_search", "function", data.id,
                                "source", "人的信息");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {//避免双击
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$3");
                    if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!TextUtils.isEmpty(data.usercard_url)) {
                        PluginWorkHelper.jump(data.usercard_url + "&stag=" + data.getStag(), "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(data.customer_id), BaseYMTApp.getInstance().getPageName(), data.id, data.getStag());
                    }
                    if (getContext() instanceof BusinessCircleListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_list", "function", data.id,
                                "source", "人的信息");
                    } else if (getContext() instanceof SquareActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square", "function", data.id,
                                "source", "人的信息");
                    } else if (getContext() instanceof SquareSearchListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square_search", "function", data.id,
                                "source", "人的信息");

                    }
                    // Debug-only log of the host context and item id.
                    LogUtil.logDevOnly(getContext() + "--" + data.id + "--");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // A recommend title and icon together replace the follow button. In that case no new
        // follow listener is attached on this bind.
        if (data.recommend_title != null && data.recommend_title.length() > 0
                    && data.recommend_icon != null && data.recommend_icon.length() > 0) {
                followButton.setVisibility(View.GONE);
            } else {
                // The button shows only when add_focus is non-empty and the entity is not already
                // marked followed. The background depends on whether the host is the seller page.
                if (data.add_focus != null && !TextUtils.isEmpty(data.add_focus) && !data.finish_focus) {
                    // 显示关注属性
                    followButton.setVisibility(VISIBLE);
                    followButton.setText("关注");
                    followButton.setEnabled(true);
                    if (getContext() instanceof SellerMainActivity) {// 卖家页面
                        followButton.setBackground(getContext().getResources().getDrawable(R.drawable.seller_color_gradient_round_seller_26px));
                    } else {
                        followButton.setBackground(getContext().getResources().getDrawable(R.drawable.yellow_top_down_gradient_round));
                    }
                } else {
                    followButton.setVisibility(View.GONE);
                }
                // Attached even when the button is GONE, bound to this bind's entity.
                followButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {//避免双击
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$4");
                        // A customer id of 0 means not logged in. Without a bound phone number the
                        // tap goes to SMS login and stops. With one, it continues to the checks
                        // below.
                        if (UserInfoManager.getInstance().getCustomerId() == 0) {
                            ToastUtil.show("您还未登陆，无法关注！");
                            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                PhoneNumberManagerHelp.getInstance().setLoginWay("动态列表关注");
                                PluginWorkHelper.jump("sms_login");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                        }
                        // Compares the current id with the card's parsed customer_id to block
                        // self-follow.
                        if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(data.customer_id)) {
                            ToastUtil.show("不能关注自己！");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Marks the entity as followed before the jump, so rebinding it hides the
                        // button. doAddUserFromPhoneBook reverts this if the result is a failure.
                        if (data.add_focus != null) {
                            focusPending = true;
                            focusPendingData = data;
                            data.finish_focus = true;
                            PluginWorkHelper.jump(data.add_focus);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        // For "square_ad" the content text is hidden, and neither the "more" check nor its
        // listener is set up.
        if (!pageSource.equals("square_ad")) {
            // isTelescopic lives on the entity, so an expanded item stays expanded when rebound.
            // Collapsed content shows at most 5 lines.
            if (!data.isTelescopic) {
                contentView.setMaxLines(5);
            } else {
                contentView.setMaxLines(Integer.MAX_VALUE);
            }
            if (!TextUtils.isEmpty(data.content)) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(data.content);
            } else {
                contentView.setVisibility(View.GONE);
            }
            // Posted so it runs after layout has measured the text. "More" is shown only when the
            // last visible line reports ellipsized characters.
            contentView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // getLineCount is 0 until a layout exists, so this check also keeps getLayout
                    // from being read before it is built.
                    if (contentView != null && contentView.getLineCount() > 0) {
                        int ellipsisCount = contentView.getLayout().getEllipsisCount(contentView.getLineCount() - 1);
                        contentView.getLayout().getEllipsisCount(contentView.getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            moreView.setVisibility(VISIBLE);
                        } else {
                            moreView.setVisibility(View.GONE);
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {//避免双击
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$6");
                    if (getContext() instanceof BusinessCircleListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_list", "function", data.id,
                                "source", "查看更多");
                    } else if (getContext() instanceof SquareActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square", "function", data.id,
                                "source", "查看更多");
                    } else if (getContext() instanceof SquareSearchListActivity) {
                        StatServiceUtil.trackEventWithParams("bc_square_search", "function", data.id,
                                "source", "查看更多");
                    }
                    // Records the expansion on the entity, then removes the line limit and the
                    // "more" link right away.
                    data.isTelescopic = true;
                    moreView.setVisibility(GONE);
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            contentView.setVisibility(GONE);
        }

        // The shoot icon appears only for a non-empty shoot_icon URL.
        if (shootIcon != null && data.shoot_icon != null && !TextUtils.isEmpty(data.shoot_icon)) {
            shootIcon.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), data.shoot_icon, shootIcon);
        } else {
            shootIcon.setVisibility(GONE);
        }
        // Only the first right_top_tags entry is used. A tag without a url hides the corner tag.
        if (rightTopTag != null && data.right_top_tags != null && data.right_top_tags.size() > 0) {
            UserFollowCardEntity.UserTag userTag = data.right_top_tags.get(0);
            if (!TextUtils.isEmpty(userTag.url)) {
                rightTopTag.setVisibility(VISIBLE);
                //优先设置宽高
                if(userTag.width > 0 && userTag.height > 0){
                    // Explicit sizes apply only when both width and height are positive. Otherwise
                    // the layout params already on the view are kept.
                    int widthId = getResource("px_" + userTag.width);
                    int heightId = getResource("px_" + userTag.height);
                    int width = widthId != 0 ? getResources().getDimensionPixelSize(widthId) : LinearLayout.LayoutParams.WRAP_CONTENT;
                    int height = heightId != 0 ? getResources().getDimensionPixelSize(heightId) : LinearLayout.LayoutParams.WRAP_CONTENT;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
                    rightTopTag.setLayoutParams(layoutParams);
                }
                ImageLoadManager.loadImage(getContext(), userTag.url, rightTopTag);
            } else {
                rightTopTag.setVisibility(GONE);
            }
        } else if (rightTopTag != null) {
            rightTopTag.setVisibility(GONE);
        }

        // 设置业务标签数据
        if (data.golden_service_tags != null && data.golden_service_tags.size() > 0) {
            // Tags are cleared before re-adding. They are limited to one row, with px_16 row
            // spacing and px_8 spacing between tags.
            if (goldenTagsLayout != null) {
                goldenTagsLayout.removeAllViews();
                goldenTagsLayout.setVisibility(VISIBLE);
                goldenTagsLayout.setMaxRows(1);//增加最大行限制
                goldenTagsLayout.setRowSpacing(getResources().getDimensionPixelSize(R.dimen.px_16));
                goldenTagsLayout.setChildSpacing(getResources().getDimensionPixelSize(R.dimen.px_8));
                addBusinessTags(data.golden_service_tags);
            }
        } else {
            if (goldenTagsLayout != null) {
                goldenTagsLayout.setVisibility(GONE);
            }
        }

        // The banner shows only when its desc is non-empty, and clicks use this bind's entity.
        if (data.golden_service_banner != null && !TextUtils.isEmpty(data.golden_service_banner.desc)) {
            if (goldenBannerLayout != null) {
                goldenBannerLayout.setVisibility(VISIBLE);
                goldenBannerText.setText(data.golden_service_banner.desc);
                goldenBannerLayout.setOnClickListener(v -> onGoldenBannerClick(data, v));
            }
        } else {
            if (goldenBannerLayout != null) {
                goldenBannerLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * 标签图标的点击行为
     */
    private static void onShootIconClick(UserFollowCardEntity data, View v) {
        // Static, so it reads only the entity captured at bind time. It records the tag statistic
        // before jumping.
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("bc_square", "function", "动态热度标签");
        if (data.item_tag != null && data.item_tag.target_url != null) {
            PluginWorkHelper.jump(data.item_tag.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 文本本身的点击行为
     */
    private static void onItemTagTextClick(UserFollowCardEntity data, View v) {
        // Same statistic and target as the icon handler, so tapping either part of the category
        // tag behaves the same.
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("bc_square", "function", "动态热度标签");
        if (data.item_tag != null && data.item_tag.target_url != null) {
            PluginWorkHelper.jump(data.item_tag.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onGoldenBannerClick(UserFollowCardEntity data, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // An empty banner target is passed to jump as "".
        PluginWorkHelper.jump(TextUtils.isEmpty(data.golden_service_banner.target_url) ? "" : data.golden_service_banner.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("ResourceAsColor")
    private View createBusinessTagView(UserFollowCardEntity.BusinessTag tag) {
        // Inflated with no parent, so the XML root's layout attributes are not applied and the
        // FlowLayout supplies the layout params.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tag_item_view, null);
        itemView.setOnClickListener(v -> onBusinessTagClick(tag, v));
        ImageView itemIv = itemView.findViewById(R.id.item_iv);
        TextView itemTv = itemView.findViewById(R.id.item_tv);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.px_4));
        int tagColor;
        try {
            // Falls back to a fixed hex color when the tag color is empty or malformed.
            tagColor = Color.parseColor(TextUtils.isEmpty(tag.color) ? "#7675FF" : tag.color);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView");
            tagColor = Color.parseColor("#7675FF");
        }
        background.setColor(tagColor);
        itemView.setBackground(background);
        if (!TextUtils.isEmpty(tag.url)) {
            ImageLoadManager.loadImage(getContext(), tag.url, itemIv);
        } else {
            itemIv.setVisibility(GONE);
        }

        // With no desc, both icon and text are hidden, leaving only the rounded colored
        // background.
        if (!TextUtils.isEmpty(tag.desc)) {
            itemTv.setText(tag.desc);
        } else {
            itemIv.setVisibility(GONE);
            itemTv.setVisibility(GONE);
        }
        return itemView;
    }

    private static void onBusinessTagClick(UserFollowCardEntity.BusinessTag tag, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // With an empty target the tap does nothing beyond the instrumentation calls.
        if (!TextUtils.isEmpty(tag.target_url)) {
            PluginWorkHelper.jump(tag.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
