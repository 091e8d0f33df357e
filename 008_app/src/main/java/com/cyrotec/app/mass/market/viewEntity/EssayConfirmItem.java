/*
 * Essay item with one button that, when clicked, passes its action string to PluginWorkHelper.jump
 * through the logging listener EssayConfirmItem$$Lambda$1. An optional value replaces the button's
 * text.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * 提交 确定按钮
 * 需要修改的时候传value，action根据点击情况处理
 */
public class EssayConfirmItem extends StructuredEssayItem {
    private String action;
    /**
     * Null when the one-argument constructor is used, which keeps the layout's own button text.
     */
    private String value;

    public EssayConfirmItem(String action) {
        this.action = action;
        this.index = Integer.MAX_VALUE;
    }

    //如果需要改成其他文字
    public EssayConfirmItem(String action, String value) {
        this.action = action;
        this.value = value;
        this.index = Integer.MAX_VALUE;
    }

    @Override
    public View onCreateView(Context mContext) {
        View view = View.inflate(mContext, R.layout.view_confirm_item, null);
        // The null parent drops the layout's size attributes, so the screen width is applied here.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        // Expects the inflated root to be a ViewGroup whose first child is a Button; otherwise
        // these casts throw ClassCastException.
        Button bloodButton = (Button) ((ViewGroup) view).getChildAt(0);
        if (!TextUtils.isEmpty(value)) {
            bloodButton.setText(value);
        }
        // The listener captures this item, so jumpClick uses this item's action.
        bloodButton.setOnClickListener(EssayConfirmItem$$Lambda$1.create(this));
    }

    static void jumpClick(EssayConfirmItem item, View view) {
        PluginWorkHelper.jump(item.action);
    }
}
