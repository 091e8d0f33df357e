/*
 * Keeps a database of the files under configured dirs and deletes files when a monitored dir goes
 * over its size limit. init reads a JSON config from a raw resource, then on an io thread starts a
 * file observer over the configured paths. It next runs initMonitoring, then startMonitoring, in
 * that order. initMonitoring seeds the database by scanning the dirs, or if it already exists,
 * reports sizes for dirs over their "obverser" limit. startMonitoring turns observed events into
 * records, writes them in batches of five, and after a change in a "monitoring" dir checks its
 * recorded total and deletes the file found for that dir. storageConfig, databaseFile and
 * fileEventObservable are set by init and read by all later steps.
 */
package com.cyrotec.app.mass.preload.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.preload.database.entity.FileObverserEntity;
import com.cyrotec.app.mass.preload.database.interfaces.IFileObverserDao;
import com.cyrotec.app.mass.preload.utils.RxFileObserver;
import com.cyrotec.app.persistence.StreamUtils;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class StorageSizeManager {
    /**
     * Created eagerly; every caller shares this one instance and its fields.
     */
    private static StorageSizeManager instance = new StorageSizeManager();
    /**
     * These match the database file name used in init and its journal, so database writes in an
     * observed dir are not recorded as file events.
     */
    private final List<String> ignoredFileNames = Arrays.asList("file_obverser", "file_obverser-journal");
    /**
     * Parsed in init. path lists dirs to observe and scan, and obverser and monitoring map a dir
     * to a size-limit string.
     */
    @Nullable
    private StorageSize storageConfig;
    @Nullable
    private Context context;
    /**
     * Set by startFileObserving; startMonitoring does nothing while it is null.
     */
    @Nullable
    private Observable<RxFileObserver.FileChangedEvent> fileEventObservable;
    /**
     * Non-null and still subscribed means monitoring is active, which makes startMonitoring a
     * no-op.
     */
    @Nullable
    private Subscription monitorSubscription;
    @Nullable
    private File databaseFile;


    private StorageSizeManager() {
    }

    public static StorageSizeManager getInstance() {
        return instance;
    }

    /**
     * Needs init to have set databaseFile and storageConfig. If the database already exists, only
     * the over-limit check runs and no rescan happens.
     */
    private void initMonitoring(StorageSize storageSize) {
        if (storageSize == null) {
            return;
        }

        if (databaseFile.exists()) {
            // refreshDirRecords ignores the entry, so each over-limit dir triggers one full
            // storage report.
            Observable.from(storageConfig.obverser.entrySet()).filter(this::isDirOverSize).subscribe(this::refreshDirRecords);
            return;
        }

        //without a database yet, scan the configured dirs and record every file
        String[] dirs = storageSize.path;
        if (dirs == null) {
            return;
        }

        // Each surviving File is saved through insertAll, with one DAO subscription per entity.
        Observable.from(dirs).subscribeOn(Schedulers.io()).map(File::new).flatMap(this::listFileTree).filter(StorageSizeManager::isRegularFile).map(this::fileToEntity).subscribe(StorageSizeManager::saveEntityAsync);

    }

    /**
     * Reads the dir-to-size map from the DAO and traces it as JSON under "storage_info".
     */
    private void reportStorageInfo() {
        RxDao.create(IFileObverserDao.class).map(IFileObverserDao::getDirSizes).subscribe(StorageSizeManager::logStorageInfo);
    }

    private static FileObverserEntity findDirEntity(DirSize dirSize, IFileObverserDao dao) {
        return dao.queryByName(dirSize.name);
    }

    private static File entityToFile(FileObverserEntity entity) {
        return new File(entity.path);
    }

    private static void logStorageInfo(Map dirSizes) {
        Trace.infoTraceDetail("storage_info", JsonHelper.toJson3(dirSizes), "com/ymt360/app/mass/preload/manager/StorageSizeManager");
    }

    /**
     * The list helpers turn lists into arrays for the varargs DAO calls; an empty list passes a
     * zero-length array.
     */
    private static void updateEntities(List<FileObverserEntity> updateEvents, IFileObverserDao dao) {
        dao.updateAll(updateEvents.toArray(new FileObverserEntity[updateEvents.size()]));
    }

    private static void insertEntities(List<FileObverserEntity> createEvents, IFileObverserDao dao) {
        dao.insertAll(createEvents.toArray(new FileObverserEntity[createEvents.size()]));
    }

    private static void deleteEntities(List<String> deletePaths, IFileObverserDao dao) {
        dao.deleteByPaths(deletePaths.toArray(new String[deletePaths.size()]));
    }

    /**
     * Splits the batch by event type: removes become deletes by path, creates become inserts, and
     * everything else becomes an update. It returns the last change event. For example, [create a,
     * change b, remove c, change d] inserts a, updates b and d, deletes c and returns d. Returns
     * null when the batch has no change event.
     */
    @Nullable
    private FileObverserEntity processEventBatch(List<FileObverserEntity> entities) {
        FileObverserEntity changedEntity = null;
        List<String> deletePaths = new ArrayList<>();
        List<FileObverserEntity> createEvents = new ArrayList<>();
        List<FileObverserEntity> updateEvents = new ArrayList<>();
        for (FileObverserEntity entity : entities) {
            if (entity.event.isRemoveEvent()) {
                deletePaths.add(entity.path);
            } else if (entity.event.isCreateEvent()) {
                createEvents.add(entity);
            } else {
                updateEvents.add(entity);
            }
            if (entity.event.isChangeEvent()) {
                changedEntity = entity;
            }
        }
        // All three writes run on one DAO emission, in the order insert, update, delete.
        RxDao.create(IFileObverserDao.class).doOnNext(dao -> insertEntities(createEvents, dao)).doOnNext(dao -> updateEntities(updateEvents, dao)).doOnNext(dao -> deleteEntities(deletePaths, dao)).subscribe();
        return changedEntity;
    }

    private Observable<RxFileObserver.FileChangedEvent> startFileObserving(String[] path) {
        fileEventObservable = RxFileObserver.observeFiles(path);
        return fileEventObservable;
    }

    /**
     * Called through doOnNext, so the database seed or size check starts before onObserverStarted
     * begins monitoring.
     */
    private void onObserverReady(Observable<RxFileObserver.FileChangedEvent> fileEventObservable) {
        initMonitoring(storageConfig);
    }

    private void onObserverStarted(Observable<RxFileObserver.FileChangedEvent> fileEventObservable) {
        startMonitoring();
    }

    /**
     * Returns at once; observing, seeding and monitoring continue on an io thread. The database
     * path is fixed to "file_obverser".
     */
    public StorageSizeManager init(final Context context, int res) {
        this.context = context;
        String assets = StreamUtils.readString(context.getResources().openRawResource(res));
        storageConfig = JsonHelper.fromJson2(assets, StorageSize.class);
        databaseFile = this.context.getDatabasePath("file_obverser");
        rx.Observable.just(storageConfig.path).subscribeOn(rx.schedulers.Schedulers.io()).map(this::startFileObserving).doOnNext(this::onObserverReady).subscribe(this::onObserverStarted);

        return this;
    }

    /**
     * Compares the recorded total for the dir key with its parsed limit; for example, "500M" gives
     * 524288000 bytes.
     */
    private Boolean isDirOverSize(Map.Entry<String, String> entry) {
        return ImplFactory.create(IFileObverserDao.class).getDirSize(entry.getKey()) > parseSizeString(entry.getValue());
    }

    private void refreshDirRecords(Map.Entry<String, String> entry) {
        reportStorageInfo();
    }

    /**
     * Reads the unit from the last character, or the last two for "KB"/"kb". "1.5M" gives 1.5*1024*1024 = 1572864 bytes and "2G"
     * gives 2147483648. "b", "B" or any other last character uses the number before it as bytes.
     * Empty or unparsable input gives 0, so any non-empty dir then counts as over the limit.
     */
    private long parseSizeString(String limitSize) {
        if (TextUtils.isEmpty(limitSize)) {
            return 0;
        }
        long limitSizeNumber;
        try {
            // Without the two-character check, "10KB" would take "B" as the unit and fail to parse
            // "10K".
            String unit = limitSize.substring(limitSize.length() - 1);
            if (limitSize.endsWith("KB") || limitSize.endsWith("kb")) {
                unit = limitSize.substring(limitSize.length() - 2);
            }
            // "10KB" gives unit "KB", number "10" and 10240 bytes. "10kB" ends in "B" instead, so
            // "10k" fails to parse and the result is 0.
            double size = Double.parseDouble(limitSize.substring(0, limitSize.length() - unit.length()));
            switch (unit) {
                case "m":
                case "M":
                    limitSizeNumber = (long) (size * 1024 * 1024);
                    break;
                case "g":
                case "G":
                    limitSizeNumber = (long) (size * 1024 * 1024 * 1024d);
                    break;
                // default sits in the middle of the switch but runs only when no case label
                // matches.
                default:
                    limitSizeNumber = (long) (size);
                    break;
                case "KB":
                case "kb":
                case "K":
                case "k":
                    limitSizeNumber = (long) (size * 1024);
                    break;
                case "b":
                case "B":
                    limitSizeNumber = (long) (size);
                    break;
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/preload/manager/StorageSizeManager");
            e.printStackTrace();
            return 0;
        }
        return limitSizeNumber;

    }

    /**
     * Depth-first walk from dir, returning dir, its subdirectories and their files. A dir that does not exist
     * yields nothing.
     */
    private Observable<File> listFileTree(File dir) {
        if (!dir.exists()) {
            return Observable.empty();
        }
        List<File> list = new ArrayList<>();
        Stack<File> stack = new Stack<>();
        stack.push(dir);
        while (!stack.empty()) {
            File file = stack.pop();
            list.add(file);
            // listFiles returns null for a dir it cannot read, and such a dir is then treated as
            // empty.
            if (file.isDirectory() && file.listFiles() != null) {
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        // Files are added as soon as they are found and subdirs are listed after
                        // popping. A root with a.txt and sub/b.txt gives [root, a.txt, sub,
                        // b.txt].
                        stack.push(child);
                    } else {
                        list.add(child);
                    }
                }
            }
        }
        return Observable.from(list);
    }

    /**
     * Anything that is not a directory passes, including a path that no longer exists.
     */
    private static Boolean isRegularFile(File file) {
        return !file.isDirectory();
    }

    private static void persistEntity(FileObverserEntity entity, IFileObverserDao dao) {
        dao.insertAll(entity);
    }

    /**
     * Each entity opens its own DAO subscription and is inserted alone.
     */
    private static void saveEntityAsync(FileObverserEntity entity) {
        RxDao.create(IFileObverserDao.class).subscribe(dao -> persistEntity(entity, dao));
    }

    private Boolean isNotIgnoredEvent(RxFileObserver.FileChangedEvent event) {
        return !ignoredFileNames.contains(event.fileName);
    }

    @NonNull
    private FileObverserEntity eventToEntity(RxFileObserver.FileChangedEvent event) {
        File file = new File(event.path, event.fileName);
        FileObverserEntity fileObverserEntity = new FileObverserEntity();
        fileObverserEntity.name = event.fileName;
        fileObverserEntity.dir = event.path;
        fileObverserEntity.path = file.getAbsolutePath();
        fileObverserEntity.length = file.length();
        fileObverserEntity.last_use = System.currentTimeMillis();
        fileObverserEntity.event = event;
        return fileObverserEntity;
    }

    @NonNull
    private FileObverserEntity fileToEntity(File file) {
        FileObverserEntity fileObverserEntity = new FileObverserEntity();
        fileObverserEntity.last_use = file.lastModified();
        fileObverserEntity.length = file.length();
        fileObverserEntity.dir = file.getParent();
        fileObverserEntity.path = file.getAbsolutePath();
        fileObverserEntity.name = file.getName();
        return fileObverserEntity;
    }

    private static Boolean hasFileName(RxFileObserver.FileChangedEvent event) {
        return !TextUtils.isEmpty(event.fileName);
    }

    /**
     * Exact string match of the event's dir against the monitoring keys, so paths that differ only
     * by a trailing slash do not match.
     */
    private Boolean isMonitoredDir(FileObverserEntity changedEvents) {
        return storageConfig.monitoring.containsKey(changedEvents.dir);
    }

    private DirSize toDirSize(FileObverserEntity entity) {
        return new DirSize(entity.dir, storageConfig.monitoring.get(entity.dir));
    }

    private static Boolean isNotNull(FileObverserEntity entity) {
        return entity != null;
    }

    private static Boolean isEventOfInterest(FileObverserEntity changedEvents) {
        return changedEvents.event.isChangeEvent();
    }

    /**
     * Debounce passes an event only after 100 ms without a newer one, so a burst collapses to its
     * last event. buffer(5) then holds records until five have arrived, so a batch is written only
     * after five such quiet-separated events.
     */
    public StorageSizeManager startMonitoring() {
        if (monitorSubscription != null && !monitorSubscription.isUnsubscribed()) {
            return this;
        }
        if (fileEventObservable == null) {
            return this;
        }

        monitorSubscription = fileEventObservable
                .debounce(100, TimeUnit.MILLISECONDS)
                .filter(StorageSizeManager::hasFileName)
                .filter(this::isNotIgnoredEvent)
                .map(this::eventToEntity)
                .buffer(5)
                .map(this::processEventBatch)
                .filter(StorageSizeManager::isNotNull)
                .filter(StorageSizeManager::isEventOfInterest)
                .filter(this::isMonitoredDir)
                .map(this::toDirSize)
                .subscribe(this::cleanOverSizeDir);

        return this;
    }

    /**
     * Clears the subscription so a later startMonitoring can resubscribe to the same observer
     * stream.
     */
    public void stopMonitoring() {
        if (monitorSubscription != null) {
            monitorSubscription.unsubscribe();
            monitorSubscription = null;
        }
    }

    private void cleanOverSizeDir(DirSize dirSize) {
        // First gets a DAO and reads the dir's recorded total, continuing only if it is over the
        // limit. A second DAO is then fetched to find the record whose name equals the dir key,
        // and the file at its path is deleted. The database record is not removed here.
        RxDao.create(IFileObverserDao.class).map(dao -> queryDirSize(dirSize, dao)).filter(size -> isOverLimit(dirSize, size)).flatMap(StorageSizeManager::createDaoObservable).map(dao -> findDirEntity(dirSize, dao)).map(StorageSizeManager::entityToFile).subscribe(File::delete);
    }

    private static Long queryDirSize(DirSize dirSize, IFileObverserDao dao) {
        return dao.getDirSize(dirSize.name);
    }

    /**
     * The size is ignored; it only orders the second DAO lookup after the limit check.
     */
    private static Observable<IFileObverserDao> createDaoObservable(Long size) {
        return RxDao.create(IFileObverserDao.class);
    }

    private Boolean isOverLimit(DirSize dirSize, Long size) {
        return size > parseSizeString(dirSize.size);
    }

    @Keep
    static class DirSize {
        String name;
        String size;

        public DirSize(String dir, String s) {
            this.name = dir;
            this.size = s;
        }
    }

    @Keep
    static class StorageSize {
        @Nullable
        String[] path;

        @Nullable
        Map<String, String> obverser;

        @Nullable
        Map<String, String> monitoring;
    }

}
