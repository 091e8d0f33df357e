/*
 * Reads a region table shaped as a tree, where each row has an id, a parent id (upid), a name and
 * a level, with 1 as the top level. Every method first calls PatchProxy.proxy; when the result
 * reports isSupported, the patched result is returned and the local body is skipped. Each local
 * body runs a query on dbHelper's readable database and closes its cursor in finally. cursorToCity
 * turns a row into a City. Name lookups build on one another: both getLocationFullName methods
 * call getLocationName or getLocationById. Several methods send a SQLiteException to
 * handleMissingTable, which resets a stored version and ends the process when the table is
 * missing.
 */
package com.cyrotec.app.mass.database.dao;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.cyrotec.app.database.DBHelper;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.service.RestartService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 城市表DAO类
 */
public class CityDao implements ICityDao{

	/**
	 * DB_VERSION is a compile-time constant, so it can be read here even though it is declared
	 * further down.
	 */
	private DBHelper dbHelper = new DBHelper("ymt360_locality.db",
			DB_VERSION);

	public static final String TABLE_CITY = "city";

	/**
	 * 数据版本
	 */
	private static final int DB_VERSION = 2;

	/**
	 * ID
	 */
	public static final String COLUMN_ID = "id";

	/**
	 * UP_ID
	 */
	public static final String COLUMN_UPID = "upid";

	/**
	 * 名称
	 */
	public static final String COLUMN_NAME = "name";

	/**
	 * 层级
	 */
	public static final String COLUMN_LEVEL = "level";

	/**
	 * 一级城市（直辖市）
	 */
	public static final String MUNICIPALITY_PATTERN = "(北京市)|(上海市)|(天津市)|(重庆市)";

	/**
	 * Robust 热修复补丁入口
	 */
	public static ChangeQuickRedirect changeQuickRedirect;


	private CityDao(){

	}

	/**
	 * 获取全部省级行政区域
	 */
	@Override
	public List<City> getProvinces() {
		// The method number passed here differs for each method in the class (1688 to 1701), and
		// the argument array and Class array describe this method's signature.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1688, new Class[0], List.class);
		if(proxyResult.isSupported){
			return (List<City>) proxyResult.result;
		}

		List<City> cities = new ArrayList<City>();
		Cursor cursor = null;

		try{
			// Level 1 rows are the top-level regions, sorted by id. On any error, the list that is
			// returned is empty or only partly filled.
			cursor = dbHelper.getReadableDatabase().rawQuery("select * from city where level=1 ORDER BY id", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cities.add(cursorToCity(cursor));
				}
			}

		}catch (Exception e){
			LocalLog.log(e);
			if(e instanceof SQLiteException){
				// Only a SQLiteException goes further. Other exceptions are logged, and the list
				// is returned as it stands.
				handleMissingTable((SQLiteException) e);
			}
		}finally {
			// Closing in finally frees the cursor even when cursorToCity throws partway through
			// the loop.
			if (cursor != null) {
				cursor.close();
			}
		}

