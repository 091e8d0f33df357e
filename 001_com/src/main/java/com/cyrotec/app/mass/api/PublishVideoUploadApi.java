/*
 * Carries the video calls made when a product is published or deleted. Request classes turn
 * themselves into JSON with Gson, and the upload requests also hand over the raw file bytes as the
 * post blob. Response classes fill their fields from the server's JSON and treat a nonzero status
 * as failure. The delete request and the V5 upload request declare their endpoint in a @Post
 * annotation, and the V5 request also sends a joined id string and a data type. Each upload
 * request reads its whole video file into memory when getPostBlob is called.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishVideoUploadApi {

	/**
	 * 发布产品时上传视频
	 */
	public static class PublishVideoUploadResponse implements IAPIResponse {
		private int status;// 状态 0:成功 其他:失败
		private String video;// 视频名称
		private String path;// 视频URL地址（相对）
		private String type;// 视频类型
		private String url;// 视频完整的链接地址

		/**
		 * Copies only keys that are present, so a missing key leaves its field at the default
		 * (status 0, strings null). The server's short keys "f" and "t" fill path and type.
		 */
		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {
			if (jsonObject != null) {

				if (jsonObject.has("status")) {
					this.status = jsonObject.optInt("status");
				}
				if (jsonObject.has("video")) {
					this.video = jsonObject.optString("video");
				}
				if (jsonObject.has("f")) {
					this.path = jsonObject.optString("f");
				}
				if (jsonObject.has("t")) {
					this.type = jsonObject.optString("t");
				}
				if (jsonObject.has("url")) {
					this.url = jsonObject.optString("url");
				}
			}
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Any status other than 0, such as 1 or -1, is an error, so a body with no status key
		 * reads as success.
		 */
		@Override
		public boolean isStatusError() {
			return this.status != 0 ? true : false;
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

		public String getVideo() {
			return video;
		}
	}

	public static class PublishVideoUploadRequest implements IAPIRequest {
		public String videoFilePath;// 视频保存地址
		public String videoFileType;
		public String supply_id;
		public String product_video;

		public PublishVideoUploadRequest() {

		}

		public PublishVideoUploadRequest(String videoFilePath,
				String supply_id) {
			this.videoFilePath = videoFilePath;
			this.supply_id = supply_id;
		}

		/**
		 * Gson drops fields that are null and serializes the rest, so the local file path and
		 * supply_id go into the JSON next to the uploaded bytes.
		 */
		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		/**
		 * Returns the whole file, or null when it cannot be opened or read, because the
		 * IOException is caught here and not passed on.
		 */
		@Override
		public byte[] getPostBlob() {
			try {
				return getVideoPile();
			} catch (IOException e) {
			}
			return null;
		}

		/**
		 * Reads the file in 1024-byte chunks into one in-memory buffer, so a 10 MB video becomes a
		 * 10 MB array. When no file exists at videoFilePath, the FileInputStream constructor
		 * throws before the try and the exception goes straight to the caller.
		 */
		public byte[] getVideoPile() throws IOException {
			File file = new File(videoFilePath);
			long length = file.length();
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			try {
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				return bos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on both the success path and the read-error path. An IOException thrown by
				// close itself propagates to the caller.
				fis.close();
				bos.close();
			}
			// 读取失败
			return null;
		}
	}

	/**
	 * 删除产品时删除视频
	 */
	public static class PublishVideoDelResponse implements IAPIResponse {
		private int status;// 状态 0:成功 其他:失败

		/**
		 * Gson parses the whole object into a throwaway instance and only its status is kept. A
		 * body without "status" leaves it 0, which isStatusError treats as success.
		 */
		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {
			if (jsonObject != null) {
				this.status = new Gson().fromJson(jsonObject.toString(),
						PublishVideoDelResponse.class).status;
			}
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}

		@Override
		public boolean isStatusError() {
			return this.status != 0 ? true : false;
		}

		public int getStatus() {
			return status;
		}
	}

	/**
	 * Posts to delete_video with background false. Gson sends the private fields under their own
	 * names, v_url and supply_id, and omits either one if it is still null.
	 */
	@Post(value = "jy/v11/supply/delete_video", background = false)
	public static class PublishVideoDelRequest extends YmtRequest<PublishVideoDelResponse> {
		private String v_url;
		private String supply_id;

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}

		public void setSupply_id(String supply_id) {
			this.supply_id = supply_id;
		}

		public void setV_url(String v_url) {
			this.v_url = v_url;
		}
	}

	/****************** 发布产品时上传视频到v5接口 ****************************/

	public static class PublishVideoUploadResponseV5 extends YmtResponse {
		public String pre_url;//封面图url    
		public String saved_url;//视频uid
		public String url;//完整url
	}

	/**
	 * Posts to upload_video with postType 2. The JSON holds videoFilePath, ids and data_type, and
	 * the video bytes travel as the post blob.
	 */
	@Post(value = "pub/v11/publish/upload_video", postType = 2)
	public static class PublishVideoUploadRequestV5 extends YmtRequest<PublishVideoUploadResponseV5> {
		public String videoFilePath;// 视频保存地址
		public String ids;//meta_id串，用"_"分隔
		public int data_type;//数据类型

		public PublishVideoUploadRequestV5(String videoFilePath, List<Long> meta_ids,int data_type) {
			this.videoFilePath = videoFilePath;
			this.data_type = data_type;
			// The ids are joined once here, so later changes to the passed list do not reach the
			// request.
			this.ids = format(meta_ids);
		}

		/**
		 * Joins the ids with "_" and leaves no trailing separator: [12, 34, 5] gives "12_34_5",
		 * [7] gives "7", and a null or empty list gives "". A null element is written as "null".
		 */
		private String format(List<Long> meta_ids) {
			StringBuffer buffer = new StringBuffer();
			if (meta_ids != null && meta_ids.size() > 0) { // 非空判断
				for (int i = 0; i < meta_ids.size(); i++) {
					if (i == meta_ids.size() - 1) { // 如果遍历到最后一个元素，只拼接ID。
						buffer.append("" + meta_ids.get(i));
					} else { // 如果没有遍历到最后一个元素，在当前元素后拼接间隔符"_"
						buffer.append(meta_ids.get(i) + "_");
					}
				}
				return buffer.toString();
			}
			return "";
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			try {
				return getVideoPile();
			} catch (IOException e) {
			}
			return null;
		}

		/**
		 * Reads the whole file in chunks, the same way as the upload request above. A read error
		 * after the file opens is printed and yields null.
		 */
		public byte[] getVideoPile() throws IOException {
			File file = new File(videoFilePath);
			long length = file.length();
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			try {
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				return bos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				fis.close();
				bos.close();
			}
			// 读取失败
			return null;
		}
	}
}
