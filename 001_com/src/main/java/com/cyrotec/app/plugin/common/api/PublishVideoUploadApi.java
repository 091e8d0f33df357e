/*
 * Request and response types for the video endpoints: a multipart video upload, deleting a video
 * from a supply or from another record, an award pop-up after publishing, two raw-body video
 * uploads and a token fetch. Each request gives its POST path and post type in the @Post
 * annotation and names its response type through the YmtRequest type argument. Upload requests
 * build their body in getPostBlob by reading the whole file into memory. The delete and V5
 * requests turn their own fields into JSON through Gson, so field names are the names sent.
 * Responses either parse JSON by hand or only declare the fields they expose.
 */
package com.cyrotec.app.plugin.common.api;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.apiEntity.PublishVideoAwardEntity;
import com.cyrotec.app.plugin.common.entity.SecurityTokenInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishVideoUploadApi {

    /**
     * 上传视频
      */
    @Post(value = "video/upload", postType = 2)
    public static class UpLoadVideoRequest extends YmtRequest<UploadVideoResponse> implements IExtraHeader {
        /**
         * Multipart boundary. getPostBlob writes it between the parts and getExtraHeader puts it
         * in the Content-Type header, so both must use this one value or the body cannot be split
         * into parts.
         */
        public final static String BOUNDARY = "ymt360from";
        /**
         * Sent as "bucket" by toJSONObject. It starts as "app", but the constructors that take a
         * bucket always overwrite it, with null if null is passed.
         */
        public String bucket = "app";

        /**
         * Transient, so Java and Gson serialization skip it. The class only stores the view and
         * hands it back through setView and getView.
         */
        private transient @Nullable
        View View;
        public @Nullable
        String videoFilePath;
        public @Nullable String videoFileType;
        /**
         * Only the value 1 makes getPostBlob add a form field named cover with value 1; the
         * default 0 and any other value leave it out.
         */
        public int cover;
        public long addTime;

        public void setBucket(String bucket){this.bucket = bucket;}

        /**
         * Sets the path that getVideoPile reads and that getPostBlob also writes as the part's
         * filename.
         */
        public void setPicFilePath(String videoFilePath) {
            this.videoFilePath = videoFilePath;
        }
        /**
         * Sent as "t" by toJSONObject, and only when it is not null.
         */
        public void setPicFileType(String videoFileType) {
            this.videoFileType = videoFileType;
        }

        public @Nullable String getPicFilePath() {
            return videoFilePath;
        }

        /**
         * Replaces the "app" default with the argument, so passing null leaves the bucket null.
         */
        public UpLoadVideoRequest(String videoFilePath, @Nullable String bucket){
            this.videoFilePath = videoFilePath;
            this.bucket = bucket;
        }
        /**
         * Pass cover = 1 to add the cover field to the multipart body.
         */
        public UpLoadVideoRequest(String videoFilePath, String bucket, int cover){
            this.videoFilePath = videoFilePath;
            this.bucket = bucket;
            this.cover = cover;
        }
        public UpLoadVideoRequest(){
            super();
        }
        public UpLoadVideoRequest(String videoFilePath){
            super();
            this.videoFilePath = videoFilePath;
        }

        public void setView(View view) {
            this.View = view;
        }

        public @Nullable View getView() {
            return View;
        }


        /**
         * Reads the whole file into memory in 1024-byte chunks and returns the bytes. It returns
         * null when no path is set or a read fails. The FileInputStream is opened before the try,
         * so a missing file throws out to getPostBlob instead of returning null.
         */
        private @Nullable
        byte[] getVideoPile() throws IOException {
            if (videoFilePath == null) {
                return null;
            }
            File tmp = videoFilePath.startsWith("file:/") ? new File(URI.create(videoFilePath)) : new File(videoFilePath);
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
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVideoUploadApi$UpLoadVideoRequest");
                e.printStackTrace();
                return null;
            }
            finally {
                // Runs whether the read succeeded or failed. The result array was already copied
                // out by toByteArray before the streams close.
                fileInputStream.close();
                byteArrayOutputStream.close();
            }


        }

        /**
         * Joins the arrays in argument order into one new array sized to their total length; no
         * arguments give an empty array. For example, lengths 3, 5 and 2 give a 10-byte array,
         * with the second array copied at offset 3 and the third at offset 8.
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
            try {

                byte[] bytes1 = ("--" + BOUNDARY + "\r\n").getBytes();
                // The whole path, not just the file name, goes into the filename attribute.
                // getBytes() uses the platform's default charset.
                byte[] bytes2 = ("Content-Disposition: form-data; name=\"file\"; filename=\"" + videoFilePath + "\"\r\nContent-Type: video/mp4\r\n\r\n").getBytes();
                byte[] bytes3 = getVideoPile();
                if (bytes3 == null) {
                    return null;
                }
                // bytes4 ends the file part and opens another one. bytes5 ends the file part and
                // closes the body with the trailing "--".
                byte[] bytes4 = ("\r\n--" + BOUNDARY + "\r\n").getBytes();
                byte[] bytes5 = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
                // The cover part's value is the literal 1, and the part already ends with the
                // closing boundary, so it must follow bytes4 and not bytes5.
                byte[] bytes_cover = ("Content-Disposition: form-data; name=\"cover\"\r\n\r\n" + "1\r\n" + "--" + BOUNDARY + "--\r\n").getBytes();
                if (cover == 1) {
                    return merge(bytes1, bytes2, bytes3, bytes4, bytes_cover);
                }
                return merge(bytes1, bytes2, bytes3, bytes5);
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVideoUploadApi$UpLoadVideoRequest");
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            // "f" falls back to an empty string when no path is set; bucket is put as it is.
            jsonObject.put("f", videoFilePath == null ? "" : videoFilePath);
            jsonObject.put("bucket", bucket);
            if(videoFileType != null) {
                jsonObject.put("t", videoFileType);
            }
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
     * Filled by hand in populateUsingJSONObject; only the top-level status and data.filename are
     * read from the reply.
     */
    public static class UploadVideoResponse extends YmtResponse {
        private int status;
        private @Nullable
        String video;
        private @Nullable
        View view;
        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }
        public @Nullable String getVideo() {
            return video;
        }
        public @Nullable View getView() {
            return view;
        }
        /**
         * Only stored for the caller; parsing never touches it.
         */
        public void setView(View view) {
            this.view = view;
        }


        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            if (object != null) {
                // Keeps the raw reply text in the inherited toString field.
                this.toString = object.toString();
                // If the key is missing, status keeps its current value, which starts at 0, so the
                // reply is treated as success.
                if (object.has("status"))
                status = object.optInt("status");

                if (object.has("data")) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        // optString returns an empty string, not null, when filename is missing.
                        // So video stays null only when data is absent or is not an object.
                        video = data.optString("filename");
                    }
                }

            }
        }

        @Override
        public @Nullable
        IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * 删除视频
     */
    @Post(value = "jy/v11/supply/delete_video", background = false)
    public static class PublishVideoDelRequest extends YmtRequest<VideoDelResponse> {
        /**
         * Gson sends these fields under exactly these names and leaves out null ones by default,
         * so an unset field is not sent at all.
         */
        private @Nullable  String v_url;
        private @Nullable  String supply_id;

        public PublishVideoDelRequest(){
            super();
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }

        @Override
        public @Nullable byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson writes the object to JSON text, and org.json parses that text back into a
            // JSONObject.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    /**
     * 删除视频
     */
    @Post(value = "jy/v11/publish/common_delete_video", background = false)
    public static class UserVideoDelRequest extends YmtRequest<VideoDelResponse> {
        /**
         * Sent by Gson under these field names, so renaming a field changes the request.
         * setSupply_id fills related_id.
         */
        private @Nullable
        String v_url;
        private @Nullable
        String related_id;
        private @Nullable
        String data_type;

        public UserVideoDelRequest(){
            super();
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }

        public void setSupply_id(String related_id) {
            this.related_id = related_id;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        @Override
        public @Nullable byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }
    /**
     * Implements IAPIResponse directly instead of extending YmtResponse, so it does its own
     * parsing.
     */
    public static class VideoDelResponse implements IAPIResponse {

        private int status;

        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            if (json != null) {
                Gson gson = new Gson();
                // Gson builds a second instance from the JSON only to read its top-level status. A
                // missing status sets 0 here, which counts as success.
                VideoDelResponse delResponse = gson.fromJson(json.toString(), VideoDelResponse.class);
                status = delResponse.status;
            }
        }

        @Override
        public @Nullable
        IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * Sends momentId and categoryId. PublishVideoAwardResponse exposes the reply through its
     * public result field.
     */
    @Post(value = "/crm-square-core/bizNet/squareMoment/publish/after/pop")
    public static class PublishVideoAwardRequest extends YmtRequest<PublishVideoAwardResponse> {

        public long momentId;
        public long categoryId;

        public PublishVideoAwardRequest(long momentId, long categoryId) {
            this.momentId = momentId;
            this.categoryId = categoryId;
        }
    }

    public static class PublishVideoAwardResponse extends YmtResponse{
        public @Nullable
        PublishVideoAwardEntity result;
    }

    /**
     * 对接v11，上传视频接口
     */
    @Deprecated
    @Post(value = "pub/v11/publish/upload_video", postType = 2)
    public static class PublishVideoUploadRequestV5 extends YmtRequest<PublishVideoUploadResponseV5> {
        /**
         * Gson sends these fields by name, while getPostBlob sends the bare file bytes with no
         * multipart wrapper.
         */
        public String videoFilePath;
        public int data_type;
        public String ids;

        public PublishVideoUploadRequestV5(String videoFilePath, List<Long> ids, int data_type) {
            this.videoFilePath = videoFilePath;
            this.data_type = data_type;
            this.ids = format(ids);
        }

        /**
         * Joins the ids with "_" and adds no separator after the last one; a null or empty list
         * gives "". For example, [12, 34, 56] becomes "12_34_56" and [7] becomes "7".
         */
        private String format(List<Long> ids) {
            if (ids != null && ids.size() > 0) {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        s.append(ids.get(i)).append("");
                    } else {
                        s.append(ids.get(i)).append("_");
                    }
                }
                return s.toString();
            }
            return "";
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        /**
         * Both list types erase to List, so the extra int only gives this constructor a signature
         * distinct from the List<Long> one. Its value is never read.
         */
        public PublishVideoUploadRequestV5(String videoFilePath, List<String> ids, int data_type, int dumy) {
            this.videoFilePath = videoFilePath;
            this.data_type = data_type;
            this.ids = formatString(ids);
        }
        private String formatString(List<String> ids) {
            if (ids != null && ids.size() > 0) {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        s.append(ids.get(i));
                    } else {
                        s.append(ids.get(i)).append("_");
                    }
                }
                return s.toString();
            }
            return "";
        }
        /**
         * Treats the path as a plain file path, with no file: URI handling. Reads it into memory
         * in 1024-byte chunks and returns null if a read fails.
         */
        public @Nullable
        byte[] getVideoPile() throws IOException {
            File tmp = new File(videoFilePath);
            tmp.length();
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
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVideoUploadApi$PublishVideoUploadRequestV5");
                e.printStackTrace();
                return null;
            }
            finally {
                fileInputStream.close();
                byteArrayOutputStream.close();
            }


        }


        @Override
        public @Nullable byte[] getPostBlob() {
            try {
                return getVideoPile();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVideoUploadApi$PublishVideoUploadRequestV5");
                return null;
            }
        }

    }

    /**
     * 对接v11，上传视频接口
     */
    @Post(value = "pub/v11/publish/common_upload_video", postType = 2)
    public static class UserVideoUploadRequestV5 extends YmtRequest<PublishVideoUploadResponseV5> {
        /**
         * Same fields and body as PublishVideoUploadRequestV5, but it posts to the common upload
         * path and has only the List<Long> constructor.
         */
        public String videoFilePath;
        public int data_type;
        public String ids;

        public UserVideoUploadRequestV5(String videoFilePath, List<Long> ids, int data_type) {
            this.videoFilePath = videoFilePath;
            this.data_type = data_type;
            this.ids = format(ids);
        }

        /**
         * Same joining rule as the V5 request above: [5, 6] becomes "5_6" and an empty list
         * becomes "".
         */
        private String format(List<Long> ids) {
            if (ids != null && ids.size() > 0) {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        s.append(ids.get(i)).append("");
                    } else {
                        s.append(ids.get(i)).append("_");
                    }
                }
                return s.toString();
            }
            return "";
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        /**
         * Reads the file the same way as PublishVideoUploadRequestV5: a plain path only, and null
         * on a read failure.
         */
        public @Nullable
        byte[] getVideoPile() throws IOException {
            File tmp = new File(videoFilePath);
            tmp.length();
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
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVideoUploadApi$UserVideoUploadRequestV5");
                e.printStackTrace();
                return null;
            }
            finally {
                fileInputStream.close();
                byteArrayOutputStream.close();
            }


        }


        @Override
        public @Nullable byte[] getPostBlob() {
            try {
                return getVideoPile();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishVideoUploadApi$UserVideoUploadRequestV5");
                return null;
            }
        }

    }

    /**
     * 新的视频链接
     */
    public static class PublishVideoUploadResponseV5 extends YmtResponse {
        public @Nullable String url;
        public @Nullable String saved_url;
        public @Nullable String pre_url;

    }


    /**
     * 获取服务器Token
     */
    @Post("uc/ucenter/tool/Ali_sts_token.json")
    public static class AliSTSTokenRequest extends YmtRequest<AliSTSTokenResponse> {

    }

    public static class AliSTSTokenResponse extends YmtResponse {
        public @Nullable SecurityTokenInfo data;
    }
}