		return cities;
	}

	/**
	 * 查询下级地区列表
	 */
	@Override
	public List<City> getCities(int upId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(upId)}, this, changeQuickRedirect, false, 1689, new Class[]{int.class}, List.class);
		if(proxyResult.isSupported){
			return (List<City>) proxyResult.result;
		}

		List<City> cities = new ArrayList<City>();
		Cursor cursor = null;

		try{
			// This query has no level filter, so it returns every direct child of upId. For
			// example, upId 5 returns all rows whose upid is 5, whatever their level.
			cursor = dbHelper.getReadableDatabase()
					.rawQuery("select * from city where upid= " + upId + " ORDER BY id", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cities.add(cursorToCity(cursor));
				}
			}

		}catch (Exception e){
			LocalLog.log(e);
			if(e instanceof SQLiteException){
				handleMissingTable((SQLiteException) e);
			}
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return cities;
	}

	/**
	 * 查询下级（区县级）行政区域列表
	 */
	@Override
	public List<City> getCounties(int upId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(upId)}, this, changeQuickRedirect, false, 1690, new Class[]{int.class}, List.class);
		if(proxyResult.isSupported){
			return (List<City>) proxyResult.result;
		}

		List<City> cities = new ArrayList<City>();
		Cursor cursor = null;

		try{
			// Same as getCities, but only level 3 children are returned.
			cursor = dbHelper.getReadableDatabase()
					.rawQuery("select * from city where level=3 and upid= " + upId + " ORDER BY id", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cities.add(cursorToCity(cursor));
				}
			}

		}catch (Exception e){
			LocalLog.log(e);
			if(e instanceof SQLiteException){
				handleMissingTable((SQLiteException) e);
			}
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return cities;
	}

	/**
	 * 按上级城市和子城市名称查询下级城市
	 */
	@Override
	public City getCountyByName(City city, String name) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{city, name}, this, changeQuickRedirect, false, 1691, new Class[]{City.class, String.class}, City.class);
		if(proxyResult.isSupported){
			return (City) proxyResult.result;
		}

		// A null parent or a null or empty name returns null without querying.
		if(city == null || TextUtils.isEmpty(name)){
			return null;
		}
		City mCity = null;
		Cursor cursor = null;
		// The child is one level below the parent. For a parent with id 5 and level 1, the query
		// binds upid '5', level '2' and the given name.
		int level = city.getLevel() + 1;
		String sql;
		int upId = city.getId();

		try{
			sql = "upid=? AND level=? AND name=?";
			cursor = dbHelper.getReadableDatabase().query(TABLE_CITY, null, sql, new String[]{"" + upId, level + "", name}, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				mCity = cursorToCity(cursor);
			}
		}catch (Exception e){
			// Unlike the list queries, a failure here is only logged, so a missing table gives
			// null and does not restart the app.
			LocalLog.log(e);
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}

		return mCity;

	}

	/**
	 * City 工具方法：把当前游标行转换为 City
	 */
	private City cursorToCity(Cursor cursor) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 1692, new Class[]{Cursor.class}, City.class);
		if(proxyResult.isSupported){
			return (City) proxyResult.result;
		}

		City city = new City();
		// Columns are found by name, so the column order returned by select * does not matter. All
		// four columns must exist.
		city.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
		city.setUpid(cursor.getInt(cursor.getColumnIndex(COLUMN_UPID)));
		city.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
		city.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
		return city;

	}

	/**
	 * 获取热门城市的城市IDs
	 */
	@Override
	public List<String> getMunicipalitiesId(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1693, new Class[0], List.class);
		if(proxyResult.isSupported){
			return (List<String>) proxyResult.result;
		}

		List<String> hotCityIds = new ArrayList<>();
		Cursor cursor = null;

		try{
			// The query has no ORDER BY, so the ids come in the order the database returns them. A
			// name with no matching row just yields fewer ids.
			cursor = dbHelper.getReadableDatabase().rawQuery("select id from city where name in ('北京','上海','天津','重庆','香港','澳门')", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each int id is turned into a String by concatenating it with "".
					hotCityIds.add(cursor.getInt(0) + "");
				}
			}

		}catch (Exception e){
			LocalLog.log(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return hotCityIds;
	}

	@Override
	public String getLocationFullName(LocationEntity locationEntity) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{locationEntity}, this, changeQuickRedirect, false, 1694, new Class[]{LocationEntity.class}, String.class);
		if(proxyResult.isSupported){
			return (String) proxyResult.result;
		}

		// The three names are joined with no separator. An id with no row adds "", so a missing
		// county gives just province plus city, for example "AB".
		return getLocationName(locationEntity.getProvince_id()) +
				getLocationName(locationEntity.getCity_id()) +
				getLocationName(locationEntity.getCounty_id());
	}

	/**
	 * 根据城市ID获取从省级开始逐级拼接的城市名称，用于展示
	 */
	@Override
	public String getLocationFullName(int cityId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cityId)}, this, changeQuickRedirect, false, 1695, new Class[]{int.class}, String.class);
		if(proxyResult.isSupported){
			return (String) proxyResult.result;
		}

		StringBuilder builder = new StringBuilder();
		// An id with no row gives "".
		City city = getLocationById(cityId);
		if(city == null){
			return "";
		}
		while(city.getLevel() != 1){
			// 插入到0位置，是因为从内到外的查询是从前向后排的
			builder.insert(0, city.getName());
			city = getLocationById(city.getUpid());
		}
		// The top-level name is added here, because the loop stops before it prepends the level 1
		// row.
		builder.insert(0, city.getName());
		getLocationById(city.getUpid());

		return builder.toString();
	}

	/**
	 * 根据城市id获取城市实体
	 */
	@Override
	public City getLocationById(int cityId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cityId)}, this, changeQuickRedirect, false, 1696, new Class[]{int.class}, City.class);
		if(proxyResult.isSupported){
			return (City) proxyResult.result;
		}

		City city = null;
		Cursor cursor = null;

		try{
			// The id is bound as a parameter. Only the first matching row is used, and no row
			// leaves city null.
			cursor = dbHelper.getReadableDatabase().query(TABLE_CITY, null, COLUMN_ID + " = ?", new String[]{cityId + ""}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					city = cursorToCity(cursor);
				}
			}
		}catch (Exception e){
			LocalLog.log(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return city;

	}

	/**
	 * 根据city的id获得upId
	 */
	public int getParentId(int cityId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cityId)}, this, changeQuickRedirect, false, 1697, new Class[]{int.class}, int.class);
		if(proxyResult.isSupported){
			return (Integer) proxyResult.result;
		}

		// 0 is returned when the id has no row or the query fails.
		int parentId = 0;

		Cursor cursor = null;
		try {

			cursor = dbHelper.getReadableDatabase().query(TABLE_CITY, null, COLUMN_ID + " = ?", new String[]{cityId + ""}, null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the upid column of the first matching row is read.
					parentId = cursor.getInt(cursor.getColumnIndex(COLUMN_UPID));
				}
			}
		}catch (Exception e){
			LocalLog.log(e);
			if(e instanceof SQLiteException){
				handleMissingTable((SQLiteException) e);
			}
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return parentId;

	}

	/**
	 * 根据城市名获取匹配城市信息（包括省级）
	 */
	@Override
	public City getLocationByName(String name) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 1698, new Class[]{String.class}, City.class);
		if (proxyResult.isSupported) {
			return (City) proxyResult.result;
		}

		City city = null;
		Cursor cursor = null;

		// A null or empty name skips the query, and null is returned.
		if(!TextUtils.isEmpty(name)){

			// Pattern.matches needs the whole name to match, so "北京市" is cut to "北京", but "北京市海淀区"
			// is left as it is. The table stores these four cities without "市", as the
			// getMunicipalitiesId query also assumes.
			if(Pattern.matches(MUNICIPALITY_PATTERN, name)){
				// 判断作为直辖市的市 --> 京  津  沪 渝  去掉 “市”
				name = name.substring(0, name.length() - 1);
			}

			try {
				// The name must match exactly, and only the first matching row is returned.
				cursor = dbHelper.getReadableDatabase().query(TABLE_CITY, null, "name" + " = ?", new String[]{name}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						city = cursorToCity(cursor);
					}
				}
			}catch (Exception e){
				LocalLog.log(e);
				if(e instanceof SQLiteException){
					handleMissingTable((SQLiteException) e);
				}
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return city;
	}

	/**
	 * 根据城市ID获得城市名
	 */
	@Override
	public String getLocationName(int cityId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cityId)}, this, changeQuickRedirect, false, 1699, new Class[]{int.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		Cursor cursor = null;
		// Gives "" instead of null, so string joins such as getLocationFullName stay readable. Only
		// SQLiteException is caught here, so other exceptions from the query reach the caller.
		String cityName = "";
		try {
			// Only the name column is requested, so getString(0) reads it.
			cursor = dbHelper.getReadableDatabase().query("city", new String[]{"name"}, "id=?", new String[]{"" + cityId}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// This inner catch keeps a failed read from escaping, and cityName stays "".
				try {
					cityName = cursor.getString(0);
				} catch (Exception e) {
					LocalLog.log(e);
				}
			}
		} catch (SQLiteException e) {
			LocalLog.log(e);
			handleMissingTable(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return cityName;
	}

	/**
	 * 数据库表缺失时重启应用
	 */
	private void handleMissingTable(SQLiteException e) {
		if(PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1700, new Class[]{SQLiteException.class}, void.class).isSupported){
			return;
		}
		// The only messages that act here are those containing "no such table". Any other
		// SQLiteException has already been logged by the caller and is ignored.
		if(e.getMessage()!=null&&e.getMessage().contains("no such table")){
			// The stored locality database version is set to 0 before the process ends.
			YMTApp.getApp().getAppPrefs().setLocalityDbVersion(0L);
			// RestartService is started before the current activity is finished and the process
			// exits.
			YMTApp.getApp().startService(new Intent(YMTApp.getApp(), RestartService.class));
			Activity activity = YMTApp.getApp().getCurrentActivity();
			if (activity != null) {
				activity.finish();
			}
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	/**
	 * 根据城市ID获得城市名（批量）
	 */
	@Override
	public LinkedHashMap<Integer, String> getLocationNames(Integer[] localities) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{localities}, this, changeQuickRedirect, false, 1701, new Class[]{Integer[].class}, LinkedHashMap.class);
		if (proxyResult.isSupported) {
			return (LinkedHashMap<Integer, String>) proxyResult.result;
		}

		Cursor cursor = null;
		LinkedHashMap<Integer, String> cityMap = new LinkedHashMap<>();
		// All lookups share one database handle inside a single transaction, which is ended in the
		// finally block at the bottom.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.beginTransaction();
		try{
			// Each Integer is unboxed here, outside the inner try. A null element, or a null
			// array, throws a NullPointerException, which the outer catch logs, and the map
			// returned holds only the entries added so far.
			for (int localityId : localities) {
				try {
					cursor = db.query("city", new String[]{"name"}, "id=?", new String[]{"" + localityId}, null, null, null);
					// Ids with no row are left out of the map. Keys keep the order of the input
					// array, and a repeated id keeps its first position.
					if (cursor.moveToFirst()) {
						cityMap.put(localityId, cursor.getString(0));
					}
				} catch (Exception e) {
					LocalLog.log(e);
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			// This is reached only when the loop finishes without an exception escaping, and
			// endTransaction runs either way.
			db.setTransactionSuccessful();

		}catch(Exception e){
			LocalLog.log(e);
		}finally {
			db.endTransaction();
		}

		// The map is returned even after a failure, so callers may receive a partial or empty
		// result.
		return cityMap;
	}
}
