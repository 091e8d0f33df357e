/*
 * Handles taps on a grid of uploaded videos and images, using the tapped view's id as an index
 * into mediaItems. A tap on an existing item retries a failed upload, opens a video player or
 * album page, or shows an image preview. A tap past the end of the list requests camera
 * permissions and then opens the shooter or the media picker. The builder holds the settings read
 * on every tap, and setCanFastDel and the permission callback both write to it. When the builder
 * has both outer and inner image URLs, a dialog comes first and the item is handled from its
 * callback.
 */
package com.cyrotec.app.plugin.common.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.MediaStatusInstence;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ShowOcrBitmapDialog;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UploadMediaOnClickListener implements View.OnClickListener {
	/**
	 * Shared with the caller and never null after construction; view ids below its size address
	 * its entries.
	 */
	List<VideoPicUploadEntity> mediaItems;
	private Context context;
	private ShowUploadBitmapPopPublish.RefreshGvListener refreshListener;
	private final UpLoadMediaView.Builder builder;
	public UploadMediaOnClickListener(Context context,ShowUploadBitmapPopPublish.RefreshGvListener refreshListener,UpLoadMediaView.Builder builder,List<VideoPicUploadEntity> mediaItems) {
		this.context = context;
		this.mediaItems = mediaItems;
		this.builder = builder;
		this.refreshListener = refreshListener;
		// A null list becomes an empty one, so the size checks work and every tap falls to the
		// pick branch.
		if(mediaItems == null){
			this.mediaItems = new ArrayList<>();
		}

		// Registers this listener as the current page in the shared status singleton; the
		// permission callback registers it again before picking.
		MediaStatusInstence.getSingleton().setCurrentPage(this.toString());
	}

	@Override
	@EventInfo({"{'eventID':'page_supply_img','eventName':'货品图片','function':'upload_pics:点击【上传图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'李华'}","{'eventID':'page_sale_product','eventName':'我要卖货','function':'click_video:点击视频','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'李华'}","{'eventID':'ymt_short_video','eventName':'点击视频','function':'','position':'','source':'视频链接','relatedID':'','selectType':'','page':'发布图片视频控件','owner':'李华'}","{'eventID':'ymt_image','eventName':'点击图片','function':'','position':'','source':'图片链接','relatedID':'','selectType':'','page':'发布图片视频控件','owner':'李华'}","{'eventID':'publish_add_pic','eventName':'点击增加图标','function':'','position':'','source':'','relatedID':'','selectType':'','page':'发布图片视频控件','owner':'李华'}"})
	public void onClick(final View v) {
		// Returns before the instrumentation enter call, so enter and exit stay paired for taps
		// that are ignored.
		if(XClickUtil.isFastDoubleClick(hashCode(),v))return;
		NBSActionInstrumentation.onClickEventEnter(v);
		LocalLog.log(v, "com/ymt360/app/plugin/common/listener/UploadMediaOnClickListener");
		// 处理onclick 事件
		if ((builder.getOuterImgUrl() == null || TextUtils.isEmpty(builder.getOuterImgUrl()))||(builder.getInnerImgUrl() == null || TextUtils.isEmpty(builder.getInnerImgUrl()))) {

			handleItemClick(v);

		} else {
			// Item handling is deferred to refreshGv, so nothing is opened unless the dialog calls
			// it; the dialog is attached to the app's current activity, not to this listener's
			// context.
			new ShowOcrBitmapDialog(builder.getInnerImgUrl(), builder.getInnerBtnTitle(), builder.getInnerHintList(), new ShowOcrBitmapDialog.RefreshGvListener() {
				@Override
				public void refreshGv() {
					handleItemClick(v);

				}
			}, BaseYMTApp.getApp().getCurrentActivity()).show();
		}
		// Recorded as soon as the dialog is shown, not after the deferred handling runs.
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Ids below the list size map to an existing item, and any other id opens the picker; for
	 * example, with 3 items, id 3 starts a pick.
	 */
	private void handleItemClick(View v) {
		if(PublishImageFragment.PUBLISH_PAGE.equals(builder.getSource())){
			PhoneNumberManager.getInstance().onPublishAction();
			StatServiceUtil.trackEvent("page_supply_img","function","upload_pics");
		}
		int id = v.getId();
		((YmtPluginActivity)context).hideImm();
		if(id<mediaItems.size()){
			// 单个item的点击事件处理
			int url_type = mediaItems.get(id).getUrl_type();
			int file_type = mediaItems.get(id).getFile_type(); //文件类型 1视频
			String v_url = mediaItems.get(id).getV_url();
			String pre_url = mediaItems.get(id).getPre_url();
			if(file_type == 1){

				if("publish_supply_form".equals(builder.getSource())){
					StatServiceUtil.trackEvent("page_sale_product","function","click_video");
				}
				/** 状态 1成功 -1 失败**/
				if(mediaItems.get(id).getStatus() == -1){
					// 视频上传失败，重试
					refreshListener.retry(mediaItems.get(id));
				}else if(mediaItems.get(id).getStatus() == 1){
					// Only status 1 gets here; taps on an item with any status other than 1 or -1
					// do nothing.
					StatServiceUtil.trackEvent("ymt_short_video","function",pre_url);
					// For url_type 0 the first matching rule picks the player: market_publish with
					// a v_url, then fast delete, then a pre_url ending in "json", then the default
					// player with pre_url. url_type 1 plays v_url with "4"; any other type opens
					// nothing.
					if(url_type == 0){
						if ("market_publish".equals(builder.getSource()) && !TextUtils.isEmpty(v_url)) {
							PluginWorkHelper.goVideoPlayerActivity(context, v_url, "1",pre_url,builder.getSource());
						} else if(builder.isFast_Del()){
							// pre_url is passed both as the video address and as the preview.
							PluginWorkHelper.goVideoPlayerActivityIsSupportDelete(context, pre_url,"1",pre_url,builder.getSource(),false);
						} else if(pre_url.endsWith("json")){
							PluginWorkHelper.goAliVideoPlayer(pre_url);
						}else{
							PluginWorkHelper.goVideoPlayerActivity(context, pre_url,"1",pre_url,builder.getSource());
						}
					}else if(url_type == 1) {
						PluginWorkHelper.goVideoPlayerActivity(context, v_url, "4",pre_url,builder.getSource());
					}

					// The detail-view stat is sent only when a source is set, and also for url
					// types that opened no player.
					if(!TextUtils.isEmpty(builder.getSource())){
						StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "check_video_detail", "source", builder.getSource());
					}
				}
			}else {
				// Tracked before the status check, so taps on failed uploads are counted too.
				StatServiceUtil.trackEvent("ymt_image","function",mediaItems.get(id).getPre_url());
				if(mediaItems.get(id).getStatus() == -1){
					// 图片上传失败，重试
					refreshListener.retry(mediaItems.get(id));
				}else if(mediaItems.get(id).getStatus() == 1){
					// The single tapped item is wrapped in a list, serialised to JSON, URL-encoded
					// and passed as the pages parameter of the album route.
					if ("order_evaluation_dialog".equals(builder.getSource())) {//【订单评价弹框】点击图片放大
						List<VideoPicUploadEntity> list = new ArrayList<VideoPicUploadEntity>();
						list.add(mediaItems.get(id));
						try {
							PluginWorkHelper.jump("common_library/photo_album?pages=" + URLEncoder.encode(JsonHelper.toJson3(list),"utf-8"));
						} catch (UnsupportedEncodingException e) {
							LocalLog.log(e, "com/ymt360/app/plugin/common/listener/UploadMediaOnClickListener");
							e.printStackTrace();
						}
					}else{
						if("publish_supply_form".equals(builder.getSource())){
							StatServiceUtil.trackEvent("page_sale_product","function","click_big");
						}
						ShowUploadBitmapPopPublish showUploadBitmapPop;
						// The fast-delete setting selects the constructor overload that takes an
						// extra false argument.
						if(builder.isFast_Del()){
							showUploadBitmapPop = new ShowUploadBitmapPopPublish(mediaItems.get(id).getPre_url(), id, refreshListener, context,false);
						}else{
							showUploadBitmapPop = new ShowUploadBitmapPopPublish(mediaItems.get(id).getPre_url() , id, refreshListener, context);
						}
						/*上传预览弹框*/
						showUploadBitmapPop.show(v);
					}

					if(!TextUtils.isEmpty(builder.getSource())){
						StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "check_image_detail", "source", builder.getSource());
					}
				}
			}
		}else{
			// 去选择视频或者图片
			String requestMsg = "";
			String settingMsg = "";
			String[] requestPermissions = null;
			// only_gallery asks for the camera alone; otherwise audio recording is requested too,
			// while the rationale text stays the same.
			if (builder.isOnly_gallery()) {
				requestPermissions = new String[]{"android.permission.CAMERA"};
				requestMsg = "没有相机权限可没法选择照片，请您一定不要拒绝哦～";
				settingMsg = "请在“权限”设置中开启相机权限，您才可以拍照片。";
			} else {
				requestPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
				requestMsg = "没有相机和语音权限可没法拍视频和照片，请您一定不要拒绝哦～";
				settingMsg = "请在“权限”设置中开启相机和语音权限，您才可以拍视频和照片。";
			}
			// The result arrives later through InnerCallback; picking starts only from its
			// ymtGanted.
			YMTPeimissionDialog.startRequestPermissiononChick(requestMsg,
					settingMsg,
					new InnerCallback(this, context), "为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？",
					requestPermissions);
		}
	}

	/**
	 * Writes to the shared builder, so it changes which player and preview constructor later taps
	 * use.
	 */
	public void setCanFastDel(boolean canFastDel){
		builder.setFast_Del(canFastDel);
	}

	/**
	 * Runs the same permission request as tapping the add slot, but without the click tracking
	 * done in handleItemClick.
	 */
	public void startPick(){
		String requestMsg="";
		String settingMsg="";
		String[] requestPermissions = null;
		if(builder.isOnly_gallery()){
			requestPermissions = new String[]{"android.permission.CAMERA"};
			requestMsg = "没有相机权限可没法选择照片，请您一定不要拒绝哦～";
			settingMsg = "请在“权限”设置中开启相机权限，您才可以拍照片。";
		}else{
			requestPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
			requestMsg = "没有相机和语音权限可没法拍视频和照片，请您一定不要拒绝哦～";
			settingMsg = "请在“权限”设置中开启相机和语音权限，您才可以拍视频和照片。";
		}
		YMTPeimissionDialog.startRequestPermissiononChick(requestMsg,
				settingMsg,
				new InnerCallback(this,context),"为了方便您上传语音和视频信息，是否可以获取您的麦克风及摄像头权限？",
				requestPermissions);
	}

	/**
	 * Holds the listener weakly, so a pending permission request does not keep it alive, and holds
	 * the activity strongly.
	 */
	private static class InnerCallback implements PermissionPluglnUtil.PermissionCallback{
		WeakReference<UploadMediaOnClickListener> listenerRef;
		Activity activity;
		public InnerCallback(UploadMediaOnClickListener listener,Context context){
			this.listenerRef = new WeakReference<>(listener);
			this.activity = (Activity) context;
		}
		@Override
		public void ymt2Menu() {

		}

		@EventInfo({"{'eventID':'page_supply_img','eventName':'货品图片','function':'upload_pics:点击【上传图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'李华'}","{'eventID':'page_sale_product','eventName':'我要卖货','function':'upload_pics:点击【上传图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'李华'}","{'eventID':'publish_add_pic','eventName':'点击增加图标','function':'','position':'','source':'','relatedID':'','selectType':'','page':'发布图片视频控件','owner':'李华'}"})
		@Override
		public void ymtGanted() {
			UploadMediaOnClickListener listener = listenerRef.get();
			// If the listener has already been collected, the grant is ignored and no picker
			// opens.
			if(listener == null)return;
			if(!TextUtils.isEmpty(listener.builder.getSource())){
				StatServiceUtil.trackEventWithSource("publish_take_photo","","",listener.builder.getSource(),null);
			}

			if(PublishImageFragment.PUBLISH_PAGE.equals(listener.builder.getSource())){
				StatServiceUtil.trackEvent("page_supply_img","function","upload_pics");
			}

			if("publish_supply_form".equals(listener.builder.getSource())){
				StatServiceUtil.trackEvent("page_sale_product","function","upload_pics");
			}
			// Remaining slots are the limit minus the current count; for example, a limit of 9
			// with 4 items gives 5.
			listener.builder.setLeft_size(listener.builder.getLimit_size()-listener.mediaItems.size());
			MediaStatusInstence.getSingleton().setCurrentPage(listener.toString());

			// The entrance "self" goes straight to shooting; any other entrance opens the picker
			// on the stored activity.
			if("self".equals(listener.builder.getEntrance())){
				PluginWorkHelper.startShootVideo(listener.builder);
			}else{
				PluginWorkHelper.startMediaPick(activity,listener.builder);
			}

			// Sent on every grant that reaches this point, whichever path was launched.
			StatServiceUtil.trackSimpleEvent("publish_add_pic");
			if(!TextUtils.isEmpty(listener.builder.getSource())){
				StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "add_media_item", "source", listener.builder.getSource());
			}
		}

		/**
		 * A cancelled request does nothing, and the picker is never opened from here.
		 */
		@Override
		public void ymtCancel() {
		}
	}

}
