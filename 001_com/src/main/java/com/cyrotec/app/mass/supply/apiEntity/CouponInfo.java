/*
 * Holder for a coupon: its numeric id, a MarketingInfo, a list of notice strings and a list of
 * TagGroupTypeId tags; every field except the id may be null.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.MarketingInfo;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;

import java.util.List;

public class CouponInfo {
    public long coupon_id;

    @Nullable
    public MarketingInfo marketing_info;

    @Nullable
    public List<String> notice;

    @Nullable
    public List<TagGroupTypeId> operation_tags;
}
