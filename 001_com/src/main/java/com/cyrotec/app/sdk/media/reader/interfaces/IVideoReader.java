/*
 * Contract for reading a video file's metadata into a VideoInfo and then releasing the reader.
 */
package com.cyrotec.app.sdk.media.reader.interfaces;

import com.cyrotec.app.sdk.media.reader.entity.VideoInfo;

public interface IVideoReader {

    VideoInfo getVideoFileInfo(String path);

    void release();

}
