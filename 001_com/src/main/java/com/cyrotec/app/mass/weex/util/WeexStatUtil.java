/*
 * Singleton front for weex tracking calls. Most methods write a local log line through LogUtil and
 * then pass the same values to one of two reporters. API data errors, performance timings and
 * demotions go to YMTWeexPageCodeLogUtil. Exceptions and white pages, which take the whole
 * WeexConfigEntity, go to YMTWeexPageLogUtil. Performance tracking forwards its values without
 * writing a local log line.
 */
package com.cyrotec.app.mass.weex.util;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;

public class WeexStatUtil {

    private static volatile WeexStatUtil instance;

    private WeexStatUtil() {

    }

    /**
     * Creates the instance on first use while holding the class lock.
     */
    public static WeexStatUtil getInstance(){
        if(instance == null){
            synchronized (WeexStatUtil.class){
                instance = new WeexStatUtil();
            }
        }
        return instance;
    }
    /**
     * errCode ends up in the code reporter's brief field; that reporter fills the error code field
     * with its own fixed value.
     */
    public void trackWeexApiDataError(String pageName,long ver, String businessName, String errCode) {
        LogUtil.logArrowPair(
                WeexStatUtil.class.getSimpleName(),
                "trackWeexApiDataErr:page_name : " + pageName + "--business:" + businessName + "--error_msg:" + errCode);
        YMTWeexPageCodeLogUtil.getInstance().reportWeexException(pageName, ver, businessName, errCode);
    }

    /**
     * initTime, renderStartTime and renderEndTime become cost, item1 and item2. The reporter drops
     * the event when either of the first two is 0.
     */
    public void trackWeexPerformance(WeexConfigEntity weexConfigEntity, long initTime, long renderStartTime, long renderEndTime, Object business) {
        YMTWeexPageCodeLogUtil.getInstance().reportWeexPerformance(weexConfigEntity, initTime, renderStartTime, renderEndTime, business);
    }

    public void trackWeexDemotion(String pageName,int pageVer,String business){
        LogUtil.logArrowPair(
                WeexStatUtil.class.getSimpleName(),
                "trackWeexDemotion:page_name : " + pageName + "--version:" + pageVer + "--business:" + business);
        YMTWeexPageCodeLogUtil.getInstance().reportWeexDemotion(pageName,pageVer,business);
    }

    public void trackWeexException(WeexConfigEntity weexConfigEntity, String errCode, String errMsg) {
        LogUtil.logArrowPair(
                WeexStatUtil.class.getSimpleName(),
                "trackWeexException:" + "error_code:" + errCode + "--error_msg:" + errMsg);
        YMTWeexPageLogUtil.getInstance().reportWeexException(weexConfigEntity, errCode, errMsg);
    }

    public void trackWeexWhitePage(WeexConfigEntity weexConfigEntity, String errCode, String errMsg) {
        LogUtil.logArrowPair(
                WeexStatUtil.class.getSimpleName(),
                "trackWeexWhitePage:" + "error_code:" + errCode + "--error_msg:" + errMsg);
        YMTWeexPageLogUtil.getInstance().reportWeexWhitePage(weexConfigEntity, errCode, errMsg);
    }

}
