// Stand-in for the Aliyun short-video SDK (not served). Reads and writes project JSON.
package com.aliyun.svideosdk.common.struct.project.json;

import com.aliyun.svideosdk.common.struct.project.AliyunEditorProject;
import com.google.gson.Gson;

public class ProjectJSONSupportImpl {
    private final Gson gson = new Gson();

    public AliyunEditorProject readValue(String json) {
        return gson.fromJson(json, AliyunEditorProject.class);
    }

    public String writeValue(AliyunEditorProject project) {
        return gson.toJson(project);
    }
}
