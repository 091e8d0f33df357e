/*
 * Salesman card data: nullable display strings, a numeric customer id and a served-customer count.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class DistrictSalesman {
    public @Nullable String avatar;
    public @Nullable String name;
    public @Nullable String introduce;
    public @Nullable String phoneNumber;
    public long customerId;//业务员id
    public @Nullable long customerCount;//业务员服务多少用户
    public @Nullable String icon;
}
