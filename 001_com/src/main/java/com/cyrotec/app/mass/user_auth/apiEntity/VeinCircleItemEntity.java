/*
 * Describes one circle entry with display strings and join and select flags. Two entries are equal
 * when their ids match, whatever their other fields hold.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class VeinCircleItemEntity {
    public long id;
    public @Nullable String name;
    public @Nullable String img;
    public @Nullable String moments_num;
    public @Nullable String attention_num;
    public int is_join; // 0 没加入，1 已加入
    public int is_select;   //0 （默认）,1:选中

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VeinCircleItemEntity)) {
            return false;
        }
        VeinCircleItemEntity entity = (VeinCircleItemEntity) obj;
        if (id == entity.id){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, so equal ids always
        // give equal hashes.
        return (int) (id ^ (id >>> 32));
    }
}
