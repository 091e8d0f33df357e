package com.cyrotec.app.mass.ymt_main.apiEntity;

public class PurchaseMsg {
    /**
     * Reads 0 when absent. The string fields may be null.
     */
    public long successCount;
    public String targetUrl;
    public String toastMsgInPop;
}
