package com.chinaums.opensdk.net.base;

import com.alibaba.fastjson.JSON;

/**
 * A request addressed by its action path and version; its public fields are the body.
 */
public abstract class NormalActVerRequest {
    public abstract String getActionUri();

    public abstract String getActionVersion();

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
