/*
 * Requests for reporting pay errors and tracking events. A static block computes an app version
 * string once, when the class is first loaded. MonitoringAlarmRequest copies that string, along
 * with device, OS and user fields, into its Param body and signs the request with a SHA-1 token.
 * PayPointRequest only carries the event fields it is given.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MonitoringAlarmApi {
	/**
	 * Holds the host app's versionName, a dot, then the plugin set's versionName; it stays empty
	 * if the package lookup throws NameNotFoundException.
	 */
	static String AppVersion="";
	static{
		try {
			AppVersion = BaseYMTApp.getInstance().getPackageManager().getPackageInfo(BaseYMTApp.getInstance().getPackageName(), 0).versionName;
			AppVersion=AppVersion+"."+PluginManager.getInstance().getPluginSetInfo().versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LocalLog.log(e,"com/ymt360/app/sdk/pay/ymtinternal/api/MonitoringAlarmApi");
			e.printStackTrace();
		}
	}
	@Post(useHttps = true,value="ymtpay_tradeorder/report")
	public static class MonitoringAlarmRequest extends BaseRepuest<YmtResponse> {
		private String access_token;
		private Param data;
		
		public MonitoringAlarmRequest(String call_location, String log_id, String err_msg) {
			data = new Param(call_location, log_id, err_msg);

			String tempStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
			// The token input is "0", the current time in milliseconds, "customer_id=" with the
			// id, then the secret key as a string, hashed with sha_1; the time itself is not
			// placed in the body.
			String str = "0" + System.currentTimeMillis() + tempStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey());
			this.access_token = StringUtil.sha_1(str);
		}

		public class Param {
			private String os="ANDROID";
			private String os_version = Build.VERSION.RELEASE;
			/**
			 * Field initializers run in declaration order when Param is built, so cid must stay
			 * above customer_id. If it were moved below, customer_id would read null and always be
			 * "0".
			 */
			private String app_id= PayUtil.configValue+"";
			private String app_version=AppVersion;
			private String cid= UserAccountManager.getInstance().getSid();
			private String customer_id=TextUtils.isEmpty(cid)?"0":cid;
			private String app_uid= UserAccountManager.getInstance().getUserId();
			private String access_token;
			private String call_location;
			private String device;
			private String log_id;
			private String err_msg;

			public Param(String call_location, String log_id, String err_msg) {
				this.call_location = call_location;
				this.device = Build.MODEL;
				this.log_id = log_id;
				this.err_msg = err_msg;
			}
		}
	}
	
	
	@Post(useHttps = true,value="npp_common_web/buryingPoint/report")
	public static class PayPointRequest extends BaseRepuest<YmtResponse> {
		String eventId;
		String clickAction;
		String relatedId;
		String select;
		String ts;
		String attr;

		/**
		 * Arguments come as attr then ts, the reverse of the field order.
		 */
		public PayPointRequest(String eventId, String clickAction, String relatedId, String select, String attr, String ts) {
			this.eventId = eventId;
			this.clickAction = clickAction;
			this.relatedId = relatedId;
			this.select = select;
			this.ts = ts;
			this.attr = attr;
		}
	}

}
