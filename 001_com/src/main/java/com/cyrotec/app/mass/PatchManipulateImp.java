/*
 * Describes a single patch to the Robust hot-fix loader, stored as a file named "patch" under the
 * common plugin directory, reports whether that file exists and copies it into the app cache
 * directory. fetchPatchList sets the local path that ensurePatchExist and verifyPatch later read,
 * and verifyPatch sets the temp path it copies to. Each method first offers its call to
 * PatchProxy, so a loaded patch can replace its body.
 */
package com.cyrotec.app.mass;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.core.PluginDataHelper;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {
	/**
	 * When a loaded patch assigns this field, PatchProxy.proxy can route the methods below to
	 * patched code and report isSupported; otherwise each original body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public List<Patch> fetchPatchList(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1251, new Class[]{Context.class}, List.class);
		if(proxyResult.isSupported){
			return (List<Patch>) proxyResult.result;
		}
		Patch patch = new Patch();
		patch.setName("ymtPatch");
		// Joins three parts with the platform separator, e.g. plugin directory "/data/plugins" and
		// common directory "common" give "/data/plugins/common/patch".
		patch.setLocalPath(PluginHolder.getInstance().pluginDirectory + File.separator + PluginDataHelper.getInstance().getCommonPluginDir() + File.separator + "patch");
		LogUtil.logPairs(patch.getLocalPath());
		// The loader finds this class by name inside the patch, so the string must match the class
		// packaged in the patch file.
		patch.setPatchesInfoImplClassFullName("com.cyrotec.app.patch.PatchesInfoImpl");
		List<Patch> patches = new ArrayList<>();
		patches.add(patch);
		return patches;
	}

	@Override
	public boolean ensurePatchExist(Patch patch) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{patch}, this, changeQuickRedirect, false, 1252, new Class[]{Patch.class}, Boolean.TYPE);
		if(proxyResult.isSupported){
			return (Boolean) proxyResult.result;
		}
		File file = new File(patch.getLocalPath());
		LogUtil.logPairs(file.exists(), file.getAbsolutePath());
		// Only existence is tested; contents are not checked and nothing is fetched when the file
		// is absent.
		if(file.exists()) {
			LogUtil.logPairs("basePoint");
			return true;
		}
		return false;
	}

	@Override
	public boolean verifyPatch(Context context, Patch patch) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, patch}, this, changeQuickRedirect, false, 1253, new Class[]{Context.class, Patch.class}, Boolean.TYPE);
		if(proxyResult.isSupported){
			return (Boolean) proxyResult.result;
		}
		patch.setTempPath(context.getCacheDir() + File.separator + "patch");
		try {
			copyFile(patch.getLocalPath(), patch.getTempPath());
		} catch(Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			Trace.logWarning("patch copy error");
			return false;
		}
		return true;
	}

	public void copyFile(String sourcePath, String destPath) throws IOException {
		if(!PatchProxy.proxy(new Object[]{sourcePath, destPath}, this, changeQuickRedirect, false, 1254, new Class[]{String.class, String.class}, Void.TYPE).isSupported){
			File source = new File(sourcePath);
			if (!source.exists()) {
				throw new RuntimeException("source patch does not exist ");
			}

			File destFile = new File(destPath);
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}

			InputStream inputStream = new FileInputStream(source);
			try {
				OutputStream outputStream = new FileOutputStream(destFile);
				try {
					byte[] buffer = new byte[1024];
					int length;
					// Copies in chunks of up to 1024 bytes until read returns -1; opening the
					// destination truncates any earlier copy.
					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}
				} finally {
					// The nested finally blocks close output before input, and still close the
					// input if opening the output fails.
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}
		}
	}

}
