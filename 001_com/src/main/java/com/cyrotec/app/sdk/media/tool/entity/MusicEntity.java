/*
 * Serializable music record with a title, link, local path and an integer status that starts at 0.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MusicEntity implements Serializable {
    @Nullable
    public String title;
    @Nullable
    public String link;
    @Nullable
    public String localPath;
    public int status = 0;
}
