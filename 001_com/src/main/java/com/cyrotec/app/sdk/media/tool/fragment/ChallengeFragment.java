/*
 * Capacitor BridgeFragment page for the video challenge. It is built through newInstance, which
 * stores the given url in its arguments Bundle under the key "url".
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.cyrotec.app.mass.weex.R;

import android.os.Bundle;

import com.getcapacitor.BridgeFragment;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "张三", pageName = "工具-视频挑战页面", pageSubtitle = "")
public class ChallengeFragment extends BridgeFragment {

    public static ChallengeFragment newInstance(String url) {
        ChallengeFragment challengeFragment = new ChallengeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        challengeFragment.setArguments(bundle);
        return challengeFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getContext check skips the status bar styling when visibility changes while the
        // fragment is detached, because getResources would throw then.
        if (isVisibleToUser && getContext() != null) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);
        }
    }
}
