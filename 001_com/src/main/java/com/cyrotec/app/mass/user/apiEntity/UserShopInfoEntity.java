/*
 * Holds a shop's name, place, link and cover image plus two doubles that read as 0.0 when unset,
 * on top of TestableEntity.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class UserShopInfoEntity extends TestableEntity {

    public @Nullable
    String shop_name;
    public @Nullable
    String location_name;
    public double lng;
    public double lat;
    public @Nullable
    String target_url;
    public @Nullable
    String cover_image;
}
