package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
@PageInfo(business = "base", owner = "page_owner", pageName = "工具-基本子页面", pageSubtitle = "")
public abstract class YmtHoldedFragment extends PageEventFragment {
    private View rootView;

    public abstract void initView(View view);

    public abstract void makeData();

    public abstract int getLayout();

    public abstract String getShowName();

    /** The package of the part this page belongs to; pages of a part name their own. */
    public String getPackageName() {
        return BaseYMTApp.getInstance().getPackageName();
    }

    /**
     * These hooks do nothing by default, and subclasses override them as needed.
     */
    public void setDefaultShowPageName(String defaultShowPageName) {

    }

    public void setDefaultShowPage(int defaultIndex) {

    }

    protected void preOnCreateView() {

    }

    private void checkPageName() {
        // Only in debug mode, warns when the concrete subclass lacks @PageName.
        if (BaseYMTApp.getInstance().isDebugMode() && getClass().getAnnotation(PageName.class) == null) {
            ToastUtil.showLongTimeInCenter(getClass().getSimpleName() + " 未标记PageName!!!");
            LogUtil.logInfo("FragmentName", getClass().getSimpleName() + " 未标记PageName!!!");
        }
    }

    /**
     * 检测onBackPressed事件是否已经被Fragment消费
     *
     * @return 事件是否被Fragment消费
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public Context getContext() {
        // Returns the attached activity instead of the framework's context.
        return getAttachActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Posted so the check runs later on the main thread. If getActivity() is null, the
            // exception is caught and logged.
            getActivity().getWindow().getDecorView().post(this::checkPageName);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtHoldedFragment");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These begin/end calls bracket view creation and must stay paired around the work.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        preOnCreateView();
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayout(), container, false);
            initView(rootView);
            makeData();
        } else {
            // A view can have only one parent, so the cached view is detached before it is
            // returned and added again.
            if (this.rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        View view = this.rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
