// Stand-in for the Aliyun short-video SDK (not served). Background compose (export) of a project file.
package com.aliyun.svideosdk.editor;

import android.content.Context;

public interface AliyunIBaseCompose {
    int init(Context context);

    int compose(String projectPath, String outputPath, AliyunIComposeCallBack callBack);

    int cancelCompose();

    void release();
}
