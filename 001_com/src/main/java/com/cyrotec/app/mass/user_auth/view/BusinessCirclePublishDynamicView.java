/*
 * Binds a publish prompt card from one entity: the user's avatar, a tip line, and optional buttons
 * for posting a dynamic and for starting a live session. setUpView must be called after
 * construction. It first resets every optional part to visible, then hides what the entity lacks
 * and attaches click handlers that log a stat event and jump to the entity's URL. A tap on the
 * card itself jumps to target_url when one is present.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * （我的圈子）发布动态
 */
public class BusinessCirclePublishDynamicView extends LinearLayout {
    FirstNameImageView avatarView;
    TextView tipView;
    TextView liveText;
    TextView dynamicText;
    ImageView liveIcon;
    ImageView dynamicIcon;
    LinearLayout dynamicButtonLayout;
    View divider;

    public BusinessCirclePublishDynamicView(Context context) {
        super(context);
        initView();
    }

    public BusinessCirclePublishDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called by both constructors; inflates the layout into this view and caches the children that
     * setUpView later reads.
     */
    private void initView() {
        inflate(getContext(), R.layout.item_publish_dynamic_view, this);
        avatarView = findViewById(R.id.view_img_user_avatar);
        tipView = findViewById(R.id.view_tv_tips);
        liveText = findViewById(R.id.view_tv_live_text);
        dynamicText = findViewById(R.id.view_tv_dynamic_text);
        dynamicIcon = findViewById(R.id.view_img_dynamic);
        liveIcon = findViewById(R.id.view_img_live);
        divider = findViewById(R.id.view_iv_divider);
        dynamicButtonLayout = findViewById(R.id.view_dynamic_action);
    }

    /**
     * A null entity hides the whole card; otherwise the card is made visible again, so a card
     * hidden by an earlier call reappears.
     */
    public void setUpView(UserBusinessCircleEntity userBusinessCircleEntity, String sourceTag) {
        if (userBusinessCircleEntity == null) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        // The placeholder is set first so that an empty URL, or a load still in progress, does not
        // leave an earlier avatar on screen.
        avatarView.setImageResource(R.drawable.place_holder);
        if (!TextUtils.isEmpty(userBusinessCircleEntity.avatar_url)) {
            ImageLoadManager.loadAvatar(getContext(), userBusinessCircleEntity.avatar_url, avatarView);
        }

        // All optional parts are reset to visible before the checks below, because each branch
        // only hides them and never shows them.
        dynamicIcon.setVisibility(VISIBLE);
        liveIcon.setVisibility(VISIBLE);
        liveText.setVisibility(VISIBLE);
        dynamicText.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);

        if (userBusinessCircleEntity.dynamic_button != null) {
            ImageLoadManager.loadImage(getContext(), userBusinessCircleEntity.dynamic_button.img, dynamicIcon);
            dynamicButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$1");
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "image_video_button");
                    PluginWorkHelper.jump(userBusinessCircleEntity.dynamic_button.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            dynamicIcon.setVisibility(GONE);
            dynamicText.setVisibility(GONE);
            divider.setVisibility(GONE);
            // setOnClickListener marks a view clickable even for a null listener, so clickable is
            // turned off explicitly afterwards.
            dynamicButtonLayout.setOnClickListener(null);
            dynamicButtonLayout.setClickable(false);
        }

        // The live button is handled after the dynamic one, so its hidden state wins for the
        // shared divider. With both buttons missing, the divider ends INVISIBLE rather than GONE.
        if (userBusinessCircleEntity.live_button != null) {
            ImageLoadManager.loadImage(getContext(), userBusinessCircleEntity.live_button.img, liveIcon);
            // Icon and text get separate listeners with the same stat event and URL, so a tap on
            // either counts as the same action.
            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$2");
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
                    PluginWorkHelper.jump(userBusinessCircleEntity.live_button.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            liveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$3");
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
                    PluginWorkHelper.jump(userBusinessCircleEntity.live_button.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the live area's space in the layout when there is
            // no live button.
            liveIcon.setVisibility(INVISIBLE);
            liveText.setVisibility(INVISIBLE);
            divider.setVisibility(INVISIBLE);
        }

        // An empty tip leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(userBusinessCircleEntity.my_tip)) {
            tipView.setText(userBusinessCircleEntity.my_tip);
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$4");
                // Without a target URL the tap does nothing beyond the double-click check and
                // instrumentation. With one, the click is logged with the entity's style and the
                // sourceTag passed to setUpView before the jump.
                if(!TextUtils.isEmpty(userBusinessCircleEntity.target_url)){
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", userBusinessCircleEntity.style, sourceTag, null);
                    PluginWorkHelper.jump(userBusinessCircleEntity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
