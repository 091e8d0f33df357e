/*
 * Binds a UserBusinessCircleEntity into a row with an avatar, a tip line, a dynamic-post button
 * and a live button, and sends taps to URLs carried in the entity. The constructors inflate the
 * layout and cache the child views once. setUpView may run many times on the same view, so it
 * first makes every button part visible again and then hides the parts whose entity field is null.
 * Each bind replaces the click listeners, which capture that call's entity and sourceTag.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 我的圈子，发布动态入口
 */
public class BusinessCirclePublishDynamicView extends LinearLayout {

    /**
     * Cached by initViews from the inflated layout; setUpView uses them without null checks, so
     * the layout must define every id looked up there.
     */
    FirstNameImageView avatarView;
    TextView tipText;
    TextView liveButtonText;
    TextView dynamicButtonText;
    View divider;
    ImageView dynamicButtonImage;
    ImageView liveButtonImage;
    LinearLayout dynamicButtonContainer;

    public BusinessCirclePublishDynamicView(Context context) {
        super(context);
        initViews();
    }

    public BusinessCirclePublishDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates with this view as parent, so the layout's children attach directly here, then looks
     * them up by id. Both constructors call it, so the fields are set before any setUpView call.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_buscircle_pub_dynamic_view, this);
        avatarView = findViewById(R.id.iv_avatar);
        tipText = findViewById(R.id.tv_my_tip);
        liveButtonText = findViewById(R.id.tv_live_text);
        dynamicButtonText = findViewById(R.id.tv_dynamic_text);
        dynamicButtonImage = findViewById(R.id.iv_dynamic);
        liveButtonImage = findViewById(R.id.iv_live);
        divider = findViewById(R.id.v_divider);
        dynamicButtonContainer = findViewById(R.id.lly_dynamic_container);
    }

    /**
     * Wraps child drawing so a RuntimeException from a child is logged locally and reported to
     * Trace with its message; the rest of that draw pass is skipped instead of the exception
     * propagating.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView");
            e.printStackTrace();
        }
    }

    /**
     * A null entity hides the whole view and leaves the listeners from any earlier bind in place;
     * otherwise the view is shown and rebuilt from the entity.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String sourceTag) {
        if (entity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The placeholder is set first so that an empty avatar_url, or a load still in progress,
        // shows the default round avatar instead of the previous bind's image.
        avatarView.setImageResource(R.drawable.ic_avatar_round_default);
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
        }
        // Reset on every bind because the branches below hide parts; without this, a view once
        // bound without a button would keep that button hidden on later binds.
        dynamicButtonImage.setVisibility(VISIBLE);
        liveButtonImage.setVisibility(VISIBLE);
        liveButtonText.setVisibility(VISIBLE);
        dynamicButtonText.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
        // A missing dynamic_button removes its icon, text and the divider from layout (GONE) and
        // makes its container unclickable.
        if (entity.dynamic_button != null) {
            ImageLoadManager.loadImage(getContext(), entity.dynamic_button.img, dynamicButtonImage);
            dynamicButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click flagged by XClickUtil.isFastDoubleClick returns before the
                    // instrumentation enter call, so no matching exit call is needed.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$1");
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "image_video_button");
                    PluginWorkHelper.jump(entity.dynamic_button.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            dynamicButtonImage.setVisibility(GONE);
            dynamicButtonText.setVisibility(GONE);
            divider.setVisibility(GONE);
            dynamicButtonContainer.setOnClickListener(null);
            dynamicButtonContainer.setClickable(false);
        }
        // The live button's image and its text both open live_button.url and record the same
        // live_button stat event.
        if (entity.live_button != null) {
            ImageLoadManager.loadImage(getContext(), entity.live_button.img, liveButtonImage);
            liveButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$2");
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
                    PluginWorkHelper.jump(entity.live_button.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            liveButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$3");
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
                    PluginWorkHelper.jump(entity.live_button.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // A missing live_button uses INVISIBLE, so its space is kept. This runs after the
            // dynamic branch, so when both buttons are null the divider ends INVISIBLE, not GONE.
            liveButtonImage.setVisibility(INVISIBLE);
            liveButtonText.setVisibility(INVISIBLE);
            divider.setVisibility(INVISIBLE);
        }
        // An empty my_tip leaves the label's current text unchanged.
        if (!TextUtils.isEmpty(entity.my_tip)) {
            tipText.setText(entity.my_tip);
        }

        // A tap on the row records dynamic_go_click with the entity's style and the caller's
        // sourceTag, then opens target_url; with an empty target_url nothing is recorded or
        // opened.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$4");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, sourceTag, null);
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
