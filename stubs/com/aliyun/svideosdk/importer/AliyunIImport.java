// Stand-in for the Aliyun short-video SDK (not served). Collects clips and writes them as a project file that an editor opens.
package com.aliyun.svideosdk.importer;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    int addMediaClip(AliyunClip clip);

    int addMediaClip(int index, AliyunClip clip);

    void setVideoParam(AliyunVideoParam param);

    /**
     * @return the path of the written project file, or null when it could not be written
     */
    String generateProjectConfigure();

    void release();
}
