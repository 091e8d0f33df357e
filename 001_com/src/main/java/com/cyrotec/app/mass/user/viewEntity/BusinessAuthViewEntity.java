/*
 * Abstract base for list items in a common recycler adapter: subclasses supply only a layout id,
 * and onCreateView inflates it at full screen width. Items compare equal and hash alike whenever
 * they share a concrete class. Each method first asks the patch proxy and returns its result when
 * it reports the call supported.
 */
package com.cyrotec.app.mass.user.viewEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.util.DisplayUtil;

abstract public class BusinessAuthViewEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;

    @Override
    public final View onCreateView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8484, new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Kept in the protected field so subclasses can use it after the view is created.
        this.context = context;
        // A null parent drops the layout root's own params, so explicit ones are set next.
        View contentView = View.inflate(context, getLayoutId(),null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return contentView;
    }

    abstract public int getLayoutId();

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8485, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // All instances of one subclass share this hash, consistent with equals below.
        return getClass().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8486, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // True for any object of the exact same runtime class, whatever its state; a further
        // subclass never matches.
        return !(o == null || o.getClass() != getClass());
    }

}
