/*
 * Tracks whether a fragment is really on screen and turns each change between shown and hidden
 * into page enter and exit logging, while also supplying page ids, names and stag strings for
 * statistics. Most lifecycle callbacks, hidden changes, view window attach and detach, and pager
 * switches all go through checkVisibility. It combines three inputs: the parent's visibility (the
 * parent PageEventFragment, or the activity's started or resumed state when there is none), the
 * fragment's own isVisible() and the pager flag. A real change reaches onVisibilityChanged, which
 * marks the fragment current in its activity, logs enter or exit with the elapsed time, and passes
 * the new state to child fragments that registered as listeners in onAttach. Ids, names and stags
 * are built by joining this fragment's values with its ancestor fragments and the hosting
 * PageEventActivity.
 */
package com.cyrotec.app.stat.pageevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.APIFetch;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.ymtinternal.YMTPageLogUtil;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pageid.StagPageIdResolver;

/**
 * 顶级Fragment页面，只会管理它的子类Fragment的可见性变化
 */
@NBSInstrumented
public abstract class PageEventFragment extends Fragment implements OnFragmentVisibilityChangedListener, View.OnAttachStateChangeListener, IYmtPage {

    /**
     * Set by setTag and returned by getRefExt, which gives "" while it is empty.
     */
    private String alias;
    /**
     * Explicit business label; while empty, getBusiness falls back to the page info.
     */
    protected String business;
    public Activity mActivity;
    /**
     * Set in onAttach only when the parent fragment is a PageEventFragment, and cleared in
     * onDetach; while null, the parent side of visibility comes from mParentActivityVisible.
     */
    private PageEventFragment mParentFragment;
    /**
     * Activity在屏幕上是否可见（不同于显示，只针对Fragment监控与Activity相同的生命周期所使用）
     */
    private boolean mParentActivityVisible = false;
    /**
     * Last computed visibility; only checkVisibility writes it, so onVisibilityChanged runs once
     * per real transition.
     */
    private boolean mVisible = false;
    /**
     * Child fragments to notify on each transition; it is cleared and set to null in onDestroy.
     */
    private List<OnFragmentVisibilityChangedListener> mListener = new ArrayList<>();
    /**
     * Milliseconds of the last pageStart; zero means no start was recorded, which pageEnd reports
     * as an error.
     */
    private long page_event_start_time = 0;
    /**
     * This fragment's own stag, seeded from the route map in setDefaultSeparateStag or merged in
     * through putMergeStag.
     */
    public String merge_stag = "";
    /**
     * Becomes true after the first putMergeStag; together with an empty merge_stag it makes
     * getJumpStag return "".
     */
    boolean has_api = false;

    protected APIFetch api = APIFactory.getApiInstance(this);
    /**
     * Defaults to true so a fragment outside a pager is not held hidden by this flag.
     */
    boolean viewPagerVisible = true;

