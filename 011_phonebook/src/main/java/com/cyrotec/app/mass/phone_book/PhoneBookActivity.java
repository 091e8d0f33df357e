/*
 * Base activity for the phone book screens. It reads the system status bar height by reflection
 * and returns 0 when the lookup fails. A failure is reported to the shared EventHandler through an
 * AspectJ join point and then printed.
 */
package com.cyrotec.app.mass.phone_book;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 插件基类 Activity
 */
public class PhoneBookActivity extends YmtPluginActivity {

    /**
     * Static description of the catch clause. It is built once when the class loads, so each
     * failure only has to create a runtime join point from it.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PhoneBookActivity.java", PhoneBookActivity.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.phone_book.PhoneBookActivity", "java.lang.Exception",
                "e"), 20);
    }

    public int getStatusBarHeight() {
        int result = 0;

        try {
            // The resource id comes from a public field of the platform's internal dimen class. A
            // missing class, field or resource lands in the catch and leaves result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer
                    .parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            JoinPoint point = Factory.makeJP(exceptionJoinPoint, this, null, e1);
            EventHandler.aspectOf().beforeException(point);
            e1.printStackTrace();
        }
        return result;
    }
}
