/*
 * Reads and writes a two-level category tree and a flat class list, both held in one local SQLite
 * file opened through DBHelper. Rows come back as Product objects, and the ICategoryDao methods at
 * the end return them as Category objects. Each method before the ICategoryDao section, the two
 * parsers included, first calls PatchProxy.proxy with the shared changeQuickRedirect field and its
 * own method number. When that result reports isSupported, its value is returned and the database
 * is not touched. Otherwise the method runs one raw query, maps each row with parseCategory or
 * parseSimpleCategory, and closes the cursor in finally. Query errors are logged and become an
 * empty list, -1, null or false instead of an exception, while the two insert methods catch
 * nothing.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;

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
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class CategoryDao implements ICategoryDao {
    /**
     * Top-level categories are rows whose upid is 0, and deeper rows point at their parent's id
     * through upid. Every list query below returns only rows with status 1.
     */
    public static final String CATEGORY_TABLE = "category";
    /**
     * Flat list of classes, written by insertClass without upid or class_id; categories refer to a
     * class through their class_id column.
     */
    public static final String CLASS_TABLE = "class";
    private static final int DB_VERSION = 3;
    /**
     * Static, so shared by every instance; each method passes it to PatchProxy.proxy, and this
     * class only reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DBHelper dbHelper;
    /**
     * Each instance gets its own DBHelper for the same file name and DB_VERSION, and every query
     * and write below goes through this helper.
     */
    private CategoryDao() {
        dbHelper = new DBHelper("ymt360_category_product.db", DB_VERSION);
    }

    /**
     * Top-level categories with status 1, highest display_order first. If an error occurs
     * mid-loop, the list keeps the rows already added, possibly none, and the error goes only to
     * LocalLog.
     */
    public List<Product> getTopCategories() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,1664,new Class[]{},List.class);
        if(result.isSupported){
            return (List<Product>)result.result;
        }
        List<Product> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + CATEGORY_TABLE + " where upid = 0 and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Product category = parseCategory(cursor);
                    list.add(category);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Rows are mapped with parseSimpleCategory, so upid and class_id are not set on the returned
     * objects.
     */
    public List<Product> getClasses() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,1665,new Class[]{},List.class);
        if(result.isSupported){
            return (List<Product>)result.result;
        }
        List<Product> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + CLASS_TABLE +
                    " where status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(parseSimpleCategory(cursor));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same filter as getTopCategories plus class_id. The int is written straight into the SQL
     * text, so classId 12 gives "... and class_id = 12 order by display_order desc".
     */
    public List<Product> getCategoriesByClassId(int classId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{classId},this,changeQuickRedirect,false,1666,new Class[]{int.class},List.class);
        if(result.isSupported){
            return (List<Product>)result.result;
        }
        List<Product> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + CATEGORY_TABLE + " where upid = 0 and status = 1 and class_id = " + classId + " order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Product category = parseCategory(cursor);
                    list.add(category);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Direct children of parentId that have status 1, highest display_order first.
     */
    public List<Product> getChildCategories(long parentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentId},this,changeQuickRedirect,false,1667,new Class[]{long.class},List.class);
        if(result.isSupported){
            return (List<Product>)result.result;
        }
        List<Product> list = new ArrayList<>();
        // A parentId of 0 returns an empty list at once, so this method never hands back the top
        // level; getSubCategories has no such check.
        if (parentId == 0) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + CATEGORY_TABLE + " where upid = " + parentId + " and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Product category = parseCategory(cursor);
                    list.add(category);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same rows and order as getChildCategories, but only the id column is read, with getInt;
     * parentId 0 again gives an empty list.
     */
    public List<Integer> getChildCategoryIds(long parentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentId},this,changeQuickRedirect,false,1668,new Class[]{long.class},List.class);
        if(result.isSupported){
            return (List<Integer>)result.result;
        }
        List<Integer> list = new ArrayList<>();
        if (parentId == 0) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select id from " + CATEGORY_TABLE + " where upid = " + parentId + " and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getInt(0));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same query as getChildCategories without the zero check, so getSubCategories(0) returns the
     * same rows as getTopCategories.
     */
    public List<Product> getSubCategories(long parentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentId},this,changeQuickRedirect,false,1669,new Class[]{long.class},List.class);
        if(result.isSupported){
            return (List<Product>)result.result;
        }
        List<Product> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + CATEGORY_TABLE + " where upid = " + parentId + " and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Product category = parseCategory(cursor);
                    list.add(category);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public long getCategoryIdByName(String cn) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cn},this,changeQuickRedirect,false,1670,new Class[]{String.class},long.class);
        if(result.isSupported){
            return (Long)result.result;
        }
        long categoryId = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The name is bound as a ? argument. Only top-level rows match, and if several share
            // the name, the one with the highest display_order wins; -1 means no match or a failed
            // query.
            cursor = db.rawQuery("select id from " + CATEGORY_TABLE + " where name = ? and upid=0 order by display_order desc", new String[]{cn});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    categoryId = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return categoryId;
    }

    /**
     * Looks up any row by id without a status filter, unlike getCategoryById, so a row whose
     * status is not 1 still yields its name; null when no row matches.
     */
    public String getCategoryNameById(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id},this,changeQuickRedirect,false,1671,new Class[]{long.class},String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        String cn = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select name from " + CATEGORY_TABLE + " where id = " + id + " order by display_order desc", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cn = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cn;
    }

    /**
     * Returns the upid of the row with this id: 0 for a top-level row, -1 when no row matches or
     * the query fails. Like getCategoryNameById, it ignores status.
     */
    public long getParentId(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id},this,changeQuickRedirect,false,1672,new Class[]{long.class},long.class);
        if(result.isSupported){
            return (Long)result.result;
        }
        long upid = -1;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select upid from " + CATEGORY_TABLE + " where id = " + id + " order by display_order desc", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    upid = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upid;
    }

    /**
     * Two steps: read the product's category_id from the product table, then return that
     * category's upid through getParentId. Example: product 42 with category_id 105, whose row has
     * upid 7, returns 7; a missing product or a category_id of 0 gives -1, as does any exception.
     */
    public long getTopCategoryIdByProductId(long pId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pId},this,changeQuickRedirect,false,1673,new Class[]{long.class},long.class);
        if(result.isSupported){
            return (Long)result.result;
        }
        long categoryId = -1;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("select category_id from product"
                    + " where id = " + pId + " order by display_order desc", null);
            // With both checks in one condition, an empty result leaves categoryId at -1, which
            // the next branch keeps.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                categoryId = cursor.getLong(0);
            }
            // getParentId opens its own cursor while this one is still open, and its -1 for a
            // missing category passes straight through.
            if (categoryId > 0) {
                categoryId = getParentId(categoryId); // 取pid
            } else {
                categoryId = -1;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            categoryId = -1;
        } finally {
            if (cursor != null && cursor != null) {
                cursor.close();
            }
        }
        return categoryId;
    }

    /**
     * Returns null when no row with this id has status 1.
     */
    public Product getCategoryById(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id},this,changeQuickRedirect,false,1674,new Class[]{long.class},Product.class);
        if(result.isSupported){
            return (Product)result.result;
        }
        Product category = null;
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + CATEGORY_TABLE + " where id = " + id + " and status = 1 order by display_order desc", null);
            if (cursor != null && cursor.moveToFirst()) {
                category = parseCategory(cursor);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            // Besides the local log, the error is pushed to UpLogManager as a db_fetch_error
            // entry, with a timestamp in whole seconds.
            LogEntity logEntity = new LogEntity("db_fetch_error", "queryCategoryById error: " + e.getMessage(), null, System.currentTimeMillis()/1000);
            UpLogManager.getInstance().pushLog(logEntity);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return category;
    }

    /**
     * Reads columns by name, so it works on any select * row from the category table. The caller
     * must have positioned the cursor on a row already, and this method does not move it.
     */
    private Product parseCategory(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor},this,changeQuickRedirect,false,1675,new Class[]{Cursor.class},Product.class);
        if(result.isSupported){
            return (Product)result.result;
        }
        Product category = new Product();
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        String cn = cursor.getString(cursor.getColumnIndex("name"));
        long upid = cursor.getLong(cursor.getColumnIndex("upid"));
        String pinyin_s = cursor.getString(cursor.getColumnIndex("pinyin_s"));
        String pinyin_a = cursor.getString(cursor.getColumnIndex("pinyin_a"));
        long displayOrder = cursor.getLong(cursor.getColumnIndex("display_order"));
        int classId = cursor.getInt(cursor.getColumnIndex("class_id"));
        category.setId(id);
        category.setName(cn);
        category.setUpid(upid);
        category.setPinyin_s(pinyin_s);
        category.setPinyin_a(pinyin_a);
        category.setDisplay_order(displayOrder);
        category.setClass_id(classId);
        return category;
    }

    /**
     * Fills only id, name, the two pinyin fields and display_order, which are the columns
     * insertClass writes apart from status. id is assigned through the field directly rather than
     * a setter.
     */
    private Product parseSimpleCategory(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor},this,changeQuickRedirect,false,1676,new Class[]{Cursor.class},Product.class);
        if(result.isSupported){
            return (Product)result.result;
        }
        Product category = new Product();
        category.id = cursor.getInt(cursor.getColumnIndex("id"));
        category.name = cursor.getString(cursor.getColumnIndex("name"));
        category.setPinyin_a(cursor.getString(cursor.getColumnIndex("pinyin_a")));
        category.setPinyin_s(cursor.getString(cursor.getColumnIndex("pinyin_s")));
        category.setDisplay_order(((long) cursor.getInt(cursor.getColumnIndex("display_order"))));
        return category;
    }

    /**
     * Writes with replace, so a row that conflicts on a unique key, such as an existing id, is
     * replaced instead of failing the write. The result is the new row id, or -1 when the write
     * fails, as SQLiteDatabase.replace defines.
     */
    public long insertCategory(long id, String name, String pinyin_a, String pinyin_s, long upid, long displayOrder, int status, int classId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id,name,pinyin_a,pinyin_s,upid,displayOrder,status,classId},this,changeQuickRedirect,false,1677,new Class[]{long.class,String.class,String.class,String.class,long.class,long.class,int.class,int.class},long.class);
        if(result.isSupported){
            return (Long)result.result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("upid", upid);
        values.put("pinyin_s", pinyin_s);
        values.put("pinyin_a", pinyin_a);
        values.put("display_order", displayOrder);
        values.put("status", status);
        values.put("class_id", classId);
        // Casting through Object lets the instanceof check compile against the platform
        // SQLiteDatabase. When db is one, the write goes through NBSSQLiteInstrumentation.replace;
        // otherwise it goes straight to db.replace, with the same table and values either way.
        return !((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                ? db.replace(CATEGORY_TABLE, null, values)
                : NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, CATEGORY_TABLE, null, values);
    }

    /**
     * Same replace pattern as insertCategory, on the class table and without upid or class_id.
     */
    public long insertClass(long id, String name, String pinyin_a, String pinyin_s, long displayOrder, int status) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id,name,pinyin_a,pinyin_s,displayOrder,status},this,changeQuickRedirect,false,1678,new Class[]{long.class,String.class,String.class,String.class,long.class,int.class},long.class);
        if(result.isSupported){
            return (Long)result.result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("pinyin_s", pinyin_s);
        values.put("pinyin_a", pinyin_a);
        values.put("display_order", displayOrder);
        values.put("status", status);
        return !((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                ? db.replace(CLASS_TABLE, null, values)
                : NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, CLASS_TABLE, null, values);
    }

    /**
     * Keys are the names of the status-1 categories under upId; each value is the list IProductDao
     * returns for that category's id. Categories whose list is null or empty are left out. Two
     * categories with the same name share one key, and the later row, with the lower or equal
     * display_order, replaces the earlier one. The HashMap does not keep display_order order.
     */
    public Map<String, List<Product>> getClassCategoryMap(String upId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{upId},this,changeQuickRedirect,false,1679,new Class[]{String.class},Map.class);
        if(result.isSupported){
            return (Map<String,List<Product>>)result.result;
        }
        Map<String, List<Product>> classCategoryMap = new HashMap<>();
        if (upId == null) // 防止没数据时或者传了个null下来
            return classCategoryMap;
        // The product DAO is fetched before the query, and each row makes one call to it while
        // this cursor stays open.
        IProductDao dao = ImplFactory.getImpl(IProductDao.class);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // upId must be numeric; a malformed value fails here and is logged below
            cursor = db.rawQuery("select * from " + CATEGORY_TABLE + " where upid = " + Long.parseLong(upId) + " and status = 1 order by display_order desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String product = cursor.getString(cursor.getColumnIndex("name"));
                    long categoryId = cursor.getLong(cursor.getColumnIndex("id"));
                    List<Product> list = dao.queryLevel3ProductsByLevel2CategoryId(categoryId);
                    if (list != null && list.size() != 0)
                        classCategoryMap.put(product, list);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return classCategoryMap;
    }

    public boolean hasCategoryTable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,1680,new Class[]{},boolean.class);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        Cursor cursor = null;
        try {
            // Checks sqlite_master for a table named category. Returning true inside the try still
            // runs the finally that closes the cursor, and any error gives false.
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from sqlite_master where type = 'table' and name = 'category'", null);
            if (cursor != null && cursor.getCount() > 0)
                return true;
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    // ICategoryDao: the same queries in the forms and entity the callers use.

    private static Category toCategory(Product p) {
        // Copies the seven fields parseCategory fills, and null stays null.
        if (p == null) {
            return null;
        }
        Category c = new Category();
        c.setId(p.getId());
        c.setName(p.getName());
        c.setUpid(p.getUpid());
        c.setPinyin_s(p.getPinyin_s());
        c.setPinyin_a(p.getPinyin_a());
        c.setDisplay_order(p.getDisplay_order());
        c.setClass_id(p.getClass_id());
        return c;
    }

    /**
     * A null list gives an empty list, never null, and order is kept.
     */
    private static List<Category> toCategories(List<Product> products) {
        List<Category> categories = new ArrayList<>();
        if (products != null) {
            for (Product p : products) {
                categories.add(toCategory(p));
            }
        }
        return categories;
    }

    /**
     * Null when the row is missing, has a status other than 1, or the read fails.
     */
    @Override
    public Category queryCategoryById(long categoryId) {
        return toCategory(getCategoryById(categoryId));
    }

    @Override
    public long queryCategoryIdByName(String categoryName) {
        return getCategoryIdByName(categoryName);
    }

    /**
     * The first-level category above a second-level one.
     */
    @Override
    public long queryCategoryIdByStandardProductId(long standardProductId) {
        // Passes the id straight to getParentId, so the result is that row's upid: 0 for a
        // top-level row and -1 when no row matches.
        return getParentId(standardProductId);
    }

    @Override
    public String queryCategoryNameById(long categoryId) {
        return getCategoryNameById(categoryId);
    }

    @Override
    public List<Category> querySecondLevelCategoriesByUpid(long upid) {
        // Goes through getChildCategories, so upid 0 yields an empty list.
        return toCategories(getChildCategories(upid));
    }

    @Override
    public List<Category> queryAllFirstLevelCategories() {
        return toCategories(getTopCategories());
    }

    @Override
    public List<Category> queryAllSecondLevelCategoriesByUpid(long upid) {
        // Goes through getSubCategories, so upid 0 yields every top-level category with status 1,
        // unlike querySecondLevelCategoriesByUpid.
        return toCategories(getSubCategories(upid));
    }

    @Override
    public List<Integer> queryAllSecondLevelCategoryIdsByUpid(long upid) {
        return getChildCategoryIds(upid);
    }

    @Override
    public Map<String, List<Product>> queryThreeProductWithSecondName(String cName) {
        // cName is parsed as a long inside getClassCategoryMap. A value that is not numeric fails
        // there and gives an empty map, as does null.
        return getClassCategoryMap(cName);
    }

    @Override
    public long queryFirstLevelCategoryIdIdByProductId(long cId) {
        return getTopCategoryIdByProductId(cId);
    }

    @Override
    public List<Long> getSubCategoryIds(long upid) {
        // Widens each int id from getChildCategoryIds to long and keeps their order; upid 0 gives
        // an empty list.
        List<Long> ids = new ArrayList<>();
        List<Integer> childIds = getChildCategoryIds(upid);
        if (childIds != null) {
            for (Integer id : childIds) {
                ids.add(id.longValue());
            }
        }
        return ids;
    }

    @Override
    public boolean isAvailable() {
        // True only when a table named category exists in the database file.
        return hasCategoryTable();
    }

    @Override
    public long insertOrUpdateCategory(long id, String name, String pinyin_a, String pinyin_s, long upid, long displayOrder, int status, int classId) {
        // The replace inside insertCategory is what gives the update behaviour when a row with the
        // same key already exists.
        return insertCategory(id, name, pinyin_a, pinyin_s, upid, displayOrder, status, classId);
    }

    @Override
    public long insertOrUpdateClass(long id, String name, String pinyin_a, String pinyin_s, long displayOrder, int status) {
        // Same replace behaviour as insertOrUpdateCategory, on the class table.
        return insertClass(id, name, pinyin_a, pinyin_s, displayOrder, status);
    }
}
