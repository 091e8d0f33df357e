package com.cyrotec.app.component.ymtinternel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.component.Interceptor.IPageInterceptor;
import com.cyrotec.app.component.router.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类主要有两个功能：1. 获取路由配置的component信息 2. 构造跳转的intent
 */
public class InternalPageManager {

    /**
     * volatile so that the double-checked getInstance below never hands out a partly built object.
     */
    private static volatile InternalPageManager instance;
    private static final String TAG = "InternalPageManager";

    /**
     * pageMaps is the scheme-less path split on "?", pageNames is its first piece split on "/",
     * and pageID is the router value, not the path.
     */
    private PageInfo createPageInfo(String[] pageMaps, String[] pageNames, String pageID) {

        PageInfo info = new PageInfo();
        Map<String, String> params = new HashMap<>();

        String pageName = pageNames[pageNames.length - 1];

        if (pageMaps.length == 2) { //参数在最后
            params = InternalUtils.parseParams(pageMaps[1]);
        } else if (pageMaps.length == 3) { //内部page参数在中间
            params = InternalUtils.parseParams(pageMaps[1] + "?" + pageMaps[2]);
        }
        info.pageName = pageName;
        info.params = params;
        // pageName keeps only the text before the first ":", so "sub_ymt_main:0:1" is stored as
        // "sub_ymt_main"; buildIntent compares this name with the tab list.
        info.pageName = pageName.split(":")[0];
        if (info.intent == null) {
            // fillPageInfo reads the router value, not the requested path, so pageUrl, pageId and
            // extras all come from the route entry.
            fillPageInfo(info, pageID);
        }
        //interception
        IPageInterceptor pageInterceptor = InternalHolder.getInstance().getPageInterceptor();
        if (pageInterceptor != null) {
            // A non-null interceptor result is returned in place of info; null keeps the parsed
            // info.
            PageInfo interPageInfo = pageInterceptor.intercept(info);
            if (interPageInfo != null) {
                return interPageInfo;
            }
        }

        return info;
    }

    /**
     * path is the router value. For example, "order/detail?x=1" gives pageId
     * "com.cyrotec.app.mass.order", pageUrl "com.cyrotec.app.mass.order.detail" and extras {x=1}.
     * "detail" gives "com.cyrotec.app.mass.detail". A name starting with "com" is taken as a full
     * class name. Only the first two "/" segments are used.
     */
    private void fillPageInfo(PageInfo info, String path) {
        String pageUrl;
        Map<String, String> extras = null;
        if (path.contains("/")) {
            String[] splitPaths = path.split("/");

            String pageID = "com.cyrotec.app.mass." + splitPaths[0];
            String packagePage = splitPaths[1];
            // Extras come only from the second segment's query; for "order/detail?" split drops
            // the empty part after "?", so extras stay null.
            if (packagePage.contains("?")) { //提取参数
                String[] packageAndParams = packagePage.split("\\?");
                if (packageAndParams.length > 1) { //有参数才提取出来
                    if (!TextUtils.isEmpty(packageAndParams[1])) {
                        extras = InternalUtils.parseParams(packageAndParams[1]);
                    }
                }
            }
            //去除参数
            packagePage = packagePage.split("\\?")[0];
            if (packagePage.startsWith("com")) {  //为自定义组件成员
                pageUrl = packagePage;
            } else {
                pageUrl = pageID + "." + packagePage;
            }
            info.pageUrl = pageUrl;
            info.pageId = pageID;
            info.extras = extras;
        } else {
            String packagePage = path.split("\\?")[0];
            if (packagePage.startsWith("com")) { //为自定义组件成员
                pageUrl = packagePage;
            } else {
                pageUrl = "com.cyrotec.app.mass." + packagePage;
            }
            info.pageUrl = pageUrl;
            info.pageId = "com.cyrotec.app.mass";

            if (path.contains("?")) { //提取参数
                String[] packageAndParams = path.split("\\?");
                if (packageAndParams.length > 1) { //有参数才提取出来
                    if (!TextUtils.isEmpty(packageAndParams[1])) {
                        extras = InternalUtils.parseParams(packageAndParams[1]);
                    }
                }
            }
            info.extras = extras;
        }
    }

