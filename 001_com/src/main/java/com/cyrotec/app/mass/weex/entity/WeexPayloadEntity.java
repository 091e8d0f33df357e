package com.cyrotec.app.mass.weex.entity;

/**
 * Page metrics for a weex render. Counts are long values.
 */
public class WeexPayloadEntity {

    /**
     timerInvokeCount: 0, //定时器的运行次数
     cellExceedNum: 2, //超过设定深度的组件个数
     fsComponentCount: 0, //未经扁平化的组件数
     componentCount: 67, //Dom节点数
     wrongImgSizeCount: 0.2538461538461538, //不正确的图片个数比例（大图显示在小的容器上）,
     maxDeepVDomLayer: 14, //节点的最大深度
     JSTemplateSize: 10.479165787532714 //singleJs的大小
     */

    public long timerInvokeCount;//: 0, //定时器的运行次数
    public long cellExceedNum;//: 2, //超过设定深度的组件个数
    public long fsComponentCount;//: 0, //未经扁平化的组件数
    public long componentCount;//: 67, //Dom节点数
    /**
     * This is a ratio, not a count. For example, 0.2538 means about a quarter of the images are
     * larger than their containers.
     */
    public double wrongImgSizeCount;//: 0.2538461538461538, //不正确的图片个数比例（大图显示在小的容器上）,
    public long maxDeepVDomLayer;//: 14, //节点的最大深度
    public double JSTemplateSize;//: 10.479165787532714 //singleJs的大小
}
