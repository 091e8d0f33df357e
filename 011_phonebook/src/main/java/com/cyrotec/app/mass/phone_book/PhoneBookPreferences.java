/*
 * Singleton over the plugin preferences that reads a JSON array of FindItem stored under a fixed
 * key. The static initializer builds the exception join point first and then creates the instance.
 * getFindItems never returns null: missing, empty or unreadable data all produce an empty list,
 * and a parse error is also reported to the EventHandler.
 */
package com.cyrotec.app.mass.phone_book;

import com.google.gson.Gson;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.phone_book.apiEntity.FindItem;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 插件基类 Preferences
 */
public class PhoneBookPreferences extends YmtPluginPrefrences {

    private static final String USER_FIND_ITEMS_KEY = "user_find_items";
    private static final String BUSINESS_CIRCLE_TAB_KEY = "business_circle_tab";
    private static JoinPoint.StaticPart exceptionJoinPoint = null;

    private static PhoneBookPreferences instance;

    static {
        initJoinPoints();
        instance = new PhoneBookPreferences();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PhoneBookPreferences.java", PhoneBookPreferences.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.phone_book.PhoneBookPreferences", "java.lang.Exception",
                "e"), 34);
    }

    public static PhoneBookPreferences getInstance() {
        return instance;
    }

    private PhoneBookPreferences() {
    }

    public List<FindItem> getFindItems() {
        // Starting value that is kept when parsing throws, so a failure still yields an empty
        // list.
        List<FindItem> items = new ArrayList<FindItem>();
        Gson gson = new Gson();
        try {
            // When nothing is stored, the default empty string makes Gson return null, and the
            // return line turns that null into an empty list.
            items = gson.fromJson(sPreferences.getString(USER_FIND_ITEMS_KEY, ""),
                    new PhoneBookPreferences$1(this).getType());
        } catch (Exception e) {
            JoinPoint point = Factory.makeJP(exceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }
        return items != null ? items : new ArrayList<FindItem>();
    }
}
