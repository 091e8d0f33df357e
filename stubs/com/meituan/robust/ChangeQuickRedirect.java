// Stand-in for the Robust hot-fix redirect type: only a field type here, since no patch is ever loaded.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
