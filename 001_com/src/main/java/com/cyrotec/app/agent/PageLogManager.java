/*
 * Measures how long each page stays open and how long it takes to render, and pushes one page log
 * per visit. markPageStart records an elapsedRealtime start time per page name. onPageRender and
 * onPageRenderFinish fill a PagePrefsEntity with the load start and end times. logPageEvent then
 * consumes both entries and hands the two delays to YMTLogFactory and the app logger. The maps are
 * static and are created in getInstance.
 */
package com.cyrotec.app.agent;

import android.os.SystemClock;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.entity.PagePrefsEntity;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * 为保证用户体验，请确保方法执行效率，禁止添加潜在耗时操作
 */
public class PageLogManager {

    private static PageLogManager instance;

    private PageLogManager() {
        if (HotfixWapperApp.printAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static PageLogManager getInstance() {

        // The maps are created together with the singleton, so instance methods never see them as
        // null.
        if (null == instance) {
            pageStartTimes = new HashMap<String, Long>();
            pagePrefs = new HashMap<String, PagePrefsEntity>();
            instance = new PageLogManager();
        }
        return instance;
    }

    private static Map<String, Long> pageStartTimes;
    private static Map<String, PagePrefsEntity> pagePrefs;


    //清空之前记录的页面启动时间
    public void clearStartTimes(){
        pageStartTimes.clear();
    }
    // 记录页面的启动时间
    public void markPageStart(String pageName) {

        long pageStartTime = SystemClock.elapsedRealtime();
        pageStartTimes.put(pageName, pageStartTime);
    }

    //生成LogEntity 事件并记录
    public void logPageEvent(String pageName) {


        if (pageStartTimes.containsKey(pageName)) {
            // remove consumes the start time, so a second logPageEvent without a new markPageStart
            // logs nothing.
            Long pagedelay = SystemClock.elapsedRealtime() - pageStartTimes.remove(pageName);
            PagePrefsEntity pagePrefsEntity = pagePrefs.remove(pageName);
            // If a render starts at 1000 ms and finishes at 1250 ms, the load delay is 250. If
            // onPageRenderFinish never ran, the end time stays 0 and the delay is 0.
            long loaddelay = (null != pagePrefsEntity && pagePrefsEntity.pageLoadEndTime != 0) ? (pagePrefsEntity.pageLoadEndTime - pagePrefsEntity.pageLoadStartTime) : 0;
            LogEntity entity = YMTLogFactory.createPageLogEntity(pageName, pagedelay, loaddelay);
            if (null != entity)
                BaseYMTApp.getInstance().getLogger().pushLog(entity);
        }
    }

    public void onPageRender(String page_name) {
        PagePrefsEntity entity = pagePrefs.get(page_name);
        if (null == entity) {
            entity = new PagePrefsEntity();
            pagePrefs.put(page_name, entity);
        }
        entity.page_name = page_name;
        // A repeated render restarts the load timer and clears any earlier end time until
        // onPageRenderFinish runs again.
        entity.pageLoadStartTime = SystemClock.elapsedRealtime();
        entity.pageLoadEndTime = 0;
    }

    public void onPageRenderFinish(String pageName) {
        PagePrefsEntity entity = pagePrefs.get(pageName);
        if (null != entity)
            entity.pageLoadEndTime = SystemClock.elapsedRealtime();
    }


    /**
     * Unlike logPageEvent, this only reads the start time and returns 0 for an unknown page.
     */
    public long getDuration(String name){

        long delay =0;

        if (pageStartTimes.containsKey(name)) {
            delay = SystemClock.elapsedRealtime() - pageStartTimes.get(name);
        }

        return delay;
    }
}
