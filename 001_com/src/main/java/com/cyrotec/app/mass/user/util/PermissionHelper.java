package com.cyrotec.app.mass.user.util;

/**
 * Permission settings of the user plugin: the id UserApp registers it under.
 */
public class PermissionHelper {
    public static int pluginId;
}
