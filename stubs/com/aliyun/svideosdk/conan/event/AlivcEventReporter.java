// Stand-in for the Aliyun short-video SDK (not served). Usage-event reporter; it keeps its settings and sends nothing.
package com.aliyun.svideosdk.conan.event;

public class AlivcEventReporter {
    private final b_2 config;
    private String sdkVersion;
    private String extra;

    public AlivcEventReporter(b_2 config) {
        this.config = config;
    }

    /**
     * Sets the extra report text.
     */
    public void a(String extra) {
        this.extra = extra;
    }

    /**
     * Sets the SDK version reported.
     */
    public void b(String version) {
        this.sdkVersion = version;
    }

    /**
     * Sends the pending events; there is no channel, so nothing is sent.
     */
    public void b() {
    }

    /**
     * Closes the reporter.
     */
    public void c() {
    }
}
