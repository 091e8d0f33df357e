/*
 * Shows a small floating image that adds itself to a RelativeLayout parent, hidden until start()
 * is called. The image comes from either a resource id or a URL, and taps open targetUrl,
 * throttled to one jump per 500 ms. start() shows the view with an endless wobble when a resource
 * id is set or both URLs are present; otherwise it hides the view through close().
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class FloatViewManager extends ImageView {
    @Nullable
    private String targetUrl;
    @Nullable
    private String imageUrl;
    /**
     * Zero means no resource image, which start() checks.
     */
    private int imageId = 0;
    /**
     * Time of the last accepted jump, not of the last tap.
     */
    private long lastClickTime = 0;

    public FloatViewManager(Context context) {
        super(context);
    }

    public FloatViewManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatViewManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places and attaches itself only in a RelativeLayout: px_180 by px_146, right-aligned, px_858
     * from the top and hidden. Any other parent gets no view and no click listener.
     */
    public FloatViewManager(Context context, ViewGroup parentView) {
        super(context);
        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.px_180), context.getResources().getDimensionPixelSize(R.dimen.px_146));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.px_858);
            setLayoutParams(params);
            setVisibility(GONE);
            parentView.addView(this);
            setOnClickListener(FloatViewManager.this::onViewClicked);
        }
    }

    private void onViewClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        jumpToTarget();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clearing the animation lets the next start() see getAnimation() == null and begin the wobble
     * again.
     */
    public void close() {
        clearAnimation();
        setVisibility(GONE);
    }

    /**
     * A RuntimeException while drawing is logged and traced instead of being thrown.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);

        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FloatViewManager");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/FloatViewManager");
            e.printStackTrace();
        }
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
        setImageResource(imageId);
    }

    public void setImageResourceUrl(String url) {
        imageUrl = url;
        ImageLoadManager.loadImage(getContext(), imageUrl, this);
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    private void jumpToTarget() {
        // Taps accepted at 1000 ms and then at 1300 ms: the second is ignored because 300 is not
        // over 500. An empty targetUrl ignores the tap and leaves lastClickTime unchanged.
        if (System.currentTimeMillis() - lastClickTime > 500 && !TextUtils.isEmpty(targetUrl)) {
            lastClickTime = System.currentTimeMillis();
            PluginWorkHelper.jump(targetUrl);
        }
    }

    public void start() {
        // With imageId set but no targetUrl the view still shows, but taps do nothing.
        if (imageId == 0 && (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(targetUrl))) {
            close();
        } else {
            setVisibility(VISIBLE);
            // Keeps a second start() from restarting a wobble that is already running.
            if (getAnimation() == null) {
                Animation am = new RotateAnimation(-10f, 10f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                //让动画结束时，停留在结束位置
                am.setFillAfter(true);
                am.setDuration(150);
                // Each swing from -10 to 10 degrees about the center takes 150 ms and then
                // reverses. Integer.MAX_VALUE repeats at 150 ms each is about ten years, so it
                // never ends in practice.
                am.setRepeatCount(Integer.MAX_VALUE);
                am.setInterpolator(new LinearInterpolator());
                am.setRepeatMode(Animation.REVERSE);
                startAnimation(am);
            }
        }
    }


}
