// Stand-in for the Robust hot-fix proxy result: always "not supported", so the original method body runs.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
