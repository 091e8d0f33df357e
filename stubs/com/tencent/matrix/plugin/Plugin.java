// Stand-in for Tencent Matrix (APM) (not served by any registry): no plugin is installed, so lookups find none and nothing is traced.
package com.tencent.matrix.plugin;

public abstract class Plugin {
    public String getTag() {
        return getClass().getName();
    }
}
