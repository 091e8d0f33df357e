package com.cyrotec.app.component.ymtinternel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * intro :路径跳转入口
 */
public class InternalPage {

    /**
     * Exact host names sent to the capacitor page; they are checked before hostWhitelist, so a
     * host in both lists opens in capacitor.
     */
    private static final String[] knownHosts = new String[]{
            "m.shop.example",
            "qa-m.shop-test.example",
            "liantiao-m.shop-test.example",
            "cms-ng.shop.example",
            "qa-cms-ng.shop-test.example",
            "liantiao-cms-ng.shop-test.example",
            "portal.shop.example",
            "qa-portal.shop-test.example",
            "liantiao-portal.shop-test.example",
            "portal-ssr.shop.example",
            "qa-portal-ssr.shop-test.example",
            "liantiao-portal-ssr.shop-test.example"
    };

    /**
     * Read once when this class is initialised, so the holder must already return its path list by
     * then; a null result turns off the kraken branch of openUrl for the whole process.
     */
    private static final List<String> hostWhitelist = InternalHolder.getInstance().getPathList();

    /**
     * 构造页面的Intent，非ymtpage://开头的路径补全前缀
     */
    public static Intent buildIntent(Context context, String path) {
        return (path.startsWith("ymtpage://") ? InternalPageManager.getInstance().getIntent(context, path) : InternalPageManager.getInstance()
                .getIntent(context, "ymtpage://com.cyrotec.app.mass" + File.separator + path));
    }


    /**
     * http开头的路径按网页打开，其余按内部页面打开
     *
     * @param path 路径
     */
    public static void openPage(Activity mContext, String path, int requestCode) {
        if (path.startsWith("http")) {
            openUrl(mContext, path, requestCode);
        } else {
            openInternalPage(mContext, path, requestCode);
        }
    }

    private static void openInternalPage(Activity mContext, String path, int requestCode) {
        if (path.startsWith("ymtpage://")) {
            InternalPageManager.getInstance().startPage(mContext, path, requestCode);
        } else {
            InternalPageManager.getInstance().startPage(mContext, "ymtpage://com.cyrotec.app.mass" + File.separator + path, requestCode);
        }
    }

    /**
     * 1.如果httpUrl中有参数outer_h5，并且值为1，按外部h5打开
     * 2.如果包含在已知的域名列表中，用capacitor页面打开
     * 3.如果在hostWhiteList中，用kraken页面打开
     * 4.其余按内部h5打开
     */

    public static void openUrl(Activity mContext, String httpUrl, int requestCode) {
        if (getOuterH5Flag(httpUrl) == 1) {
            //外部h5的打开方式
            InternalPage.openPage(mContext, "outer_web_page?httpUrl=" + URLEncoder.encode(httpUrl), requestCode);
        } else {
            //内部h5的打开方式
            try {
                // A malformed address ends in the catch below, which only logs, so nothing opens
                // and the caller is not told.
                URL url = new URL(httpUrl);
                String host = url.getHost();

                if (containsHost(host, knownHosts)) { //匹配已知域名
                    InternalPage.openPage(mContext, "capacitor?url=" + URLEncoder.encode(httpUrl), requestCode);
                } else if (hostWhitelist != null && hostWhitelist.contains(host)) {
                    InternalPage.openPage(mContext, buildFlutterUrl(httpUrl), requestCode);
                } else {
                    InternalPage.openPage(mContext, "webpage?httpUrl=" + URLEncoder.encode(httpUrl), requestCode);
                }
            } catch (MalformedURLException e) {
                LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalPage");
                e.printStackTrace();
            }

        }
    }

    /**
     * The activity is null and requestCode is -1, so startPage uses the current activity and no
     * result comes back. The address is encoded; the title is appended without encoding, so an
     * "&" or "=" in it becomes part of the outer query.
     */
    public static void openWebPage(String httpUrl, String titleText) {
        // String.valueOf turns a null address into the text "null" before encoding, and
        // getOuterH5Flag treats null as flag 0, so a null address still reaches the webpage route.
        if (getOuterH5Flag(httpUrl) == 1) {
            //外部h5的打开方式
            InternalPage.openPage(null, "outer_web_page?httpUrl=" + URLEncoder.encode(String.valueOf(httpUrl)) + "&titleText=" + titleText, -1);
        } else {
            //内部h5的打开方式
            InternalPage.openPage(null, "webpage?httpUrl=" + URLEncoder.encode(String.valueOf(httpUrl)) + "&titleText=" + titleText, -1);
        }
    }

    /**
     * host 是否存在在url列表中
     */
    public static boolean containsHost(String host, String[] urls) {
        for (String l : urls) {
            if (l.equals(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析参数中是否外部h5的标志位   0或1  --  1的时候才是有效，其余都是无效
     */
    private static int getOuterH5Flag(String httpUrl) {

        if (!TextUtils.isEmpty(httpUrl) && httpUrl.contains("outer_h5=")) {
            // Only the first character after the first "outer_h5=" is read, so "outer_h5=1&x=2"
            // and "outer_h5=12" both give 1; any other value, a missing key or an empty address
            // gives 0.
            String flagStr = httpUrl.substring(httpUrl.indexOf("outer_h5=") + 9);

            if (!TextUtils.isEmpty(flagStr) && flagStr.startsWith("1")) {

                return 1;

            } else if (!TextUtils.isEmpty(flagStr) && flagStr.startsWith("0")) {

                return 0;
            }
        }

        return 0;
    }

    /**
     * 解析出kraken页面的参数部分
     */
    private static String buildFlutterUrl(String httpUrl) {
        String url = "ymtpage://com.cyrotec.app.mass/flutter?url=kraken";

        String query = "";
        if (!TextUtils.isEmpty(httpUrl)) {
            String encode = Uri.encode(httpUrl, "/:?&=");
            if (!TextUtils.isEmpty(encode)) {
                Uri uri = Uri.parse(encode);
                if (uri != null) {
                    query = uri.getQuery();
                }
            }
        }
        // The page's own query keys come after "url=kraken", so a page key named url replaces that
        // value once the manager parses the params in order.
        if (!TextUtils.isEmpty(query)) {
            url += "&" + query;
        }
        url += "&httpUrl=" + Uri.encode(httpUrl);
        return url;
    }

}
