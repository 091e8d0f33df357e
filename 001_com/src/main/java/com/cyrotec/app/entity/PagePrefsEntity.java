/*
 * Mutable holder for a page name and its load start and end times in elapsedRealtime milliseconds;
 * PageLogManager reads an end time of 0 as unfinished.
 */
package com.cyrotec.app.entity;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

public class PagePrefsEntity {

    public String page_name;
    public long pageLoadStartTime,pageLoadEndTime;

    public PagePrefsEntity(){
        if (HotfixWapperApp.printAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
