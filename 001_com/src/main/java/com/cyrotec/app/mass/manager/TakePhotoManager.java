/*
 * Launches camera, system picker and in-app gallery activities for a result, then turns what they
 * return into compressed image files or preview entities. createPhotoPath picks a storage
 * directory on first use, builds a new file name and also saves the path in app preferences. The
 * result handlers can then reload it when the photoPath field is empty. startCamera and startPick
 * start ForegroundService before leaving the app, and both result methods stop it again. The
 * singleton holds photoDir and photoPath, and initPhotoDir also sets BitmapUtil's static
 * compressDir.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.tools.activity.GalleryActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.service.ForegroundService;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TakePhotoManager {
	
	/**
	 * Each request code is used both to start an activity and to pick a branch in the result
	 * handlers. startPick and startGallery share PICK_REQUEST_CODE, but getPhotoFromResult reads a
	 * data URI while getPreviewsFromResult reads a "pictures" extra.
	 */
	public static final int CAMERA_REQUEST_CODE = 11;
	public static final int PICK_REQUEST_CODE = 22;
	private static TakePhotoManager instance = null;
	
	private TakePhotoManager(){
		;
	}
	
	/**
	 * Lazy singleton with no synchronization.
	 */
	public static TakePhotoManager getInstance(){
		if(instance == null)
			instance = new TakePhotoManager();
		return instance;
	}
	
	private String photoDir;
	private String photoPath;
	/**
	 * Each call makes a fresh name, overwrites photoPath and persists it, so only the most recent
	 * path can be recovered.
	 */
	public String createPhotoPath(Context context){
		if(TextUtils.isEmpty(photoDir)){
			initPhotoDir(context);
		}
		photoPath = photoDir + "/" + generateFileName();
		YMTApp.getApp().getAppPrefs().setPhotoPath(photoPath);
		return photoPath;
	}
	
	/**
	 * An existing file is replaced by an empty one. A path that does not exist yet is returned
	 * without creating the file.
	 */
	public File createPhotoFile(Context context){
		File photoFile = new File(createPhotoPath(context));
		if(photoFile.exists()){
			photoFile.delete();
			try {
				photoFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return photoFile;
	}
	
	public String generateFileName(){
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The name is a 17-digit millisecond timestamp followed by a random 0–99 suffix with no
		// padding, so names can differ in length.
		return formatter.format(currentTime) + new Random().nextInt(100) + ".jpg";
	}

	/**
	 * When external storage is not mounted, both photos and compressed output go under the app
	 * cache. Otherwise photos go to DCIM/Camera and compressed output to
	 * AppConstants.COMPRESS_PICS_PATH.
	 */
	private void initPhotoDir(Context context){
		File compressDir = null;
		String state = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(state)){
			photoDir = context.getCacheDir().getAbsolutePath() + File.separator +
					"pics" + File.separator;
			compressDir = new File(photoDir , "CompressPics");
		}else{
			photoDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
			compressDir = new File(AppConstants.COMPRESS_PICS_PATH);
		}
		// Stores the compression directory that matches the chosen branch in BitmapUtil's static
		// field.
		BitmapUtil.compressDir = compressDir;

		File file = new File(photoDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * Returns a compressed image file, or null if any step yields nothing usable.
	 */
	public File getPhotoFromResult(int requestCode, Intent data, Context context){
		LogUtil.ld("图片返回成功");
		// Matches the service start in startCamera and startPick.
		context.stopService(new Intent(context, ForegroundService.class));
		File result = null;
		switch(requestCode){
			case CAMERA_REQUEST_CODE:
				// Null data means the camera wrote to the EXTRA_OUTPUT file. photoPath may be null
				// when this instance never created it, so it is reloaded from preferences.
				if(null == data){
					if(photoPath == null){
						photoPath = YMTApp.getApp().getAppPrefs().getPhotoPath();
					}
					result = BitmapUtil.compressImage(photoPath);
					if(result == null || !result.exists()){
						result = null;
					}
				}else{
					Bundle extras = data.getExtras();
					if(extras == null){
						if(data.getData() == null || TextUtils.isEmpty(data.getData().getEncodedPath())){
							result = null;
							break;
						}
						result = BitmapUtil.compressImage(data.getData().getEncodedPath());
						if(result == null || !result.exists()){
							result = null;
						}
					}else{
						// A "data" extra holds a Bitmap, which is written to a newly generated
						// path instead of being compressed.
						Bitmap bitmap = (Bitmap)extras.get("data");
						result = BitmapUtil.saveBitmapToFile(bitmap, createPhotoPath(context));
						if(result == null || result.length() <= 0){
							result = null;
						}
					}
					
				}
				break;
			case PICK_REQUEST_CODE:
				if(null == data){
					break;
				}else{
					Uri uri = data.getData();
					if(uri == null){
						break;
					}
					// Only "file" and "content" schemes are handled. A content URI with no
					// resolvable path leaves result as null.
					String scheme = uri.getScheme();
					if(scheme == null){
						break;
					}else if(scheme.equalsIgnoreCase("file")){
						result = BitmapUtil.compressImage(uri.getPath());
						if(result == null || result.length() <= 0){
							result = null;
						}
						break;
					}else if(scheme.equals("content")){
						String path = FileUtil.getImagePathFromUri(uri, context);
						if(path != null){
							result = BitmapUtil.compressImage(path);
							if(result == null || result.length() <= 0){
								result = null;
							}
							break;
						}
					}
					
				}
			default:
		}
	
		return result;
	}
	
	/**
	 * Same camera flow as getPhotoFromResult, but it wraps the file in a one-item preview list.
	 * For picks it reads the gallery's "pictures" extra.
	 */
	public List<VideoPicPreviewEntity> getPreviewsFromResult(int requestCode, Intent data, Context context, Object object){
		LogUtil.ld("图片返回成功");
		context.stopService(new Intent(context, ForegroundService.class));
		List<VideoPicPreviewEntity> result = null;
		switch(requestCode){
			case CAMERA_REQUEST_CODE:
				if(null == data){
					if(photoPath == null){
						photoPath = YMTApp.getApp().getAppPrefs().getPhotoPath();
					}
					File tmpfile = BitmapUtil.compressImage(photoPath);
					if(tmpfile == null || !tmpfile.exists()){
						result = null;
						break;
					}else{
						result = new ArrayList<VideoPicPreviewEntity>();
						VideoPicPreviewEntity temp = new VideoPicPreviewEntity();
						temp.setFile_type(0);
						temp.setUrl_type(0);
						temp.setPre_url(tmpfile.getAbsolutePath());
						result.add(temp);
					}
				}else{
					Bundle extras = data.getExtras();
					if(extras == null){
						if(data.getData() == null || TextUtils.isEmpty(data.getData().getEncodedPath())){
							result = null;
							break;
						}
						File tmpfile = BitmapUtil.compressImage(data.getData().getEncodedPath());
						if(tmpfile == null || !tmpfile.exists()){
							result = null;
							break;
						}else{
							result = new ArrayList<VideoPicPreviewEntity>();
							VideoPicPreviewEntity temp = new VideoPicPreviewEntity();
							temp.setFile_type(0);
							temp.setUrl_type(0);
							temp.setPre_url(tmpfile.getAbsolutePath());
							result.add(temp);
						}
					}else{
						Bitmap bitmap = (Bitmap)extras.get("data");
						File tmpfile = BitmapUtil.saveBitmapToFile(bitmap, createPhotoPath(context));
						if(tmpfile == null || tmpfile.length() <= 0){
							result = null;
							
						}else{
							result = new ArrayList<VideoPicPreviewEntity>();
							// The saved bitmap is compressed as well. If compression returns null,
							// the uncompressed file is used instead.
							File file2 = BitmapUtil.compressImage(tmpfile.getPath());
							VideoPicPreviewEntity temp = new VideoPicPreviewEntity();
							temp.setFile_type(0);
							temp.setUrl_type(0);
							temp.setPre_url((file2 != null ? file2 : tmpfile).getAbsolutePath());
							result.add(temp);
						}
					}
					
				}
				break;
			case PICK_REQUEST_CODE:
				if(null == data){
					break;
				}else{
					// If there is no "pictures" list, for example after a plain system picker, the
					// result stays null.
					ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>)data.getSerializableExtra("pictures");
					if(photoItems == null){
						break;
					}else{
						result = new ArrayList<VideoPicPreviewEntity>();
						for(PhotoItem item : photoItems){
							// Album type 0 is an image that is compressed and marked file_type 0,
							// and images that fail compression are skipped. Other types are marked
							// file_type 1 and use the raw path as both the preview and the video
							// URL.
							if(item.getAlbumType() == 0){
								File file = BitmapUtil.compressImage(item.getPath());
								if(file == null){
									continue;
								}
								VideoPicPreviewEntity temp = new VideoPicPreviewEntity();
								temp.setFile_type(0);
								temp.setUrl_type(0);
								temp.setPre_url(file.getAbsolutePath());
								result.add(temp);
							}
							else{
								VideoPicPreviewEntity temp = new VideoPicPreviewEntity();
								temp.setFile_type(1);
								temp.setUrl_type(0);
								temp.setPre_url(item.getPath());
								temp.setV_url(item.getPath());
								result.add(temp);
							}
						}
					}
					
				}
			default:
		}
	
		return result;
	}
	
	/**
	 * The output file must exist in photoPath before the intent is sent, so the null-data branch
	 * of the result handlers can find it.
	 */
	public void startCamera(Activity activity){
		activity.startService(new Intent(activity, ForegroundService.class));
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		Uri uri = Uri.fromFile(createPhotoFile(activity));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}
	
	/**
	 * Any failure while starting the picker, such as no app handling ACTION_PICK, shows a toast
	 * instead of throwing.
	 */
	public void startPick(Activity activity){
		try {
			activity.startService(new Intent(activity, ForegroundService.class));
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, PICK_REQUEST_CODE);
		} catch (Throwable t) {
			ToastUtil.show("相册不可用");
		}
	}
	
	/**
	 * @param maxNums
	 *            要选取的图片的最大张数
	 */
	public void startGallery(Activity activity, int maxNums, boolean lock) {
		// maxNums is passed to the gallery as a string. No foreground service is started here,
		// though the result handlers still stop it.
		activity.startActivityForResult(
				GalleryActivity.getIntent2Me(activity, maxNums + "", lock),
				PICK_REQUEST_CODE);
	}
	
}
