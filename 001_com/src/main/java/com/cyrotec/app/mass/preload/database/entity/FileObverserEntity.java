/*
 * Holds one record about a file: its size, last-use time, name, parent dir, absolute path and the
 * change event that produced it, if any.
 */
package com.cyrotec.app.mass.preload.database.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.preload.utils.RxFileObserver;

public class FileObverserEntity {
    public long length;
    public long last_use;

    @Nullable
    public String name;

    @Nullable
    public String dir;

    @Nullable
    public String path;

    @Nullable
    public RxFileObserver.FileChangedEvent event;
}
