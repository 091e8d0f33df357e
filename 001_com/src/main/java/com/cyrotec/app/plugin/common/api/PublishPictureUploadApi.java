/*
 * Uploads one image as a multipart/form-data POST and parses the stored picture's name and size
 * from the reply. getPostBlob builds the body by hand: it reads the whole file into memory through
 * FileManager and wraps it between boundary lines and a part header. getExtraHeader sends the
 * matching Content-Type with the same BOUNDARY. toJSONObject supplies the file name, bucket and
 * optional type as separate parameters. The View fields only carry a caller's view along with the
 * request and the response.
 */
package com.cyrotec.app.plugin.common.api;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishPictureUploadApi {

    @Post(value = "img/upload", postType = 2)
    public static class PublishPictureUploadRequest extends YmtRequest<PublishPictureUploadResponse> implements IExtraHeader {
        /**
         * This value must match both the delimiter lines in getPostBlob and the boundary in the
         * Content-Type header, because multipart parsing splits the body on it.
         */
        public static final String BOUNDARY = "ymt360from";
        public@Nullable String picFilePath;
        public long addTime;
        /**
         * transient keeps the view out of reflective serialization of the request.
         */
        private transient @Nullable View View;
        /**
         * The two-argument constructor overwrites this default, even with null. With null,
         * JSONObject.put in toJSONObject removes the bucket key instead of sending it.
         */
        public String bucket = "app";//app 默认走app的bucket

        public@Nullable String picFileType;

        public PublishPictureUploadRequest() {
        }

        public PublishPictureUploadRequest(String picFilePath, @Nullable String bucket) {
            this.picFilePath = picFilePath;
            this.bucket = bucket;
        }

        public PublishPictureUploadRequest(String picFilePath) {
            this.picFilePath = picFilePath;
        }


        @Override
        public

        @Nullable  byte[] getPostBlob() {
            try {
                // The body has four parts in order: the opening boundary line; part headers naming
                // the field imgfile, the file's media URI string as filename, and a fixed
                // image/jpeg type; the raw file bytes; and the closing boundary ending with "--".
                return merge(("--" + BOUNDARY + "\r\n").getBytes(),
                        ("Content-Disposition: form-data; name=\"imgfile\"; filename=\"" + FileUtils.toMediaUriString(BaseYMTApp.getAppContext(), picFilePath) + "\"" + "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(),
                        getPicPile(),
                        ("\r\n--" + BOUNDARY + "--\r\n").getBytes());
            } catch (IOException e) {
                // A read failure is logged and swallowed, and null is returned as the body.
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishPictureUploadApi$PublishPictureUploadRequest");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            // A null path is sent as an empty string rather than left out.
            jsonObject.put("f", picFilePath != null ? FileUtils.toMediaUriString(BaseYMTApp.getAppContext(), picFilePath) : "");
            jsonObject.put("bucket", bucket);
            // t is sent only after setPicFileType has supplied a value.
            if (null != picFileType) {
                jsonObject.put("t", picFileType);
            }
            return jsonObject;
        }

        @Override
        public Map<String, String> getExtraHeader() {
            Map<String, String> ret = new HashMap<>();
            ret.put("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            return ret;
        }

        private
        @Nullable
        byte[] getPicPile()
                throws IOException {
            // With no path there is no file content; merge treats this null as zero bytes.
            if (picFilePath == null)
                return null;

            // The same string is given both as a File and as a parsed Uri for FileManager to open.
            FileInput fi = FileInput.newBuilder()
                    .setFile(new File(picFilePath))
                    .setUri(Uri.parse(picFilePath))
                    .build();
            InputStream in = FileManager.getInstance().openInputStream(fi);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                byte[]
                        bpart = new byte[1024];
                int
                        rlen;
                // Copies the file in 1024-byte chunks until read returns -1. For example, a
                // 2500-byte file takes reads of 1024, 1024 and 452 bytes.
                while ((rlen = in.read(bpart)) != -1) {
                    bos.write(bpart, 0, rlen);
                }
                return bos.toByteArray();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/api/PublishPictureUploadApi$PublishPictureUploadRequest");
                e.printStackTrace();
                // Unlike getPostBlob, this method rethrows after logging, so its caller sees the
                // failure.
                throw e;
            } finally {
                // Both streams are closed quietly, whether reading succeeded or failed.
                FileUtils.closeQuietly(in);
                FileUtils.closeQuietly(bos);
            }
        }

        /**
         * Works in two passes: the first sums the lengths of the non-null arrays to size the
         * result, and the second copies each array in order at a running offset. For parts of 3
         * bytes, null and 5 bytes, the result is 8 bytes, and the third array starts at offset 3.
         */
        private byte[] merge(byte[]... data) {
            int count = 0;
            if (data == null || data.length == 0)
                return new byte[0];
            for (byte[]
                    i : data) {
                if (i != null)
                    count += i.length;
            }
            byte[]
                    result = new byte[count];
            int
                    pos = 0;
            for (byte[]
                    i : data) {
                if (i != null) {
                    System.arraycopy(i, 0, result, pos, i.length);
                    pos += i.length;
                }
            }

            return result;
        }

        public@Nullable String getPicFilePath() {
            return picFilePath;
        }

        public void setPicFileType(String picFileType) {
            this.picFileType = picFileType;
        }

        @Nullable
        public View getView() {
            return View;
        }

        public void setView(View view) {
            View = view;
        }

        public void setPicFilePath(@Nullable String picFilePath) {
            this.picFilePath = picFilePath;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }
    }

    public static class PublishPictureUploadResponse extends YmtResponse {

        @Nullable
        private String picture;//相对地址
        @Nullable
        private String path;//完整地址
        private int width=0;
        private int height=0;

        @Nullable
        public int getWidth() {
            return width;
        }

        @Nullable
        public int getHeight() {
            return height;
        }

        @Nullable
        private String type;

        @Nullable
        private View view;

        private int status;

        @Override
        @Nullable
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(@Nullable JSONObject jsonObject) throws JSONException {
            // The reply is read by hand instead of through the base parser, and a null object
            // leaves every field at its default.
            if (jsonObject != null) {
                // The raw reply text is kept in the inherited toString field.
                toString = jsonObject.toString();
                // status changes only when the key is present; otherwise it stays 0, which
                // isStatusError reads as success.
                if (jsonObject.has("status")) {
                    status = jsonObject.optInt("status");
                }
                JSONObject data = jsonObject.optJSONObject("data");
                // Without a data object, picture stays null and width and height stay 0. With one,
                // a missing filename gives an empty string and a missing size gives 0.
                if (data != null) {
                    this.picture = data.optString("filename");
                    this.width= data.optInt("width");
                    this.height= data.optInt("height");
                }
            }
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }


        @Nullable
        public String getPicture() {
            return picture;
        }

        @Nullable
        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }


    }
}
