/*
 * Defines the request and response for uploading a voice file to "pub/v10/audio/upload". The
 * request sends its metadata as JSON, with keys t, d, customer_id and f, and sends the whole file
 * at local_path as the post blob. The response parses the JSON reply with Gson into a temporary
 * instance and copies its fields into itself, and any non-zero status marks an error.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioApi {
    public static class VoiceUploadResponse implements IAPIResponse {
        private int status;
        private String msg;
        private String user_msg;
        private String url;
        private String f;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            // Gson fills a separate instance from the JSON text, so its fields are then copied
            // into this object, which the caller holds.
            VoiceUploadResponse voiceUploadResponse = (VoiceUploadResponse) NBSGsonInstrumentation.fromJson(new Gson(), object instanceof JSONObject?NBSJSONObjectInstrumentation.toString(object):object.toString(), VoiceUploadResponse.class);
            status = voiceUploadResponse.getStatus();
            msg = voiceUploadResponse.getMsg();
            user_msg = voiceUploadResponse.getUser_msg();
            url = voiceUploadResponse.getUrl();
            f = voiceUploadResponse.getF();
        }

        @Override
        public boolean isStatusError() {
            // Status 0 means success, and every other value is reported as an error.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getUser_msg() {
            return user_msg;
        }

        public String getUrl() {
            return url;
        }

        public String getF() {
            return f;
        }
    }


    @Post(value = "pub/v10/audio/upload", postType = 2)
    public static class VoiceUploadRequest extends YmtRequest<VoiceUploadResponse> {
        public String timeStamp;
        public String duration;
        public String customer_id;
        public String local_path;

        public VoiceUploadRequest(String local_path) {
            this.local_path = local_path;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            // Fields the caller never set are null, and JSONObject.put with a null value removes
            // the key, so they are left out of the JSON.
            json.put("t", timeStamp);
            json.put("d", duration);
            json.put("customer_id", customer_id);
            // Under "f" only the local path is sent, while the file's bytes travel through
            // getPostBlob.
            json.put("f", local_path);
            return json;
        }

        @Override
        public byte[] getPostBlob() {
            // Any IOException, including a missing file, is swallowed, so the blob is null.
            byte[] fileData = null;
            try {
                fileData = getVoice();
            } catch (IOException e) {

            }
            return fileData;
        }

        /**
         * Loads the entire file into memory. A missing file throws from the FileInputStream
         * constructor before the try, so it reaches the caller.
         */
        public byte[] getVoice() throws IOException {
            File voicefile = new File(local_path);
            FileInputStream fis = new FileInputStream(voicefile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            try {
                // Each read writes only the n bytes it actually got, so a 2500-byte file is copied
                // as 1024, 1024 and 452 bytes until read returns -1.
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs even when the try returns, so the file stream is closed on both success and
                // error.
                fis.close();
                bos.close();
            }
            // a read error yields no data
            return null;
        }
    }
}
