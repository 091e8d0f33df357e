// Stand-in for the Aliyun short-video SDK (not served). The clips of an editor's source.
package com.aliyun.svideosdk.common;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunImageClip;

import java.util.List;

public interface AliyunIClipManager {
    List<AliyunClip> getAllClips();

    AliyunClip getMediaClip(int index);

    int updateAllClips(List<AliyunClip> clips);

    int updateMediaClip(int index, AliyunImageClip clip);

    int getMediaClipCount();
}
