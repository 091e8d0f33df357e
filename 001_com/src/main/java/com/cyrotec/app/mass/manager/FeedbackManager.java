/*
 * Wraps one lazily created feedback agent so the rest of the app can open the feedback screen,
 * sync the default conversation and send user contact details. The agent and the launch Intent are
 * each built on first use and then reused, so they keep the Context of that first call. A sync
 * records the number of new developer replies in unreadCount and can announce them by toast or
 * notification, and tapping the notification opens the same cached Intent.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.FeedbackActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackManager {

	private static FeedbackManager instance;
	private FeedbackAgent agent;

	private FeedbackManager() {
	}

	public static FeedbackManager getInstance() {
		if (instance == null) {
			instance = new FeedbackManager();
		}
		return instance;
	}

	private FeedbackAgent getAgent(Context context) {
		if (agent == null) {
			agent = new FeedbackAgent(context);
		}
		return agent;
	}

	public void sync2(Context context) {
		getAgent(context).sync();
	}

	/**
	 * 进入意见反馈Activity
	 * @param context
	 */
	public void openFeedback(Context context) {
		context.startActivity(getFeedbackIntent(context));
	}

	private Intent intent;
	/**
	 * Built only on the first call, which reads the default conversation's id and stores it as the
	 * conversation_id extra. Every later call returns that same Intent object, whatever Context is
	 * passed.
	 */
	final Intent getFeedbackIntent(Context context){
		if (intent == null) {
			intent = new Intent();
			intent.setClass(context, FeedbackActivity.class);
			String conversationId = getDefaultConversation2(context).getId();
			intent.putExtra("conversation_id", conversationId);
		}
		return intent;
	}
	
	/**
	 * 同步意见反馈，包括自动提示，和Notification提示
	 * @param context
	 * @param autoToast
	 * @param autoNotify
	 */
	public void syncAndNotify(final Context context, final boolean autoToast,
			final boolean autoNotify) {
		Conversation defaultConversation = getDefaultConversation2(context);
		defaultConversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replies) {
			}

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				int xx=replies.size();
				if (xx>0) {
					// The count is overwritten, not added to: a sync that brings 3 replies sets it
					// to 3 even if it was already 2.
					unreadCount=xx;
					String content = YMTApp.getContext().getString(R.string.received_umeng_feedback,
							xx);
					if (autoToast) {
						ToastUtil.showInCenter(content);
					}
					if (autoNotify) {
						YmtNotificationMgr.getInstance().showMessage(content,getFeedbackIntent(context));
					}
				}
			}
		});
	}

	int unreadCount;
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	/**
	 * 返回默认的反馈会话
	 */
	public Conversation getDefaultConversation2(Context context) {

		return getAgent(context).getDefaultConversation();
	}
	
	/**
	 * Merges into the agent's existing contact map, so an empty or null phone or uid leaves any
	 * stored value under that key; passing ("", "42") changes only "uid". The merged info is then
	 * pushed with updateUserInfo.
	 */
	public void updateUserContact(String phone,String uid){
		UserInfo userInfo=agent.getUserInfo();
		if (userInfo==null) {
			userInfo=new UserInfo();
		}
		Map<String, String> contact = userInfo.getContact();
		if (contact==null) {
			contact=new HashMap<String, String>();
		}
		if(!TextUtils.isEmpty(phone)){
			contact.put("phone", phone);
		}
		if(!TextUtils.isEmpty(uid)){
			contact.put("uid", uid);
		}
		userInfo.setContact(contact);
		agent.setUserInfo(userInfo);
		agent.updateUserInfo();

		
	}

}
