/*
 * Shows a centered toast for a follow attempt: the callback object is cast to Boolean and picks
 * either the "followed" message or the "failed, please retry" message.
 */
package com.cyrotec.app.mass.live.manager;

import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class LiveConfigFollowCallback extends SimpleEventCallback {
    final LiveConfigFollowListener followListener;

    LiveConfigFollowCallback(LiveConfigFollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onCallback(Object object) {
        // The object must be a Boolean, because showFollowResult unboxes it in its if test.
        showFollowResult((Boolean) object);
    }

    public void showFollowResult(Boolean b) {
        if (b) {
            ToastUtil.showInCenter("已关注");
        } else {
            ToastUtil.showInCenter("关注失败，请重试");
        }
    }
}
