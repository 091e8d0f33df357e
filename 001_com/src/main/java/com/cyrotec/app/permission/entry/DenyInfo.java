/*
 * Mutable pair of an int code and a list of permission names.
 */
package com.cyrotec.app.permission.entry;

import java.util.List;

public class DenyInfo {
    private int code;
    private List<String> permissions;

    public DenyInfo(int code, List<String> permissions) {
        this.code = code;
        // Stores the caller's list reference, so later changes to that list show through
        // getPermissions().
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public int getCode() {
        return code;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
