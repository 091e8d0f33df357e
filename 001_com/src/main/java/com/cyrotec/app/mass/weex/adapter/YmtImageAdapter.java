/*
 * Loads images for Weex image components through the app's image manager, first rewriting URLs
 * that PicUtil reports as scalable. The rewrite looks for a -width-height size suffix before the
 * extension. When both numbers are positive, it strips the suffix and lets PicUtil.PicUrlParse
 * apply the size. Otherwise it appends .webp unless the URL is already webp or gif. When the view
 * has no context, the current activity is used instead.
 */
package com.cyrotec.app.mass.weex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YmtImageAdapter implements IWXImgLoaderAdapter {

    private static final String TAG = "YmtImageAdapter";
    /**
     * Groups: 1 base, 2 whole size suffix, 3 width digits, 4 optional height digits followed by
     * any C letters, 5 first extension, 6 last of any further extensions; e.g. a/b-200-300.jpg
     * gives a/b, 200, 300 and .jpg.
     */
    private static Pattern URL_PATTERN = Pattern.compile("^(.+)(\\-(\\d+)\\-(\\d*)C*)(\\.\\w+)(\\.\\w+)*$");

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {

        // An empty URL returns and leaves the view as it is, while null clears both its bitmap and
        // drawable.
        if ("".equals(url)) {
            return;
        }
        if (url == null) {
            if (view != null) {
                view.setImageBitmap(null);
                view.setImageDrawable(null);
            }
            return;
        }
        // A URL that is blank after trimming also returns without touching the view.
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (PicUtil.canScaleSize(url)) {
            url = adaptImageUrl(url);

        }
        Context context = view.getContext();
        // Falls back to the current activity only when the view yields no context; if there is no
        // activity either, null is passed on to the loader.
        if (context == null) {
            if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                context = BaseYMTApp.getInstance().getCurrentActivity();
            }
        }
        ImageLoadManager.loadImageWeex(context, url, view, strategy);
    }

    private String adaptImageUrl(String url) {
        Matcher matcher = URL_PATTERN.matcher(url);
        int widthParam = 0;
        int heightParam = 0;
        if (matcher.matches() && matcher.groupCount() == 6) {
            try {
                // Group 3 is all ASCII digits, so a parse failure here can only come from a value
                // too large for int, and width then stays 0.
                widthParam = Integer.parseInt(matcher.group(3));
            } catch (NumberFormatException e) {
                LocalLog.log(e,"com/ymt360/app/mass/weex/adapter/YmtImageAdapter");
                e.printStackTrace();
            }

            // Height may be empty, as in a/b-200-.jpg; it then stays 0 and the size-based rewrite
            // is skipped.
            if (!TextUtils.isEmpty(matcher.group(4))) {
                try {
                    heightParam = Integer.parseInt(matcher.group(4));
                } catch (NumberFormatException e) {
                    LocalLog.log(e,"com/ymt360/app/mass/weex/adapter/YmtImageAdapter");
                    e.printStackTrace();
                }
            }

            if (widthParam > 0 && heightParam > 0) {
                // Example: a/b-200-300.jpg becomes a/b.jpg, which PicUrlParse receives together
                // with 200 and 300.
                StringBuilder stringBuilder = new StringBuilder(matcher.group(1));
                stringBuilder.append(matcher.group(5));
                url = PicUtil.PicUrlParse(stringBuilder.toString(), widthParam, heightParam);
                com.tencent.mars.xlog.Log.i(TAG, "native parsed finalUrl:" + url);
            } else {

                // Without both sizes the size suffix stays in the URL and only .webp is appended,
                // unless group 5 contains webp or equals .gif in any letter case.
                if (!matcher.group(5).contains("webp") && !".gif".equalsIgnoreCase(matcher.group(5))) {
                    url += ".webp";
                    com.tencent.mars.xlog.Log.i(TAG, "native parsed finalUrl1:" + url);
                }
                if (YMTSupportApp.getInstance().isDebug()) {
                    com.tencent.mars.xlog.Log.i(TAG, "widthParam:" + widthParam);
                    com.tencent.mars.xlog.Log.i(TAG, "heightParam:" + heightParam);
                }
            }
        } else {// 过滤gif、webp
            // A URL with no size suffix gets .webp appended unless it ends in gif or webp written
            // all lower or all upper case; a mixed-case .Gif still gets the suffix.
            if(!url.endsWith(".gif") && !url.endsWith(".GIF") && !url.endsWith(".webp") && !url.endsWith(".WEBP")){
                url += ".webp";
                com.tencent.mars.xlog.Log.i(TAG, "native parsed finalUrl2:" + url);
            }
            if (YMTSupportApp.getInstance().isDebug()) {
                com.tencent.mars.xlog.Log.i(TAG, "matcher matches:" + matcher.matches());
                com.tencent.mars.xlog.Log.i(TAG, "matcher groupCount:" + matcher.groupCount());
            }
        }
        return url;
    }
}
