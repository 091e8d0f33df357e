// Stand-in for the Aliyun short-video SDK (not served). Loads and saves a project file.
package com.aliyun.svideosdk.common.struct.project;

import com.aliyun.svideosdk.common.struct.project.json.ProjectJSONSupportImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ProjectUtil {
    /**
     * @return the project, or null when the file can't be read or parsed
     */
    public static AliyunEditorProject readProject(File file, ProjectJSONSupportImpl jsonSupport) {
        try {
            return jsonSupport.readValue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @return true when the file was written
     */
    public static boolean writeProject(AliyunEditorProject project, File file, ProjectJSONSupportImpl jsonSupport) {
        try {
            Files.write(file.toPath(), jsonSupport.writeValue(project).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
