/*
 * Base fragment for the parts' screens. It builds an rx API bound to itself, loads common title
 * tips once its view exists, and checks popup config each time it becomes visible to the user. The
 * other lifecycle and start overrides only call super, leaving behaviour to subclasses.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.IRxAPI;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.plugin.common.entity.CommonTipsConfigEntity;
import com.cyrotec.app.plugin.common.interfaces.INotifyBack;
import com.cyrotec.app.plugin.common.manager.CommonTitleTipsManager;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.PageEventFragment;

@PageInfo(business = "base", owner = "lihua", pageSubtitle = "", pageName = "工具-base子页面")
public class YmtPluginFragment extends PageEventFragment implements INotifyBack {

    public static final int REQUEST_TAKE_PHOTO = 1111;
    public static final int REQUEST_GALLERY = 2222;
    /**
     * Built during construction, with this fragment passed to the factory.
     */
    public IRxAPI rxAPI = RxAPIFactory.getRxAPI(this);

    @Override
    public boolean notifyBack() {
        return false;
    }

    public void setDefaultShowPage(int mCurItem) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load only decides whether tips apply. When its config has is_title_tips, a
        // second load follows, and the view with id iv_common_title_tips is configured from the
        // first config, not from config2.
        CommonTitleTipsManager.getInstance().loadCommonTips(this, new CommonTitleTipsManager.LoadCallBack() {
            @Override
            public void onLoad(CommonTipsConfigEntity config) {
                if (config != null && config.is_title_tips) {
                    CommonTitleTipsManager.getInstance().loadCommonTips(YmtPluginFragment.this, new CommonTitleTipsManager.LoadCallBack() {
                        @Override
                        public void onLoad(CommonTipsConfigEntity config2) {
                            if (config != null && config.is_title_tips) {
                                CommonTitleTipsManager.configCommonTipView(view.findViewById(R.id.iv_common_title_tips), config);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onActivityDestroy() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Returns the activity this fragment is attached to, through PageEventFragment's
     * getAttachActivity.
     */
    public Activity getPluginActivity() {
        return getAttachActivity();
    }


    /***
     * setUserVisibleHint，页面可见时检查弹窗配置
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the check; hiding does nothing.
        if (isVisibleToUser) {
            PopupViewManager.getInstance().checkPopConfig(this);
        }
    }

}