    /**
     * The argument only short-circuits: when it equals the current state nothing is recomputed.
     * Otherwise the real state is derived from the three inputs, so a caller passing true can
     * still end with false. For example, onResume passes true while mVisible is false; if the
     * parent fragment is invisible, visible stays false and no event fires.
     */
    private void checkVisibility(boolean expectedVisible) {
        Log.d("[page_event]", this.getPageId() + " checkVisibility expected:" + expectedVisible + " mVisible:" + mVisible,
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        if (expectedVisible == mVisible) {
            return;
        }

        boolean parentVisible = mParentFragment == null ? mParentActivityVisible : mParentFragment.isFragmentVisible();
        // Fragment.isVisible() requires the fragment to be added, not hidden, and its view
        // attached to a window and visible.
        boolean userHint = super.isVisible();
        boolean hintVisible = viewPagerVisible;

        boolean visible = parentVisible && userHint && hintVisible;


        Log.d("[page_event]", this.getPageId() + " checkVisibility parentVisible:" + parentVisible + " isVisibleToUser:" + userHint + " hintVisible:" + hintVisible + " visible:" + visible,
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        // Only a real transition gets through, so enter and exit logging alternate.
        if (visible != mVisible) {
            mVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    /**
     * Runs from onCreate, when getActivity is already set. Only separate-stag fragments take a
     * non-empty route-map value stored under defaultStagKey, and it replaces merge_stag rather
     * than being merged into it.
     */
    protected void setDefaultSeparateStag() {
        if(!this.isSeparateStag())return;
        Map<String, String> routeMap = YmtRouter.getRouteMap();
        if (routeMap != null && !routeMap.isEmpty()) {
            String stag = routeMap.get(defaultStagKey());

            if (!TextUtils.isEmpty(stag)) {
                merge_stag = stag;
            }
        }

    }

    /**
     * Simple class name, for example "AFragment"; subclasses may override it to read another
     * route-map entry.
     */
    protected String defaultStagKey() {
        return this.getClass().getSimpleName();
    }

    /**
     * Gives "activityId$fragmentId", for example ".MainActivity$.x.AFragment", or "" when the
     * attach activity is not a PageEventActivity.
     */
    @Override
    public String getAllPageId() {
        StringBuilder pageId = new StringBuilder("");
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            pageId.append(((PageEventActivity) this.getAttachActivity()).getPageId()).append("$").append(getPageId());
            return pageId.toString();
        }
        return "";
    }

    @Override
    public String getAllPageName() {
        StringBuilder pageName = new StringBuilder("");
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            pageName.append(((PageEventActivity) this.getAttachActivity()).getPageName()).append("$").append(getPageName());
            return pageName.toString();
        }
        return "";
    }

    @Override
    public String getAllRefExt() {
        return getRefExt();
    }

    private PageInfo getPageInfo() {
        if (pageInfo == null) {
            pageInfo = this.getClass().getAnnotation(PageInfo.class);
        }
        if (pageInfo == null) {
            pageInfo = new PageInfo() {
                @Override
                public Class<? extends Annotation> annotationType() {
                    return null;
                }

                @Override
                public String business() {
                    // App type codes 0, 20 and 30 each map to a fixed label, and any other code
                    // gives "other".
                    if (BaseYMTApp.getInstance().getConfigProvider().getAppType() == 0) {
                        return "jishi";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppType() == 20) {
                        return "zhuayu";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppType() == 30) {
                        return "feige";
                    } else {
                        return "other";
                    }
                }

                @Override
                public String owner() {
                    if (BaseYMTApp.getInstance().getConfigProvider().getAppType() == 0) {
                        return "张三";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppType() == 20) {
                        return "李四";
                    } else if (BaseYMTApp.getInstance().getConfigProvider().getAppType() == 30) {
                        return "王五";
                    } else {
                        return "赵六";
                    }
                }

                @Override
                public String pageName() {
                    // Read from the runtime subclass, so the concrete fragment's @PageName is the
                    // one used.
                    PageName pageName = PageEventFragment.this.getClass().getAnnotation(PageName.class);
                    if (pageName == null) {
                        return "无中文名";
                    }
                    return pageName.value();
                }

                @Override
                public String pageSubtitle() {
                    return "";
                }
            };
        }
        return pageInfo;
    }

    /**
     * Null until the first getPageInfo call, and after that it always holds either the annotation
     * or the default instance.
     */
    PageInfo pageInfo;

    @Override
    public String getApiTag() {
        // The activity's toString is the tag, so all fragments in one activity share the same API
        // tag.
        if (this.getAttachActivity() != null) {
            return this.getAttachActivity().toString();
        }
        return "";
    }

    /**
     * Before attach, or after detach, this falls back to the app's current activity, so id and
     * stag methods may report against whichever activity it returns.
     */
    public Activity getAttachActivity() {
        if (this.getActivity() != null) {
            return this.getActivity();
        }
        return BaseYMTApp.getInstance().getCurrentActivity();
    }

    @Override
    public String getBusiness() {
        if (!TextUtils.isEmpty(business)) {
            return business;
        }

        return getPageInfo().business();
    }


    @Override
    public String getCurrentAllStag() {
        return getJumpStag();
    }

    @Override
    public IStagPage getCurrentStagPage() {
        return this;
    }

    public String getJumpStag() {
        // After an API has pushed a stag that merged to empty, the inherited chain is suppressed
        // and "" is returned.
        if (has_api && TextUtils.isEmpty(merge_stag)) return "";
        return getMyStag();
    }

    @Override
    public String getLastPageId() {
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) this.getAttachActivity()).getLastPageId();
        }
        return "";
    }

    @Override
    public String getLastPageName() {
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) this.getAttachActivity()).getLastPageName();
        }
        return "";
    }

    @Override
    public String getLastRefExt() {
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) this.getAttachActivity()).getLastRefExt();
        }
        return "";
    }

    @Override
    public String getMyStag() {
        // Walks from this fragment up through getParentFragment. Each ancestor's merge_stag is
        // passed as the first argument of mergeStag and the value built so far as the second; this
        // fragment's own value is both the seed and the first merge. For a child "c" under a top
        // parent "p" that is not separate-stag, the order is mergeStag("c","c"), then "p", then
        // the activity's merge stag, then its pre stag.
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            String stagValue = merge_stag;
            Fragment fragment = this;
            Fragment prefragment = null;
            while (fragment != null) {
                // Assumes every ancestor fragment is a PageEventFragment.
                stagValue = StagManager.mergeStag(((PageEventFragment) fragment).merge_stag, stagValue);
                prefragment = fragment;
                fragment = fragment.getParentFragment();

            }
            // prefragment is the topmost fragment; when it is separate-stag (hosted by the main
            // activity), the activity's stags are not added.
            if (!((PageEventFragment) prefragment).isSeparateStag()) {
                stagValue = StagManager.mergeStag(((PageEventActivity) this.getAttachActivity()).getMerge_stag(), stagValue);
                stagValue = StagManager.mergeStag(((PageEventActivity) this.getAttachActivity()).getPre_stag(), stagValue);
            }
            return stagValue;
        }
        return "";
    }

    /**
     * Class name with the app package name removed, e.g. "com.cyrotec.app.x.AFragment" with package
     * "com.cyrotec.app" gives ".x.AFragment". Every occurrence is removed.
     */
    @Override
    public String getPageId() {
        return this.getClass().getName().replace(BaseYMTApp.getInstance().getPackageName(), "");
    }

    @Override
    public String getPageName() {
        return getPageInfo().pageName();
    }

    @Override
    public String getPageType() {
        return "native_fragment";
    }

    @Override
    public String getRefExt() {
        return TextUtils.isEmpty(alias) ? "" : alias;
    }

    @Override
    public long getRenderTime() {
        return 0;
    }

    @Override
    public String getStagPageId() {
        // The stag page id is produced entirely by StagPageIdResolver.
        return StagPageIdResolver.resolve(this);
    }

    @Override
    public long getWeexRenderTime() {
        return 0;
    }

    @Override
    public long getWeexVersion() {
        return 0;
    }


    /**
     * Subclasses returning true skip pageStart and pageEnd but still become current and still
     * notify children.
     */
    public boolean isFlutterPage() {
        return false;
    }

    public boolean isFragmentVisible() {
        return mVisible;
    }

    /**
     * True when the argument is this fragment or has it as an ancestor; a null argument gives
     * false.
     */
    public boolean isOneParent(Fragment fragment) {
        while (fragment != null) {
            if (fragment == this) {
                return true;
            }
            fragment = fragment.getParentFragment();
        }
        return false;
    }


    /**
     * Uses getActivity without the fallback, so it is false until the fragment is attached to a
     * PageEventActivity whose isMainActivity is true.
     */
    protected boolean isSeparateStag() {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof PageEventActivity) {
            PageEventActivity homeActivity = (PageEventActivity) activity;
            return homeActivity.isMainActivity();
        } else {
            return false;
        }
    }

    public final boolean isViewPagerVisible() {
        return viewPagerVisible;
    }

    /**
     * Called with true from onStart and onResume and false from onPause and onStop. The stored
     * state only matters while there is no parent PageEventFragment.
     */
    protected void onActivityVisibilityChanged(boolean visible) {
        mParentActivityVisible = visible;
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + visible + " by onFragmentVisibilityChanged",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(visible);
    }

    /**
     * 父Fragment的可见状态变化
     *
     * @param visible true:当前页可见
     *                false:当前页不可见
     */
    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + visible + " by onFragmentVisibilityChanged",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(visible);
    }

    /**
     * 统计
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Transaction show and hide reach visibility through here, and isVisible() already
        // reflects the new hidden state.
        super.onHiddenChanged(hidden);
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + !hidden + " by onHiddenChanged",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(!hidden);

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + false + " by onPause",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        // The fragment counts as hidden from onPause onward, even though onStop has not yet run.
        onActivityVisibilityChanged(false);

        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + true + " by onResume",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        onActivityVisibilityChanged(true);

    }

    /**
     * Any exception during removal, including when the list was released in onDestroy, is logged
     * and ignored.
     */
    public void removeOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        try {
            mListener.remove(listener);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/stat/pageevent/PageEventFragment");
            e.printStackTrace();
        }
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * Records this as the activity's current fragment unless the current one is this fragment or
     * one of its descendants. That way a parent turning visible after its child does not take
     * over. When reporting is enabled, the new page name and a "page_change" event carrying the
     * full stag are pushed.
     */
    public void setCurrentFragment() {
        if (this.getAttachActivity() != null && this.getAttachActivity() instanceof PageEventActivity) {
            if (!isOneParent(((PageEventActivity) this.getAttachActivity()).pageEventFragment)) {
                ((PageEventActivity) this.getAttachActivity()).pageEventFragment = this;
                if (BaseYMTApp.getInstance().getConfigProvider().isReportEnabled()) {
                    BaseYMTApp.getInstance().getCommonUIProvider().updatePageName(this.getAllPageName());
                    BaseYMTApp.getInstance().getCommonUIProvider().dispatchEvent("page_change", this.getCurrentAllStag());
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so mActivity is set for anything run during attach.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering with the parent means the parent's transitions reach this fragment. At
        // attach there is no view yet, so isVisible() is false and mVisible stays false.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PageEventFragment) {
            mParentFragment = (PageEventFragment) parentFragment;
            mParentFragment.addOnVisibilityChangedListener(this);
        }
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + true + " by onAttach",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultSeparateStag();
    }

    /**
     * 将Fragment页面注册到栈中
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Window attach and detach of this view now drive visibility, and StagManager links the
        // view to this page.
        view.addOnAttachStateChangeListener(this);
        StagManager.registerPage(view, this);

        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Children are dropped so no further notifications go out, and the page is removed from
        // StagManager.
        if (mListener != null) {
            mListener.clear();
            mListener = null;
        }
        StagManager.removePage(this);
        super.onDestroy();
    }

    public void setTag(String tag) {
        this.alias = tag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is only forwarded to tracking; pager visibility here comes from
        // setViewPagerVisible.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 设置ViewPager(V4)切换时的可见状态
     */
    public final void setViewPagerVisible(boolean viewPagerVisible) {
        this.viewPagerVisible = viewPagerVisible;
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + viewPagerVisible + " by setViewPagerVisible",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(viewPagerVisible);
    }

    @Override
    public void onDetach() {
        // The fragment unregisters from the parent first. mParentFragment is cleared only after
        // the check below, which still reads the parent while isVisible() is already false.
        if (mParentFragment != null) {
            mParentFragment.removeOnVisibilityChangedListener(this);
        }
        super.onDetach();
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + false + " by onDetach",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(false);
        mParentFragment = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + true + " by onStart",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        onActivityVisibilityChanged(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + false + " by onStop",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        onActivityVisibilityChanged(false);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + true + " by onViewAttachedToWindow",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(true);
    }

    /**
     * The listener is removed here and only onViewCreated adds it, so each created view reports a
     * single attach and detach cycle.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        Log.d("[page_event]", this.getPageId() + " checkVisibility " + false + " by onViewDetachedFromWindow",
                "com/ymt360/app/stat/pageevent/PageEventFragment");
        checkVisibility(false);
    }

    /**
     * On becoming visible the fragment marks itself current and logs entry before notifying
     * children, so a child that then turns visible replaces it as current. On hiding, this
     * fragment logs its exit before its children do.
     */
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            LogUtil.logWithVersion(this.getPageName() + "start");
            setCurrentFragment();
            if (!isFlutterPage()) {
                pageStart();
            }
        } else {
            LogUtil.logWithVersion(this.getPageName() + "end");
            if (!isFlutterPage()) {
                pageEnd();
            }
        }
        // Each child rechecks against this fragment's mVisible, which was already updated.
        if (mListener != null && mListener.size() > 0) {
            for (OnFragmentVisibilityChangedListener listener : mListener) {
                if (listener != null) {
                    listener.onFragmentVisibilityChanged(visible);
                }
            }
        }
    }

    /**
     * Logs the time on screen; a start at 1000 and an end at 4500 report 3500 ms.
     * page_event_start_time is not reset here.
     */
    protected void pageEnd() {
        if (page_event_start_time == 0) {
            Trace.errorTraceDetail("pageName error has no start", this.getClass().getName(),
                    "com/ymt360/app/stat/pageevent/PageEventFragment");
            return;
        }
        YMTPageLogUtil.getInstance().logExit(this
                , System.currentTimeMillis() - page_event_start_time);
    }

    protected void pageStart() {
        page_event_start_time = System.currentTimeMillis();
        YMTPageLogUtil.getInstance().logEnter(this);
    }

    @Override
    public void putMergeStag(String merge_stag) {
        // The new value is merged after the existing one. The update event is dispatched only
        // while the fragment is visible, resumed and has the user-visible hint, and only when
        // reporting is enabled.
        this.merge_stag = StagManager.mergeStag(this.merge_stag, merge_stag);
        if (BaseYMTApp.getInstance().getConfigProvider().isReportEnabled() && isVisible() && isResumed() && getUserVisibleHint()) {
            BaseYMTApp.getInstance().getCommonUIProvider().dispatchEvent("fragment_request_update", getCurrentAllStag());
        }
        has_api = true;
    }

    /**
     * 当前Fragment的可见状态变化的监听
     * 当Activity的可见状态发生变化或父Fragment的可见状态发生变化时，同时也会影响当前可见状态的改变
     */
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        mListener.add(listener);
    }
}
