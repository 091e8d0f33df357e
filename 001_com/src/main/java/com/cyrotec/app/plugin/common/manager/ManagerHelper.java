/*
 * Declares an empty final class with no members or behavior.
 */
package com.cyrotec.app.plugin.common.manager;

public final class ManagerHelper {

}
