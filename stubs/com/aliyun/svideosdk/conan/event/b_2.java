// Stand-in for the Aliyun short-video SDK (not served). Settings of an event reporter: app name, business kind, whether to upload.
package com.aliyun.svideosdk.conan.event;

import com.aliyun.svideosdk.conan.a_2;

public class b_2 {
    String appName;
    a_2 business;
    boolean upload;

    public void a(String appName) {
        this.appName = appName;
    }

    public void a(a_2 business) {
        this.business = business;
    }

    public void a(boolean upload) {
        this.upload = upload;
    }
}
