/*
 * Invokes a prepared call on a target object with the given arguments.
 */
package com.cyrotec.app.mass.flutter.core.invoke;

public interface IFlutterInvoke {

    void invoke(Object target, Object... args);

}
