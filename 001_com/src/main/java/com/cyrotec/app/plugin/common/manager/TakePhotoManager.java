/*
 * Singleton that starts the camera or a gallery picker and turns each Activity result into a
 * compressed image file or a list of upload or preview entities. takePhoto and phoneAlbum ask for
 * storage (and, for the camera, camera) permission, start ForegroundService and call
 * startActivityForResult. Each result handler stops that service before reading the Intent.
 * takePhoto writes the capture path to the pendingPhotoPath field and to AppPreferences, and the
 * camera branches read it back when the camera returns no data, so a capture must be started
 * through takePhoto for those branches to find the photo. Gallery results arrive as a single URI
 * or as a serialized "pictures" list of PhotoItem, which the list handlers map one item at a time
 * into entities.
 */
package com.cyrotec.app.plugin.common.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.entity.FileOutput;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.util.PluginBitmapUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.push.service.ForegroundService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Shares two pieces of mutable state through the one instance: the lazily built photo directory
 * path and the path of the most recent capture.
 */
public class TakePhotoManager {

    /**
     * Stays null until the first getInstance call and is then reused for as long as the class
     * stays loaded.
     */
    @Nullable
    private static TakePhotoManager instance;

    /**
     * Private, so getInstance is the only way to obtain the shared instance and its state.
     */
    private TakePhotoManager() {
    }

    /**
     * 拍照
     */
    public static final int REQUEST_TAKE_PHOTO = 1111;

    /**
     * Passed by phoneAlbum and by every phoneAlumMultiSelect overload, and matched by the handlers
     * to select their gallery branch.
     */
    public static final int REQUEST_GALLERY = 2222;


    /**
     * Null until initPhotoDir runs. It ends with a separator, so getPhotoFilePath can append a
     * file name directly.
     */
    @Nullable
    private String photoDirPath;

    /**
     * Builds <external storage>/Pictures/Pics/ and creates it if it is missing. It also points the
     * static BitmapUtil.compressPicDir at a CompressPics folder inside it, which changes state
     * seen by every BitmapUtil user.
     */
    private void initPhotoDir(Context context) {
        File photoDir = null;
        // The trailing File.separator matters because getPhotoFilePath joins with plain string
        // concatenation.
        String externalDirPath = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_PICTURES + File.separator + "Pics" + File.separator;
        photoDirPath = externalDirPath;
        // This is assigned before the directory is created, and only the Pics folder itself is
        // made here.
        BitmapUtil.compressPicDir = new File(photoDirPath, "CompressPics");
        photoDir = new File(externalDirPath);
        // The boolean returned by mkdirs is ignored, so a directory that could not be created
        // shows up only later, when a write fails.
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
    }

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static TakePhotoManager getInstance() {
        if (instance == null) {
            instance = new TakePhotoManager();
        }
        return instance;
    }

