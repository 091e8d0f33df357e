/*
 * Task that wipes cached data. It first empties the activity's internal cache and files through
 * DataCleanManager, then deletes the whole directory at AppConstants.YMT_DIRECTORY.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.plugin.common.AppConstants;
import com.cyrotec.app.plugin.common.util.DataCleanManager;

import java.io.File;

public class CommonSettingsActivity$2 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSettingsActivity activity;

    CommonSettingsActivity$2(CommonSettingsActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12597, new Class[0], Void.TYPE).isSupported)
            return;
        // The File is created here, but it is used only by the final directory delete.
        File cacheFile = new File(AppConstants.YMT_DIRECTORY);
        // The value from getActivity() is the target passed to both DataCleanManager clean calls.
        DataCleanManager.cleanInternalCache(this.activity.getActivity());
        DataCleanManager.cleanFiles(this.activity.getActivity());
        FileUtil.deleteDirectory(cacheFile);

    }
}
