// Stand-in for the Aliyun short-video SDK (not served). Edits the clips of an editor's source.
package com.aliyun.svideosdk.editor;

import com.aliyun.svideosdk.common.AliyunIClipManager;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;

public interface AliyunISourcePartManager extends AliyunIClipManager {
    int addMediaClip(int index, AliyunClip clip);

    int removeMedia(int index);

    int applySourceChange();
}
