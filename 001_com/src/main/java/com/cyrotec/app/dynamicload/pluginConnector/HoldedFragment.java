/*
 * Base fragment that inflates its layout against a plugin's resources. onCreateView swaps the
 * hosting activity's PackageHolder for the holder of the package named by getPackageName2,
 * inflates getLayoutId, then calls bindView and afterInflate, and restores the original holder in
 * a finally block. The host activity must implement IPluginFragmentContext, because onAttach casts
 * it. The inflated view is kept and reused on later onCreateView calls, after being detached from
 * its old parent. A ClassCastException during inflation is retried, for at most three attempts in
 * total.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.pluginConnector.interfaces.IPluginFragmentContext;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public abstract class HoldedFragment extends PluginFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IPluginFragmentContext pluginContext;
    private PackageHolder packageHolder;
    private View contentView;
    /**
     * Shared by all instances and reset in onAttach; it counts inflation attempts so the
     * ClassCastException retry stops after the third try.
     */
    private static int retryCount = 0;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 80, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 80, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        retryCount = 0;
        // Throws ClassCastException if the activity does not implement IPluginFragmentContext.
        pluginContext = ((IPluginFragmentContext) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 81, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 81, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // Saved so the finally block can give the activity back its own holder even when inflation
        // throws.
        final PackageHolder holder = pluginContext.getPackageHolder();
        // While this override is in place, a PluginActivity host answers getResources,
        // getClassLoader, getAssets and getTheme from the plugin's holder, so lookups made through
        // that activity during inflation resolve in the plugin's package.
        pluginContext.overridePackageHolder(resolvePackageHolder());
        getPageInfo();
        try {
            // Only the first call inflates; when the fragment's view is created again later, the
            // same view object is returned.
            if (contentView == null) {
                retryCount++;
                contentView = inflater.inflate(getLayoutId(), container, false);
                bindView(contentView);
                afterInflate();
            } else {
                // A view still attached to its previous container must be removed first, because
                // ViewGroup.addView throws for a child that already has a parent.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/pluginConnector/HoldedFragment");
            e.printStackTrace();
            // Trace: attempt 1 fails with retryCount 1, attempt 2 with 2 and attempt 3 with 3.
            // After that, 3 < 3 is false, the exception is not rethrown, and the method returns
            // whatever contentView holds. Any Throwable other than ClassCastException is wrapped
            // in a RuntimeException.
            if (e instanceof ClassCastException) {
                if (retryCount < 3) {
                    contentView = null;
                    return onCreateView(inflater, container, savedInstanceState);
                }
            } else {
                throw new RuntimeException(e);
            }

        } finally {
            // In a retry, the inner call saves the plugin holder and restores that one. This outer
            // finally runs last and restores the activity's original holder.
            pluginContext.overridePackageHolder(holder);
        }
        return contentView;
    }

    private PackageHolder resolvePackageHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], PackageHolder.class)) {
            return (PackageHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], PackageHolder.class);
        }
        // Built once per fragment from PluginManager; forPackage throws if the package is not
        // registered.
        if (packageHolder == null) {
            packageHolder = PackageHolder.forPackage(getPackageName2());
        }

        return packageHolder;

    }

    /**
     * 获取插件资源
     *
     * @return 插件资源
     */
    public Resources getPluginResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], Resources.class);
        }
        // Falls back to the fragment's own resources when no holder is resolved.
        if (resolvePackageHolder() == null) {
            return getResources();
        }
        return packageHolder.getResources();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 84, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 84, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        this.pluginContext = null;
    }

    /**
     * 绑定数据
     */
    public abstract void bindView(View view);

    /**
     * 获取包名
     *
     * @return 包名
     */
    public abstract String getPackageName2();

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    public abstract String getPageName();

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化
     */
    public abstract void afterInflate();

    /**
     * Empty hook that onCreateView calls before each inflation attempt; subclasses may override
     * it.
     */
    public void getPageInfo() {
    }
}
