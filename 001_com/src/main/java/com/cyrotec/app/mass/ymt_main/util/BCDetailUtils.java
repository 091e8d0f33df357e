/*
 * Opens a detail URL either as a Flutter page or through the generic jump helper. The choice
 * depends on the package type and on whether the logged-in user's numeric id is even or odd.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.PackageUtil;

public class BCDetailUtils {
    public static void jumpToDetail(Context context,String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(BaseYMTApp.getInstance().getUserInfoProvider().getUserId())) {
            String userId = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
            try {
                // When the package type check holds, every logged-in user gets the Flutter page
                // regardless of id.
                if(PackageUtil.isTypeZeroOrOne() ){
                    PluginWorkHelper.goFlutterPage(context,url);
                }else {
                    // users with an even id open the Flutter page
                    if (Long.parseLong(userId) % 2 == 0) {
                        PluginWorkHelper.goFlutterPage(context,url);
                    } else {
                        // For example, id 1235 leaves remainder 1 and takes this path.
                        PluginWorkHelper.jump(url);
                    }
                }
            } catch (Exception e) {
                // This catch covers a user id that Long.parseLong cannot read, such as one
                // containing letters, as well as any exception from goFlutterPage. Both cases fall
                // back to jump(url).
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/BCDetailUtils");
                PluginWorkHelper.jump(url);
            }

        } else {
            PluginWorkHelper.jump(url);
        }
    }
}
