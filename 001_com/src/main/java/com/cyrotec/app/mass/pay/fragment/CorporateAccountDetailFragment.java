/*
 * Shows the details of an added corporate account. setAccountStatus stores a
 * CorporateAccountStatusEntity, and refreshViews writes its name, branch bank, masked account
 * number, failure info and result banner into the views bound in onViewCreated. The status and the
 * view binding can arrive in either order: setAccountStatus refreshes only once the fragment is
 * added, and onViewCreated refreshes if a status was set earlier. refreshViews also chooses the
 * action button's listener, giving status 4 CorporateAccountDetailFragment$1 and every other
 * status CorporateAccountDetailFragment$2. The lifecycle overrides wrap their super calls in NBS
 * tracing.
 */
package com.cyrotec.app.mass.pay.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.apiEntity.CorporateAccountStatusEntity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 已经添加对公账户，展示对公账户明细
 */
@PageInfo(owner = "王小明", pageName = "田贝-对公账户明细页", business = "tianbei", pageSubtitle = "")
public class CorporateAccountDetailFragment extends CorporAccountBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TitleBar titleBar;
    private TextView accountNameView, branchBankView, accountNoView;
    /**
     * Package-private so the click listeners and request callbacks can disable and re-enable it.
     */
    Button actionButton;
    private TextView failInfoView;
    private View failInfoLayout;
    private View resultLayout;
    private TextView resultText;
    private ImageView resultIcon;

    /**
     * Last status passed to setAccountStatus; it is null until then, and refreshViews does nothing
     * while it or its account_info is null.
     */
    private CorporateAccountStatusEntity accountStatus;
    public NBSTraceUnit _nbs_trace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The proxy result carries the return value; when isSupported is true, the patched view is
        // returned instead of inflating.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3256, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment", container);
        // Inflating with a null root gives a detached view, which the fragment manager then adds
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_corporate_account_detail, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3257, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Every view that refreshViews touches is bound here, so a refresh must not run before
        // this method.
        resultText = (TextView) view.findViewById(R.id.tv_result_text);

        accountNameView = (TextView) view.findViewById(R.id.tv_account_name);
        branchBankView = (TextView) view.findViewById(R.id.tv_banch_bank_name);
        accountNoView = (TextView) view.findViewById(R.id.tv_account_no);
        failInfoView = (TextView) view.findViewById(R.id.tv_fail_info);
        actionButton = (Button) view.findViewById(R.id.bt_action);
        resultIcon = (ImageView) view.findViewById(R.id.iv_result_icon);
        resultLayout = view.findViewById(R.id.ll_coprate_account_result);
        failInfoLayout = view.findViewById(R.id.coprate_account_fail_info_layout);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleText("企业对公账户");

        // Covers a status set before the view existed; without this refresh the page would stay
        // empty until the next setAccountStatus.
        if (accountStatus != null) {
            refreshViews();
        }
    }

    public void setAccountStatus(CorporateAccountStatusEntity accountStatus) {
        if (PatchProxy.proxy(new Object[]{accountStatus}, this, changeQuickRedirect, false, 3258, new Class[]{CorporateAccountStatusEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.accountStatus = accountStatus;
        // A status stored while the fragment is not added is shown later by onViewCreated.
        if (isAdded()) {
            refreshViews();
        }
    }

    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no account info nothing is updated: the views keep what they last showed and the
        // button keeps its previous listener.
        if (accountStatus == null || accountStatus.account_info == null) return;
        accountNameView.setText(accountStatus.account_info.account_name);
        branchBankView.setText(accountStatus.account_info.branch_bank_name);
        // For example, account_no "6222000011112222" is displayed as "尾号：2222".
        accountNoView.setText(maskAccountNo(accountStatus.account_info.account_no));

        //审核不通过
        if (!TextUtils.isEmpty(accountStatus.fail_info) && accountStatus.corporate_account_status == 4) {
            failInfoView.setText(Html.fromHtml(accountStatus.fail_info));
            failInfoView.setVisibility(View.VISIBLE);
            failInfoLayout.setVisibility(View.VISIBLE);
        } else {
            failInfoLayout.setVisibility(View.GONE);
        }

        //审核状态
        if (TextUtils.isEmpty(accountStatus.result_text)) {
            resultLayout.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            resultText.setText(Html.fromHtml(accountStatus.result_text));
            if (TextUtils.isEmpty(accountStatus.result_icon)) {
                resultIcon.setVisibility(View.GONE);
            } else {
                resultIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(accountStatus.result_icon, resultIcon);
            }
        }
        // Only status 4 gets the "重新添加对公账户" (re-add) button, which sends the delete request
        // straight away. Every other status gets a "删除" (delete) button that opens a confirmation
        // popup first. Each refresh installs a new listener, replacing the previous one.
        if (accountStatus.corporate_account_status == 4) {
            resultLayout.setBackgroundColor(0xfff43530);
            actionButton.setText("重新添加对公账户");
            actionButton.setBackgroundResource(R.drawable.pink_circle_gradient);
            actionButton.setTextColor(0xffffffff);
            actionButton.setOnClickListener(new CorporateAccountDetailFragment$1(this));

        } else {
            resultLayout.setBackgroundColor(0xff00ac8b);
            actionButton.setText("删除");
            actionButton.setBackgroundResource(R.drawable.rounded_green_gray_frame_8);
            actionButton.setTextColor(0xff333333);
            actionButton.setOnClickListener(new CorporateAccountDetailFragment$2(this));
        }
    }

    /**
     * Returns "" for null or empty input. An input under four characters is kept whole after the
     * "尾号：" prefix; a longer one keeps only its last four, so "12" gives "尾号：12" and "1234567"
     * gives "尾号：4567".
     */
    private String maskAccountNo(String accountNo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accountNo}, this, changeQuickRedirect, false, 3260, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(accountNo)) return "";
        if (accountNo.length() < 4) return "尾号：" + accountNo;
        return "尾号：" + accountNo.substring(accountNo.length() - 4, accountNo.length());
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The session start is reported before super.onStart and its end after it, so the trace
        // spans the base class's work; onResume and onCreate follow the same pattern.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The pause is reported with the current visibility before the base class runs, and no end
        // event follows.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean goes into the argument array as a Byte of 1 or 0, while the declared
        // parameter type stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3263, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3265, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
}
