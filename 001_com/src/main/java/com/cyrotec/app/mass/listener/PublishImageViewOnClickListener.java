/*
 * Click handler for the thumbnail grid of a publish screen, where each clicked view's id is used
 * as an index into the shared saved preview list. An id inside the list opens that item: videos go
 * to a player activity and images to an enlarged popup that reports back through the refresh
 * listener. Any other id opens the multi-select picture-source dialog so more items can be added.
 * The list reference is taken once in the constructor, and a fresh empty list is used if the
 * shared one was null then.
 */
package com.cyrotec.app.mass.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.activity.VideoPlayerActivity;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishImageViewOnClickListener implements View.OnClickListener {
	private Context context;
	private int size;
	List<VideoPicPreviewEntity> list;
	private ChooseTakePictureMethodDialogNewStyle choiceDialog;

	private ShowBigBitmapPopPublish.RefreshGvListener listener;
	private Intent intent;

	public PublishImageViewOnClickListener(Context context, ShowBigBitmapPopPublish.RefreshGvListener listener, int size,
										   boolean is_show_photo_icon, boolean is_show_camera_icon, boolean is_show_video_icon) {
		super();
		this.context = context;
		this.listener = listener;
		list = SavedPicPath.getInstance().getVideo_pic_url_list();
		if(list == null){
			list = new ArrayList<>();
		}

		this.size = size;
		// The dialog is built once and reused on every add click; size is passed here and again on
		// each show.
		choiceDialog = new ChooseTakePictureMethodDialogNewStyle(context,
				android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, size, is_show_photo_icon, is_show_camera_icon, is_show_video_icon);
		choiceDialog.setMultiSelect(true);//多选
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		((YMTFragmentActivity) context).hideImm();
		// For example, with 3 items, ids 0 to 2 preview an item and id 3 (the add cell) opens the
		// dialog.
		if (id < list.size()) {
			int url_type = list.get(id).getUrl_type();
			int file_type = list.get(id).getFile_type();
			String v_url = list.get(id).getV_url();
			String pre_url = list.get(id).getPre_url();
			// file_type 1 is handled as a video; url_type 0 or 1 picks the player mode string, and
			// any other url_type starts nothing.
			if (file_type == 1) {
				intent = null;
				if (url_type == 0) {
					intent = VideoPlayerActivity.getIntent2Me(context, v_url, "1", pre_url);
				} else if (url_type == 1) {
					intent = VideoPlayerActivity.getIntent2Me(context, v_url, "4", pre_url);
				}
				if(intent != null){
					context.startActivity(intent);
				}
			} else {
				new ShowBigBitmapPopPublish(list.get(id).getPre_url(), id,	listener).toggle(v);
			}
		} else {
			choiceDialog.show(size);
			StatServiceUtil.trackEventV3("publish_add_pic");
		}
	}
}
