/*
 * A Dialog base that reports to PopupTaskManager, passing the same true value, after each show and
 * each dismiss. It also retries setContentView with manual inflation when the resource-id call
 * throws.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BaseDialog extends Dialog {
    /**
     * Set only by the theme constructor; otherwise it stays 0.
     */
    int mTheme;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mTheme = theme;

    }

    /**
     * 清理弹窗统一入口
     */
    @Override
    public void dismiss() {
        super.dismiss();
        PopupTaskManager.getInstance().onStatChanged(true);
    }

    /**
     * 弹窗在前台后统一入口
     */
    @Override
    public void show() {

        super.show();
        PopupTaskManager.getInstance().onStatChanged(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            // Any Throwable here is logged and the layout is inflated with no parent; if that also
            // fails, the error propagates.
            super.setContentView(layoutResID);
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/BaseDialog");
            e.printStackTrace();
            super.setContentView(View.inflate(getContext(), layoutResID, null));
        }
    }
}
