// Stand-in for the Weex SDK (com.taobao.weex): the figures an instance gathers about its render.
package com.taobao.weex.common;

public class WXPerformance {
    public static final String DEFAULT = "default";
    public String pageName = DEFAULT;
    public long interactionTime;
    public long callCreateFinishTime;
    public long JSTemplateSize;
    public double cellExceedNum;
    public double componentCount;
    public double maxDeepVDomLayer;
    public double fsComponentCount;
    public double timerInvokeCount;
    public double wrongImgSizeCount;
}
