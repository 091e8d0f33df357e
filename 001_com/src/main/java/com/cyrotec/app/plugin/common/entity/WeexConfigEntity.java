/*
 * Describes one page configuration: name, URL, MD5, fallback URL, description, version, business
 * scope, preload and expiry flags, and an optional WeexAnimEntity. equals and hashCode cover every
 * field, including isFromDefault and the animation entity, and both handle null strings. isExpired
 * and isPreload read the string flags.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class WeexConfigEntity  implements Serializable{
    public String name="";       //页面名称
    public String url="";        //页面http地址（ret=0时有用）
    public String md5="";
    public String fallback_url="";
    public String desc="";       //页面描述（ret=0时有用）
    public int ver=0;             //页面版本号（ret=0时有用），每次提交页面前要递增版本号
    public String business="";   //被控制接入方。值为：maizi（卖哪去）、sp（供应）、assistant（小助手），多个用","分隔，（ret=0时有用）
    public String preload="";    //此接口生效后，是否强制预加载，如果是，则拉到新版后就是本地，默认强制预加载，1代表强制预加载，0为否
    public String expired="";
    public WeexAnimEntity anim_entity;
    /**
     * Starts false and has a getter but no setter in this class; it takes part in equals and
     * hashCode.
     */
    private boolean isFromDefault = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeexConfigEntity that = (WeexConfigEntity) o;

        if (ver != that.ver) return false;
        if (isFromDefault != that.isFromDefault) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (md5 != null ? !md5.equals(that.md5) : that.md5 != null) return false;
        if (fallback_url != null ? !fallback_url.equals(that.fallback_url) : that.fallback_url != null)
            return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (business != null ? !business.equals(that.business) : that.business != null)
            return false;
        if (preload != null ? !preload.equals(that.preload) : that.preload != null) return false;
        if (expired != null ? !expired.equals(that.expired) : that.expired != null) return false;
        // Delegates to WeexAnimEntity.equals, which compares only the four type codes. Two configs
        // whose animation objects differ only in their *_anim values still count as equal.
        return anim_entity != null ? anim_entity.equals(that.anim_entity) : that.anim_entity == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        result = 31 * result + (fallback_url != null ? fallback_url.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + ver;
        result = 31 * result + (business != null ? business.hashCode() : 0);
        result = 31 * result + (preload != null ? preload.hashCode() : 0);
        result = 31 * result + (expired != null ? expired.hashCode() : 0);
        result = 31 * result + (anim_entity != null ? anim_entity.hashCode() : 0);
        // isFromDefault adds 1 or 0 as the last term, so configs that differ only in this flag
        // hash differently, which matches equals.
        result = 31 * result + (isFromDefault ? 1 : 0);
        return result;
    }

    /**
     * True only for the exact string "1"; null, empty, "0" or any other value gives false.
     * isPreload follows the same rule.
     */
    public boolean isExpired(){
        return "1".equals(expired);
    }

    public boolean isPreload() {
        return "1".equals(preload);
    }

    public boolean isFromDefault() {
        return isFromDefault;
    }
}
