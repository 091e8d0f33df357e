/*
 * Caches feed entities for a channel and user: each entity's JSON goes into its own file under
 * cacheDir, and an SQLite table row records that file's path with the channel, user, type, ids and
 * insert time. Inserts write the file first and add a row only if a path came back; reads query
 * rows, then read and parse each file. Deletion removes the oldest rows of a channel and user
 * together with their files. The read and delete paths recreate the table when SQLite reports it
 * missing. On a database handle that is a framework SQLiteDatabase, each SQL call goes through
 * NBSSQLiteInstrumentation; on any other handle the call is made directly.
 */
package com.cyrotec.app.mass.user_auth.database;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.YmtPluginDBHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DynamicCacheDB extends YmtPluginDBHelper {
    private static final String COLUMN_TYPE = "type";
    private static final String DB_NAME = "dynamicCache.db";
    private static final String TABLE_NAME = "dynamic";
    private static final String COLUMN_ID = "id";

    private static final String COLUMN_CHANNEL_NAME = "channel_name";
    private static final String COLUMN_RELATE_ID = "relate_id";
    private static final String COLUMN_CREATE_TIME = "create_time";
    private static final String COLUMN_FILE_PATH = "file_path";
    private static final String COLUMN_API_VERSION = "api_version";
    private static final String API_VERSION_VALUE = "1";
    private static final String COLUMN_CUSTOMER_ID = "customer_id";
    private static final String COLUMN_USER_CUSTOMER_ID = "user_customer_id";
    private static final String COLUMN_IS_FOLLOW = "is_follow";
    private static final String COLUMN_BUY_HOT = "buy_hot";
    /**
     * Only the literal "ad" in insertEntitiesFiltered is compared with entity types; this constant
     * is equal to it.
     */
    private static final String TYPE_AD = "ad";
    /**
     * Lazily created by getInstance and shared by all callers for the life of the process.
     */
    private static DynamicCacheDB instance;
    /**
     * Raising this makes the helper call onUpgrade, which drops the table and rebuilds it empty.
     */
    private static final int DB_VERSION = 1;
    /**
     * Directory of the per-entity JSON files; each row's file_path points inside it.
     */
    private static String cacheDir;
    /**
     * Context.getDir creates the app-private "protected" directory if it does not exist, so this
     * runs when the class is first loaded.
     */
    private static final String protectedDir = BaseYMTApp.getInstance().getApplicationContext().getDir("protected", Context.MODE_PRIVATE).getAbsolutePath();
    /**
     * Declared above the static block so that it is already set when cacheDir is built from it.
     */
    private static final String storageRoot = BaseYMTApp.getInstance().getAppKey();

    static {
        // Built as appKey / packageName / dynamic_cache; the constructor makes sure this path
        // exists.
        cacheDir = storageRoot + File.separator + BaseYMTApp.getInstance().getPackageName() + File.separator + "dynamic_cache";
    }

    public DynamicCacheDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // The directory is created here so that saveEntityToFile can write without checking; the
        // boolean result of mkdirs is not checked.
        File cacheFileDir = new File(cacheDir);
        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdirs();
        }
    }

    @Nullable
    private String saveEntityToFile(UserBusinessCircleEntity userBusinessCircleEntity) {
        try {
            // The name is the MD5 digest of dynamic_id, "_" and the current millisecond, so saving
            // one entity twice normally gives two separate files.
            File file = new File(cacheDir + File.separator +
                    MD5.digest((userBusinessCircleEntity.dynamic_id + "_" + System.currentTimeMillis()).getBytes()));
            // The whole entity is serialized with JsonHelper.toJson3 and stored as UTF-8 bytes;
            // the load methods parse it back with JsonHelper.fromJson2.
            FileStorageUtil.writeBytes(file, JsonHelper.toJson3(userBusinessCircleEntity).getBytes("utf-8"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Failures are logged and swallowed, so callers cannot tell whether the table exists
     * afterwards.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                // "if not exists" lets this run again safely from the recovery paths. Columns
                // other than id have no declared type, so SQLite keeps each value with the type it
                // was bound as.
                db.execSQL("create table if not exists " + TABLE_NAME +
                        " ( " +
                        COLUMN_ID + " integer primary key autoincrement, " +
                        COLUMN_CHANNEL_NAME + " , " +
                        COLUMN_TYPE + " , " +
                        COLUMN_RELATE_ID + " , " +

                        COLUMN_CREATE_TIME + " , " +

                        COLUMN_FILE_PATH + " , " +
                        COLUMN_CUSTOMER_ID + " ," +
                        COLUMN_USER_CUSTOMER_ID + " ," +

                        COLUMN_IS_FOLLOW + " ," +
                        COLUMN_BUY_HOT + " ," +
                        COLUMN_API_VERSION + " " +
                        ")");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "create table if not exists " + TABLE_NAME +
                        " ( " +
                        COLUMN_ID + " integer primary key autoincrement, " +
                        COLUMN_CHANNEL_NAME + " , " +
                        COLUMN_TYPE + " , " +
                        COLUMN_RELATE_ID + " , " +

                        COLUMN_CREATE_TIME + " , " +

                        COLUMN_FILE_PATH + " , " +
                        COLUMN_CUSTOMER_ID + " ," +
                        COLUMN_USER_CUSTOMER_ID + " ," +

                        COLUMN_IS_FOLLOW + " ," +
                        COLUMN_BUY_HOT + " ," +
                        COLUMN_API_VERSION + " " +
                        ")");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            LogUtil.logDevOnly(e.toString());
        }
    }

    /**
     * Holds no id, so SQLite assigns a new autoincrement id on every insert.
     */
    private ContentValues buildContentValues(UserBusinessCircleEntity userBusinessCircleEntity
            , String channelName, String filePath, String userCustomerId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CHANNEL_NAME, channelName);
        values.put(COLUMN_TYPE, userBusinessCircleEntity.type);
        values.put(COLUMN_RELATE_ID, userBusinessCircleEntity.dynamic_id);

        // Insert time in milliseconds; deleteEntities takes the oldest rows by this column and the
        // load methods list newest first.
        values.put(COLUMN_CREATE_TIME, System.currentTimeMillis());
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_CUSTOMER_ID, userBusinessCircleEntity.customer_id);
        values.put(COLUMN_USER_CUSTOMER_ID, userCustomerId);

        // The entity's collect field is stored under is_follow.
        values.put(COLUMN_IS_FOLLOW, userBusinessCircleEntity.collect);
        // buy_hot is kept as its own JSON text, apart from the full JSON in the file.
        values.put(COLUMN_BUY_HOT, JsonHelper.toJson3(userBusinessCircleEntity.buy_hot));
        values.put(COLUMN_API_VERSION, API_VERSION_VALUE);
        return values;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. The context is used only
     * on the call that creates it; later calls ignore their argument.
     */
    public static synchronized DynamicCacheDB getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicCacheDB(context);
        }
        return instance;
    }

    /**
     * 插入一条数据
     */
    private boolean insertEntity(SQLiteDatabase db, UserBusinessCircleEntity userBusinessCircleEntity
            , String channelName, String userCustomerId) {
        try {
            String filePath = saveEntityToFile(userBusinessCircleEntity);
            if (!TextUtils.isEmpty(filePath)) {
                ContentValues values = buildContentValues(userBusinessCircleEntity, channelName, filePath, userCustomerId);

                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    // The only key is the autoincrement id and the values hold none, so replace
                    // never finds a conflict and always adds a row; the same dynamic_id inserted
                    // twice gives two rows.
                    db.replace(TABLE_NAME, null, values);
                } else {
                    NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, values);
                }

                return true;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            // The log label says customer_id but prints dynamic_id.
            LogUtil.logDevOnly("插入失败： customer_id: " + userBusinessCircleEntity.dynamic_id);
        }
        return false;
    }

    /**
     * 通过id删除
     */
    public boolean deleteById(SQLiteDatabase db, String id) {
        try {
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{id});
            } else {
                NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, COLUMN_ID + " = ?", new String[]{id});
            }
            return true;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
        }
        return false;
    }

    /**
     * 删除表中最早缓存的商家联系人及其缓存文件
     *
     * @param currentCacheCount 删除的数量
     * @param channelName       频道名称
     */
    public void deleteEntities(int currentCacheCount, String channelName, String userCustomerId) {
        SQLiteDatabase db = null;
        try {
            // The deletes below go through this same handle.
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            e.printStackTrace();
        }
        if (db == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // The limit "0,count" means offset 0 with at most count rows, oldest first. For
            // example count 3 picks the three earliest rows for this channel and user. A count of
            // 0 selects nothing, and a negative count removes the SQLite upper bound, so every
            // matching row is picked.
            cursor = db.query(TABLE_NAME, null, COLUMN_CHANNEL_NAME + " = ? and " + COLUMN_USER_CUSTOMER_ID + " = ?",
                    new String[]{channelName, userCustomerId}, null, null,
                    COLUMN_CREATE_TIME + " ASC"
                    , 0 + "," + currentCacheCount);
            if (cursor == null || cursor.isClosed()) {
                return;
            }
            while (cursor.moveToNext()) {
                String id;
                id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
                String filePath = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH));
                // The file is removed only after its row is deleted, so a failed row delete leaves
                // the file the row still points to.
                if (deleteById(db, id)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            // A missing table is recreated on a writable handle and the method returns without
            // deleting anything; other SQLite errors are only logged.
            if (e.getMessage().contains("no such table")) {
                LogUtil.logDevOnly("没有找个表  " + TABLE_NAME);
                createTable(getWritableDatabase());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 打开数据库或创建数据库并打开
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            e.printStackTrace();
        }

        if (db == null) {
            LogUtil.logDevOnly("打开本地缓存数据库异常 --- ");
        }
        return db;
    }

    @Override
    protected String getDBName() {
        return DB_NAME;
    }

    /**
     * 批量插入联系人信息
     *
     * @param values 插入数据库的列表
     * @return 插入结果
     */
    public boolean insertEntities(List<UserBusinessCircleEntity> values, String channelName, String userCustomerId) {
        if (values != null && values.size() > 0) {
            SQLiteDatabase db = openWritableDatabase();
            if (db == null) {
                LogUtil.logDevOnly(" ----- 插入数据失败 -------  " + values.size());
                return false;
            }

            boolean result = false;
            // Walks from the last element to the first. Index 0 is inserted last and gets the
            // newest create_time and highest id, so the newest-first loads return the list's
            // original order. For example, with [A, B, C], C is inserted first and A gets the
            // largest id.
            for (int i = values.size() - 1; i > -1; i--) {

                if (values.get(i) != null) {
                    // Each call overwrites result, so the return value is the outcome of the last
                    // insert attempted: that of the non-null element with the lowest index.
                    result = insertEntity(db, values.get(i), channelName, userCustomerId);
                }
            }
            if (result) {
                LogUtil.logDevOnly("增加联系人成功: ");
            }
            return result;
        }
        return true;
    }

    /**
     * 批量筛选插入联系人信息，跳过样式包含在 styles 中的条目
     *
     * @param values 插入数据库的列表
     * @return 插入结果
     */
    public boolean insertEntitiesFiltered(List<UserBusinessCircleEntity> values, String channelName, String styles, String userCustomerId) {
        if (values != null && values.size() > 0) {
            SQLiteDatabase db = openWritableDatabase();
            if (db == null) {
                LogUtil.logDevOnly(" ----- 插入数据失败 -------  " + values.size());
                return false;
            }

            boolean result = false;
            for (int i = values.size() - 1; i > -1; i--) {
                UserBusinessCircleEntity entity = values.get(i);
                // An entity is written only when styles and entity.style are both non-empty. An
                // empty styles string, or an entity with no style, is never inserted.
                if (null != entity && !TextUtils.isEmpty(styles) && !TextUtils.isEmpty(entity.style)) {
                    // This is a substring test on the whole styles string. For example, with
                    // styles "1,12" an entity with style "2" is found inside it and skipped.
                    if (!styles.contains(entity.style)) {

                        // For ads, dynamic_id is overwritten with the ad id on the caller's own
                        // object, before the file name and relate_id are built from it.
                        if (!TextUtils.isEmpty(entity.type) && entity.type.equals("ad")) {
                            entity.dynamic_id = String.valueOf(entity.getAd_id());
                        }

                        // values.get(i) is the same object as entity, so the changed dynamic_id is
                        // what gets saved.
                        result = insertEntity(db, values.get(i), channelName, userCustomerId);
                    }
                }
            }
            // As in insertEntities, result reflects only the last insert attempted.
            if (result) {
                LogUtil.logDevOnly("增加联系人成功: ");
            }
            return result;
        }
        return true;
    }

    /**
     * 从数据库中获取全部商家联系人
     *
     * @return 商家联系人列表
     */
    @Nullable
    public List<UserBusinessCircleEntity> loadAll() {
        long currentLoadTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }
        List<UserBusinessCircleEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null,
                    COLUMN_CREATE_TIME + " DESC", null);
            if (cursor == null || cursor.isClosed()) {
                return list;
            }

            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH));

                File file = new File(filePath);

                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android and matches the write. Files that parse to null are skipped.
                UserBusinessCircleEntity userBusinessCircleEntity = JsonHelper.fromJson2(new String(FileStorageUtil.readFileToBytes(file)), UserBusinessCircleEntity.class);
                if (userBusinessCircleEntity != null) {
                    list.add(userBusinessCircleEntity);
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            // After a missing-table recovery the method goes on and returns the list, which is
            // still empty.
            if (e.getMessage().contains("no such table")) {
                LogUtil.logDevOnly("没有找个表  " + TABLE_NAME);
                createTable(getWritableDatabase());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            // Any non-SQLite exception, such as a failure to read or parse one file, throws away
            // the rows already read and returns null.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.logDevOnly("本地读取一亩田联系人：" + TABLE_NAME + " " + list.size() + " 个 时间：" + (System.currentTimeMillis() - currentLoadTime));
        return list;
    }

    /**
     * 从数据库中分页获取商家联系人
     *
     * @param channelName 根据频道
     * @param last        起始位置
     * @param page        数量
     * @return 商家联系人列表
     */
    @Nullable
    public List<UserBusinessCircleEntity> loadPage(String channelName, String userCustomerId, int last, int page) {
        long currentLoadTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }
        List<UserBusinessCircleEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The limit "last,page" means skip last rows, then take page rows. For example last=20
            // and page=10 returns the 21st to 30th newest rows for this channel and user.
            cursor = db.query(TABLE_NAME, null, COLUMN_CHANNEL_NAME + " = ? and " + COLUMN_USER_CUSTOMER_ID + " = ?",
                    new String[]{channelName, userCustomerId}, null, null,
                    COLUMN_CREATE_TIME + " DESC"
                    , last + "," + page);
            if (cursor == null || cursor.isClosed()) {
                return list;
            }

            while (cursor.moveToNext()) {
                LogUtil.logDevOnly("本地读取一亩田联系人：" + TABLE_NAME + " id = " + cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                String filePath = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH));
                int db_id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                File file = new File(filePath);

                UserBusinessCircleEntity userBusinessCircleEntity = JsonHelper.fromJson2(new String(FileStorageUtil.readFileToBytes(file)), UserBusinessCircleEntity.class);
                if (userBusinessCircleEntity != null) {
                    // The row id is attached so that a caller can pass it back to loadPageBefore
                    // as its upper bound.
                    userBusinessCircleEntity.db_id = db_id;
                    list.add(userBusinessCircleEntity);
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            if (e.getMessage().contains("no such table")) {
                LogUtil.logDevOnly("没有找个表  " + TABLE_NAME);
                createTable(getWritableDatabase());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.logDevOnly("本地读取一亩田联系人：" + TABLE_NAME + " " + list.size() + " 个 时间：" + (System.currentTimeMillis() - currentLoadTime));
        return list;
    }

    /**
     * 从数据库中分页获取 id 小于 db_id 的商家联系人
     *
     * @param db_id       数据库 id 上限
     * @param channelName 根据频道
     * @param last        起始位置
     * @param page        数量
     * @return 商家联系人列表
     */
    @Nullable
    public List<UserBusinessCircleEntity> loadPageBefore(String db_id, String channelName, String userCustomerId, int last, int page) {
        long currentLoadTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }
        List<UserBusinessCircleEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // id is an INTEGER PRIMARY KEY, so SQLite compares the bound text db_id as a number.
            // For example "120" matches ids 1 to 119, not a text ordering.
            cursor = db.query(TABLE_NAME, null, COLUMN_CHANNEL_NAME + " = ? and " + COLUMN_ID + " < ? and " + COLUMN_USER_CUSTOMER_ID + " = ?",
                    new String[]{channelName, db_id, userCustomerId}, null, null, COLUMN_CREATE_TIME + " DESC"
                    , last + "," + page);
            if (cursor == null || cursor.isClosed()) {
                return list;
            }

            while (cursor.moveToNext()) {
                LogUtil.logDevOnly("本地读取一亩田联系人：" + TABLE_NAME + " id = " + cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                String filePath = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH));
                int itemId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));

                File file = new File(filePath);

                UserBusinessCircleEntity userBusinessCircleEntity = JsonHelper.fromJson2(new String(FileStorageUtil.readFileToBytes(file)), UserBusinessCircleEntity.class);
                if (userBusinessCircleEntity != null) {
                    // The row id is attached here as well, so the smallest id in one page can
                    // serve as the bound for the next call.
                    userBusinessCircleEntity.db_id = itemId;
                    list.add(userBusinessCircleEntity);
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            if (e.getMessage().contains("no such table")) {
                LogUtil.logDevOnly("没有找个表  " + TABLE_NAME);
                createTable(getWritableDatabase());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.logDevOnly("本地读取一亩田联系人：" + TABLE_NAME + " " + list.size() + " 个 时间：" + (System.currentTimeMillis() - currentLoadTime));
        return list;
    }

    /**
     * Counts the rows for this channel and user by running the full query and taking the cursor's
     * row count. Returns 0 when the database cannot be opened or any non-SQLite error occurs.
     */
    public int countEntities(String channelName, String userCustomerId) {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            e.printStackTrace();
        }

        if (db == null) {
            return 0;
        }

        int count = 0;
        Cursor cursor = null;
        try {
            // All columns of every matching row are selected, but only the number of rows is used.
            cursor = db.query(TABLE_NAME, null, COLUMN_CHANNEL_NAME + " = ? and " + COLUMN_USER_CUSTOMER_ID + " = ?"
                    , new String[]{channelName, userCustomerId}, null, null, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.isClosed()) {
                return 0;
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            if (e.getMessage().contains("no such table")) {
                LogUtil.logDevOnly("没有找个表  " + TABLE_NAME);
                // After recreating a missing table the count stays 0.
                createTable(getWritableDatabase());
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/database/DynamicCacheDB");
            return 0;
        } finally {
            // the count is read here so that it is taken before the cursor is closed
            if (cursor != null) {
                // For example, with 7 rows for this channel and user, count is 7.
                count = cursor.getCount();
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the table is dropped; the call to onCreate below rebuilds it empty with the current
        // columns.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS " + TABLE_NAME);
        }
        onCreate(db);
    }
}
