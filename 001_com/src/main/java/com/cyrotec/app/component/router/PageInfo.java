/*
 * Plain holder for one page's routing data; params and extras start as empty HashMaps so callers
 * can add entries directly, while intent, pageId, pageUrl and pageName stay null until set.
 */
package com.cyrotec.app.component.router;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class PageInfo {
    public Map<String, String> params;
    public Map<String, String> extras;
    public Intent intent;
    public String pageId;
    public String pageUrl;
    public String pageName;

    public PageInfo() {
        params = new HashMap<>();
        extras = new HashMap<>();
    }
}
