/*
 * A forwarding choice entry in which only display_name takes part in equality and hashing.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 转发选择数据
 */
public class BCForwardEntity  {
    public long customer_id;
    @Nullable
    public String display_name ;
    @Nullable
    public String target_url ;
    @Nullable
    public String content ;

    public long dynamic_id ;

    /**
     * Two entries are equal exactly when display_name matches, with two null names counting as
     * equal; the id, url, content and dynamic id are ignored.
     */
    @Override
    public boolean equals(Object o) {
        BCForwardEntity entity = (BCForwardEntity)o;
        if(entity!=null){
            if(!TextUtils.isEmpty(entity.display_name) && !"".equals(entity.display_name.trim())){
                if(TextUtils.equals(this.display_name, entity.display_name)){
                    return true;
                }
            }
        }
        return entity != null && TextUtils.equals(this.display_name, entity.display_name);
    }

    /**
     * String.valueOf maps a null name to "null", so all null names share one hash, in line with
     * equals.
     */
    @Override
    public int hashCode() {
        return String.valueOf(display_name).hashCode();
    }
}
