/*
 * Holds up to two cover images, each paired with the link opened for it; all four values may be
 * null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MainTileEntity implements Serializable {

    @Nullable
    public String coverImage;//封面位置图片
    @Nullable
    public String imageLink;//封面图片对应的跳转链接
    @Nullable
    public String coverImage2;//封面位置图片2
    @Nullable
    public String imageLink2;//封面图片2对应的跳转链接
}
