/*
 * Holds purchase entries together with button text, a corner image and link, a display type and a
 * roll flag.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class TodayReadeEntity {
    @Nullable
    public List<TodayReadePurchaseEntity> purchase_list;
    /**
     * Keeps the preset label unless a response supplies another value.
     */
    @Nullable
    public String buttonText = "一键报价";//按钮文案
    @Nullable
    public String upperRightCornerUrl;//右上角图片链接
    @Nullable
    public String upperRightCornerTargetUrl;//右上角跳转链接
    public int type; //	滚动 样式2  固定显示0：1
    public boolean roll = false;//是否开启一键报价滚动
}
