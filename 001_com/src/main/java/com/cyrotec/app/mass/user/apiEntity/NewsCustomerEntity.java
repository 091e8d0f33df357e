/*
 * Serializable customer shown in interaction messages: id, portrait, location, display name,
 * collected flag, remark and an integer tag list.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 互动消息关键参数
 */
public class NewsCustomerEntity implements Serializable {

    public long customer_id;
    @Nullable
    public String portrait;
    @Nullable
    public String location;
    @Nullable
    public String display_name;
    public boolean collected;
    public String remark;
    public List<Integer> tag;
}
