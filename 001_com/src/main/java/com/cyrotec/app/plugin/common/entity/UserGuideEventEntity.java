/*
 * Guide prompt settings: the target View, text, whether a touch dismisses it and a direction style
 * from 1 to 5.
 */
package com.cyrotec.app.plugin.common.entity;

import android.view.View;

import androidx.annotation.Nullable;

public class UserGuideEventEntity {

    @Nullable
    public View view;

    @Nullable
    public String content;

    public boolean ontouchDismiss;

    public int style; //1表示向上，2表示向下，3表示向左，4表示向右，5 全屏一个竖小三角
}
