/*
 * Asks the server for a guest session, sending the device id and channel name, and stores the
 * returned user id and session key in the user account. Each call builds a new request that
 * replaces the guestRequest field. A session counts as created only when the response succeeded,
 * carries data with a non-null user id, and saveSession returns true; only then is
 * onSessionCreated called.
 */
package com.cyrotec.app.manager;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.UserAccount;
import com.cyrotec.app.entityApi.UserCreateGuestApi;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.api.APIManager;

/**
 * 创建访客 Session
 */
public class SessionManager {
	
	private UserCreateGuestApi.UserCreateGuestRequest guestRequest = null;
	private BaseYMTApp app = null;
	private APIManager apiManager = null;
	private UserAccount userAccount = null;
	
	BaseAppConstants appConstants;
	
	public SessionManager(APIManager apiManager, BaseYMTApp app, UserAccount userAccount) {
		super();
		this.apiManager=apiManager;
		this.app=app;
		this.userAccount=userAccount;
	}
	
	public void createGuestSession() {
		guestRequest = new UserCreateGuestApi.UserCreateGuestRequest();
		guestRequest.setDeviceId(app.getCodeManager().getDeviceId());
		guestRequest.setChannel(app.getChannelName());
		// The response is read on the next line, so this call waits for the reply. A null or
		// failed response ends the method without touching the account.
		DataResponse response = apiManager.fetchSync(guestRequest, "");
		if (response != null && response.success && response.data != null) {
			UserCreateGuestApi.UserCreateGuestResponse responseData = (UserCreateGuestApi.UserCreateGuestResponse) response.data;
			if(responseData.getUserId()!=null&&userAccount.saveSession(responseData.getUserId(), responseData.getSessionKeyBase64Enc())){
				userAccount.onSessionCreated();
			}
		}
	}

	/**
	 * Runs the same steps as createGuestSession, but returns true only when the session was saved
	 * and announced, and false in every other case.
	 */
	public boolean tryCreateGuestSession(){
		guestRequest = new UserCreateGuestApi.UserCreateGuestRequest();
		guestRequest.setDeviceId(app.getCodeManager().getDeviceId());
		guestRequest.setChannel(app.getChannelName());
		DataResponse response = apiManager.fetchSync(guestRequest, "");
		if (response != null && response.success && response.data != null) {
			UserCreateGuestApi.UserCreateGuestResponse responseData = (UserCreateGuestApi.UserCreateGuestResponse) response.data;
			if(responseData.getUserId()!=null&&userAccount.saveSession(responseData.getUserId(), responseData.getSessionKeyBase64Enc())){
				userAccount.onSessionCreated();
				return true;
			}
		}
		return false;
	}
}
