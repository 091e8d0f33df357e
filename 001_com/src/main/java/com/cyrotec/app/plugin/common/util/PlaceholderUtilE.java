/*
 * An empty final class in the common util package, with no members.
 */
package com.cyrotec.app.plugin.common.util;

public final class PlaceholderUtilE {
}
