/*
 * Reads and writes rows of the local "product" table through a WCDB database from DBHelper, and
 * returns them as Product objects, as lists ordered by display_order, or as maps grouped by the
 * first letter of pinyin_s. Most methods first ask PatchProxy whether a patch handles the call and
 * return its result if so. Otherwise they run raw SQL, turn each row into a Product with
 * cursorToProduct, and close the cursor in a finally block. Failures are caught and logged, so
 * callers get an empty list or map, "", -1 or null instead of an exception. Writes go through
 * replace, which inserts the row or replaces one with a conflicting key.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.DBHelper;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品数据库操作类
 */
@NBSInstrumented
public class ProductDao implements IProductDao {
    /**
     * Schema version handed to DBHelper along with the database file name when the helper is
     * built.
     */
    private static final int DB_VERSION = 3;
    public static final String TABLE_NAME = "product";
    /**
     * Static hook read by every PatchProxy.proxy call in this class; each method passes it with
     * its own distinct integer and its argument and return types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and shared by all methods, which ask it for a readable or
     * writable database on each call.
     */
    private DBHelper dbHelper;

    private ProductDao() {
        // Each instance builds its own helper for the category/product database file at version
        // DB_VERSION.
        dbHelper = new DBHelper("ymt360_category_product.db", DB_VERSION);
    }

