/*
 * Background task that saves a page of feed items into DynamicCacheDB under the fragment's type
 * and the current user id. It then trims that user's cache when it grows past maxCacheSize. The
 * task clears the fragment's loading flag, which the scroll listener checks before starting
 * another load.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.database.DynamicCacheDB;

import java.util.List;

public class DynamicNewDBCacheFragment$10 extends YmtTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment fragment;

    final List items;

    DynamicNewDBCacheFragment$10(DynamicNewDBCacheFragment fragment, String taskName, List items) {
        super(taskName);
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9972, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A null type is stored as an empty string, and the user id is turned into a string, so
        // rows are keyed by type and user. The "left_pic" argument is passed through as-is.
        DynamicCacheDB.getInstance(fragment.getAttachActivity()).insertEntitiesFiltered(items, fragment.type == null ? "" : fragment.type, "left_pic", String.valueOf(UserInfoManager.getInstance().getUserId()));
        // loading is cleared after the insert and before the size check.
        fragment.loading = false;
        // The comparison is strict: with maxCacheSize 100, a count of 100 keeps everything, while
        // 105 calls deleteOldestEntries once with dbPageSize for the same type and user.
        if (DynamicCacheDB.getInstance(fragment.getAttachActivity()).countEntities(fragment.type == null ? "" : fragment.type, String.valueOf(UserInfoManager.getInstance().getUserId())) > fragment.maxCacheSize) {
            DynamicCacheDB.getInstance(fragment.getAttachActivity()).deleteOldestEntries
                    (fragment.dbPageSize, fragment.type == null ? "" : fragment.type, String.valueOf(UserInfoManager.getInstance().getUserId()));
        }
    }
}
