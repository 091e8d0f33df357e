/*
 * Each time the message list comes to rest, shows or hides the activity's tips bar for logged-in
 * users. The choice depends on whether the first list item is fully visible.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.UserInfoManager;

/**

* 滚动停止时, 根据第一个完全可见项切换tips的显示

*/

public class NativeChatDetailActivity$2 extends RecyclerView.OnScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$2(NativeChatDetailActivity nativeChatDetailActivity) {

        this.activity = nativeChatDetailActivity;

    }


    @Override

    public void onScrollStateChanged(RecyclerView recyclerView, int i) {

        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, 24397, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {

            return;

        }

        super.onScrollStateChanged(recyclerView, i);

        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only once scrolling stops,
        // not on every drag or fling.
        if (i == 0) {

            // If position 0 is fully visible, the bar is hidden. Any other result, such as 5 after
            // scrolling away from the top, shows it, and logged-out users see no change either
            // way.
            if (this.activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {

                if (UserInfoManager.getInstance().isLoggedIn()) {

                    this.activity.hideTipsBar();

                }

            } else if (UserInfoManager.getInstance().isLoggedIn()) {

                this.activity.showTipsBar();

            }

        }

    }

}