    @Override
    public List<Product> queryAllProducts() {
        // When a patch supports this method, its result is returned and the body below never runs;
        // the same guard opens the other patched methods.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<Product>) proxyResult.result;
        }
        List<Product> products = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only rows with status 1 are returned, highest display_order first; for example,
            // orders 30, 10 and 20 come back as 30, 20, 10.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where status = 1 order by display_order desc", null);
            if (cursor != null) {
                // Each row becomes a new Product. If an exception hits mid-loop, the rows already
                // added stay in the list that is returned.
                while (cursor.moveToNext()) {
                    products.add(cursorToProduct(cursor));
                }
            }
        }catch (Exception e){
            // The exception is logged locally and also pushed as a "db_fetch_error" entry so
            // failures are reported upstream, not just swallowed.
            LocalLog.log(e);
            // The timestamp is in whole seconds, taken from milliseconds divided by 1000.
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryAllProducts error: " + e.getMessage(), null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return products;
    }

    @Override
    public List<Product> queryAllLevel3Products() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1728, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<Product>) proxyResult.result;
        }
        List<Product> products = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows with upid 0 are the ones treated as top level here. The same status and
            // ordering rules as queryAllProducts apply.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where upid = 0 and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    products.add(cursorToProduct(cursor));
                }
            }
        }catch (Exception e){
            // Unlike queryAllProducts, a failure here is only logged locally and nothing is pushed
            // to UpLogManager.
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return products;
    }

    @Override
    public List<Product> query4LevelProductsByUpid(long parentId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(parentId)}, this, changeQuickRedirect, false, 1729, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List<Product>) proxyResult.result;
        }
        List<Product> products = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Returns the direct children of parentId; for example, parentId 42 yields "where upid
            // = 42", filtered to status 1 and sorted by display_order descending. getChildCount
            // relies on this method.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where upid = " + parentId + " and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    products.add(cursorToProduct(cursor));
                }
            }
        }catch (Exception e){
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return products;
    }

    @Override
    public List<Product> queryLevel3ProductsByLevel1CategoryId(long categoryId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, 1730, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List<Product>) proxyResult.result;
        }
        List<Product> products = new ArrayList<>();
        // The sub-category ids come from whichever ICategoryDao implementation ImplFactory
        // supplies, so the result depends on that DAO's data as well as this table.
        List<Long> categoryids = ImplFactory.getImpl(ICategoryDao.class).getSubCategoryIds(categoryId);
        // The ids are joined with commas for the IN clause; for example, [11, 12] becomes "11,12".
        String ids = android.text.TextUtils.join(",", categoryids);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Keeps only top-level rows (upid 0) whose category_id is one of the collected
            // sub-category ids.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where upid = 0 and category_id in ( " + ids + ") order by display_order desc", null);
            while (cursor.moveToNext()) {
                products.add(cursorToProduct(cursor));
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return products;
    }

    @Override
    public List<Product> queryLevel3ProductsByLevel2CategoryId(long categoryId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, 1731, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List<Product>) proxyResult.result;
        }
        List<Product> products = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Top-level rows of one category; categoryId 7 gives "category_id = 7", plus status 1
            // and descending display_order.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where upid = 0 and category_id = " + categoryId + " and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    products.add(cursorToProduct(cursor));
                }
            }
        }catch (Exception e){
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return products;
    }

    @Override
    public Map<String, List<Product>> queryLevel3ProductsByLevel2CategoryIdWithABC(long categoryId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, 1732, new Class[]{Long.TYPE}, Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, List<Product>>) proxyResult.result;
        }
        // A HashMap keeps the letter keys in no fixed order, while each list keeps the cursor's
        // descending display_order.
        Map<String, List<Product>> abcLabelProductsMap = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where upid = 0 and category_id = " + categoryId + " and status = 1 order by display_order desc", null);
            // The pinyin_s column index is looked up once, before the loop, and reused for every
            // row.
            int pinyinSIndex = cursor.getColumnIndex("pinyin_s");
            while (cursor.moveToNext()) {
                String pinyin = cursor.getString(pinyinSIndex);
                // Rows whose pinyin_s is null or empty are skipped, so they appear in no group of
                // the returned map.
                if (!TextUtils.isEmpty(pinyin)) {
                    // The first character, upper-cased, becomes the group key; for example,
                    // "xigua" lands under "X".
                    String firstChar = pinyin.substring(0, 1).toUpperCase();
                    // The first row for a letter creates its list, and later rows append to it, so
                    // within a group the order follows display_order.
                    if (abcLabelProductsMap.containsKey(firstChar)) {
                        abcLabelProductsMap.get(firstChar).add(cursorToProduct(cursor));
                    } else {
                        List<Product> products = new ArrayList<>();
                        products.add(cursorToProduct(cursor));
                        abcLabelProductsMap.put(firstChar, products);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryLevel3ProductsByLevel2CategoryIdWithABC error： " + e.getMessage(), null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return abcLabelProductsMap;
    }

    @Override
    public Map<String, List<Product>> queryLevel3ProductsByLevel2CategoryIdWithABCInList(long categoryId, List<Integer> productIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(categoryId), productIds}, this, changeQuickRedirect, false, 1733, new Class[]{Long.TYPE, List.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, List<Product>>) proxyResult.result;
        }
        // Grouping works exactly as in queryLevel3ProductsByLevel2CategoryIdWithABC; only rows
        // whose id is in productIds are considered.
        Map<String, List<Product>> abcLabelProductsMap = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // For example, [5, 9] gives "id in ( 5,9)". This narrows the same query used by
        // queryLevel3ProductsByLevel2CategoryIdWithABC.
        String ids = android.text.TextUtils.join(",", productIds);
        try {
            // Four filters combine here: top level, the given category, status 1, and membership
            // in the joined id list.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where upid = 0 and category_id = " + categoryId + " and status = 1 and id in ( " + ids + ") order by display_order desc", null);
            int pinyinSIndex = cursor.getColumnIndex("pinyin_s");
            while (cursor.moveToNext()) {
                String pinyin = cursor.getString(pinyinSIndex);
                if (!TextUtils.isEmpty(pinyin)) {
                    String firstChar = pinyin.substring(0, 1).toUpperCase();
                    if (abcLabelProductsMap.containsKey(firstChar)) {
                        abcLabelProductsMap.get(firstChar).add(cursorToProduct(cursor));
                    } else {
                        List<Product> products = new ArrayList<>();
                        products.add(cursorToProduct(cursor));
                        abcLabelProductsMap.put(firstChar, products);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryLevel3ProductsByLevel2CategoryIdWithABCInList error： " + e.getMessage(), null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return abcLabelProductsMap;
    }

    @Override
    public String queryProductNameById(long productId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(productId)}, this, changeQuickRedirect, false, 1734, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // This default is returned when no row matches or when the query fails.
        String name = "";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the name column is selected, which is why it is read as column 0 instead of
            // through cursorToProduct.
            cursor = db.rawQuery("select name from " + TABLE_NAME + " where id = " + productId, null);
            // The count check avoids reading from an empty cursor; when several rows share the id,
            // the first one wins.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryLevel3ProductsByLevel2CategoryIdWithABC error： " + e.getMessage(), null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    @Override
    public Product queryProductByName(String productName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{productName}, this, changeQuickRedirect, false, 1735, new Class[]{String.class}, Product.class);
        if (proxyResult.isSupported) {
            return (Product) proxyResult.result;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // bound as an argument so quotes in the name cannot break the statement
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where name = ?", new String[]{String.valueOf(productName)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The Product is built before the return, and the finally block still closes the
                // cursor afterwards.
                return cursorToProduct(cursor);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryProductByName error： " + e.getMessage(), null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row has that name or the query failed.
        return null;
    }

    @Override
    public int queryUpidById(long productId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(productId)}, this, changeQuickRedirect, false, 1736, new Class[]{Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            // The patched result is unboxed from Integer to the primitive return type.
            return (Integer) proxyResult.result;
        }
        // -1 means "not found or failed", which keeps it distinct from a real upid of 0 for a
        // top-level row.
        int upId = -1;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only upid is selected, so it is read as column 0.
            cursor = db.rawQuery("select upid from " + TABLE_NAME + " where id = " + productId, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                upId = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upId;
    }

    @Override
    public Product queryProductById(long productId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(productId)}, this, changeQuickRedirect, false, 1737, new Class[]{Long.TYPE}, Product.class);
        if (proxyResult.isSupported) {
            return (Product) proxyResult.result;
        }
        Product result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The status 1 filter means an inactive product returns null even when its id exists.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where id = " + productId + " and status = 1 order by display_order desc", null);
            // moveToFirst returns false on an empty cursor, so the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToProduct(cursor);
            }
        }catch (Exception e){
            LocalLog.log(e);
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryProductById error: " + e.getMessage(), null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Columns are looked up by name, so the cursor must come from a "select *" query with all
     * eight columns. Status is read by the queries but not copied into the Product.
     */
    private Product cursorToProduct(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 1738, new Class[]{Cursor.class}, Product.class);
        if (proxyResult.isSupported) {
            return (Product) proxyResult.result;
        }
        Product product = new Product();
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        long upid = cursor.getLong(cursor.getColumnIndex("upid"));
        String pinyin_s = cursor.getString(cursor.getColumnIndex("pinyin_s"));
        String pinyin_a = cursor.getString(cursor.getColumnIndex("pinyin_a"));
        long category_id = cursor.getLong(cursor.getColumnIndex("category_id"));
        long display_order = cursor.getLong(cursor.getColumnIndex("display_order"));
        int class_id = cursor.getInt(cursor.getColumnIndex("class_id"));
        product.setId(id);
        product.setName(name);
        product.setUpid(upid);
        product.setPinyin_s(pinyin_s);
        product.setPinyin_a(pinyin_a);
        product.setCategory_id(category_id);
        product.setDisplay_order(display_order);
        product.setClass_id(class_id);
        return product;
    }

    // 插入一条数据
    public long saveProduct(long id, String name, String pinyin_a, String pinyin_s,
                            long upid, long category_id, long display_order,
                            int status, int class_id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(id), name, pinyin_a, pinyin_s, new Long(upid), new Long(category_id), new Long(display_order), new Integer(status),
                new Integer(class_id)}, this, changeQuickRedirect, false, 1739, new Class[]{Long.TYPE, String.class, String.class,
                String.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Unlike the query methods, this one opens the writable database and has no catch around
        // the write.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("name", name);
        cv.put("upid", upid);
        cv.put("pinyin_s", pinyin_s);
        cv.put("pinyin_a", pinyin_a);
        cv.put("category_id", category_id);
        cv.put("display_order", display_order);
        cv.put("status", status);
        cv.put("class_id", class_id);
        // The cast through Object checks whether the runtime object is the framework
        // SQLiteDatabase; if it is, the write goes through the NBSSQLiteInstrumentation wrapper,
        // and otherwise WCDB's own replace runs. Either way the returned value is replace's row
        // ID.
        return !((Object) db instanceof android.database.sqlite.SQLiteDatabase) ? db.replace(TABLE_NAME, null, cv) : NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, cv);
    }

    public boolean tableExists() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1740, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean exists = false;
        // sqlite_master lists the database's schema objects, so a row here means a table named
        // product has been created.
        String message = "select * from sqlite_master where type = 'table' and name = 'product'";
        Cursor cursor = null;
        try {
            // Opening the database inside the try means an open failure also yields false, not an
            // exception.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(message, null);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    @Override
    public boolean isAvailable() {
        // The DAO counts as usable exactly when the product table exists; no rows need to be
        // present.
        return tableExists();
    }

    /**
     * How many products sit below this one.
     */
    @Override
    public int getChildCount(long productId) {
        // Loads every active child row just to count it, so only status 1 children are counted;
        // the null check covers a patched result.
        List<Product> children = query4LevelProductsByUpid(productId);
        return children == null ? 0 : children.size();
    }

    @Override
    public long insertOrUpdateProduct(long id, String name, String pinyin_a, String pinyin_s, long upid, long categoryId, long displayOrder, int status, int classId) {
        // Writes the same nine columns as saveProduct, but with no PatchProxy guard and no routing
        // through the instrumentation wrapper. It names the table by literal rather than
        // TABLE_NAME.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("pinyin_a", pinyin_a);
        values.put("pinyin_s", pinyin_s);
        values.put("upid", upid);
        values.put("category_id", categoryId);
        values.put("display_order", displayOrder);
        values.put("status", status);
        values.put("class_id", classId);
        return db.replace("product", null, values);
    }
}
