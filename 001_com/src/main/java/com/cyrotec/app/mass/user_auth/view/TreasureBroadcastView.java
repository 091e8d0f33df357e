/*
 * Shows a one-line broadcast banner with HTML-formatted text and an optional thumbnail, opens the
 * entry's target link when tapped, and slides in from or out to the left. Each constructor calls
 * initView, which inflates the layout and finds its parts. setUpView fills them from an entity.
 * showWithAnim and hideWithAnim change visibility with a 500 ms horizontal animation.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TreasureBroadcastView extends LinearLayout {
    ImageView picView;
    TextView contentView;
    /**
     * Thumbnail edge in pixels from a dimension resource; it is used as both width and height when
     * the image URL is built.
     */
    int picSize;
    private LinearLayout broadcastLayout;

    @Nullable
    private TranslateAnimation showAnim, hideAnim;

    public TreasureBroadcastView(Context context) {
        super(context);
        initView();
    }

    public TreasureBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void hideWithAnim() {
        if (hideAnim == null) {
            // Built on the first call from the width at that moment, so later width changes do not
            // alter the distance; a width of 600 slides from 0 to -600.
            hideAnim = new TranslateAnimation(0, 0 - this.getWidth(), 0, 0);
        }
        hideAnim.setDuration(500);
        this.setAnimation(hideAnim);
        hideAnim.startNow();
        // Visibility becomes GONE right after the animation starts, not when it ends.
        this.setVisibility(View.GONE);
    }


    public void initView() {
        View.inflate(getContext(), R.layout.view_treasure_broadcast, this);
        picView = findViewById(R.id.iv_pic);
        contentView = findViewById(R.id.tv_content);
        picSize = getResources().getDimensionPixelSize(R.dimen.px_45);
        broadcastLayout = (LinearLayout) findViewById(R.id.ll_broadcast_layout);
    }

    public void setBroadcastBg(int res) {
        if (broadcastLayout != null) {
            broadcastLayout.setBackgroundResource(res);
        }
    }

    /**
     * Takes a dimension resource id, not a size; the resolved pixel value is applied with
     * COMPLEX_UNIT_PX so it is not scaled again.
     */
    public void setContentTextSize(int res) {
        if (contentView != null) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(res));
        }
    }

    public void setUpView(final TreasureCommentEntity entity) {
        // Empty content leaves the previous text in place, so a reused view keeps its old message.
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(Html.fromHtml(entity.content));
        }

        if (!TextUtils.isEmpty(entity.pic)) {
            picView.setVisibility(View.VISIBLE);
            String url = PicUtil.PicUrlParse(entity.pic, picSize, picSize);
            ImageLoader.getInstance().displayImage(url, picView);
        } else {
            picView.setVisibility(View.GONE);
        }

        // Each call replaces the click listener with one bound to this entity; an empty target_url
        // makes a tap do nothing beyond logging.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/TreasureBroadcastView$1");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void showWithAnim() {
        if (showAnim == null) {
            showAnim = new TranslateAnimation(0 - this.getWidth(), 0, 0, 0);
        }
        showAnim.setDuration(500);
        this.setAnimation(showAnim);
        showAnim.startNow();
        this.setVisibility(View.VISIBLE);
    }
}
