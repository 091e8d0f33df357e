/*
 * Marks int values as one of two auto-reply types, 1 or 2. Because retention is SOURCE, it exists
 * only for compile-time checks and is absent at runtime.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AutoReplyType {
    int AUTO_REPLY_TYPE_1 = 1;
    int AUTO_REPLY_TYPE_2 = 2;
}
