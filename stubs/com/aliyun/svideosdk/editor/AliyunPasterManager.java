// Stand-in for the Aliyun short-video SDK (not served). Stickers and captions laid over the video.
package com.aliyun.svideosdk.editor;

import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption;
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage;

public interface AliyunPasterManager {
    void setDisplaySize(int width, int height);

    AliyunPasterControllerImage addImage(Source source);

    AliyunPasterControllerCompoundCaption addCaption(String text, Source font, long startTime, long duration);

    default AliyunPasterControllerCompoundCaption addCaptionWithStartTime(String text, Source bubble, Source font, long startTime, long duration) {
        return addCaption(text, font, startTime, duration);
    }
}
