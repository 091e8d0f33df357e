/*
 * A feed header that shows the newest interaction notice (an avatar and a name-plus-description
 * line); tapping it hides it, jumps to a fixed in-app page and records a statistics event. It
 * appears only when two inputs are both present: the unread count from setUpView and the entity
 * from fetchNewsInteract. Whichever of the two arrives second calls showTips, and showTips does
 * nothing until the entity exists. A "refreshMessage" bus event refetches the entity without the
 * fade animation, and the bus subscription follows window visibility.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.NewsCustomerEntity;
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

import java.util.List;

public class FollowNewsTipsView extends LinearLayout {
    /**
     * True until the first refresh event, after which tips appear without the fade-in; nothing
     * sets it back to true.
     */
    private boolean shouldAnimate;
    @Nullable
    private UnBinder eventBinder;
    /**
     * Last unread count from setUpView; it starts at 0, so a fetch that finishes before setUpView
     * keeps the tips hidden.
     */
    int unreadNum;
    /**
     * Stays null until a fetch returns at least two items, and showTips does nothing while it is
     * null.
     */
    private NewsInteractEntity interactEntity;
    CircleImageView avatarView;
    LinearLayout tipsLayout;
    TextView contentText;

    public FollowNewsTipsView(Context context) {
        this(context, null);
    }

    public FollowNewsTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FollowNewsTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.layout_news_interact, this);
        // Subscribes at construction; registerEvents rebinds only when this field is null, so
        // attaching the window does not add a second subscription.
        eventBinder = RxEvents.getInstance().binding(this);
        avatarView = findViewById(R.id.iv_avatar);
        tipsLayout = findViewById(R.id.ll_tips);
        tipsLayout.setVisibility(GONE);
        contentText = findViewById(R.id.tv_content);
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows the previous one too closely, before any logging or
                // navigation happens.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowNewsTipsView$1");
                // Clears the fade animation before hiding, because showTips starts it with
                // fill-after kept.
                if (tipsLayout != null) {
                    if (tipsLayout.getVisibility() == VISIBLE) {
                        tipsLayout.clearAnimation();
                        tipsLayout.setVisibility(GONE);
                    }
                }
                StatServiceUtil.trackEventWithValidation("square_2.0", "function", "互动消息点击");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=business_circle_info_list");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        shouldAnimate = true;
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            fetchNewsInteract();
        }
    }

    private void fetchNewsInteract() {
        // The callback acts only on a non-error response to this request type, and it writes view
        // fields, including visibility.
        API.fetchWithCallback(new UserInfoApi.GetNewsInteractRequest(0, 10), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                if (iapiRequest instanceof UserInfoApi.GetNewsInteractRequest && iapiResponse != null) {
                    UserInfoApi.GetNewsInteractReponse response = (UserInfoApi.GetNewsInteractReponse) iapiResponse;
                    if (!response.isStatusError()) {
                        List<NewsInteractEntity> interfaceList = response.data;
                        // Uses the second item of the list, not the first; a one-item list or a
                        // null second item leaves the previous entity and visibility unchanged.
                        if (interfaceList != null && interfaceList.size() > 1 && response.data.get(1) != null) {
                            interactEntity = new NewsInteractEntity();
                            interactEntity = response.data.get(1);
                            // Example: setUpView already stored 3 unread, so the tips show now;
                            // with 0 they are hidden.
                            if (unreadNum > 0) {
                                showTips();
                            } else {
                                tipsLayout.setVisibility(GONE);
                            }
                        }
                    }
                }
            }
        }, StagManager.getCurrentStag());
    }

    /**
     * Entry point from the feed card: it stores the unread count and shows or hides the tips, but
     * showTips still waits for the fetched entity.
     */
    public void setUpView(UserFollowCardEntity data) {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            unreadNum = data.unread_num;
            if (data.unread_num > 0) {
                showTips();
            } else {
                tipsLayout.setVisibility(GONE);
            }
        } else {
            tipsLayout.setVisibility(GONE);
        }
    }

    /**
     * Only the first customer is used: its name is prefixed to the entity's description, and its
     * portrait replaces the default icon set just before. An empty customer list leaves the layout
     * as it was.
     */
    void showTips() {
        if (interactEntity != null) {
            List<NewsCustomerEntity> customers = interactEntity.customers;
            if (customers != null && customers.size() > 0) {
                avatarView.setImageResource(R.drawable.im_item_notification_icon);
                List<NewsCustomerEntity> temCustomers = interactEntity.customers;
                if (temCustomers != null && temCustomers.get(0) != null) {
                    if (interactEntity.customers.get(0).display_name != null) {
                        contentText.setText(interactEntity.customers.get(0).display_name + interactEntity.desc);
                    }
                    if (interactEntity.customers.get(0).portrait != null) {
                        ImageLoadManager.loadImage(getContext(), interactEntity.customers.get(0).portrait, avatarView);
                    }
                }
                // The fade runs only before any refresh event; later refreshes just switch
                // visibility.
                if (shouldAnimate) {
                    Animation tipsAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.message_alpha);
                    tipsAnimation.setFillAfter(true);
                    tipsLayout.startAnimation(tipsAnimation);
                }
                tipsLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Binds to the bus while the window is visible and unbinds otherwise, so a hidden window
        // receives no refresh events.
        registerEvents(visibility == View.VISIBLE);
    }

    private void registerEvents(boolean register) {
        if (register) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            // Nulls the field after unbinding, so the next visible state creates a fresh binding.
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * Handles the "refreshMessage" event: the payload is ignored and the interaction entity is
     * refetched.
     */
    @Receive(tag = "refreshMessage")
    public void doAddUserFromPhoneBook(String refreshMessage) {
        shouldAnimate = false;
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            fetchNewsInteract();
        }
    }
}
