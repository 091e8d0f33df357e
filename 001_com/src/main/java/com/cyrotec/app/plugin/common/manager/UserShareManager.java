/*
 * Keeps a yes/no flag named has_opened_my_share in plugin preferences and caches it in memory.
 */
package com.cyrotec.app.plugin.common.manager;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserShareManager {
    private @Nullable static UserShareManager instance;
    /**
     * 0 means not known to be opened, and any other value is kept as read. Only a stored 0, a
     * missing value or a parse failure makes hasOpenedMyShare read preferences again.
     */
    private int myShareStatus;
    /**
     * 是否打开过我的分享
     */
    public static final int HAS_OPENED_MY_SHARE = 1;

    public static UserShareManager getInstance(){
        if(instance == null){
            instance = new UserShareManager();
        }
        return instance;
    }

    public boolean hasOpenedMyShare(){
        if(myShareStatus == 0) {
            try {
                String status = new YmtPluginPrefrences().getString("has_opened_my_share");
                myShareStatus = Integer.parseInt(status);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UserShareManager");
                myShareStatus = 0;
            }
        }
        return myShareStatus == HAS_OPENED_MY_SHARE;
    }

    /**
     * Updates the cache before storing 1 or 0, so after a true value later reads in this process
     * skip preferences.
     */
    public void setHasOpenedMyShare(boolean hasOpen){
        myShareStatus = hasOpen?HAS_OPENED_MY_SHARE:0;
        new YmtPluginPrefrences().saveString("has_opened_my_share", hasOpen ? "1" : "0");
    }
}
