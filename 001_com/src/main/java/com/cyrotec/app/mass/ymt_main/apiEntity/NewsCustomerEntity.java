/*
 * Describes one customer attached to an interaction message. It is Serializable so that a
 * serialized message can also write its list of customers.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class NewsCustomerEntity implements Serializable {
    public List<Integer> tag;
    public boolean collected;
    public long customer_id;
    @Nullable
    public String display_name;
    @Nullable
    public String location;
    @Nullable
    public String portrait;
    public String remark;

}
