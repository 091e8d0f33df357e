/*
 * Declares the storage operations on file records: insert, update, delete by path, lookups by dir,
 * name or all, per-dir size totals, a row count and the set of stored paths.
 */
package com.cyrotec.app.mass.preload.database.interfaces;

import com.cyrotec.app.mass.preload.database.entity.FileObverserEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IFileObverserDao {
    boolean insertAll(FileObverserEntity... entities);

    boolean deleteByPaths(String... paths);

    long getDirSize(String dir);

    long countAll();

    Map<String, String> getDirSizes();

    Set<String> getAllPaths();

    boolean updateAll(FileObverserEntity... entities);

    List<FileObverserEntity> queryByDir(String dir);

    FileObverserEntity queryByName(String name);

    List<FileObverserEntity> queryAll();
}
