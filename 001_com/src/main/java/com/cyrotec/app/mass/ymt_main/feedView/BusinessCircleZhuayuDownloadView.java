/*
 * Shows a business-circle entity as a feed card with a cover, text rows and a shield button. Both
 * constructors call initViews to inflate the layout and look up the children; setData then binds
 * the entity. setData sizes the cover to the screen width minus two dimension margins at 16:9,
 * rebuilds mediaList from the videos and then the images, and uses the first entry for the cover
 * and play icon, while the entry count drives the count badge. Each text row is shown or hidden
 * according to whether its entity field is empty. A card click opens target_url, and a shield
 * click passes the button's window position, the entity and extraJson to the listener set through
 * setHandleShieldForwardLinstener.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressParameterNotNullable;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 爪娱下载
 */
public class BusinessCircleZhuayuDownloadView extends LinearLayout {

    /**
     * Package-private child views; all are assigned in initViews and stay null until it has run.
     */
    TextView shareContentView;
    TextView subtitleView, extraView, praiseCountView, sourceView, imageCountView, nickNameView, labelView;
    TextView titleView, timeView;
    ImageView coverImage, playIcon;
    /**
     * Praise count from the last setData; addPraise displays this value plus one with a suffix and
     * never changes it.
     */
    int supportCount;
    /**
     * Read when the shield button is clicked, so it can be set before or after setData; while it
     * is null, shield clicks do nothing.
     */
    @Nullable
    OnShowShieldFollowPopLinstener shieldListener;
    private ImageView shieldButton;
    /**
     * Videos first, then images as preview-only entries; rebuilt on every setData.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout containerLayout;

    public BusinessCircleZhuayuDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BusinessCircleZhuayuDownloadView(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        View.inflate(getContext(), R.layout
                .adapter_business_circle_zhuayu_download, this);
        shareContentView = findViewById(R.id.tv_share_content);
        subtitleView = findViewById(R.id.tv_subtitle);
        extraView = findViewById(R.id.tv_extra);
        praiseCountView = findViewById(2131300617);
        sourceView = findViewById(R.id.tv_source);
        imageCountView = findViewById(R.id.tv_image_count);
        nickNameView = findViewById(2131300490);
        labelView = findViewById(R.id.tv_label);
        titleView = findViewById(R.id
                .tv_title);
        timeView = findViewById(R.id
                .tv_time);
        coverImage = findViewById(2131297667);
        playIcon = findViewById(R.id.iv_item_business_circle_comment);
        shieldButton = findViewById(R.id.iv_show_shield_pop);
        containerLayout = findViewById(R.id.ll_container);
    }

    /**
     * With supportCount 7 this shows "8" followed by the suffix; repeated calls show the same
     * value.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText((supportCount + 1) + "赞");
            praiseCountView.setVisibility(VISIBLE);
        }
    }


    /**
     * A RuntimeException thrown while drawing the children is logged, traced and printed, then
     * swallowed.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleZhuayuDownloadView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleZhuayuDownloadView");
            e.printStackTrace();
        }
    }

    /**
     * entity must be non-null; extraJson is used only when the shield button is clicked.
     */
    @SuppressParameterNotNullable
    public void setData(final UserBusinessCircleEntity entity, String extraJson) {
        // Both casts require the background drawables to be GradientDrawable instances, or
        // ClassCastException is thrown.
        GradientDrawable sourceDrawable = (GradientDrawable) sourceView.getBackground();

        GradientDrawable labelViewDrawable = (GradientDrawable) labelView.getBackground();
        labelViewDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#419FCF"));

        final int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        final int margin2 = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
        // For example, a 1080-pixel screen with margins of 36 and 27 gives a width of 1017 and a
        // height of 1017 * 9 / 16 = 572.
        final int width = DisplayUtil.getScreenWidth() - margin - margin2;
        final int height = width * 9 / 16;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
        // Placeholder first, so a reused card shows no earlier cover while the new image loads.
        coverImage.setImageResource(R.drawable.bg_default_pic_radius);

        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

        // There is no size check here; an empty list adds nothing.
        if (entity.video != null) {
            mediaList.addAll(entity.video);
        }

        if (entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity item = new VideoPicPreviewEntity();
                item.setPre_url(url);
                mediaList.add(item);
            }
        }
        if (mediaList != null && mediaList.size() > 0) {
            coverImage.setVisibility(VISIBLE);
            String url = PicUtil.PicUrlParse(mediaList.get(0).getPre_url(), width, height);
            ImageLoadManager.loadImage(getContext(), url, coverImage);
            // The play icon appears only when the first entry has a video URL; image-only entries
            // never show it.
            if (!TextUtils.isEmpty(mediaList.get(0).getV_url())) {
                playIcon.setVisibility(VISIBLE);
            } else {
                playIcon.setVisibility(GONE);
            }
            // The badge needs at least two entries: two to seven show the count plus a suffix, and
            // eight or more show fixed text.
            if (mediaList.size() > 1) {
                imageCountView.setVisibility(VISIBLE);
                if (mediaList.size() < 8) {
                    imageCountView.setText(mediaList.size() + "图");
                } else {
                    imageCountView.setText("多图");
                }
            } else {
                imageCountView.setVisibility(GONE);
            }
        } else {
            coverImage.setVisibility(GONE);
            playIcon.setVisibility(GONE);
            imageCountView.setVisibility(GONE);
        }
        // Title, share content and time are parsed as HTML; empty fields are cleared as well as
        // hidden, so a reused card keeps no earlier text.
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.share_content)) {
            shareContentView.setText(Html.fromHtml(entity.share_content));
            shareContentView.setVisibility(VISIBLE);
        } else {
            shareContentView.setText("");
            shareContentView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.time)){
            timeView.setText(Html.fromHtml(entity.time));
            timeView.setVisibility(VISIBLE);
        }else{
            timeView.setText("");
            timeView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.nick_name)) {
            nickNameView.setText(entity.nick_name);
            nickNameView.setVisibility(VISIBLE);
        } else {
            // Only hidden and not cleared; the old nickname stays in the view, unseen.
            nickNameView.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(entity.source_name)) {
            sourceView.setVisibility(GONE);
        } else {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(entity.source_name);
        }
        supportCount = entity.support;
        final String targetUrl = entity.target_url;
        // The click listener sits on containerLayout, not on this view, and is removed when there
        // is no target URL.
        if (TextUtils.isEmpty(targetUrl)) {
            containerLayout.setOnClickListener(null);
        } else {
            containerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    StatServiceUtil.trackEventWithValidation("zhuayu_download", "function", "dynamic_click");
                    PluginWorkHelper.jump(targetUrl);
                }
            });
        }

        // A new listener is set on every bind, so clicks always report the entity from the latest
        // setData.
        shieldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                if (shieldListener != null) {
                    // Filled with the button's x and y in window coordinates at click time, so the
                    // pop-up can be placed next to the button.
                    int[] locationInWindow = new int[2];
                    shieldButton.getLocationInWindow(locationInWindow);
                    shieldListener.showShieldFollowPop(locationInWindow, entity, extraJson);
                }
            }
        });


    }




    /**
     * Stores the listener used by shield clicks; passing null makes those clicks do nothing.
     */
    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener shieldListener) {
        this.shieldListener = shieldListener;
    }


}
