/*
 * Shows a header image and, when there are unread interactions, a tappable strip with the first
 * interacting customer's avatar and name. Interaction data is fetched from UserInfoApi at
 * construction and again on each refreshMessage event, while setUpView supplies the header image
 * and the unread count. The strip appears only when a fetched entity with customers and a positive
 * unread count are both present, so whichever of the two arrives last calls showInteractions. Only
 * the first fetch animates the strip; refresh-triggered fetches do not. The event subscription
 * follows the window's visibility.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowHeadImgView extends LinearLayout {
    @Nullable
    private UnBinder rxBinder;

    ImageView headImage;
    CircleImageView avatarView;
    TextView nameView;
    LinearLayout contentLayout;
    private NewsInteractEntity interactEntity;
    /**
     * Stays zero until setUpView runs, so a fetch that completes before then hides the strip.
     */
    private int unreadCount;
    /**
     * True only for the fetch started in initView; refresh events clear it, so later displays
     * appear without animation.
     */
    private boolean shouldAnimate;

    public FollowHeadImgView(Context context) {
        this(context, null);
    }

    public FollowHeadImgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowHeadImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void toggleRxBinding(boolean bind) {
        if (bind) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }

    /**
     * Ignores the event payload and reloads interactions without animation.
     */
    @Receive(tag = "refreshMessage")
    public void doAddUserFromPhoneBook(String text) {
        shouldAnimate = false;
        loadInteractions();
    }

    private void loadInteractions() {
        API.fetchWithCallback(new UserInfoApi.GetNewsInteractRequest(0, 10), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                if (request instanceof UserInfoApi.GetNewsInteractRequest) {
                    UserInfoApi.GetNewsInteractReponse reponse = (UserInfoApi.GetNewsInteractReponse) response;
                    if (reponse == null) {
                        return;
                    }

                    if (reponse.isStatusError()) {
                        return;
                    }
                    // The entry at index 1 is the one displayed. A response with fewer than two
                    // entries, or a null second entry, leaves the previous state untouched.
                    if (reponse.data == null || reponse.data.size() <= 1 || reponse.data.get(1) == null) {
                        return;
                    }
                    interactEntity = new NewsInteractEntity();
                    interactEntity = reponse.data.get(1);
                    // unreadCount comes from the last setUpView; when it is zero the strip is
                    // hidden even though data arrived.
                    if (unreadCount > 0) {//有数据消息才展示
                        showInteractions();
                    } else {
                        contentLayout.setVisibility(GONE);
                    }
                }
            }
        }, StagManager.getCurrentStag());
    }

    private void showInteractions() {
        // Does nothing when no entity has been fetched or it has no customers, so the strip keeps
        // its current visibility.
        if (interactEntity != null && interactEntity.customers != null && interactEntity.customers.size() > 0) {
            // The tip icon is set first, so the avatar keeps it when the first customer has no
            // portrait.
            avatarView.setImageResource(R.drawable.common_icon_tip);

            if (interactEntity.customers != null && interactEntity.customers.get(0) != null) {
                if (interactEntity.customers.get(0).display_name != null) {
                    // The name line is display_name followed directly by the entity's desc, with
                    // no separator.
                    nameView.setText(interactEntity.customers.get(0).display_name + interactEntity.desc);
                }
                if (interactEntity.customers.get(0).portrait != null) {
                    ImageLoadManager.loadImage(getContext(), interactEntity.customers.get(0).portrait, avatarView);
                }
            }
            if (shouldAnimate) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tab_follow_head_img_animation);
                // setFillAfter keeps the strip at the animation's end state once it finishes.
                animation.setFillAfter(true);
                contentLayout.startAnimation(animation);
            }
            contentLayout.setVisibility(VISIBLE);
        }
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.hc_follow_my_head, this);
        // Subscribes at construction; onWindowVisibilityChanged later drops the subscription and
        // creates it again.
        rxBinder = RxEvents.getInstance().binding(this);
        headImage = (ImageView) findViewById(R.id.iv_head_img);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentLayout.setVisibility(View.GONE);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowHeadImgView$1");
                // A tap hides the strip locally before navigating; only a later showInteractions
                // brings it back.
                if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
                    contentLayout.clearAnimation();
                    contentLayout.setVisibility(View.GONE);
                }

                StatServiceUtil.trackEventWithValidation("business_circle_list", "function", "互动消息点击");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=business_circle_info_list");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Set just before the first fetch, so only the initial display animates.
        shouldAnimate = true;
        loadInteractions();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        toggleRxBinding(visibility == View.VISIBLE);
    }

    public void setUpView(UserFollowCardEntity cardEntity) {
        // cardEntity must be non-null, and head_img is loaded whatever the unread count.
        ImageLoadManager.loadImage(getContext(), cardEntity.head_img, headImage);
        this.unreadCount = cardEntity.unread_num;
        // If a fetched entity already exists, a positive count shows the strip immediately.
        // Otherwise a fetch that completes later shows it.
        if (unreadCount > 0) { //有数据消息才展示，无数据消息不展示
            showInteractions();
        } else {
            contentLayout.setVisibility(GONE);
        }
    }
}
