package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

import java.util.List;

/**
 * A row of round avatars, each overlapping the one before it, as shown on the main page popups.
 * The portraits come first; a single portrait, when given, closes the row.
 */
public class AvatarsLayout extends LinearLayout {
    private static final int AVATAR_DP = 24;
    private static final int OVERLAP_DP = 6;

    public AvatarsLayout(Context context) {
        this(context, null);
    }

    public AvatarsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(@Nullable PopupResult data) {
        if (data == null) {
            removeAllViews();
            return;
        }
        setData(data.portraits, data.portrait);
    }

    public void setData(@Nullable List<String> portraits, @Nullable String portrait) {
        removeAllViews();
        if (portraits != null) {
            for (String url : portraits) {
                addAvatar(url);
            }
        }
        if (!TextUtils.isEmpty(portrait)) {
            addAvatar(portrait);
        }
    }

    private void addAvatar(String url) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (AVATAR_DP * density);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        imageView.setClipToOutline(true);
        LayoutParams params = new LayoutParams(size, size);
        if (getChildCount() > 0) {
            params.leftMargin = -(int) (OVERLAP_DP * density);
        }
        addView(imageView, params);
        ImageLoadManager.loadImage(getContext(), url, imageView);
    }
}
