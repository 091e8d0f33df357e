/*
 * Uploads one image. toJSONObject supplies the text parameters f (the local file path), bucket and
 * an optional t (the file type), and getPostBlob supplies the file's raw bytes. The @Post
 * annotation marks the request with postType 2. The response reads status, picture, f and t one
 * key at a time. Both classes hold an Android View that the caller sets and reads back; parsing
 * never fills it.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import android.view.View;

import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 发布-图片上传
 */
public class PublishPictureUploadApi {

    @Post(value = "img/upload", postType = 2)
    public static class PublishPictureUploadRequest extends YmtRequest<PublishPictureUploadResponse> {
        /**
         * Must be set before getPostBlob is called. If it is null, new File(null) throws
         * NullPointerException, which the IOException catch does not absorb.
         */
        public String picFilePath;
        public String picFileType;
        public String bucket;//上传地点
        /**
         * Marked transient. toJSONObject builds its JSON by hand and never includes the view.
         */
        private transient View View;

        public String getPicFilePath() {
            return picFilePath;
        }

        public void setPicFilePath(String picFilePath) {
            this.picFilePath = picFilePath;
        }

        public void setPicFileType(String picFileType) {
            this.picFileType = picFileType;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public View getView() {
            return View;
        }

        public void setView(View view) {
            View = view;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("f", picFilePath);
            jsonObject.put("bucket", bucket);
            // The t key is sent only when a type is set. When f or bucket is null, put with a null
            // value removes that key instead of writing JSON null.
            if (picFileType != null) {
                jsonObject.put("t", picFileType);
            }
            return jsonObject;
        }

        /**
         * Any IOException from reading the file, such as a missing path, is absorbed, and null is
         * returned.
         */
        @Override
        public byte[] getPostBlob() {
            byte[] r = null;
            try {
                r = getPicPile();
            } catch (IOException e) {
            }
            return r;
        }


        /**
         * Reads the whole file into memory in 1024-byte chunks. For example, a 2500-byte file is
         * read as 1024, 1024 and 452 bytes. The finally block closes both streams whether the read
         * succeeds or fails.
         */
        private byte[] getPicPile() throws java.io.IOException {

            File file = new File(picFilePath);
            file.length();

            FileInputStream ins = new FileInputStream(file);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                int b;
                byte[] buffer = new byte[1024];
                while ((b = ins.read(buffer)) != -1) {
                    outStream.write(buffer, 0, b);

                }
                return outStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ins.close();
                outStream.close();
            }
            // Reached only after a read error has been caught and printed.
            return null;
        }
    }

    public static class PublishPictureUploadResponse implements IAPIResponse {

        private int status;
        private String picture;
        private String path;
        private String type;
        /**
         * Never set by parsing. It holds only what the caller passes to setView.
         */
        private View view;


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Each key is read only if present, so a missing key keeps the previous value. optInt
         * returns 0 for a non-numeric status, which then counts as success.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {
                if (jsonObject.has("status")) {
                    status = jsonObject.optInt("status");
                }
                if (jsonObject.has("picture")) {
                    picture = jsonObject.optString("picture");
                }
                if (jsonObject.has("f")) {
                    path = jsonObject.optString("f");
                }
                if (jsonObject.has("t")) {
                    type = jsonObject.optString("t");
                }
            }
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        /**
         * Success only when status is 0. A reply without a status key also counts as success,
         * because status stays 0.
         */
        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }

        public String getPath() {
            return path;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getPicture() {
            return picture;
        }
    }


}
