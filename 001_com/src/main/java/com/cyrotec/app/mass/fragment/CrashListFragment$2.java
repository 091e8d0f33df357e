/*
 * Walks the crash directory two levels deep on a background thread, turns each readable file into
 * a CrashEntity and hands the collected list back to the UI thread. Subdirectories, and the files
 * within each, are sorted by FileDirComparator in ascending numeric order. Inserting every record
 * at index 0 reverses that order, so the highest-numbered directory and file come first. Files
 * that file2Entity cannot read are skipped. The result is posted even when nothing was found.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;
import com.cyrotec.app.apm.ymtinternal.CrashEntity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class CrashListFragment$2 extends Thread {
    final CrashListFragment fragment;
    final List entities;
    final boolean isRefresh;
    final File root;

    CrashListFragment$2(CrashListFragment fragment, File root, List entities, boolean isRefresh) {
        this.fragment = fragment;
        this.root = root;
        this.entities = entities;
        this.isRefresh = isRefresh;
    }

    public void run() {
        super.run();
        File[] dirs = this.root.listFiles();
        if (dirs != null && dirs.length > 0) {
            // Entries that are plain files at this level are sorted too, but the directory check
            // below skips them.
            Arrays.sort(dirs, fragment.new FileDirComparator());
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir != null && dir.isDirectory()) {
                        String dirName = dir.getName();
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            Arrays.sort(files, fragment.new FileDirComparator());
                            for (File file : files) {
                                CrashEntity crashentity = this.fragment.file2Entity(file);
                                if (crashentity != null) {
                                    String fileName = file.getName();
                                    if (fileName.contains(".")) {
                                        fileName = fileName.substring(0, fileName.indexOf("."));
                                    }
                                    ((DeviceEntity) crashentity.devEntity).code = (new StringBuilder(String.valueOf(dirName))).append(" ").append(fileName.replaceAll("-", ":")).toString();
                                    this.entities.add(0, crashentity);
                                }
                            }
                        }
                    }
                }
            }
        }

        // refreshData touches views and the shared list, so it is posted to run on the UI thread.
        this.fragment.mainView.post(new CrashListFragment$2$1(this));
    }
}
