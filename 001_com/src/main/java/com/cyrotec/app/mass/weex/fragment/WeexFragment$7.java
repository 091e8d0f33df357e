/*
 * Background task that, given an error code and message, tries to render a locally stored fallback
 * script. doInBackground reads the script through readFallbackScript off the main thread.
 * onPostExecute then loads the default page config for the fragment's page_name argument, checks
 * the script's MD5 against it, and renders on a match. Failures go to weexInstance.onRenderError:
 * the original code and message when the script is empty, -3 for a hash mismatch, and -4 for a
 * missing default config.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.taobao.weex.common.WXRenderStrategy;
import com.cyrotec.app.dynamicload.ymtinternal.utils.Md5;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexMMKV;

public class WeexFragment$7 extends AsyncTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed on to onRenderError only when the fallback script comes back as an empty string.
     */
    final String errorCode;
    final String errorMessage;
    final WeexFragment fragment;

    WeexFragment$7(WeexFragment weexFragment, String str, String str2) {
        this.fragment = weexFragment;
        this.errorCode = str;
        this.errorMessage = str2;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{objArr}, this, changeQuickRedirect, false, 11863, new Class[]{Object[].class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return this.fragment.readFallbackScript();
    }

    @Override
    public void onPostExecute(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11864, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(obj);
        // A null result ends the task with no render and no error reported. An empty string
        // reports the original error instead.
        if (obj != null) {
            String str = (String) obj;
            if (TextUtils.isEmpty(str)) {
                this.fragment.weexInstance.onRenderError(this.errorCode, this.errorMessage);
                return;
            }
            if (this.fragment.pageConfig != null) {
                Log.infoDetailed("weex_page", "读取页面" + this.fragment.pageConfig.name + "的托底js成功", "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
            }
            Bundle arguments = this.fragment.getArguments();
            // Without arguments the task only logs and returns, so no render and no error callback
            // happen.
            if (arguments == null) {
                Log.infoDetailed("weex_page", "versionFallBack getArguments is null,return", "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                return;
            }
            // The lookup key is the page_name argument, not the name in the current pageConfig.
            String string = arguments.getString("page_name");
            WeexConfigEntity loadDefaultPageConfigByPageName = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(string);
            if (loadDefaultPageConfigByPageName != null) {
                // pageConfig is replaced before the hash check, so it stays replaced even when the
                // check fails and an error is reported.
                this.fragment.pageConfig = loadDefaultPageConfigByPageName;
                // The hash is taken over the script text re-encoded with the platform default
                // charset, and it must equal the default config's md5 before rendering.
                String fileMd5 = Md5.hexDigest(str.getBytes());
                if (fileMd5.equals(loadDefaultPageConfigByPageName.md5)) {
                    Log.infoDetailed("weex_page", "页面" + this.fragment.pageConfig.name + "的托底js，MD5校验成功", "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                    this.fragment.weexInstance.render(this.fragment.pageConfig.url, str, this.fragment.options, null, WXRenderStrategy.APPEND_ASYNC);
                    // Fallback renders are reported with the default config's name, version and
                    // business fields.
                    WeexStatUtil.getInstance().reportFallbackRender(this.fragment.pageConfig.name, this.fragment.pageConfig.ver, this.fragment.pageConfig.business);
                    return;
                }
                Log.infoDetailed("weex_page", "页面" + this.fragment.pageConfig.name + "的托底js，MD5校验失败", "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                this.fragment.weexInstance.onRenderError("-3", "bottom file md5 fail,page_name:" + string + ",bottom config version is:" + loadDefaultPageConfigByPageName.ver + ";bottom config md5 is:" + loadDefaultPageConfigByPageName.md5 + ",file md5 is:" + fileMd5);
                return;
            }
            if (this.fragment.pageConfig != null) {
                Log.infoDetailed("weex_page", "页面" + this.fragment.pageConfig.name + "的托底js，bottomConfig 为空", "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
            }
            this.fragment.weexInstance.onRenderError("-4", "bottomConfig null,page_name:" + string);
        }
    }
}
