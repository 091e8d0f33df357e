/*
 * Shop summary as a TestableEntity: cover image, name, target URL and location name, plus latitude
 * and longitude as doubles that default to 0.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class UserShopInfoEntity extends TestableEntity {
    public @Nullable
    String cover_image;
    public @Nullable
    String shop_name; // 商铺名称
    public @Nullable
    String target_url; // 商铺待处理url
    public @Nullable
    String location_name; // 商铺位置
    public double lat; // 商铺纬度
    public double lng; // 商铺经度
}
