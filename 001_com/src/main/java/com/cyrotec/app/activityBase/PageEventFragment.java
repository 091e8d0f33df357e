/*
 * Tracks whether this fragment is really on screen and reports page start and end events when that
 * changes. Lifecycle callbacks, hidden state, pager visibility, view window attach and the parent
 * fragment's own page visibility all feed updateVisibility, which recomputes one combined flag and
 * calls dispatchPageState only when it flips. dispatchPageState starts or ends a timed page trace,
 * reports to Umeng and forwards the new state to child fragments, which register themselves as
 * listeners when they attach. Ending a trace pushes a page event log whose names, ids and referrer
 * come from the attaching PageEventActivity and the chain of parent fragments. Stag strings are
 * built the same way, merging this fragment's stag with its ancestors' and the activity's.
 */
package com.cyrotec.app.activityBase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.fetchers.api.APIFactory;
import com.cyrotec.app.fetchers.api.APIFetch;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.manager.StagManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class PageEventFragment extends Fragment implements View.OnAttachStateChangeListener, IStagPage, OnFragmentVisibilityChangedListener {
    public Activity activity;
    /**
     * Set to true by dispatchVisibility from onStart and onResume, and to false from onPause and
     * onStop; updateVisibility reads it as the parent input only when there is no
     * PageEventFragment parent.
     */
    private boolean visibleFlag = false;
    /**
     * The combined visibility last dispatched; comparing against it keeps start and end events
     * from repeating.
     */
    private boolean pageVisible = false;
    /**
     * Holds child fragments that are told about this page's visibility; set to null in onDestroy,
     * which dispatchPageState checks for.
     */
    private List<OnFragmentVisibilityChangedListener> visibilityListeners = new ArrayList<>();
    /**
     * Set in onAttach(Context) only when the parent is a PageEventFragment, and cleared at the end
     * of onDetach.
     */
    private PageEventFragment parentPageFragment;
    /**
     * Zero means no trace has started, which endPageTrace treats as an error.
     */
    private long startTime = 0L;
    public String stag = "";
    /**
     * Set by appendStag and read by getStagOrEmpty.
     */
    boolean stagChanged = false;
    protected APIFetch apiFetch = APIFactory.createFetch(this);


    private String pageName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

    }

    public void addVisibilityListener(OnFragmentVisibilityChangedListener listener) {
        visibilityListeners.add(listener);
    }

    public void removeVisibilityListener(OnFragmentVisibilityChangedListener listener) {
        try {
            visibilityListeners.remove(listener);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity context) {
        this.activity = context;
        super.onAttach(context);
    }

    /**
     * The warning checks the field set in onAttach(Activity), but the result comes from
     * getActivity() or, when that is null, from PageEventActivity.currentPage().
     */
    public Activity getAttachActivity() {
        if (activity == null) {
            Trace.logWarning("getAttachActivity is null", getClass().getName());
        }
        return getActivity() != null ? getActivity() : PageEventActivity.currentPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering with the parent lets the parent's dispatchPageState reach this fragment
        // through onFragmentVisibilityChanged.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof PageEventFragment) {
            parentPageFragment = (PageEventFragment) parentFragment;
            parentPageFragment.addVisibilityListener(this);
        }
        Log.i("[page_event]", getPageLabel() + " checkVisibility true by onAttach");
        // With no parent, visibleFlag is still false here, so the combined flag stays false and
        // nothing is dispatched until onStart.
        updateVisibility(true);
    }

    @Override
    public void onDetach() {
        // Unregister first so the parent stops notifying a fragment that is leaving.
        if (parentPageFragment != null) {
            parentPageFragment.removeVisibilityListener(this);
        }
        super.onDetach();
        Log.i("[page_event]", getPageLabel() + " checkVisibility false by onDetach");
        // The parent reference is still set during this check and cleared only afterwards, so an
        // open page gets its end event.
        updateVisibility(false);
        parentPageFragment = null;
    }

    @Override
    public void onStart() {
        // onStart and onResume set visibleFlag to true before recomputing.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
        Log.i("[page_event]", getPageLabel() + " checkVisibility true by onStart");
        dispatchVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("[page_event]", getPageLabel() + " checkVisibility true by onResume");
        dispatchVisibility(true);
    }

    @Override
    public void onPause() {
        // The session is stopped with the current Fragment.isVisible() value, read before
        // super.onPause().
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
        Log.i("[page_event]", getPageLabel() + " checkVisibility false by onPause");
        dispatchVisibility(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("[page_event]", getPageLabel() + " checkVisibility false by onStop");
        dispatchVisibility(false);
    }

    /**
     * Only a root fragment depends on visibleFlag; children take the parent's isPageVisible()
     * instead.
     */
    public void dispatchVisibility(boolean visible) {
        visibleFlag = visible;
        Log.i("[page_event]", getPageLabel() + " checkVisibility " + visible + " by onFragmentVisibilityChanged");
        updateVisibility(visible);
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        Log.i("[page_event]", getPageLabel() + " checkVisibility " + visible + " by onFragmentVisibilityChanged");
        updateVisibility(visible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("[page_event]", getPageLabel() + " checkVisibility " + !hidden + " by onHiddenChanged");
        // Hidden maps to not visible, so hiding a visible page ends its trace.
        updateVisibility(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Log.i("[page_event]", getPageLabel() + " checkVisibility true by onViewAttachedToWindow");
        updateVisibility(true);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        Log.i("[page_event]", getPageLabel() + " checkVisibility false by onViewDetachedFromWindow");
        updateVisibility(false);

    }

    /**
     * expected is only a gate and is not part of the result: the flag is parent && isVisible() &&
     * pager. For example, onResume with pageVisible false, parent visible, isVisible() true and
     * pager false gives false, so nothing is dispatched.
     */
    private void updateVisibility(boolean expected) {
        Log.i("[page_event]", getPageLabel() + " checkVisibility expected:" + expected + " mVisible:" + pageVisible);
        if (expected != pageVisible) {
            boolean parentVisible = parentPageFragment == null ? visibleFlag : parentPageFragment.isPageVisible();
            // Fragment.isVisible() needs the fragment added, not hidden, and its view attached to
            // a window and shown.
            boolean isVisibleToUser = super.isVisible();
            boolean hintVisible = viewPagerVisible;
            boolean visible = parentVisible && isVisibleToUser && hintVisible;
            Log.i("[page_event]", getPageLabel() + " checkVisibility parentVisible:" + parentVisible + " isVisibleToUser:" + isVisibleToUser + " hintVisible:" + hintVisible + " visible:" + visible);
            if (visible != pageVisible) {
                pageVisible = visible;
                dispatchPageState(pageVisible);
            }
        }
    }

    /**
     * pageVisible is already updated when this runs, so children that recompute from
     * isPageVisible() see the new value.
     */
    public void dispatchPageState(boolean active) {
        if (active) {
            LogUtil.logWithVersion(resolvePageName()+"start");
            registerActivityFragment();
            startPageTrace();
            MobclickAgent.onPageStart(resolvePageName());
        } else {
            LogUtil.logWithVersion(resolvePageName()+"end");
            endPageTrace();
            MobclickAgent.onPageEnd(resolvePageName());
        }

        // Each non-null listener is told the new state in the order it registered.
        if (visibilityListeners != null && visibilityListeners.size() > 0) {
            for (OnFragmentVisibilityChangedListener listener : visibilityListeners) {
                if (listener != null) {
                    listener.onFragmentVisibilityChanged(active);
                }
            }
        }
    }

    //将创建的fragment添加到activity中
    public void registerActivityFragment() {
        // The activity's fragment is replaced only when it is neither this fragment nor one of its
        // descendants. For example, if it holds child C of this fragment P, containsFragment walks
        // from C up to P, finds a match and keeps C.
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            if (!containsFragment(((PageEventActivity) getAttachActivity()).fragment)) {
                ((PageEventActivity) getAttachActivity()).fragment = this;
            }
        }

    }


    public abstract String getPageLabel();

    public boolean isPageVisible() {
        return pageVisible;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Defaults to true so that fragments outside a pager are not held back by this input.
     */
    private boolean viewPagerVisible = true;

    /**
     * Stores the pager state before recomputing, since updateVisibility reads the field rather
     * than its argument.
     */
    public final void setPagerVisible(boolean visible) {
        viewPagerVisible = visible;
        Log.i("[page_event]", getPageLabel() + " checkVisibility " + visible + " by setViewPagerVisible");
        updateVisibility(visible);
    }

    public final boolean isViewPagerVisible() {
        return viewPagerVisible;
    }

    //page trace start

    //当页面开始展示时触发
    public void startPageTrace() {
        Log.i("[page_event]", getPageLabel() + " start");
        // Wall-clock milliseconds; endPageTrace subtracts this to get the duration.
        startTime = System.currentTimeMillis();
    }

    //当页面消失时触发
    public void endPageTrace() {
        Log.i("[page_event]", getPageLabel() + " end");
        long duration;
        // Without a start, an error is logged and no event is sent.
        if (startTime == 0) {
            Trace.logError("pageName error has no start", getClass().getName());
            return;
        } else {
            duration = System.currentTimeMillis() - startTime;
            // The factory may return null, in which case nothing is logged or uploaded.
            LogEntity entity = YMTLogFactory.createPageEventLog(getFragmentPageName(), getFragmentPageId(), getFragmentReferrer(), getPageName(), getPageId(), getRefExt(), duration, getRenderType(), getRenderTime());
            if (entity != null) {
                LogUtil.logMapping("page_event", entity.getPayload());
                UpLogManager.getInstance().pushLog(entity);
            }
        }
    }

    /**
     * Public and not final, so subclasses can report another render type and render time.
     */
    public String getRenderType() {
        return "native";
    }

    public long getRenderTime() {
        return 0l;
    }

    public String getRefExt() {
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getAttachActivity()).getRefExt();
        }
        return "";
    }

    public String getPageId() {
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getAttachActivity()).getPageId();
        }
        return "";
    }

    public String getPageName() {
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getAttachActivity()).getPageName();
        }
        return "";
    }


    public String getCustomPageName() {
        // Returns "" for both a null and an empty custom name.
        return TextUtils.isEmpty(pageName) ? "" : pageName;
    }

    /**
     * A custom name wins. A WeexFragment asks its own getStatPageName by reflection, since
     * getDeclaredMethod does not search superclasses. Otherwise the class name is used with the
     * app package removed, e.g. "com.cyrotec.app.ui.Foo" gives ".ui.Foo".
     */
    public String resolvePageName() {
        if (!TextUtils.isEmpty(getCustomPageName())) {
            return getCustomPageName();
        } else if (getClass().getSimpleName().equals("WeexFragment")) {
            // Computed before the reflective call so that a failed lookup still returns the class
            // name with every occurrence of the package name removed.
            String pageName = getClass().getName().replace(BaseYMTApp.getInstance().getPackageName(), "");
            try {
                pageName = (String) getClass().getDeclaredMethod("getStatPageName").invoke(this);
            } catch (NoSuchMethodException e) {
                LocalLog.log(e);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LocalLog.log(e);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return pageName;
        } else {
            return getClass().getName().replace(BaseYMTApp.getInstance().getPackageName(), "");
        }
    }

    /**
     * Gives the activity's default page name plus "$" and resolvePageName(), or only the default
     * name inside WXPageActivity. For example, default name "A" and ".ui.Foo" give "A$.ui.Foo".
     */
    public String getFragmentPageName() {
        StringBuilder sb = new StringBuilder("");
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            sb.append(((PageEventActivity) getAttachActivity()).getDefaultPageName());
            if (!getAttachActivity().getClass().getSimpleName().equals("WXPageActivity")) {
                sb.append("$").append(resolvePageName());
            }
            return sb.toString();
        } else {
            Trace.logError("fragment has no attachActivity", getClass().getName());
        }
        return "";
    }

    /**
     * Walks up through PageEventFragment ancestors, prepending "." and each label, then prepends
     * the activity's page key. For example, key K, parent label "home" and own label "list" give
     * "K.home.list". The walk stops at the first ancestor that is not a PageEventFragment.
     */
    public String getFragmentPageId() {
        StringBuilder sb = new StringBuilder("");
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            Fragment f = this;
            while (f != null && f instanceof PageEventFragment) {//反向查找其父类
                sb.insert(0, ((PageEventFragment) f).getPageLabel()).insert(0, ".");
                f = f.getParentFragment();
            }
            sb.insert(0, ((PageEventActivity) getAttachActivity()).getPageKey());
            return sb.toString();
        } else {
            Trace.logError("fragment has no attachActivity", getClass().getName());
        }
        return "";
    }


    /**
     * The referrer is the custom page name, or "" when none is set.
     */
    public String getFragmentReferrer() {
        return getCustomPageName();
    }

    /**
     * True when the argument is this fragment or has it as an ancestor; false for null.
     */
    public boolean containsFragment(Fragment fragment) {
        while (fragment != null) {
            if (fragment == this) {
                return true;
            }
            fragment = fragment.getParentFragment();
        }

        return false;
    }


    @Override
    public void onDestroy() {
        // Setting the list to null makes later dispatches skip notifying children.
        if (visibilityListeners != null) {
            visibilityListeners.clear();
            visibilityListeners = null;
        }
        // Pairs with StagManager.register in onViewCreated.
        StagManager.removePage(this);
        super.onDestroy();
    }


    @Override
    public String getStag() {
        // Starts from this fragment's stag; the first loop pass merges it with itself. Ancestor
        // stags are then merged in going up, followed by the activity's extra and base stags.
        // Without a PageEventActivity the result is "".
        String stag = "";
        if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
            stag = this.stag;
            Fragment f = this;
            while (f != null && f instanceof PageEventFragment) {//反向查找其父类
                stag = StagManager.mergeStagJson(((PageEventFragment) f).stag, stag);
                f = f.getParentFragment();
            }
            stag = StagManager.mergeStagJson(((PageEventActivity) getAttachActivity()).getExtraStag(), stag);
            stag = StagManager.mergeStagJson(((PageEventActivity) getAttachActivity()).getBaseStag(), stag);
        } else {
            Trace.logError("fragment has no attachActivity", getClass().getName());
        }
        return stag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Window attach and detach feed visibility; onViewDetachedFromWindow removes this
        // listener, so a later re-attach of the same view is not reported.
        view.addOnAttachStateChangeListener(this);
        StagManager.register(view, this);
        super.onViewCreated(view, savedInstanceState);
    }

    //给fragment的stag添加标签
    @Override
    public void appendStag(String stag) {
        // Unlike setStag, this marks the stag as changed, which getStagOrEmpty depends on.
        this.stag = StagManager.mergeStagJson(this.stag, stag);
        stagChanged = true;
    }

    @Override
    public String getPageIdentity() {
        // Based on the activity's toString(), so fragments in the same activity share one
        // identity.
        return getAttachActivity() != null ? getAttachActivity().toString() : "";
    }

    @Override
    public void setStag(String stag) {
        this.stag = stag;
    }

    @Override
    public String getPageStag() {
        return getStagOrEmpty();
    }

    public String getStagOrEmpty() {
        // Once appendStag has run and this fragment's own stag is empty, it returns "" and does
        // not inherit the parent or activity stags; otherwise it returns the full merged stag.
        if (stagChanged && TextUtils.isEmpty(this.stag)) {
            return "";
        }
        return getStag();
    }
}