    private Intent buildIntent(PageInfo pageInfo) {
        if (!TextUtils.isEmpty(pageInfo.pageUrl)) {
            String[] tabPageParams = pageInfo.pageUrl.split(":");
            pageInfo.pageUrl = tabPageParams[0];
            // Both indexes default to 0 and are written as extras on every built intent. The parts
            // after ":" must be integers, because parseInt otherwise throws NumberFormatException
            // out of this method.
            int first = 0;
            int second = 0;
            if (tabPageParams.length == 3) { // sub_ymt_main:0:1  tabOneId  tabTwoId
                first = Integer.parseInt(tabPageParams[1]);
                second = Integer.parseInt(tabPageParams[2]);
            } else if (tabPageParams.length == 2) { // sub_ymt_main:0  tabOneId
                first = Integer.parseInt(tabPageParams[1]);
            }

            final Intent intent = new Intent();
            // An explicit component in this app's own package; the class named by pageUrl is not
            // checked here.
            intent.setComponent(new ComponentName(InternalHolder.getInstance().getApplication().getPackageName(), pageInfo.pageUrl));
            if (pageInfo.extras != null && pageInfo.extras.size() > 0) { //处理形如“ymtpage://com.cyrotec.app.mass/bidding_page1?isShowUnReadMsg=true&pageIds=”目录下的参数
                for (String key : pageInfo.extras.keySet()) { //转移pageInfo.extras到pageInfo.params中，pageInfo.params优先级最高
                    if (pageInfo.params == null) {
                        pageInfo.params = new HashMap<>();
                    }
                    if (!pageInfo.params.containsKey(key)) {
                        String value = pageInfo.extras.get(key);
                        if (value != null) {
                            pageInfo.params.put(key, value);
                        }
                    }
                }
            }
            // For pages in the tab list, url and stag leave params and become their own extras,
            // and every other key goes into one HashMap extra named url_param; other pages get
            // each key as a separate extra.
            if (pageInfo.params != null) {
                // check if we need to put all the params in a "url_param" field
                if (InternalHolder.getInstance().getTabList().contains(pageInfo.pageName)) {
                    String url = pageInfo.params.remove("url");
                    String stag = pageInfo.params.remove("stag");
                    if (!TextUtils.isEmpty(stag)) {
                        try {
                            // The one-argument decode uses the platform default charset, unlike
                            // the explicit utf-8 used for the other keys.
                            intent.putExtra("stag", URLDecoder.decode(stag));
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalPageManager");
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("url", url);
                    HashMap<String, Object> url_params = new HashMap<>();
                    for (String key : pageInfo.params.keySet()) {
                        try {
                            // Values are percent-decoded here, not in parseParams; a malformed
                            // escape such as "%zz" throws IllegalArgumentException, and only that
                            // key is dropped.
                            String value = URLDecoder.decode(pageInfo.params.get(key), "utf-8");
                            if (!TextUtils.isEmpty(key) && value != null) {
                                // Case-insensitive "true" and "false" become booleans, so
                                // "flag=TRUE" arrives as boolean true, not as a string.
                                if (value.equalsIgnoreCase("true")) {
                                    url_params.put(key, true);
                                } else if (value.equalsIgnoreCase("false")) {
                                    url_params.put(key, false);
                                } else {
                                    url_params.put(key, value);
                                }
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalPageManager");
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("url_param", url_params);
                } else {
                    for (String key : pageInfo.params.keySet()) {
                        try {
                            String value = URLDecoder.decode(pageInfo.params.get(key), "utf-8");
                            if (!TextUtils.isEmpty(key) && value != null) {
                                if (value.equalsIgnoreCase("true")) {
                                    intent.putExtra(key, true);
                                } else if (value.equalsIgnoreCase("false")) {
                                    intent.putExtra(key, false);
                                } else {
                                    intent.putExtra(key, value);
                                }
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalPageManager");
                            e.printStackTrace();
                        }
                    }
                }
            }
            intent.putExtra("tabOneId", first);
            intent.putExtra("tabTwoId", second);
            return intent;
        } else {
            return null;
        }
    }

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * that both saw null from creating two managers.
     */
    public static InternalPageManager getInstance() {
        if (instance == null) {
            synchronized (InternalPageManager.class) {
                if (instance == null) {
                    instance = new InternalPageManager();
                }
            }
        }
        return instance;
    }

    public Intent getIntent(Context context, String path) {
        path = path.substring(path.indexOf("ymtpage://") + ("ymtpage://").length());
        String[] pageMaps = path.split("\\?");
        String[] pageNames = pageMaps[0].split("/");
        String pageName = pageNames[pageNames.length - 1].split(":")[0];
        // An empty or null router value means the page is unknown, and null is returned without
        // any notice.
        String pageID = InternalInfo.getRouter(pageName);

        if (!TextUtils.isEmpty(pageID)) {
            PageInfo pageInfo = createPageInfo(pageMaps, pageNames, pageID);
            return buildIntent(pageInfo);
        }
        return null;
    }

    public void startPage(Activity mContext, String path, int requestCode) {
        // With no activity given, the provider's current activity is used; if that is also null,
        // the call only logs a warning.
        if (mContext == null) {
            mContext = InternalHolder.getInstance().getActivityProvider().getCurrentActivity();
        }
        if (mContext == null) {
            InternalHolder.getInstance().getLogger().warn(TAG, "currentActivity is null");
            return;
        }
        String pagePath = path.substring(path.indexOf("ymtpage://") + ("ymtpage://").length());
        String[] pageMaps = pagePath.split("\\?");
        String[] pageNames = pageMaps[0].split("/");
        String pageName = pageNames[pageNames.length - 1].split(":")[0];
        // These two names are first mapped through resolveRoute, and a non-empty answer replaces
        // the name used for the router lookup; createPageInfo still gets the original pageNames.
        if ("main_page".equals(pageName) || "sub_ymt_main".equals(pageName)) { // main_page or sub_ymt_main
            String pageID = InternalHolder.getInstance().getActivityProvider().resolveRoute(pageName);
            if (!TextUtils.isEmpty(pageID)) {
                pageName = pageID;
            }
        }
        String pageID = InternalInfo.getRouter(pageName);
        if (!TextUtils.isEmpty(pageID)) {
            PageInfo pageInfo = createPageInfo(pageMaps, pageNames, pageID);

            Intent intent = buildIntent(pageInfo);
            if (intent != null) {
                // A requestCode of -1, as openWebPage passes, asks for no result; any value of
                // zero or more sends the result back to onActivityResult of mContext.
                mContext.startActivityForResult(intent, requestCode);
            } else {
                // A null intent here means pageUrl ended up empty, so the NullPointerException
                // reaches the caller of startPage.
                throw new NullPointerException("intent is null,pageId:" + pageInfo.pageName);
            }
        } else {
            // An unknown page opens nothing: test mode shows a toast, and otherwise the path is
            // logged.
            InternalUtils.showNotFound(path);
        }
    }
}
