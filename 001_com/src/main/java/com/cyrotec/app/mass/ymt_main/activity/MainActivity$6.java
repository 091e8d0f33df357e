/*
 * Touch listener for a cover window. On finger down it records the raw screen position. On finger
 * up it dismisses the cover, stores the show_cover preference as 1 and, for a short tap released
 * in the middle band of the screen height, opens a page route. The down coordinates are shared
 * state between the two actions.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.util.DisplayUtil;

public class MainActivity$6 implements View.OnTouchListener {

    final MainActivity activity;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. They are reset to 0 after each ACTION_UP.
     */
    float downX = 0;
    float downY = 0;

    MainActivity$6(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 12813, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The dismiss and the preference write happen on every finger up, whether or not
                // the tap condition below holds.
                PopupCoverWindowManager.getInstance().dismiss();
                RxPrefrences.create(activity.getActivity()).put("show_cover", 1);
                // Counts as a tap when movement stays under 300 in both axes. For example, a down
                // at (100,1000) and an up at (150,1050) on an 1800-pixel-high screen is inside
                // 600..1200, so the jump runs.
                if (Math.abs(event.getRawX() - downX) < 300 && Math.abs(event.getRawY() - downY) < 300 &&
                        event.getRawY() > DisplayUtil.getScreenHeight() / 3 && event.getRawY() < DisplayUtil.getScreenHeight() / 3 * 2) {//活动在竖直方向是三分之一到三分之二的区域
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=lottery");
                }
                downX = 0;
                downY = 0;
                break;
        }
        // Returning true consumes every touch event, including moves and cancels, which the switch
        // otherwise ignores.
        return true;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
