/*
 * Receives the patch loader's callbacks. Only patch application and exceptions are acted on: the
 * first logs a marker, the second records a warning, and the other callbacks do nothing.
 */
package com.cyrotec.app.mass;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.util.List;

public class RobustCallBackImpl implements RobustCallBack {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches)  {

	}

	@Override
	public void onPatchFetched(boolean result, boolean isNet, Patch patch){

	}

	@Override
	public void onPatchApplied(boolean result, Patch patch) {
		// The boolean is boxed as a Byte of 1 or 0 for the argument array while the declared type
		// stays boolean.class.
		if(PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 1264, new Class[]{boolean.class, Patch.class}, Void.TYPE).isSupported){
			return;
		}
		// Logged whether or not the patch applied, since result is not checked.
		LogUtil.logPairs("applied_point");
	}

	@Override
	public void logNotify(String log, String where) {

	}

	@Override
	public void exceptionNotify(Throwable throwable, String where) {
		if(PatchProxy.proxy(new Object[]{throwable, where}, this, changeQuickRedirect, false, 1265, new Class[]{Throwable.class, String.class}, Void.TYPE).isSupported){
			return;
		}
		// The key joins "patchError" and where directly, e.g. where "load" gives "patchErrorload".
		Trace.logWarningPair("patchError" + where, throwable.getMessage());
	}
}
