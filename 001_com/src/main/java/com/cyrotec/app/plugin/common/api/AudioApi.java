/*
 * Uploads a recorded voice file and reads the server's reply. VoiceUploadRequest holds the local
 * path and optional metadata. Its toJSONObject supplies the text fields, while getPostBlob
 * supplies the raw file bytes by reading the whole file through getVoice. VoiceUploadResponse
 * fills itself from the reply JSON with Gson and exposes the status, the two messages and the two
 * returned addresses; any non-zero status counts as an error.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioApi {
    public static class VoiceUploadResponse implements IAPIResponse {

        private int status;//0
        @Nullable
        private String msg;
        @Nullable
        private String user_msg;
        @Nullable
        private String url;//显示地址
        @Nullable
        private String f;//下载地址

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Gson builds a throwaway instance by matching JSON keys to field names, and its
            // values are copied onto this object. An absent key leaves the default, so a reply
            // without "status" reads as 0 and is not an error.
            VoiceUploadResponse data = new Gson().fromJson(jsonObject.toString(), VoiceUploadResponse.class);
            status = data.status;
            msg = data.msg;
            user_msg = data.user_msg;
            url = data.url;
            f = data.f;
        }

        @Nullable
        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        @Nullable
        public String getMsg() {
            return msg;
        }

        @Nullable
        public String getUser_msg() {
            return user_msg;
        }

        @Nullable
        public String getF() {
            return f;
        }
    }

    @Post(value = "pub/v10/audio/upload", postType = 2)
    public static class VoiceUploadRequest extends YmtRequest<VoiceUploadResponse> {
        public String local_path;//本地路径
        @Nullable
        public String timeStamp;//t
        @Nullable
        public String duration;//语音时长 s
        @Nullable
        public String customer_id;

        public VoiceUploadRequest(String local_path) {
            this.local_path = local_path;
        }

        /**
         * Reads the whole file into memory in 1024-byte chunks; for example, a 2500-byte file
         * takes reads of 1024, 1024 and 452 bytes before read returns -1. The file is opened
         * before the try, so a missing file throws to the caller, while a failure during reading
         * is logged and yields null.
         */
        @Nullable
        public byte[] getVoice() throws IOException {
            File f = new File(local_path);
            FileInputStream fin = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            byte[] postData = null;
            int length = 0;

            try {
                while ((length = fin.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                postData = bos.toByteArray();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/AudioApi$VoiceUploadRequest");
                e.printStackTrace();
                postData = null;
            } finally {
                // Both streams are closed even after a read failure; an IOException from close
                // propagates out of the method.
                fin.close();
                bos.close();
            }
            return postData;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("t", timeStamp);
            json.put("d", duration);
            json.put("customer_id", customer_id);
            json.put("f", local_path);
            return json;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            try {
                return getVoice();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/AudioApi$VoiceUploadRequest");
            }
            return null;
        }
    }

}
