/*
 * Tags a public method with the property name that BaseController.invokeMethod matches; runtime
 * retention keeps the tag visible to reflection.
 */
package com.cyrotec.app.mass.flutter.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FlutterBridge {

    String name();


}
