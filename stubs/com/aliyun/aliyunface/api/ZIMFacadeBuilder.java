// Stand-in for Aliyun's face-verification SDK (com.aliyun.aliyunface, ZIM), which no registry serves.
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
