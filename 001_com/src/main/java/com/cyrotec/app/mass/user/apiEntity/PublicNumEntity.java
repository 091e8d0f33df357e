/*
 * Public num entry whose equality, hash and sort order all come from the index inherited from
 * TestableEntity.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class PublicNumEntity extends TestableEntity {
    @Nullable
    public String public_num_name;
    @Nullable
    public String target_url;
    public int auth_status;//0 未认证 1 已认证 2 认证中 3 驳回
}
