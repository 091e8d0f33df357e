/*
 * Permission names are kept as string constants in the nested permission class, so code can name
 * each permission through a field rather than repeating the literal string.
 */
package com.cyrotec.app.mass;

public final class Manifest {
    public static final class permission {
        /**
         * Unlike the constants below, this one names an Android framework permission rather than
         * one under the app's own package prefix.
         */
        public static final java.lang.String INTERACT_ACROSS_USERS_FULL_PERMISSION="android.permission.INTERACT_ACROSS_USERS_FULL";
        /**
         * 支付信息访问权限
         */
        public static final java.lang.String YMT_PAY_PERMISSION="com.cyrotec.app.mass.permission.YMT_PAY";

        /**
         * 处理推送消息的权限
         */
        public static final java.lang.String PROCESS_PUSH_MSG_PERMISSION="com.cyrotec.app.mass.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String PUSH_PROVIDER_PERMISSION="com.cyrotec.app.mass.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER_PERMISSION="com.cyrotec.app.mass.permission.PUSH_WRITE_PROVIDER";
        /**
         * 接收推送消息的权限
         */
        public static final java.lang.String MIPUSH_RECEIVE_PERMISSION="com.cyrotec.app.mass.permission.MIPUSH_RECEIVE";
    }
}
