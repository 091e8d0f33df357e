/*
 * Keeps a per-day log of viewed supply ids as JSON in shared preferences and announces each
 * change. recordBrowseById turns a string id into a long for recordBrowse, which stamps today's
 * date, reads the history on an io thread, merges the id in through updateHistory, then posts
 * refresh_browse_history on the main thread. updateHistory is synchronized and rereads the
 * preference itself, so overlapping calls apply their changes one after another.
 */
package com.cyrotec.app.mass.supply.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 浏览历史管理类
 */
public class BrowseHistoryUtil {

	/**
	 * SimpleDateFormat holds mutable state and is not thread-safe, so every format and parse here
	 * locks on this one shared instance.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 记录浏览信息
	 */
	public static void recordBrowse(final long id) {
		final String date;
		synchronized (DATE_FORMAT) {
			date = DATE_FORMAT.format(System.currentTimeMillis());
		}
		RxPrefrences.create(BaseYMTApp.getInstance())
				.getString("browse_supply_history")
				.subscribeOn(Schedulers.io())
				.doOnNext(s -> updateHistory(date, id, s))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> notifyHistoryChanged(s));
	}

	/**
	 * 更新
	 */
	private static synchronized void updateHistory(String date, long id, String s) {
		s = RxPrefrences.create(BaseYMTApp.getInstance())
				.sharedPreferences()
				.getString("browse_supply_history", null);
		Gson gson = new Gson();
		// Stored shape is a date string mapped to an insertion-ordered set of ids; with nothing
		// stored the string is null, fromJson yields null and an empty map is started.
		LinkedHashMap<String, LinkedHashSet<Long>> map = gson.fromJson(s, new TypeToken<LinkedHashMap<String, LinkedHashSet<Long>>>() {
		}.getType());

		if (map == null) {
			map = new LinkedHashMap<>();
		}
		if (map.get(date) == null) {
			LinkedHashSet<Long> set = new LinkedHashSet<>();
			set.add(id);
			map.put(date, set);
		} else {
			//移除原有id后再添加
			// 1. map 里包含date 且map.get(date)中有 id时,移除原值 再添加
			// 2. map中 不包含date或包含date 和 map.get(date)中无id 直接添加
			if (map.get(date).contains(id)) {
				// Removing before adding moves a repeated id to the end of that day's set, so the
				// order follows the latest view.
				map.get(date).remove(id);
			}
			map.get(date).add(id);
		}

		//清理一个月前无效数据
		for(Iterator<String> iterator =  map.keySet().iterator(); iterator.hasNext();){
			String dateStr = iterator.next();
			Date useTime = null;
			try { synchronized (DATE_FORMAT) { useTime = DATE_FORMAT.parse(dateStr); }
			} catch (ParseException e) { LocalLog.log(e, "com/ymt360/app/mass/supply/utils/BrowseHistoryUtil");e.printStackTrace(); }
			// The limit is 30L * 24 * 3600 * 1000 = 2,592,000,000 ms; the long literal matters
			// because the int product would overflow. Keys that fail to parse are dropped too.
			if(useTime == null || System.currentTimeMillis() - useTime.getTime() > 30L * 24 * 3600 * 1000){
				iterator.remove();
			}
		}

		// commit writes synchronously, so the next locked updateHistory reads this result.
		RxPrefrences.create(BaseYMTApp.getInstance())
						.sharedPreferences()
						.edit()
						.putString("browse_supply_history", gson.toJson(map))
						.commit();
	}

	private static void notifyHistoryChanged(String s) {
		RxEvents.getInstance().post("refresh_browse_history", new Object());
	}


	public static void recordBrowseById(String supply_id) {
		// 从字符串参数转换成ID
		long id = 0;
		try {
			id = Long.parseLong(supply_id);
		} catch (NumberFormatException e) {
			LocalLog.log(e, "com/ymt360/app/mass/supply/utils/BrowseHistoryUtil");e.printStackTrace();
		}

		//排除转换异常
		if (id != 0) BrowseHistoryUtil.recordBrowse(id);
	}

}
