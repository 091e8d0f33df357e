/*
 * Describes one main page function entry (title, icon and target URLs, alert tag, remark, ftype
 * and fid) and orders entries by seq. Title and remark are the only fields with setters, and every
 * string field starts as empty rather than null.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainPageFunctionEntity implements Comparable<MainPageFunctionEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int seq;
    private int ftype;
    private String alert_tag = "";
    private String title = "";
    private String icon_url = "";
    private String target_url = "";
    private String remark = "";
    private String fid = "";

    public int getSeq() {
        return seq;
    }

    public String getAlert_tag() {
        return alert_tag;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTarget_url() {
        return target_url;
    }

    public int getFtype() {
        return ftype;
    }

    public String getFid() {
        return fid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(MainPageFunctionEntity o) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1581, new Class[]{MainPageFunctionEntity.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // Seq 2 sorts before seq 5. Entries with the same seq compare as 0, and a stable sort such
        // as Collections.sort keeps them in their input order.
        if (this.getSeq() < o.getSeq()) {
            return -1;
        } else if (this.getSeq() > o.getSeq()) {
            return 1;
        } else {
            return 0;
        }
    }
}
