/*
 * Shows one gift notification at a time as a horizontal strip that slides in from the left edge
 * and back out. fillData is the only public entry point: it parses the push through bindData and
 * then plays show, and if a gift is already on screen it first plays hide and rebinds 500 ms
 * later, once the slide-out is over. lastShowTime and current_cid are shared by these paths and by
 * the delayed runnables, which postDelayed runs on the view's UI thread. A null push is a hide
 * request, and it is ignored for the first 4800 ms after a show.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.apiEntity.GiftInfoEntity;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.mass.live.manager.LiveConfig;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 礼物横向展示面板
 */
public class GiftShowPanel extends LinearLayout {

    private TextView leftText;
    private TextView rightText;
    private ImageView picView;
    /**
     * Slide-in for the whole panel. It is built once, so its start offset is the panel width
     * measured at the first show.
     */
    private TranslateAnimation showAnimation;
    /**
     * Slide-in for the gift picture, started 500 ms after the panel's own slide-in. It also keeps
     * the width from its first use.
     */
    private TranslateAnimation imageShowAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Wall-clock time in ms of the latest show. It is reset to 0 after a hide, so the next null
     * push always passes the 4800 ms check.
     */
    private long lastShowTime = 0;
    //当前显示的观众id
    private long current_cid = -1;

    public GiftShowPanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GiftShowPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftShowPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GiftShowPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated directly into this LinearLayout, so findViews has to run after
        // this call or the lookups would find nothing.
        LayoutInflater.from(context).inflate(R.layout.lib_bussiness_live_gift_panel, this);
        findViews();
    }

    /**
     * The push content is a JSON GiftInfoEntity. left is rendered as HTML, while right and pic are
     * hidden when empty. The click listener is replaced on every bind, so it always captures the
     * latest push, is_publish and id.
     */
    private void bindData(final PushEntity pushEntity, final boolean is_publish, final long id) {
        String content = pushEntity.content;
        GiftInfoEntity giftInfoEntity = new Gson().fromJson(content, GiftInfoEntity.class);
        leftText.setText(Html.fromHtml(giftInfoEntity.left));
        if (!TextUtils.isEmpty(giftInfoEntity.right)) {
            rightText.setText(giftInfoEntity.right);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(giftInfoEntity.pic)) {
            ImageLoadManager.loadImage(getContext(), giftInfoEntity.pic, picView);
            picView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.GONE);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are filtered by XClickUtil, keyed on the listener's hashCode.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/GiftShowPanel$3");
                //非主播且非连麦方显示普通用户卡片，否则走直播内的用户卡片
                if (!is_publish && LiveManager.linkRole != 1) {
                    PluginWorkHelper.showUserCard(pushEntity.customer_id);
                } else {
                    LiveConfig.showUserCard(pushEntity.customer_id, id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void findViews() {
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        picView = (ImageView) findViewById(R.id.pic);
    }

    private void hide() {
        LogUtil.o("gift_panel", "hide");
        // The offset is fixed when the animation is first created. For example, on a 600 px wide
        // panel it moves from 0 to -600 on every later hide.
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(0, 0 - getWidth(), 0, 0);
        }
        hideAnimation.setDuration(500);
        // The animation is attached and started before GONE is set. The panel is therefore GONE at
        // once for layout and for fillData's visibility checks, while the slide-out is still
        // drawn.
        this.setAnimation(hideAnimation);
        hideAnimation.startNow();
        this.setVisibility(GONE);
    }

    private void doNothing() {

    }

    private void show() {
        LogUtil.o("gift_panel", "show");
        lastShowTime = System.currentTimeMillis();
        // The picture stays INVISIBLE, keeping its space, until the delayed runnable below slides
        // it in.
        picView.setVisibility(INVISIBLE);
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(0 - getWidth(), 0, 0, 0);
        }
        showAnimation.setDuration(500);
        this.setAnimation(showAnimation);
        showAnimation.startNow();
        this.setVisibility(VISIBLE);
        //面板滑入后再延迟显示礼物图片
        postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (imageShowAnimation == null) {
                    imageShowAnimation = new TranslateAnimation(0 - getWidth(), 0, 0, 0);
                }
                imageShowAnimation.setDuration(500);
                picView.setAnimation(imageShowAnimation);
                imageShowAnimation.startNow();
                picView.setVisibility(VISIBLE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);


    }

    /**
     * 显示礼物内容
     */
    public void fillData(final PushEntity pushEntity, final boolean is_publish, final long id) {
        // current is captured once. On the delayed path it still becomes lastShowTime, so the 4800
        // ms window counts from this call and not from the moment the panel reappears 500 ms
        // later.
        final long current = System.currentTimeMillis();
        // Only null pushes are throttled; a gift push always proceeds. For example, after a show
        // at t=10000, a null push at t=13000 gives 3000 < 4800 and is dropped, while one at
        // t=15000 hides the panel.
        if (pushEntity == null && current - lastShowTime < 4800) {
            LogUtil.o("gift_panel", "not enough time");
            return;
        }
        // A null or empty-content push only hides, and only if visible. The cid is reset after the
        // 500 ms slide-out, unless a gift was shown meanwhile, so getCurrent_cid still reports the
        // outgoing viewer during the animation.
        if (pushEntity == null || TextUtils.isEmpty(pushEntity.content)) {
            if (getVisibility() == VISIBLE) {
                hide();
                postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (getVisibility() == GONE) current_cid = -1;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
                lastShowTime = 0;
            }
            return;
        }
        // A hidden panel is bound and shown at once. current_cid switches to the new viewer
        // immediately.
        if (getVisibility() == GONE) {
            bindData(pushEntity, is_publish, id);
            show();
            current_cid = pushEntity.customer_id;
            lastShowTime = current;
        } else {
            // A visible panel is slid out first, and the rebind waits the same 500 ms as the hide
            // animation. Until then getCurrent_cid still returns the outgoing viewer.
            hide();
            postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    bindData(pushEntity, is_publish, id);
                    show();
                    current_cid = pushEntity.customer_id;
                    lastShowTime = current;
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }
        return;
    }

    /**
     * Returns -1 when no viewer is shown, including after the delayed reset in fillData.
     */
    public long getCurrent_cid() {
        return current_cid;
    }
}
