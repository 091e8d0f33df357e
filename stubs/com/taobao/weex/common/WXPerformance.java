// Stand-in for the Weex SDK (com.taobao.weex): the figures an instance gathers about its render.
package com.taobao.weex.common;

public class WXPerformance {
    public static final String DEFAULT = "default";
    public String pageName = DEFAULT;
    public long interactionTime;
    public long callCreateFinishTime;
    public long JSTemplateSize;
    public long cellExceedNum;
    public long componentCount;
    public long maxDeepVDomLayer;
    public long fsComponentCount;
    public long timerInvokeCount;
    public double wrongImgSizeCount;
}
