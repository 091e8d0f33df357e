package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * The "new arrival" card of the main feed: the first cover image over the title; a tap opens the
 * card's target.
 */
public class ShangxinFeedView extends LinearLayout {
    private final ImageView coverView;
    private final TextView titleView;

    public ShangxinFeedView(Context context) {
        this(context, null);
    }

    public ShangxinFeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (170 * density)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) (8 * density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setUpView(final SupplyItemInSupplyListEntity entity) {
        if (entity == null) {
            return;
        }
        titleView.setText(entity.title == null ? "" : entity.title);
        coverView.setImageDrawable(null);
        if (entity.cover_images != null && !entity.cover_images.isEmpty()) {
            ImageLoadManager.loadImage(getContext(), entity.cover_images.get(0), coverView);
        }
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(entity.target_url)) {
                PluginWorkHelper.jump(entity.target_url);
            }
        });
    }
}
