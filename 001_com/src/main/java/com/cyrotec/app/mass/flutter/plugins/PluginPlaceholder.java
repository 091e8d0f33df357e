/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.cyrotec.app.mass.flutter.plugins;

public final class PluginPlaceholder {

}
