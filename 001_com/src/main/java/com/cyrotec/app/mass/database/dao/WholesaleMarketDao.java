/*
 * Reads and writes rows of the market table in a local WCDB database opened through DBHelper at
 * schema version 2. Every query keeps only rows whose status is 1. Each row is mapped by
 * readMarket, which fills id, upid, name, alias_name and level. Writes go through
 * SQLiteDatabase.replace, so a row that conflicts on a unique key is swapped for the new one
 * rather than rejected. On a read error the exception is logged through LocalLog, and the caller
 * gets what was built up to that point: null or a possibly partial list.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.DBHelper;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class WholesaleMarketDao implements IWholesaleMarketDao {

    private static final int DB_VERSION = 2;

    public static final String MARKET_TABLE = "market";
    /**
     * Each DAO instance creates its own helper, and both the readable and the writable handles
     * used below come from it.
     */
    private DBHelper dbHelper = new DBHelper("ymt360_locality.db", DB_VERSION);


    private WholesaleMarketDao() {
    }

    @Override
    public WholesaleMarket queryMarketById(int market_id) {
        WholesaleMarket wholesaleMarket = null;
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // The id is bound as a string argument; if no active row matches, or the read throws, the
        // method returns null.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+ MARKET_TABLE +" where status = 1 and id = ?", new String[]{market_id + ""});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is mapped, so any further active rows with the same id are
                // ignored.
                cursor.moveToFirst();
                wholesaleMarket = readMarket(cursor);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            cursor.close();
        }

        return wholesaleMarket;
    }

    @Override
    public List<WholesaleMarket> queryMarketsByUpid(int upid) {
        List<WholesaleMarket> wholesaleMarkets = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // upid is an int concatenated straight into the SQL; rows come back sorted by name, and
        // the list is empty when nothing matches.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+ MARKET_TABLE +" where upid = " + upid + " and status = 1 order by name", null);
        try {
            if (cursor != null) {
                // moveToNext starts from the position before the first row, so every row is
                // visited; if readMarket throws midway, the rows already added are still returned.
                while (cursor.moveToNext()) {
                    WholesaleMarket wholesaleMarket = readMarket(cursor);
                    wholesaleMarkets.add(wholesaleMarket);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            cursor.close();
        }

        return wholesaleMarkets;
    }

    /**
     * Maps the row the cursor currently points at, so the caller must position it first; columns
     * such as province_id, address and status are not copied into the object.
     */
    private WholesaleMarket readMarket(Cursor cursor) {
        WholesaleMarket wholesaleMarket = new WholesaleMarket();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int upid = cursor.getInt(cursor.getColumnIndex("upid"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String alias_name = cursor.getString(cursor.getColumnIndex("alias_name"));
        int level = cursor.getInt(cursor.getColumnIndex("level"));

        wholesaleMarket.setId(id);
        wholesaleMarket.setUpid(upid);
        // Every row is returned with the level stored in the level column.
        wholesaleMarket.setLevel(level);
        wholesaleMarket.setName(name);
        wholesaleMarket.setAlias_name(alias_name);

        return wholesaleMarket;
    }

    @Override
    public long insertOrUpdateMarket(int id, int upid, String name, String alias_name, int province_id, int city_id, int county_id, int status) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("upid", upid);
        values.put("name", name);
        values.put("alias_name", alias_name);
        values.put("province_id", province_id);
        values.put("city_id", city_id);
        values.put("county_id", county_id);
        values.put("status", status);

        // The most specific positive area id (county, then city, then province) becomes the location
        int locationId = 0;

        // Example: county 0, city 5, province 3 gives 5; if all three are zero or negative,
        // location_id stays 0.
        if (county_id > 0) {
            locationId = county_id;
        } else if (city_id > 0) {
            locationId = city_id;
        } else if (province_id > 0) {
            locationId = province_id;
        }

        values.put("location_id", locationId);
        // This method always stores level as 0, whereas replaceMarket takes level as an argument.
        values.put("level", 0);

        // Returns the row id of the written row, or -1 if the write failed, as
        // SQLiteDatabase.replace does.
        return sqLiteDatabase.replace(MARKET_TABLE, null, values);
    }

    @Override
    public ArrayList<WholesaleMarket> queryMarketsListByProvinceId(int province_id) {
        ArrayList<WholesaleMarket> markets = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // Same status filter and name ordering as queryMarketsByUpid, but matched on province_id
        // instead of upid.
        String sql = "select * from "+ MARKET_TABLE +" where province_id = " + province_id + " and status = 1 order by name";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WholesaleMarket market = readMarket(cursor);
                    markets.add(market);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return markets;
    }

    /**
     * The markets in business of a province: the listed ones, which are those with status 1.
     */
    @Override
    public ArrayList<WholesaleMarket> queryMarketsListInBusinessByProvinceId(int provinceId) {
        // Delegates with no extra filtering, so for the same province both methods return the same
        // list.
        return queryMarketsListByProvinceId(provinceId);
    }

    /**
     * Unlike insertOrUpdateMarket, this writes address, type, is_new and level but not alias_name,
     * county_id or location_id; when replace drops a conflicting row, those columns are not
     * carried over from it.
     */
    @Override
    public long replaceMarket(int id, int upid, String name, String address, int status, int type, int isNew,
                              int province_id, int city_id, int level) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("upid", upid);
        values.put("name", name);
        values.put("address", address);
        values.put("status", status);
        values.put("type", type);
        values.put("is_new", isNew);
        values.put("province_id", province_id);
        values.put("city_id", city_id);
        values.put("level", level);
        return dbHelper.getWritableDatabase().replace(MARKET_TABLE, null, values);
    }
}
