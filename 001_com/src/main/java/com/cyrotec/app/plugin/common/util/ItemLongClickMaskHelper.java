package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;

/**
 * The mask laid over a supply card after a long press, with a "不感兴趣" button that takes the
 * card out of its list. One mask shows at a time.
 */
public class ItemLongClickMaskHelper {
    private static final ItemLongClickMaskHelper INSTANCE = new ItemLongClickMaskHelper();
    private View maskView;

    public static ItemLongClickMaskHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context, ViewGroup itemLayout, final SupplyItemInSupplyListEntity item, final ItemRemoveListener listener) {
        dismissMaskLayout();
        if (itemLayout == null) {
            return;
        }
        FrameLayout mask = new FrameLayout(context);
        mask.setBackgroundColor(Color.parseColor("#99000000"));
        mask.setClickable(true);
        mask.setOnClickListener(v -> dismissMaskLayout());
        TextView button = new TextView(context);
        button.setText("不感兴趣");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> {
            dismissMaskLayout();
            if (listener != null) {
                listener.itemRemove(item);
            }
        });
        mask.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        itemLayout.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = mask;
    }

    public void dismissMaskLayout() {
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }
}
