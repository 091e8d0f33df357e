/*
 * Static helpers for request tags: one makes a tag from the current time, the other from an
 * object's class name with the app's package name removed. Shared constants and two static maps
 * sit alongside them.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiTagHelper {
    public final static String webRefTag="web_ref";

    /**
     * Plain static HashMaps shared by the whole process; they do no locking of their own.
     */
    static Map<String,String> tagNames=new HashMap<>();
    static Map<String,List<String>> tagsByKey=new HashMap<>();

    public final static int MAX_TAG_COUNT=10;

    public final  static  String PATH_SEPARATOR="/";

    public final static int TYPE_DEFAULT =0;
    public final static int TYPE_GET=1;
    public final static int TYPE_POST=2;
    public final static int TYPE_BLOB=3;




    public static String generateRequestTag(IAPIRequest payload){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{payload}, null, changeQuickRedirect, true, 761, new Class[]{IAPIRequest.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The payload is ignored and the tag is the current millisecond count as a decimal string,
        // so two calls in the same millisecond get equal tags.
        return ""+System.currentTimeMillis();
    }



    static public String generateTagFor(Object tagKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tagKey}, null, changeQuickRedirect, true, 762, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null tagKey throws NullPointerException at getClass.
        return stripPackageName(tagKey.getClass().getName());
    }
    static public String stripPackageName(String string){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 763, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // String.replace removes every occurrence of the package name, not only a leading one.
        // With package "a.b", class "a.b.ui.Home" becomes ".ui.Home". A null string throws
        // NullPointerException.
        return string.replace(BaseYMTApp.getInstance().getPackageName(),"");
    }



    public static ChangeQuickRedirect changeQuickRedirect;

}
