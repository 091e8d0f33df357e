/*
 * Click handler for one recommend tab, bound to its index in the view's titleEntities. It records
 * the tapped title for statistics. It then either selects that tab's fragment or, for a tab that
 * needs login, sends a user without a phone number to SMS verification.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageTopLineView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final int position;
    final RecommendTabView tabView;
    final MainPageTopLineView topLineView;

    MainPageTopLineView$1(MainPageTopLineView topLineView, int i, RecommendTabView tabView) {
        this.topLineView = topLineView;
        this.position = i;
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The click tracking above runs even when PatchProxy takes over. The early return skips
        // both onClickEventEnter and onClickEventExit, so they stay paired.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16325, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineView$1");
        String function = null;
        if (this.topLineView.titleEntities.get(this.position) != null) {
            function = ((MainPageListTitleEntity) this.topLineView.titleEntities.get(this.position)).title;
        }
        // No statistics event is sent when the entry at this position is null.
        if (function != null) {
            StatServiceUtil.trackEvent(MainPageTopLineView.RECOMMEND_SECTION, "function", function);
        }
        MainPageListTitleEntity titleEntity = (MainPageListTitleEntity) this.topLineView.titleEntities.get(this.position);
        // The tab is selected unless all three hold: the entry exists, its login flag is 1, and no
        // phone number is stored. For example, login == 1 with no phone number falls through to
        // SMS verification, and the checked tab stays unchanged.
        if (titleEntity == null || titleEntity.login != 1 || PhoneNumberManager.getInstance().hasPhoneNumber()) {
            // Remembers which user was logged in when this tab was selected.
            this.topLineView.lastUserId = UserInfoManager.getInstance().getUserId();
            // Unchecks every RecommendTabView child first, so the clicked tab ends up the only
            // checked one.
            for (int i = 0; i < this.topLineView.tabContainer.getChildCount(); i++) {
                View child = this.topLineView.tabContainer.getChildAt(i);
                if (child instanceof RecommendTabView) {
                    ((RecommendTabView) child).setChecked(false);
                }
            }
            this.tabView.setChecked(true);
            MainPageTopLineView.selectFragment(this.topLineView, this.position);
            // onClickEventExit is called on both return paths to close the onClickEventEnter
            // above.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.topLineView.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }
}
