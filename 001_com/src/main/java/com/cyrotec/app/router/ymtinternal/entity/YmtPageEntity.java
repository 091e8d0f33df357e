/*
 * Plain mutable holder for a page route's package, identifiers, optional Intent and two string
 * maps that start empty.
 */
package com.cyrotec.app.router.ymtinternal.entity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class YmtPageEntity {
    public String packageName;
    public String page_id;
    public String act_name;

    public Intent intent;
    public Map<String, String> paraMap = new HashMap<>();
    public Map<String, String> localKeyCast = new HashMap<>();
}
