/*
 * Holds a requester's name, procurement category, intention, identity, company and remark, plus
 * one SendSamplesAction.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class SendSamplesMeta {


    @Nullable
    public String userName;

    //采购品类
    @Nullable
    public String procureCategory;
    //采购意向
    @Nullable
    public String procureIntention;
    //采购身份
    @Nullable
    public String identity;
    //公司
    @Nullable
    public String companyName;
    //备注
    @Nullable
    public String remark;

    /**
     * Starts null until assigned; when set, it supplies the action's link and description.
     */
    public SendSamplesAction action;
}
