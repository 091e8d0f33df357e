/*
 * Base fragment for the corporate account pages. On attach it keeps the host activity as a
 * CorporateAccountPageController so subclasses can drive the page. Once the view exists, it styles
 * a help link. Tapping that link closes the host activity and opens the bank screen. Subclasses
 * must use a layout that contains tb_tv_account_help, and their host activity must implement the
 * controller interface.
 */
package com.cyrotec.app.mass.pay.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.interfaces.CorporateAccountPageController;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.DisplayUtil;

@PageInfo(business = "tianbei", owner = "张三",  pageName = "田贝-对公账户基础页", pageSubtitle = "")
public class CorporAccountBaseFragment extends YmtPluginFragment {
    /**
     * Patch hook: when PatchProxy.proxy reports isSupported, a patch has handled the call and each
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected CorporateAccountPageController pageController;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3236, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // CorporateAccountPageController; the add callback later calls refresh on this field.
        pageController = (CorporateAccountPageController) activity;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3237, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The result is used without a null check, so every subclass layout must include this
        // view.
        TextView tvAccountHelp = view.findViewById(R.id.tb_tv_account_help);
        tvAccountHelp.setText(getResources().getString(R.string.tb_corporate_account_tips));
        Drawable imgDrawable = getResources().getDrawable(R.drawable.ic_account_help);
        tvAccountHelp.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, null, null, null);
        tvAccountHelp.setTextColor(getResources().getColor(R.color.app_main_color));
        tvAccountHelp.setTextSize(DisplayUtil.getTextSizeFromDimen(R.dimen.px_28));
        tvAccountHelp.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
        // The method reference routes every tap on the help text to finishAndGoBank.
        tvAccountHelp.setOnClickListener(this::finishAndGoBank);
    }

    private void finishAndGoBank(View view) {
        // Tracking runs before the patch check, so the click is recorded even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3238, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the host page first, then opens the bank screen through PluginWorkHelper.goBank
        // with argument 1.
        getActivity().finish();
        PluginWorkHelper.goBank(1);
    }
}
