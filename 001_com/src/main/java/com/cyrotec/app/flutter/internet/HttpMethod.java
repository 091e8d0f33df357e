/*
 * Source-retained int constants for the request method. YmtHttpPlugin sends 1 for POST and 0 for
 * any other value.
 */
package com.cyrotec.app.flutter.internet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface HttpMethod {

    int GET = 0;
    int POST = 1;

}
