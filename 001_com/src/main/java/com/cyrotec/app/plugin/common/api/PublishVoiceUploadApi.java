/*
 * Uploads a voice recording as a multipart/form-data POST and exposes the reply's data entity.
 * getPostBlob reads the file into memory and wraps it between boundary lines under an audio/amr
 * part header. getExtraHeader sends the matching boundary in the Content-Type header. toJSONObject
 * sends only the path, under "f". A read failure leaves the body null.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.VoiceUpRespEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布语音
 */
public class PublishVoiceUploadApi {
    /**
     * 上传语音接口
     */
    @Post(value = "audio/upload",postType = 2)
    public static class publishVoiceUploadRequest extends YmtRequest<PublishVoiceUploadResponse> implements IExtraHeader {
        /**
         * Written between the parts by getPostBlob and declared in the header by getExtraHeader,
         * so the two must stay equal.
         */
        public final static String BOUNDARY = "ymt360from";

        public String voiceFilePath;

        /**
         * voiceFilePath must not be null, because getViocePile calls startsWith on it without a
         * check.
         */
        public publishVoiceUploadRequest(String voiceFilePath) {
            super();
            this.voiceFilePath = voiceFilePath;
        }


        /**
         * A path starting with file:/ is turned into a File through URI; any other path is used as
         * it is. The file is read in 1024-byte chunks, and a read failure returns null. A missing
         * file throws from the FileInputStream constructor, and getPostBlob catches it.
         */
        private @Nullable
        byte[] getViocePile() throws IOException {
            File tmp = null;
            if (voiceFilePath.startsWith("file:/")) {
                tmp = new File(URI.create(voiceFilePath));
            } else {
                tmp = new File(voiceFilePath);
            }
            FileInputStream fileInputStream = new FileInputStream(tmp);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try {
                while ((len = fileInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVoiceUploadApi$publishVoiceUploadRequest");
                e.printStackTrace();
                return null;
            }finally {
                fileInputStream.close();
                byteArrayOutputStream.close();
            }



        }
        /**
         * Joins the arrays in order into one array of their total length; with no arguments it
         * returns an empty array.
         */
        private byte[] merge(byte[]... bs) {
            if (bs == null || bs.length == 0) {
                return new byte[0];
            }
            int length = 0;
            for (byte[] b : bs) {
                length += b.length;
            }
            byte[] b = new byte[length];
            int tag = 0;

            for (byte[] tmp : bs) {
                System.arraycopy(tmp, 0, b, tag, tmp.length);
                tag += tmp.length;
            }
            return b;
        }

        @Override
        public @Nullable
        byte[] getPostBlob() {
            // Builds a single-part body: the opening boundary, a header with the full path as
            // filename, the raw bytes, and the closing boundary with the trailing "--". Unlike the
            // video upload, it adds no other fields.
            try {

                byte[] bytes1 = ("--" + BOUNDARY + "\r\n").getBytes();
                byte[] bytes2 = ("Content-Disposition: form-data; name=\"file\"; filename=\"" + voiceFilePath + "\"\r\nContent-Type: audio/amr\r\n\r\n").getBytes();
                byte[] bytes3 = getViocePile();
                if (bytes3 == null) {
                    return null;
                }
                byte[] bytes4 = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
                return merge(bytes1, bytes2, bytes3, bytes4);
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVoiceUploadApi$publishVoiceUploadRequest");
                e.printStackTrace();
                return null;
            }
        }


        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("f", voiceFilePath);
            return jsonObject;
        }

        @Override
        public Map<String, String> getExtraHeader() {

            Map<String, String> params = new HashMap<>();
            params.put("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            return params;

        }
    }

    /**
     * 发布语音
     */
    public static class PublishVoiceUploadResponse extends YmtResponse {
        /**
         * Holds the upload result entity; it can be null.
         */
        public @Nullable
        VoiceUpRespEntity data;

        public @Nullable VoiceUpRespEntity getData(){
            return data;
        }
    }
}
