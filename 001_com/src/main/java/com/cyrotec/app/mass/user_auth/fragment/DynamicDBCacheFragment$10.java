/*
 * Background task that writes a list of entities into DynamicCacheDB under the fragment type and
 * the current user id, then trims that user's cache for the type once it holds more than
 * maxCachedCount rows.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.database.DynamicCacheDB;

import java.util.List;

public class DynamicDBCacheFragment$10 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final List list;

    DynamicDBCacheFragment$10(DynamicDBCacheFragment fragment, String taskName, List list) {
        super(taskName);
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9796, new Class[0], void.class).isSupported) {
            return;
        }
        // A null fragmentType becomes "" here and in the count and delete calls, so all three
        // address the same rows.
        DynamicCacheDB.getInstance(fragment.getAttachActivity()).insertEntitiesFiltered(list, fragment.fragmentType == null ? "" : fragment.fragmentType, "left_pic", String.valueOf(UserInfoManager.getInstance().getUid()));
        // loading is released right after the insert, before the count and trim run.
        fragment.loading = false;
        // Trimming starts only above the limit: with maxCachedCount 100, a count of 101 calls
        // deleteOldestEntries with trimCount, and a count of 100 does not.
        if (DynamicCacheDB.getInstance(fragment.getAttachActivity()).countEntities(fragment.fragmentType == null ? "" : fragment.fragmentType, String.valueOf(UserInfoManager.getInstance().getUid())) > fragment.maxCachedCount) {
            DynamicCacheDB.getInstance(fragment.getAttachActivity()).deleteOldestEntries(fragment.trimCount, fragment.fragmentType == null ? "" : fragment.fragmentType, String.valueOf(UserInfoManager.getInstance().getUid()));
        }
    }
}
