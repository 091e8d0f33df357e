/*
 * Width, height and an optional image url for a badge.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class BadgeIcon implements Serializable {
   public int width;

   public int height;
   @Nullable
   public String url;

}
