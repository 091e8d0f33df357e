/*
 * Loads a page's fallback template on a background thread, then on the main thread either renders
 * it or reports a render error. doInBackground asks the fragment for the template. onPostExecute
 * then looks up the default page config by the fragment's page_name argument and swaps it into
 * weexFragment.config. It renders only when the template's MD5 matches that config. Failures go to
 * weexFragment.wxInstance.onRenderError: the original code when the template is empty, -3 on an
 * MD5 mismatch, and -4 when no default config exists.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.os.AsyncTask;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.dynamicload.ymtinternal.utils.Md5;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexMMKV;

@NBSInstrumented
class FallbackTemplateTask extends AsyncTask {
    public transient NBSRunnableInspect nbsHandler;
    final WeexFragment weexFragment;
    /**
     * The caller's failure, passed on unchanged only when the fallback template comes back empty.
     */
    final String errorCode;
    final String errorMsg;

    FallbackTemplateTask(WeexFragment weexFragment, String errorCode, String errorMsg) {
        this.nbsHandler = new NBSRunnableInspect();
        this.weexFragment = weexFragment;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The pre and suf calls bracket the load for the instrumentation agent.
        NBSRunnableInstrumentation.preRunMethod(this);
        String template = weexFragment.loadFallbackTemplate();
        NBSRunnableInstrumentation.sufRunMethod(this);
        return template;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // A null result takes no branch, so neither a render nor an error is reported.
        if (o != null) {
            String template = (String) o;
            if (TextUtils.isEmpty(template)) {
                weexFragment.wxInstance.onRenderError(errorCode, errorMsg);
            } else {
                if (weexFragment.config != null) {
                    Log.d("weex_page", "读取页面" + weexFragment.config.name + "的托底js成功",
                            "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                }
                BaseBundle bundle = weexFragment.getArguments();
                // Without arguments there is no page name to look up, so the task stops here
                // without reporting any error.
                if (bundle == null) {
                    Log.d("weex_page", "versionFallBack getArguments is null,return",
                            "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                    return;
                }
                String page_name = bundle.getString("page_name");
                WeexConfigEntity bottomConfig = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(page_name);
                if (bottomConfig != null) {
                    // The config is swapped before the MD5 check, so it stays the default config
                    // even when the check fails.
                    weexFragment.config = bottomConfig;
                    // Hashes the template bytes in the platform default charset and compares the
                    // hex digest with the stored one.
                    String md5 = Md5.digestToHex(template.getBytes());
                    if (md5.equals(bottomConfig.md5)) {
                        Log.d("weex_page", "页面" + weexFragment.config.name + "的托底js，MD5校验成功",
                                "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                        weexFragment.renderTemplate(template);
                        // Reports the demotion with the default config's name, version and
                        // business.
                        WeexStatUtil.getInstance().trackWeexDemotion(weexFragment.config.name, weexFragment.config.ver, weexFragment.config.business);
                    } else {
                        Log.d("weex_page", "页面" + weexFragment.config.name + "的托底js，MD5校验失败",
                                "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                        weexFragment.wxInstance.onRenderError("-3", "bottom file md5 fail,page_name:" + page_name
                                + ",bottom config version is:" + bottomConfig.ver + ";bottom config md5 is:" + bottomConfig.md5
                                + ",file md5 is:" + md5);
                    }
                } else {
                    if (weexFragment.config != null) {
                        Log.d("weex_page", "页面" + weexFragment.config.name + "的托底js，bottomConfig 为空",
                                "com/cyrotec/app/mass/weex/fragment/WeexFragment$7");
                    }
                    weexFragment.wxInstance.onRenderError("-4", "bottomConfig null" + ",page_name:" + page_name);
                }
            }
        }
    }
}
