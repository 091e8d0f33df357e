/*
 * Lists the user's saved chat quick-message phrases, read from app preferences, and in edit mode
 * shows a delete icon on each row. A delete click asks for confirmation and sends a delete request
 * to the server. On a successful response it removes the phrase from preferences. Every
 * notifyDataSetChanged reloads the list from preferences, so the rows mirror what preferences hold
 * at that moment.
 */
package com.cyrotec.app.mass.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.mass.apiEntityV5.QuickMessageEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import java.util.ArrayList;

public class QuickMessageAdapter extends BaseAdapter {
	Context context;
	ArrayList<QuickMessageEntity> quickMessages;
	/**
	 * When true, every row shows its delete icon; it is toggled through setEditMode.
	 */
	private boolean editMode;
	private ViewHolder holder;

	public QuickMessageAdapter(Context context) {
		this.context = context;
		// The first rows come straight from preferences; later refreshes reload into this same
		// list object.
		quickMessages = YMTApp.getApp().getAppPrefs().getChatQuickMessage();
		editMode = false;
	}

	@Override
	public int getCount() {
		return quickMessages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return quickMessages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_quick_message, null);

			holder = new ViewHolder();
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
			holder.messageText = (TextView) convertView.findViewById(R.id.tv_quick_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on both branches because a recycled row view keeps whatever state the
		// previous row left on it.
		if (editMode) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);

		}
		holder.messageText.setText(quickMessages.get(position).getContent());

		// The listener is attached again on each bind so that it captures this call's position
		// instead of the one the recycled view showed before.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {// 删除快捷方式

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						new AlertDialog.Builder(context)
								.setMessage(
										YMTApp.getApp().getMutableString(
												R.string.del_quick_message_tip))
								.setNegativeButton(R.string.cancel, null)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Deletes the phrase on the server by the msg_id (the phrase
												// id) of the item at the captured position. Prefs change
												// only when the response has no status error.
												final String msgId = quickMessages.get(position).getMsg_id();
												YMTApp.getApiManager()
													.fetch(new NativeChatUserApi.DelPhraseRequest(Integer.parseInt(quickMessages
														.get(position).getMsg_id())),
												new APICallback() {
													@Override
													public void completedResponse(
															IAPIRequest req,
															IAPIResponse res) {
														if(!res.isStatusError()){
															// The stored list is read again, only the first
															// entry with the matching msg_id is removed, and the
															// result is saved back.
															ArrayList<QuickMessageEntity> rest = YMTApp.getApp().getAppPrefs().getChatQuickMessage();
															for (int i = 0; i < rest.size(); i++) {
																if (msgId.equals(rest.get(i).getMsg_id())) {
																	rest.remove(i);
																	break;
																}
															}
															YMTApp.getApp().getAppPrefs().setChatQuickMessage(rest);
															// Redraws through the override below, which reloads
															// the rows from the preferences just saved.
															notifyDataSetChanged();
														}
													}
												});
													
											}
										}).create().show();
					}
				});

		return convertView;
	}

	private static class ViewHolder {
		public TextView messageText;
		public ImageView deleteIcon;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Refreshes at once so the delete icons appear or disappear on every visible row.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Clearing and refilling keeps the list object set by the constructor while replacing its
		// contents with what preferences hold now.
		quickMessages.clear();
		quickMessages.addAll(YMTApp.getApp().getAppPrefs()
				.getChatQuickMessage());
		super.notifyDataSetChanged();
	}

}
