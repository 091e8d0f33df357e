/*
 * A final class with no fields, methods or behavior.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

public final class EmptyPlaceholder {
}
