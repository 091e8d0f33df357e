/*
 * Wraps a single check flag, 0 for not checked and 1 for checked, and converts it to and from JSON
 * with JsonHelper.
 */
package com.cyrotec.app.push.entity;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class TextAdditionalMeta {
    public static final int MESSAGE_TXT_NOTCHECK = 0;
    public static final int MESSAGE_TXT_CHECK = 1;
    private long check = MESSAGE_TXT_NOTCHECK;

    public TextAdditionalMeta() {
    }

    public long getCheck() {
        return check;
    }

    public void setCheck(long check) {
        this.check = check;
    }

    public String toJsonStr() {
        return JsonHelper.toJson3(this);
    }

    public TextAdditionalMeta(long check) {
        this.check = check;
    }

    public TextAdditionalMeta(String textAdditionalMetaStr){
        try {
            // If parsing or reading meta throws, the error is logged and check keeps its initial
            // value of 0.
            TextAdditionalMeta meta = JsonHelper.fromJson2(textAdditionalMetaStr,TextAdditionalMeta.class);
            this.check =meta.check;

        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/entity/TextAdditionalMeta");
        }

    }

}