    /**
     * Single-file result handler. For the camera it returns a compressed copy of the capture or a
     * bitmap written from the thumbnail; for the gallery it returns the picked file, either as it
     * is or compressed. It returns null on an unknown request code and on any failed step.
     */
    @Nullable
    public File handlerTakePhoto(int requestCode, Intent data, final Context context) {
        LogUtil.logDevOnly("图片返回成功");
        // Balances the startService call made in takePhoto and phoneAlbum before the camera or
        // picker was launched.
        context.stopService(new Intent(context, ForegroundService.class));
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                Bitmap bitmap;
                if (data == null) {
                    // If the field is null, for example because this instance was created after
                    // takePhoto ran, the path saved in preferences is used instead.
                    if (pendingPhotoPath == null) {
                        pendingPhotoPath = AppPreferences.getInstance().getPhotoPath();
                    }
                    // 相机未返回数据时，使用拍照前保存的路径
                    File image = PluginBitmapUtil.compress(pendingPhotoPath);
                    // The compressed file is returned only if it exists. Otherwise control reaches
                    // the break and the method returns null.
                    if (image != null && image.exists()) {
                        return image;
                    }
                } else {
                    BaseBundle extras = data.getExtras();
                    if (extras == null) {
                        // Some cameras return the image as a data URI with no extras. Its encoded
                        // path is compressed, and on failure the method returns null at once
                        // without trying the saved capture path.
                        if (data.getData() != null && !TextUtils.isEmpty(data.getData().getEncodedPath())) {
                            File image = PluginBitmapUtil.compress(data.getData().getEncodedPath());
                            if (image != null && image.exists()) {
                                return image;
                            }
                            return null;
                        }
                        // No extras and no usable URI: this falls back to the path saved by
                        // takePhoto, just as in the null-Intent case.
                        if (pendingPhotoPath == null) {
                            pendingPhotoPath = AppPreferences.getInstance().getPhotoPath();
                        }
                        File image = PluginBitmapUtil.compress(pendingPhotoPath);
                        if (image != null && image.exists()) {
                            return image;
                        }
                    } else {
                        // The "data" extra is the camera's in-memory bitmap. It is written to a
                        // new time-stamped file in the photo directory and is not compressed on
                        // this path.
                        bitmap = (Bitmap) extras.get("data");
                        File image = BitmapUtil.bitmapToFile(bitmap, getPhotoFilePath(context));
                        // A zero-length file counts as failure, so an empty write falls through to
                        // null.
                        if (image != null && image.length() > 0) {
                            return image;
                        }
                    }
                }
                // Reached only when every camera attempt has failed, which leads to the final
                // return of null.
                break;
            case REQUEST_GALLERY:
                if (data == null) {
                    return null;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return null;
                }
                // A URI with no scheme cannot be resolved, so it yields null.
                String scheme = uri.getScheme();
                if (scheme == null) {
                    return null;
                }
                // "file" is matched regardless of case, while "content" below must match exactly.
                // Any other scheme reaches the break and returns null.
                if (scheme.equalsIgnoreCase("file")) {
                    String path = uri.getPath();
                    // The "keep_original" extra skips compression and returns the file at the URI
                    // path unchanged.
                    if (data.getBooleanExtra("keep_original", false)) {
                        //无需压缩
                        return new File(path);
                    }
                    File image;
                    // When the caller supplies "compress_level", compressFile uses that level (5
                    // if the extra cannot be read as an int). Otherwise the default compress is
                    // used.
                    if (data.hasExtra("compress_level")) {
                        image = PluginBitmapUtil.compressFile(path, data.getIntExtra("compress_level", 5));
                    } else {
                        image = PluginBitmapUtil.compress(path);
                    }
                    if (image != null && image.length() > 0) {
                        return image;
                    }
                } else {
                    if (scheme.equals("content")) {
                        // The content URI string is also wrapped as a File so that FileManager has
                        // both forms to resolve from.
                        FileInput fileInput = FileInput.newBuilder().setFile(new File(uri.toString())).setUri(uri).build();
                        // The resolved file is used as it is only for keep_original. Otherwise it
                        // just gates the branch, and compression reads the path that FileUtil
                        // derives from the same URI.
                        File file = FileManager.getInstance().resolveFile(fileInput);
                        if (file != null) {
                            if (data.getBooleanExtra("keep_original", false)) {
                                //无需压缩
                                return file;
                            }
                            File image;
                            if (data.hasExtra("compress_level")) {
                                image = PluginBitmapUtil.compressFile(FileUtil.getImagePathFromUri(uri, context), data.getIntExtra("compress_level", 5));
                            } else {
                                image = PluginBitmapUtil.compress(FileUtil.getImagePathFromUri(uri, context));
                            }
                            if (image != null && image.length() > 0) {
                                return image;
                            }
                        }
                    }
                }
                break;
            default:
                return null;
        }
        // Shared exit for camera and gallery branches that produced no usable file.
        return null;
    }

    /**
     * Set by takePhoto just before the camera starts and read by the camera branches of all three
     * camera-aware handlers. Nothing shown here clears it, so it keeps the most recent capture
     * path.
     */
    @Nullable
    private String pendingPhotoPath;

    /**
     * Upload-list variant. Each result becomes VideoPicUploadEntity objects with pre_url pointing
     * at the local file; file_type is 0 for images and 1 for videos, and url_type is 0. The camera
     * object is not read.
     */
    @Nullable
    public List<VideoPicUploadEntity> handlerTakeUpLoadPhoto(int requestCode, Intent intent, final Context context, @Nullable Object camera) {
        LogUtil.logDevOnly("图片返回成功");
        context.stopService(new Intent(context, ForegroundService.class));
        Bitmap mBitmap;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                /**
                 * 获取照相后的bitmap
                 */
                if (intent == null) {
                    if (pendingPhotoPath == null) {
                        pendingPhotoPath = AppPreferences.getInstance().getPhotoPath();
                    }
                    // 相机未返回数据时，使用拍照前保存的路径
                    File image = PluginBitmapUtil.compress(pendingPhotoPath);
                    if (image != null && image.exists()) {
                        ArrayList<VideoPicUploadEntity> selected_picture = new ArrayList<VideoPicUploadEntity>();
                        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                        videoPicUploadEntity.setFile_type(0);
                        videoPicUploadEntity.setUrl_type(0);
                        videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                        // Status 0 is set only on this saved-path entry; the other camera entries
                        // leave status at its default.
                        videoPicUploadEntity.setStatus(0);
                        selected_picture.add(videoPicUploadEntity);
                        return selected_picture;
                    }
                } else {
                    BaseBundle extras = intent.getExtras();
                    // Unlike the single-file handler, no extras and no data URI do not fall back
                    // to pendingPhotoPath here; the method returns null.
                    if (extras == null) {
                        if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getEncodedPath())) {
                            File image = PluginBitmapUtil.compress(intent.getData().getEncodedPath());
                            if (image != null && image.exists()) {
                                ArrayList<VideoPicUploadEntity> selected_picture = new ArrayList<VideoPicUploadEntity>();
                                VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                                videoPicUploadEntity.setFile_type(0);
                                videoPicUploadEntity.setUrl_type(0);
                                videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                                selected_picture.add(videoPicUploadEntity);
                                return selected_picture;
                            }
                        }
                    } else {
                        mBitmap = (Bitmap) extras.get("data");
                        // The bitmap is first written to a new file and then compressed into a
                        // second file, so a successful capture leaves two files on disk.
                        File image = BitmapUtil.bitmapToFile(mBitmap, getPhotoFilePath(context));
                        if (image != null && image.length() > 0) {
                            ArrayList<VideoPicUploadEntity> selected_picture = new ArrayList<VideoPicUploadEntity>();
                            File file = PluginBitmapUtil.compress(image.getPath());
                            if (null != file) {
                                VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                                videoPicUploadEntity.setFile_type(0);
                                videoPicUploadEntity.setUrl_type(0);
                                videoPicUploadEntity.setPre_url(file.getAbsolutePath());
                                selected_picture.add(videoPicUploadEntity);
                            }
                            // If compression returns null, the list comes back empty rather than
                            // null, so callers must handle both.
                            return selected_picture;
                        }
                    }
                }
                break;
            case REQUEST_GALLERY:
                if (intent == null) {
                    return null;
                }
                // The picker returns its selection as a serialized ArrayList of PhotoItem under
                // "pictures". If the key is missing, the result is null.
                ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>) intent.getSerializableExtra("pictures");

                if (photoItems == null) {
                    return null;
                }
                ArrayList<VideoPicUploadEntity> selected_picture = new ArrayList<VideoPicUploadEntity>();
                for (PhotoItem item : photoItems) {
                    // Album type 0 is handled as an image; every other value yields a file_type 1
                    // entry that keeps the raw path.
                    if (item.getAlbumType() == 0) {
                        // The same path string is used both as a File and as a parsed Uri, so the
                        // FileManager can handle plain paths and content URIs.
                        FileInput fileInput = FileInput.newBuilder().setFile(new File(item.getPath())).setUri(Uri.parse(item.getPath())).build();
                        File file = FileManager.getInstance().resolveFile(fileInput);
                        // Items whose resolved file does not exist are dropped from the result, so
                        // the list can hold fewer entries than were selected.
                        if (!file.exists()) {
                            continue;
                        }
                        File image = PluginBitmapUtil.compress(item.getPath());
                        if (image == null || !image.exists()) {
                            // On compression failure the item is inserted through FileManager and
                            // that file is used instead. In the 9877/9881 branch the raw path is
                            // used instead.
                            image = FileManager.getInstance().insertFile(fileInput).getFile();
                        }
                        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                        videoPicUploadEntity.setFile_type(0);
                        videoPicUploadEntity.setUrl_type(0);
                        videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                        selected_picture.add(videoPicUploadEntity);
                    } else {
                        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                        videoPicUploadEntity.setFile_type(1);//视频
                        videoPicUploadEntity.setUrl_type(0);//上传类型
                        videoPicUploadEntity.setPre_url(item.getPath());
                        // The add_time of a video is the wall-clock time at the moment of mapping,
                        // so videos in one batch can share the same value.
                        videoPicUploadEntity.setAdd_time(System.currentTimeMillis());
                        selected_picture.add(videoPicUploadEntity);
                    }
                }
                return selected_picture;
            // These two request codes carry the same "pictures" list as the gallery branch but are
            // handled by a separate loop.
            case 9877:
            case 9881:
                if (intent == null) {
                    return null;
                }
                ArrayList<PhotoItem> photoItemsV2 = (ArrayList<PhotoItem>) intent.getSerializableExtra("pictures");
                if (photoItemsV2 == null) {
                    return null;
                }
                ArrayList<VideoPicUploadEntity> selected_pictureV2 = new ArrayList<VideoPicUploadEntity>();
                for (PhotoItem item : photoItemsV2) {
                    if (item.getAlbumType() == 0) {
                        FileInput fileInput = FileInput.newBuilder().setFile(new File(item.getPath())).setUri(Uri.parse(item.getPath())).build();
                        File file = FileManager.getInstance().resolveFile(fileInput);
                        if (!file.exists()) {
                            continue;
                        }
                        File image = PluginBitmapUtil.compress(item.getPath());
                        if (image == null || !image.exists()) {
                            // The fallback is the original path wrapped as a File. The original
                            // file is not copied or inserted.
                            image = new File(item.getPath());
                        }
                        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                        videoPicUploadEntity.setFile_type(0);
                        videoPicUploadEntity.setUrl_type(0);
                        videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                        selected_pictureV2.add(videoPicUploadEntity);
                    } else {
                        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                        videoPicUploadEntity.setFile_type(1);//视频
                        videoPicUploadEntity.setUrl_type(0);//上传类型
                        videoPicUploadEntity.setPre_url(item.getPath());
                        // A missing music path becomes an empty string, so bgm_url is never left
                        // null on these video entries.
                        videoPicUploadEntity.setBgm_url(item.getMusic_path() != null ? item.getMusic_path() : "");
                        videoPicUploadEntity.setAdd_time(System.currentTimeMillis());
                        selected_pictureV2.add(videoPicUploadEntity);
                    }
                }
                return selected_pictureV2;
            default:
                return null;
        }
        return null;
    }


    /**
     * 开启本地相册选择图片
     */
    public void phoneAlbum(final Activity activity) {
        // The permission dialog runs the callback once the user answers. The picker is launched
        // only from the granted callback.
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法打开相册，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以打开相册。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        try {
                            // The service is started before the picker so that it keeps running
                            // while the other app is in front; the result handler stops it.
                            activity.startService(new Intent(activity, ForegroundService.class));
                            // ACTION_PICK on the external images collection returns one content
                            // URI in getData(), which the single-file handlerTakePhoto resolves in
                            // its content branch.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        } catch (Throwable e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/TakePhotoManager$2");
                            ToastUtil.show("相册不可用");
                        }
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    @Override
                    public void ymtCancel() {
                        //取消
                        ToastUtil.show("未获取到存储权限");
                    }
                }, "为了方便您调用本地文件，是否可以获取您的读写权限？",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 开启本地相册选择多张图片
     */
    public void phoneAlumMultiSelect(final Activity activity, final int maxNum, boolean enableMultiSelect) {
        // The maximum count is passed as a string, and the activity argument is not read. Results
        // come back under REQUEST_GALLERY.
        PluginWorkHelper.goGallery("" + maxNum, enableMultiSelect, REQUEST_GALLERY);
    }


    /**
     * 照相
     */
    public void takePhoto(final Activity activity) {
        // Requests storage and camera permission together. The capture starts only from the
        // granted callback.
        YMTPeimissionDialog.startRequestPermissiononChick("没有存储权限和相机权限可没法拍照片，请您一定不要拒绝哦～",
                "请在“权限”设置中开启存储权限和相机权限，您才可以拍照片。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        try {
                            activity.startService(new Intent(activity, ForegroundService.class));
                            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // getPhotoFile picks a fresh time-stamped path. If a file already
                            // exists there, it is deleted and recreated empty.
                            FileInput fileInput = FileInput.newBuilder().setFile(new File(getPhotoFile(activity).getAbsolutePath())).build();
                            // The file is registered through FileManager to obtain a Uri that the
                            // camera app can write to. If that fails, the method returns without
                            // launching the camera or showing a message.
                            FileOutput fileOutput = FileManager.getInstance().insertFile(fileInput);
                            if (fileOutput == null || !fileOutput.isSuccess()) {
                                return;
                            }
                            Uri uri = fileOutput.getUri();
                            // The path is stored both in preferences and in the field before the
                            // launch, because a camera that honours EXTRA_OUTPUT may return a null
                            // Intent, and the handlers then need this path to find the photo.
                            AppPreferences.getInstance().setPhotoPath(FileManager.getInstance().getFilePath(fileOutput));
                            pendingPhotoPath = FileManager.getInstance().getFilePath(fileOutput);
                            // 将拍取的照片保存在SD卡
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Any Throwable from here up to the launch is logged and shown as a
                            // camera-start failure toast.
                            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        } catch (Throwable e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/TakePhotoManager$1");
                            e.printStackTrace();
                            ToastUtil.show("启动相机失败");
                        }
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    @Override
                    public void ymtCancel() {
                        //取消
                        ToastUtil.show("启动相机失败");
                    }
                }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风和摄像头及读写权限？",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);


    }

    /**
     * Returns the File for a new photo path. An existing file at that path is replaced by an empty
     * one, while a missing file is not created.
     */
    public File getPhotoFile(Context context) {
        File pfile = new File(getPhotoFilePath(context));
        if (pfile.exists()) {
            pfile.delete();
            // A failure to recreate the file is only logged; the File object is still returned.
            try {
                pfile.createNewFile();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/TakePhotoManager");
                e.printStackTrace();
            }
        }
        return pfile;
    }

    public String getPhotoFilePath(Context context) {
        // The directory is built once, on the first call that finds the path empty.
        if (TextUtils.isEmpty(photoDirPath)) {
            initPhotoDir(context);
        }
        String filePath = photoDirPath;
        String photoName = getPhotoName();
        // Plain concatenation is safe only because photoDirPath ends with a separator, e.g.
        // ".../Pics/" + name gives ".../Pics/<name>.jpg".
        filePath += photoName;

        return filePath;
    }

    public String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is created on every call, using the default locale and time zone. It is
        // never shared across threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timename = dateFormat.format(date);
        Random random = new Random();
        // The name is the 17-digit formatted time, then a number from 0 to 99 without padding,
        // then ".jpg". That gives 18 or 19 characters before the extension.
        return timename + random.nextInt(100) + ".jpg";
    }

    /**
     * 多图返回处理
     */
    @Nullable
    public List<VideoPicPreviewEntity> handlerTakePhoto(int requestCode, Intent intent, final Context context, @Nullable Object camera) {
        // Preview-list variant of handlerTakePhoto that builds VideoPicPreviewEntity objects. Its
        // gallery branch also honours the keep_original and compress_level extras of the result
        // Intent, applying them to every picked image.
        LogUtil.logDevOnly("图片返回成功");
        context.stopService(new Intent(context, ForegroundService.class));
        Bitmap mBitmap;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                /**
                 * 获取照相后的bitmap
                 */
                if (intent == null) {
                    if (pendingPhotoPath == null) {
                        pendingPhotoPath = AppPreferences.getInstance().getPhotoPath();
                    }
                    // 相机未返回数据时，使用拍照前保存的路径
                    File image = PluginBitmapUtil.compress(pendingPhotoPath);
                    if (image != null && image.exists()) {
                        ArrayList<VideoPicPreviewEntity> selected_picture = new ArrayList<VideoPicPreviewEntity>();
                        VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                        videoPicUploadEntity.setFile_type(0);
                        videoPicUploadEntity.setUrl_type(0);
                        videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                        videoPicUploadEntity.setStatus(0);
                        selected_picture.add(videoPicUploadEntity);
                        return selected_picture;
                    }
                } else {
                    BaseBundle extras = intent.getExtras();
                    // No extras and no usable data URI lead to null here, as in the upload
                    // variant, without using pendingPhotoPath.
                    if (extras == null) {
                        if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getEncodedPath())) {
                            File image = PluginBitmapUtil.compress(intent.getData().getEncodedPath());
                            if (image != null && image.exists()) {
                                ArrayList<VideoPicPreviewEntity> selected_picture = new ArrayList<VideoPicPreviewEntity>();
                                VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                                videoPicUploadEntity.setFile_type(0);
                                videoPicUploadEntity.setUrl_type(0);
                                videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                                selected_picture.add(videoPicUploadEntity);
                                return selected_picture;
                            }
                        }

                    } else {
                        mBitmap = (Bitmap) extras.get("data");
                        File image = BitmapUtil.bitmapToFile(mBitmap, getPhotoFilePath(context));
                        if (image != null && image.length() > 0) {
                            ArrayList<VideoPicPreviewEntity> selected_picture = new ArrayList<VideoPicPreviewEntity>();
                            File file = PluginBitmapUtil.compress(image.getPath());
                            if (null != file) {
                                VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                                videoPicUploadEntity.setFile_type(0);
                                videoPicUploadEntity.setUrl_type(0);
                                videoPicUploadEntity.setPre_url(file.getAbsolutePath());
                                selected_picture.add(videoPicUploadEntity);
                            }
                            // As in the upload variant, a failed compression yields an empty list
                            // rather than null.
                            return selected_picture;
                        }
                    }
                }
                break;
            case REQUEST_GALLERY:
                if (intent == null) {
                    return null;
                }
                ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>) intent.getSerializableExtra("pictures");

                if (photoItems == null) {
                    return null;
                }
                ArrayList<VideoPicPreviewEntity> selected_picture = new ArrayList<VideoPicPreviewEntity>();
                for (PhotoItem item : photoItems) {
                    if (item.getAlbumType() == 0) {
                        FileInput fileInput = FileInput.newBuilder().setFile(new File(item.getPath())).setUri(Uri.parse(item.getPath())).build();
                        File file = FileManager.getInstance().resolveFile(fileInput);
                        if (!file.exists()) {
                            continue;
                        }
                        File image;
                        // The flags are read once per item from the same Intent, so every image in
                        // one result is treated the same way.
                        if (intent.getBooleanExtra("keep_original", false)) {
                            //无需压缩
                            image = file;
                        } else {
                            if (intent.hasExtra("compress_level")) {
                                image = PluginBitmapUtil.compressFile(item.getPath(), intent.getIntExtra("compress_level", 5));
                            } else {
                                image = PluginBitmapUtil.compress(item.getPath());
                            }
                        }
                        // Only a non-null file that is missing triggers the FileManager insert. A
                        // null result from compression skips the fallback.
                        if (image != null && !image.exists()) {
                            image = FileManager.getInstance().insertFile(fileInput).getFile();
                        }
                        VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                        videoPicUploadEntity.setFile_type(0);
                        videoPicUploadEntity.setUrl_type(0);
                        // When compression returned null, the entity is still added but without a
                        // pre_url.
                        if (image != null) {
                            videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                        }
                        selected_picture.add(videoPicUploadEntity);
                    } else {
                        VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                        videoPicUploadEntity.setFile_type(1);//视频
                        videoPicUploadEntity.setUrl_type(0);//上传类型
                        videoPicUploadEntity.setPre_url(item.getPath());
                        // Video entries in the gallery branch carry the path in both pre_url and
                        // v_url. The 9877/9881 branch below sets only pre_url.
                        videoPicUploadEntity.setV_url(item.getPath());
                        selected_picture.add(videoPicUploadEntity);
                    }
                }
                return selected_picture;
            case 9877:
            case 9881:
                if (intent == null) {
                    return null;
                }
                ArrayList<PhotoItem> photoItemsV2 = (ArrayList<PhotoItem>) intent.getSerializableExtra("pictures");
                if (photoItemsV2 == null) {
                    return null;
                }
                ArrayList<VideoPicPreviewEntity> selected_pictureV2 = new ArrayList<VideoPicPreviewEntity>();
                for (PhotoItem item : photoItemsV2) {
                    if (item.getAlbumType() == 0) {
                        FileInput fileInput = FileInput.newBuilder().setFile(new File(item.getPath())).setUri(Uri.parse(item.getPath())).build();
                        File file = FileManager.getInstance().resolveFile(fileInput);
                        if (!file.exists()) {
                            continue;
                        }
                        // In this branch compress_level and keep_original are ignored; every image
                        // goes through default compression, falling back to the original path.
                        File image = PluginBitmapUtil.compress(item.getPath());
                        if (image == null || !image.exists()) {
                            image = new File(item.getPath());
                        }
                        VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                        videoPicUploadEntity.setFile_type(0);
                        videoPicUploadEntity.setUrl_type(0);
                        videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                        selected_pictureV2.add(videoPicUploadEntity);
                    } else {
                        VideoPicPreviewEntity videoPicUploadEntity = new VideoPicPreviewEntity();
                        videoPicUploadEntity.setFile_type(1);//视频
                        videoPicUploadEntity.setUrl_type(0);//上传类型
                        videoPicUploadEntity.setPre_url(item.getPath());
                        selected_pictureV2.add(videoPicUploadEntity);
                    }
                }
                return selected_pictureV2;
            default:
                return null;
        }
        return null;
    }

    /**
     * 开启本地相册多选获取视频和图片
     */
    public void phoneAlumMultiSelect(final Activity activity, final int maxUploadNum, final boolean enableMultiSelect, final boolean onlySupportImage) {
        // Adds the onlySupportImage flag to the picker request. The activity argument is not read
        // here either.
        PluginWorkHelper.goGallery("" + maxUploadNum, enableMultiSelect, onlySupportImage, REQUEST_GALLERY);
    }

    /**
     * Also forwards a video format string to the picker. Its meaning is defined by
     * PluginWorkHelper.goGallery.
     */
    public void phoneAlumMultiSelect(final Activity activity, final int maxUploadNum, final boolean enableMultiSelect, final boolean onlySupportImage, String supportVideoFormat) {
        PluginWorkHelper.goGallery("" + maxUploadNum, enableMultiSelect, onlySupportImage, supportVideoFormat, REQUEST_GALLERY);
    }

    /**
     * 相册多选返回处理
     */
    @Nullable
    public List<VideoPicUploadEntity> handlerPicPickResult(int requestCode, Intent data, final Context context, Object camera) {
        // Handles only request codes 9877 and 9881; any other code returns null after the service
        // has been stopped.
        LogUtil.logDevOnly("图片返回成功");
        context.stopService(new Intent(context, ForegroundService.class));
        switch (requestCode) {
            case 9877:
            case 9881:
                break;
            default:
                return null;
        }
        if (data == null) {
            return null;
        }
        // Each PhotoItem becomes one entity; items whose resolved file is missing are skipped.
        ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>) data.getSerializableExtra("pictures");
        if (photoItems == null) {
            return null;
        }
        ArrayList<VideoPicUploadEntity> selected_picture = new ArrayList<VideoPicUploadEntity>();
        for (PhotoItem item : photoItems) {
            if (item.getAlbumType() == 0) {
                FileInput fileInput = FileInput.newBuilder().setFile(new File(item.getPath())).setUri(Uri.parse(item.getPath())).build();
                File file = FileManager.getInstance().resolveFile(fileInput);
                if (!file.exists()) {
                    continue;
                }
                // Default compression. The original path is used as a fallback when no compressed
                // file exists.
                File image = PluginBitmapUtil.compress(item.getPath());
                if (image == null || !image.exists()) {
                    image = new File(item.getPath());
                }
                VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                videoPicUploadEntity.setFile_type(0);
                videoPicUploadEntity.setUrl_type(0);
                videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                selected_picture.add(videoPicUploadEntity);
            } else {
                VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                videoPicUploadEntity.setFile_type(1);//视频
                videoPicUploadEntity.setUrl_type(0);//上传类型
                // Video entries here also keep the cover image path and duration from the picker,
                // plus a timestamp taken as each item is mapped.
                videoPicUploadEntity.setBgm_url(item.getMusic_path() != null ? item.getMusic_path() : "");
                videoPicUploadEntity.setPre_url(item.getPath());
                videoPicUploadEntity.setPic_local_path(item.getPic_local_path());
                videoPicUploadEntity.setDuration(item.getDuration());
                videoPicUploadEntity.setAdd_time(System.currentTimeMillis());
                selected_picture.add(videoPicUploadEntity);
            }
        }
        return selected_picture;
    }

    /**
     * 相册多选返回处理，图片按 compressLevel 压缩
     */
    @Nullable
    public List<VideoPicUploadEntity> handlerPicPickResult(int compressLevel, int requestCode, Intent data, final Context context, @Nullable Object camera) {
        // Same flow as the other handlerPicPickResult, but images use compressFile at the caller's
        // compressLevel, and both kinds of entry also carry width, height and a distinct add_time.
        LogUtil.logDevOnly("图片返回成功");
        context.stopService(new Intent(context, ForegroundService.class));
        switch (requestCode) {
            case 9877:
            case 9881:
                break;
            default:
                return null;
        }
        if (data == null) {
            return null;
        }
        ArrayList<PhotoItem> photoItems = (ArrayList<PhotoItem>) data.getSerializableExtra("pictures");
        if (photoItems == null) {
            return null;
        }
        ArrayList<VideoPicUploadEntity> selected_picture = new ArrayList<VideoPicUploadEntity>();
        // curTime is raised before each item, so entries get strictly increasing add_time values:
        // starting from T, the first item gets T+1 and the second T+2. A skipped item still uses
        // up its value.
        long curTime = System.currentTimeMillis();
        for (PhotoItem item : photoItems) {
            curTime += 1;
            if (item.getAlbumType() == 0) {
                FileInput fileInput = FileInput.newBuilder().setFile(new File(item.getPath())).setUri(Uri.parse(item.getPath())).build();
                File file = FileManager.getInstance().resolveFile(fileInput);
                if (!file.exists()) {
                    continue;
                }
                // If compressFile returns null, image stays null and the entity below gets no
                // pre_url.
                File image = PluginBitmapUtil.compressFile(item.getPath(), compressLevel);
                // 压缩结果文件不存在时使用原图
                if (image != null && !image.exists()) {
                    image = file;
                }

                VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                videoPicUploadEntity.setFile_type(0);
                videoPicUploadEntity.setUrl_type(0);
                if (image != null) {
                    if (item.getPath().startsWith("content://")) {
                        videoPicUploadEntity.setPre_url(item.getPath());
                    } else {
                        videoPicUploadEntity.setPre_url(image.getAbsolutePath());
                    }
                }
                // The width and height strings are parsed with Integer.parseInt. A non-empty,
                // non-numeric value throws NumberFormatException and aborts the whole result.
                if (!TextUtils.isEmpty(item.getVideo_w())) {
                    videoPicUploadEntity.setWidth(Integer.parseInt(item.getVideo_w()));
                }
                if (!TextUtils.isEmpty(item.getVideo_h())) {
                    videoPicUploadEntity.setHeight(Integer.parseInt(item.getVideo_h()));
                }
                // Images also receive the shared add_time and the picker's duration value.
                videoPicUploadEntity.setAdd_time(curTime);
                videoPicUploadEntity.setDuration(item.getDuration());
                selected_picture.add(videoPicUploadEntity);
            } else {
                VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
                videoPicUploadEntity.setFile_type(1);//视频
                videoPicUploadEntity.setUrl_type(0);//上传类型
                videoPicUploadEntity.setPre_url(item.getPath());
                videoPicUploadEntity.setBgm_url(item.getMusic_path() != null ? item.getMusic_path() : "");
                videoPicUploadEntity.setPic_local_path(item.getPic_local_path());
                videoPicUploadEntity.setDuration(item.getDuration());
                videoPicUploadEntity.setAdd_time(curTime);
                // Clip range, supply and template fields are copied unchanged from the PhotoItem;
                // only video entries carry them.
                videoPicUploadEntity.setClipStartTime(item.getClipStartTime());
                videoPicUploadEntity.setClipEndTime(item.getClipEndTime());
                videoPicUploadEntity.setSupply_id(item.getSupply_id());
                videoPicUploadEntity.setTemplate_id(item.getTemplate_id());
                videoPicUploadEntity.setTemplate_name(item.getTemplate_name());
                if (!TextUtils.isEmpty(item.getVideo_w())) {
                    videoPicUploadEntity.setWidth(Integer.parseInt(item.getVideo_w()));
                }
                if (!TextUtils.isEmpty(item.getVideo_h())) {
                    videoPicUploadEntity.setHeight(Integer.parseInt(item.getVideo_h()));
                }
                // video_from is copied only when it is non-empty, so an empty value leaves the
                // entity's default in place.
                if (!TextUtils.isEmpty(item.getVideo_from())) {
                    videoPicUploadEntity.setVideo_from(item.getVideo_from());
                }
                selected_picture.add(videoPicUploadEntity);
            }
        }
        return selected_picture;
    }
}
