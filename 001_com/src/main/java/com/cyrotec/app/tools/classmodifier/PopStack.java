/*
 * Provides a pop hook that accepts any object and does nothing with it.
 */
package com.cyrotec.app.tools.classmodifier;

public class PopStack {

    public static void pop(Object object) {
    }
}
