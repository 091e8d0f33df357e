/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyrotec.app.plugin.common.view;

public final class ViewPlaceholderTwo {
}
