/*
 * Runs the tag-config fetch for one version off the main thread.
 * UpdateConfigDataManager.loadYmtTagsConfig creates one task per update and calls execute.
 * AsyncTask then runs doInBackground on a worker thread, which forwards to loadTagsConfig and
 * YmtTagsConfigManager.fetchConfig, and onPostExecute on the main thread, which only logs that the
 * update is done.
 */
package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.util.LogUtil;

public class UpdateConfigDataManager$2 extends AsyncTask {
    public static ChangeQuickRedirect patchRedirect;
    final UpdateConfigDataManager manager;
    /**
     * The tag-config version the server announced; it is passed unchanged to fetchConfig.
     */
    final long version;
     UpdateConfigDataManager$2(UpdateConfigDataManager manager,long version){
        super();
        this.manager = manager;
        this.version = version;
    }
    @Override
    public Object doInBackground(Object[] objects) {
        // The cast holds because the manager calls execute with a Void array, and that array
        // arrives here as the parameters.
        return loadTagsConfig((Void[])objects);
    }

    @Override
    public void onPostExecute(Object o) {
        finishUpdate((Void)o);
    }

    public Void loadTagsConfig(Void... voids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{voids}, this, patchRedirect, false, 1538, new Class[]{Void[].class}, Void.class);
        if (result.isSupported) {
            return (Void) result.result;
        }
        // Runs on the worker thread, so fetchConfig may block; its outcome is not passed on, and
        // the task yields null unless a patch answers.
        YmtTagsConfigManager.getInstance().fetchConfig(version);
        return null;
    }

    public void finishUpdate(Void v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1539, new Class[]{Void.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(v);
        LogUtil.logVerboseMark("updateYmtTags done");
    }
}
