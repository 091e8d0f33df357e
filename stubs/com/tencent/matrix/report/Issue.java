// Stand-in for Tencent Matrix (APM) (not served by any registry): no plugin is installed, so lookups find none and nothing is traced.
package com.tencent.matrix.report;

import org.json.JSONObject;

public class Issue {
    private String tag;
    private String key;
    private int type;
    private JSONObject content;

    public Issue() {
    }

    public Issue(String tag, JSONObject content) {
        this.tag = tag;
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
