/*
 * Weex div that acts as a stag-tracking page for its part of a screen. Its stag merges the current
 * activity's merge_stag, when that activity is a WXPageActivity, with any stags pushed in through
 * putMergeStag. Its name defaults to this object's toString value until the "subPageName" prop
 * overrides it. The "isShow" prop is stored in a field.
 */
package com.cyrotec.app.mass.weex.component;

import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import pageid.StagPageIdResolver;

public class SubPage extends WXDiv implements IStagPage {
    /**
     * Defaults to Object.toString of this instance (class name plus hash) until script sets
     * subPageName.
     */
    private String name = toString();

    /**
     * Becomes true on the first putMergeStag call and is never reset in this class.
     */
    private boolean has_api = false;
    private String merge_stag = "";
    private boolean isShowing = false;

    public SubPage(WXSDKInstance instance, WXVContainer parent,
                   BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public String getApiTag() {
        // The api tag is borrowed from the current activity when it is a WXPageActivity, else it
        // is "".
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof WXPageActivity)
            return ((WXPageActivity) BaseYMTApp.getInstance().getCurrentActivity()).getApiTag();
        return "";
    }

    @Override
    public String getCurrentAllStag() {
        return getMyStag();
    }

    @Override
    public IStagPage getCurrentStagPage() {
        return this;
    }

    @Override
    public String getMyStag() {
        // Once a stag has been pushed but the merged value is still empty, this returns "" instead
        // of falling back to the activity's stag. Before any push, merge_stag is "", and the
        // activity stag is merged with "".
        if (has_api && TextUtils.isEmpty(merge_stag)) return "";
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof WXPageActivity)
            return StagManager.mergeStag(((PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity()).merge_stag, merge_stag);
        return "";
    }

    @Override
    public String getStagPageId() {
        return StagPageIdResolver.resolve(this);
    }

    public String getName() {
        return name;
    }

    @WXComponentProp(name = "subPageName")
    public void setSubPageName(String name) {
        this.name = name;
    }

    @WXComponentProp(name = "isShow")
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    @Override
    public void putMergeStag(String stag) {
        // Each call merges the new stag onto the accumulated value rather than replacing it.
        merge_stag = StagManager.mergeStag(merge_stag, stag);
        has_api = true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

    }
}
