package com.alibaba.security.rp.component.scanface;

public interface AuditResultCallback {
    void onAuditStatus(int status);
}
