// Stand-in for the Aliyun short-video SDK (not served). Creates importers. The project file lists the clips' paths as a timeline.
package com.aliyun.svideosdk.importer.impl;

import android.content.Context;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.project.AliyunEditorProject;
import com.aliyun.svideosdk.common.struct.project.ProjectUtil;
import com.aliyun.svideosdk.common.struct.project.json.ProjectJSONSupportImpl;
import com.aliyun.svideosdk.importer.AliyunIImport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AliyunImportCreator {
    public static AliyunIImport getImportInstance(Context context) {
        return new AliyunIImport() {
            private final List<AliyunClip> clips = new ArrayList<>();
            private AliyunVideoParam videoParam;

            @Override
            public int addMediaClip(AliyunClip clip) {
                clips.add(clip);
                return clips.size() - 1;
            }

            @Override
            public int addMediaClip(int index, AliyunClip clip) {
                int at = Math.max(0, Math.min(index, clips.size()));
                clips.add(at, clip);
                return at;
            }

            @Override
            public void setVideoParam(AliyunVideoParam param) {
                this.videoParam = param;
            }

            @Override
            public String generateProjectConfigure() {
                AliyunEditorProject project = new AliyunEditorProject();
                if (videoParam != null) {
                    project.getConfig().setOutputWidth(videoParam.getOutputWidth());
                    project.getConfig().setOutputHeight(videoParam.getOutputHeight());
                }
                File dir = new File(context.getCacheDir(), "svideo_projects");
                if (!dir.exists() && !dir.mkdirs()) {
                    return null;
                }
                File file = new File(dir, "project_" + System.currentTimeMillis() + ".json");
                return ProjectUtil.writeProject(project, file, new ProjectJSONSupportImpl()) ? file.getAbsolutePath() : null;
            }

            @Override
            public void release() {
                clips.clear();
            }
        };
    }
}
