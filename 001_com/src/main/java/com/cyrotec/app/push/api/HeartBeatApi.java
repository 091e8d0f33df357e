/*
 * Declares request and response types for the push polling channel: pulling pending messages,
 * acknowledging pulled ids, acknowledging a push with a form-encoded body, and registering a push
 * token. PollingRequest serializes itself with Gson. PollingResponse turns the result array into
 * InsertMsgEntity objects and keeps only entries with a nonzero action. PushAckRequest supplies
 * its own Content-Type header and builds its body bytes from an OkHttp FormBody that holds a
 * single data field.
 */
package com.cyrotec.app.push.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatApi {

	@Post("push/msg/pull_msg/")
	public static class PollingRequest extends
			YmtRequest<PollingResponse> {
		private String pushId;
		private String invokedBy;//轮询来源
		public int pushChannel;
		public HashMap ids;

		public void setPushId(String pushId) {
			this.pushId = pushId;
		}

		public void setInvokedBy(String invokedBy) {
			this.invokedBy = invokedBy;
		}

		public void setPushChannel(int pushChannel) {
			this.pushChannel = pushChannel;
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			Gson gson = new Gson();
			// Gson includes every non-static field, private ones too, and by default leaves out
			// null fields. An unset pushId, invokedBy or ids is therefore missing from the JSON.
			return new JSONObject(gson.toJson(this));
		}

		/**
		 * Parses pushId as a long: "123" gives 123. An empty or null value gives 0, and so does a
		 * non-numeric one such as "abc", after the exception is logged.
		 */
		public long getPushIdInt(){
			if(!TextUtils.isEmpty(pushId))
				try{
					return Long.parseLong(pushId);
				}catch (NumberFormatException e) {
					LocalLog.log(e, "com/cyrotec/app/push/api/HeartBeatApi$PollingRequest");
				}
			return 0;
		}
	}

	public static class PollingResponse implements IAPIResponse {
		private int status;
		private List<InsertMsgEntity> list;
		public static String PURCHASEID_SUPPLYID_SEPARATOR = "++";

		public int getStatus() {
			return status;
		}

		public List<InsertMsgEntity> getList() {
			return list;
		}

		@Override
		public boolean isStatusError() {
			// Reports success whatever status was parsed; the parsed value stays available through
			// getStatus.
			return false;
		}

		@Override
		public void populateUsingJSONObject(JSONObject data) throws JSONException {
			if (data != null) {
				if (data.has("status"))
					status = data.optInt("status");

				if (data.has("result")) {
					JSONArray infoLogs = data.optJSONArray("result");
					if (infoLogs != null && infoLogs.length() > 0) {
						// list stays null when result is missing, is not an array or is empty.
						// Otherwise it becomes a list that can still end up empty.
						list = new ArrayList<>();

						for (int i = 0; i < infoLogs.length(); i++) {
							InsertMsgEntity msgEntity = new InsertMsgEntity();

							JSONObject jb = infoLogs.getJSONObject(i);
							if (jb.has("message_id"))
								msgEntity.setMessage_id(jb.optString("message_id"));
							// An entry without an action key keeps action 0 and is dropped at the
							// end, just like one whose action is explicitly 0, even though its
							// other fields are still read.
							int action = 0;
							if (jb.has("action")) {
								action = jb.optInt("action");
								msgEntity.setAction(action);
							}
							if (jb.has("action_time")) {
								msgEntity.setAction_time(jb.optLong("action_time"));
							}
							if (jb.has("content")) {
								msgEntity.setText(jb.optString("content",""));
							}

							// A payload that is not a JSON object is ignored. Otherwise arg1 is
							// copied out when present, and the whole object is stored as a string.
							if (jb.has("payload")) {
								JSONObject payload = jb.optJSONObject("payload");
								if (payload != null) {
									if (payload.has("arg1")) {
										msgEntity.setArg1(payload.optString("arg1"));
									}
                                    msgEntity.setPayload(payload.toString());
								}
							}
                            if (jb.has("topic")) {
								msgEntity.setTopic(""+jb.optString("topic",""));
                            }
							if (jb.has("title")) {
								msgEntity.setTitle(jb.optString("title",""));
							}
							if (jb.has("category")) {
								msgEntity.setCategory(jb.optString("category", ""));
							}

							if (action != 0){
								list.add(msgEntity);
							}
						}
					}
				}

			}
		}

		@Override
		public IAPIObject commonResponseData() {
			return  null;
		}
	}

	@Post("tps/ackMsg")
	public static class HasPulledSuccessRequest extends YmtRequest<HasPulledSuccessResponse> {
		private ArrayList<Long> msg_ids;

		public HasPulledSuccessRequest(ArrayList<Long> msg_ids) {
			this.msg_ids = msg_ids;
		}
	}

	public static class HasPulledSuccessResponse extends YmtResponse {

	}

	@Post("")
	public static class PushAckRequest extends YmtRequest<YmtResponse> implements IExtraHeader {
		public String data;

		public PushAckRequest(String aPushId) {
			this.data = aPushId;
		}
		@Override
		public Map<String, String> getExtraHeader() {
			Map<String, String> map = new HashMap<>();
			map.put("Content-Type", "application/x-www-form-urlencoded");
			return map;
		}

		@Override
		public byte[] getPostBlob() {
			Buffer buffer = new Buffer();
			// Joins name=value pairs with & using FormBody's already encoded forms. With the
			// single data field the body is data=<encoded value>, for example data=abc for "abc".
			for (int index = 0, size = getPostBody().size(); index < size; index ++) {
				if (index > 0) {
					buffer.writeByte('&');
				}
				buffer.writeUtf8(getPostBody().encodedName(index));
				buffer.writeByte('=');
				buffer.writeUtf8(getPostBody().encodedValue(index));
			}
			return buffer.readUtf8().getBytes();
		}


		public FormBody getPostBody(){
			FormBody.Builder formBody = new FormBody.Builder().add("data", data);;
			return formBody.build();
		}
	}

	@Post("tps/register")
	public static class PushRegisterRequest extends YmtRequest<PushRegisterResponse> {
		private String token;
		private String adapter;
		private int notice_enabled;

		public PushRegisterRequest(String token, String adapter, int notice_enabled) {
			this.token = token;
			// adapter is lowercased here, so it must not be null or the constructor throws
			// NullPointerException.
			this.adapter = adapter.toLowerCase();
			this.notice_enabled = notice_enabled;
		}
	}


	public static class PushRegisterResponse extends YmtResponse {

	}

}
