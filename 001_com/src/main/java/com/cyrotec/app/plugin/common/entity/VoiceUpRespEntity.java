/*
 * Holds the file name and size returned by a voice upload.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

/**
 * 语音上传返回实体
 *
 */
public class VoiceUpRespEntity {

    @Nullable
    public String filename;

    public int size;


}
