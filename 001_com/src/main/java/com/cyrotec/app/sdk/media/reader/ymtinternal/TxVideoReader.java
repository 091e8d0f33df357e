/*
 * Implements IVideoReader on the TXVideoInfoReader singleton, copying each field of its info
 * object into a VideoInfo.
 */
package com.cyrotec.app.sdk.media.reader.ymtinternal;

import android.content.Context;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;
import com.cyrotec.app.sdk.media.reader.entity.VideoInfo;
import com.cyrotec.app.sdk.media.reader.interfaces.IVideoReader;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TxVideoReader implements IVideoReader {
    TXVideoInfoReader reader;

    public TxVideoReader(Context context) {
        reader = TXVideoInfoReader.getInstance(context);
    }

    /**
     * Returns null both when the library yields no info and when any exception is thrown; the
     * exception is logged first.
     */
    @Override
    public VideoInfo getVideoFileInfo(String path) {
        try {
            TXVideoEditConstants.TXVideoInfo info = reader.getVideoFileInfo(path);
            if (info == null) {
                return null;
            }
            return new VideoInfo(info.coverImage, info.duration, info.fileSize, info.fps, info.bitrate, info.width, info.height, info.audioSampleRate);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/reader/ymtinternal/TxVideoReader");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void release() {
        // After release, reader is null, so a later getVideoFileInfo throws inside the try and
        // returns null.
        reader = null;
    }
}
