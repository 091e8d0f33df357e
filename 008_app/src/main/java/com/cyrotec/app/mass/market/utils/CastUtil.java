/*
 * Parses strings to int, long or double and returns -1 on failure, after reporting the caught
 * exception to the EventHandler aspect with the static join point for that catch clause. A caller
 * cannot tell a failed parse from the text "-1".
 */
package com.cyrotec.app.mass.market.utils;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CastUtil {
    private static JoinPoint.StaticPart intParseJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CastUtil.java", CastUtil.class);
        intParseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.market.utils.CastUtil", "java.lang.NumberFormatException", "e"), 12);
        longParseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.market.utils.CastUtil", "java.lang.NumberFormatException", "e"), 20);
        doubleParseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.market.utils.CastUtil", "java.lang.NumberFormatException", "e"), 28);
    }

    public static int parseInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            // The exception is only reported, not rethrown, so control falls through to the -1
            // below.
            EventHandler.aspectOf().beforeException(Factory.makeJP(intParseJoinPoint, null, null, e));
        }
        return -1;
    }

    /**
     * This field and doubleParseJoinPoint are declared after the static block with no initializer;
     * adding "= null" would reset them after initJoinPoints has set them, because static
     * initializers run in textual order.
     */
    private static JoinPoint.StaticPart longParseJoinPoint;


    /**
     * "12a" and null both raise NumberFormatException in Long.parseLong, so both give -1.
     */
    public static long parseLong(String num) {
        try {
            return Long.parseLong(num);
        } catch (NumberFormatException e) {
            EventHandler.aspectOf().beforeException(Factory.makeJP(longParseJoinPoint, null, null, e));
        }
        return -1;
    }

    private static JoinPoint.StaticPart doubleParseJoinPoint;


    /**
     * Double.parseDouble trims surrounding whitespace, so " 2.5" gives 2.5, while parseInt(" 2")
     * gives -1.
     */
    public static double parseDouble(String num) {
        try {
            // Double.parseDouble throws NullPointerException on null, so that is caught here as well.
            // The int and long parsers return -1 for null.
            return Double.parseDouble(num);
        } catch (NumberFormatException | NullPointerException e) {
            EventHandler.aspectOf().beforeException(Factory.makeJP(doubleParseJoinPoint, null, null, e));
        }
        return -1;
    }


}
