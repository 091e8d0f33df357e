/*
 * Serializable holder for one attribute's display name, which may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AttrEntity implements Serializable{
    @Nullable
    public String name; //1-2天,
}
