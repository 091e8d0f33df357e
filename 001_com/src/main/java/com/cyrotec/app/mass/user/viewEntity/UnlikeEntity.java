/*
 * Plain tag record: int id, nullable name and an int selection flag.
 */
package com.cyrotec.app.mass.user.viewEntity;

import androidx.annotation.Nullable;

public class UnlikeEntity {
    public int id;//标签id
    @Nullable
    public String name;//标签名称

    public int select;//是否被选中
}
