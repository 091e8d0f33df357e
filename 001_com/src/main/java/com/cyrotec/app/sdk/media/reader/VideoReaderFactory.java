package com.cyrotec.app.sdk.media.reader;

import android.content.Context;

import com.cyrotec.app.sdk.media.reader.interfaces.IVideoReader;
import com.cyrotec.app.sdk.media.reader.ymtinternal.TxVideoReader;

public class VideoReaderFactory {
    /**
     * 创建视频信息读取器
     */
    public static IVideoReader createReader(Context context) {
        return new TxVideoReader(context);
    }
}
