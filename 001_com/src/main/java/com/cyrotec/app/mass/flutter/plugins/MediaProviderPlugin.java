/*
 * Answers the Flutter call "loadAllMediaByPage" on channel "media_provider_plugins" by loading one
 * page of gallery items through YMTGalleryPicker and converting each one to a MediaChannelItem
 * with a resolved file path. It then gives every item a thumbnail path, working in parallel on IO
 * threads. Thumbnails are cached as PNG files under the app files directory, keyed by the source's
 * base name and path hash. When no thumbnail can be made, the item falls back to its real path.
 * The list is sorted newest first, sent to Flutter as JSON on the main thread, and replaced by an
 * empty list if anything in the stream fails. The activity is held weakly and is set and cleared
 * by the ActivityAware callbacks; both the gallery request and thumbnail loading need it.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.flutter.entity.MediaChannelItem;
import com.cyrotec.app.mass.flutter.utils.JsonHelper;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Media;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.gallery.YMTGalleryPicker;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own MethodCallHandler, so onMethodCall runs for every call on the channel created in
 * onAttachedToEngine.
 */
public class MediaProviderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Created in onAttachedToEngine and set to null in onDetachedFromEngine.
     */
    private MethodChannel channel;
    /**
     * Weak, so this plugin does not keep the activity alive. It is null before the first attach
     * and after onDetachedFromActivity, and its referent can be collected, so both readers check
     * for null twice.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Adding the plugin to the registry leads the engine to call onAttachedToEngine; a null engine
     * is ignored.
     */
    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.getPlugins().add(new MediaProviderPlugin());
    }

    /**
     * The conversion loop runs on whichever thread calls this method. flatMap then allows at most
     * one thumbnail job per available processor at a time, each on the IO scheduler, so items can
     * finish out of order. toList waits for all of them, and the sort restores a newest-first
     * order before the reply is posted to the main thread. An empty input page replies with an
     * empty list. Any error in the stream replaces the whole page with an empty list.
     */
    public void loadMediaItems(List<PhotoItem> allPhotoItems, @NonNull final MethodChannel.Result result) {
        // 转换图片格式
        List<MediaChannelItem> allFlutterItems = new ArrayList<>();

        for (PhotoItem photoItem : allPhotoItems) {
            allFlutterItems.add(MediaChannelItem.builder()
                    .mediaId(photoItem.getPhotoID())
                    .duration(photoItem.getMillis())
                    .path(photoItem.getPath())
                    .setRealPath(resolveContentPath(photoItem.getPath()))
                    .dateModified(photoItem.getDate_token())
                    .height(photoItem.getPicture_h())
                    .width(photoItem.getPicture_w())
                    .mediaType(photoItem.getAlbumType())
                    .size(photoItem.getSize())
                    .build());
        }

        // 生成缩略图路径
        Observable.from(allFlutterItems)
                .flatMap(this::createThumbnailObservable, Runtime.getRuntime().availableProcessors())
                .toList()
                .map(MediaProviderPlugin::sortByDateModified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flutterItems -> replyWithItems(result, flutterItems), error -> replyEmpty(result, error));
    }

    /**
     * The error is not passed on. Flutter sees an empty JSON list, the same reply as a page with
     * no media.
     */
    private void replyEmpty(MethodChannel.Result result, Throwable error) {
        replySuccess(result, Collections.emptyList());
    }

    /**
     * Runs on the main thread because of observeOn in loadMediaItems.
     */
    private void replyWithItems(MethodChannel.Result result, List<MediaChannelItem> flutterItems) {
        replySuccess(result, flutterItems);
    }

    /**
     * Sorts in place, newest first, and returns the same list object.
     */
    private static List<MediaChannelItem> sortByDateModified(@NonNull List<MediaChannelItem> items) {
        Collections.sort(items, MediaProviderPlugin::compareByDateModified);
        return items;
    }

    private static int compareByDateModified(MediaChannelItem left, MediaChannelItem right) {
        // The arguments are swapped so the larger dateModified comes first: values 100 and 200
        // come out as 200, 100. Long.compare avoids the overflow that subtracting two longs could
        // produce.
        return Long.compare(right.dateModified(), left.dateModified());
    }

    /**
     * Wraps one item so that generateThumbnail runs on an IO thread once flatMap subscribes. The
     * observable emits that same item after its thumbPath has been set.
     */
    public Observable<MediaChannelItem> createThumbnailObservable(MediaChannelItem mediaChannelItem) {
        MediaProviderPlugin that = this;
        return Observable.just(mediaChannelItem)
                .subscribeOn(Schedulers.io())
                .map(mediaChannelItem1 -> that.generateThumbnail(mediaChannelItem, mediaChannelItem1));
    }

    /**
     * Every return hands back the first argument with thumbPath set. The checks run in this order:
     * no realPath, cached file exists, no activity, then build a bitmap. Each failed step falls
     * back to realPath.
     */
    private MediaChannelItem generateThumbnail(MediaChannelItem mediaChannelItem, MediaChannelItem mediaChannelItem1) {
        // 生成路径
        String oldPath = mediaChannelItem.realPath();
        // With no file path there is no cache key, so thumbPath is set to null.
        if (oldPath == null) {
            mediaChannelItem.setThumbPath(mediaChannelItem.realPath());
            return mediaChannelItem;
        }
        // The directory is created on demand. If it cannot be created, the FileOutputStream below
        // throws and the item falls back to realPath.
        String parentPath = BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "ymt360" + File.separator + "mass" + File.separator + "thumbnail" + File.separator;
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // File.toString drops the trailing separator, which is added back when target is built.
        parentPath = file.toString();
        // Adds the hex hashCode of the full realPath to the base name, so /sdcard/DCIM/a.mp4
        // becomes a_<hex>_thumbnail.png. Files with the same name in different folders then get
        // separate cache files unless their path hashes collide.
        String name = MediaProviderPlugin.buildThumbnailFileName(oldPath, "_" + Integer.toHexString(oldPath.hashCode()) + "_thumbnail.png");
        File target = new File(parentPath + File.separator + name);
        // An existing file is reused without looking at the source again, so a source later
        // replaced at the same path keeps its old thumbnail.
        if (target.exists()) {
            mediaChannelItem.setThumbPath(target.getAbsolutePath());
            return mediaChannelItem;
        }

        // Copied into a local so the null check and get() use the same reference, even if the main
        // thread replaces or clears the field while this runs on an IO thread.
        WeakReference<Activity> ref = activityRef;
        if (ref == null) {
            mediaChannelItem.setThumbPath(mediaChannelItem.realPath());
            return mediaChannelItem;
        }
        Activity activity = ref.get();
        if (activity == null) {
            mediaChannelItem.setThumbPath(mediaChannelItem.realPath());
            return mediaChannelItem;
        }
        Bitmap thumbImage = null;
        CancellationSignal cancellationSignal = new CancellationSignal();
        // On Android Q and later, the content resolver builds a thumbnail from the URI parsed from
        // path, whatever the mediaType. Earlier versions extract a frame only for mediaType 1;
        // every other item gets no bitmap and keeps realPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The requested size is a square one third of the screen width: a 1080-pixel-wide
                // screen asks for 360x360.
                thumbImage = activity.getContentResolver().loadThumbnail(Uri.parse(mediaChannelItem.path()),
                        new Size(DisplayUtil.getScreenWidth() / 3, DisplayUtil.getScreenWidth() / 3),
                        cancellationSignal);
            } catch (IOException e) {
                // An IOException leaves thumbImage null, so the item falls back to realPath below.
                LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/MediaProviderPlugin");
            }
        } else {
            if (mediaChannelItem.mediaType() == 1) {
                thumbImage = MediaProviderPlugin.extractVideoFrame(mediaChannelItem.realPath());
            }
        }
        if (thumbImage != null) {
            try (FileOutputStream out = new FileOutputStream(target)) {
                // PNG is lossless, and Bitmap.compress ignores the quality value for PNG.
                int quality = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 100 : 50;
                if (thumbImage.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                    mediaChannelItem.setThumbPath(target.getAbsolutePath());
                } else {
                    // The partly written file is deleted so the target.exists() check does not
                    // reuse it on a later load.
                    mediaChannelItem.setThumbPath(mediaChannelItem.realPath());
                    target.delete();
                }
            } catch (Exception e) {
                // Any write error also deletes target, so a broken file is not picked up later as
                // a cached thumbnail.
                LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/MediaProviderPlugin");
                mediaChannelItem.setThumbPath(mediaChannelItem.realPath());
                target.delete();
            }
        } else {
            // Reached when there is no bitmap: a pre-Q item whose mediaType is not 1, a failed
            // frame extraction, or a load error.
            mediaChannelItem.setThumbPath(mediaChannelItem.realPath());
        }
        return mediaChannelItem;
    }

    /**
     * The part before the last dot is kept, or the whole name if it has no dot. For example, /a/IMG_1.jpg
     * becomes IMG_1_thumbnail.png.
     */
    public static String buildThumbnailFileName(String oldPath, String suffix) {
        // Only the last path segment is used, so the directory part of oldPath does not affect the
        // name. A name like .nomedia has its dot at index 0 and produces just the suffix.
        File file = new File(oldPath);
        // file name without extension + suffix
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        return (dot >= 0 ? fileName.substring(0, dot) : fileName) + suffix;
    }

    /**
     * Lombok's SneakyThrows lets any checked exception that the body does not catch propagate
     * without a throws clause.
     */
    @SneakyThrows
    public static Bitmap extractVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Paths that Media.isContent accepts are opened as a Uri through the app context; any
            // other path is passed as a file path.
            if (Media.isContent(videoPath)) {
                retriever.setDataSource(BaseYMTApp.getAppContext(), Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start of the
            // video. The result is null when no frame can be decoded.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null && !bitmap.isRecycled()) {
                int width = DisplayUtil.getScreenWidth() / 3;
                int height = width;
                // The RGB_565 copy uses 2 bytes per pixel and has no alpha. centerCropScale
                // recycles this copy once it has scaled it, and returns null if the copy is null.
                Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                bitmap = centerCropScale(copyBitmap, width, height);
            }
        } catch (Exception e) {
            // On failure the method returns whatever bitmap was assigned before the error, or null
            // if the failure happened before a frame was read.
            LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/MediaProviderPlugin");
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return bitmap;
    }

    /**
     * Crops the largest centred region that has the target aspect ratio, scales it to exactly
     * dstWidth by dstHeight, and recycles both the crop and src, so callers must not use src
     * afterwards.
     */
    private static Bitmap centerCropScale(@Nullable Bitmap src, int dstWidth, int dstHeight) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();

        float srcAspectRatio = width * 1.0f / height;
        float dstAspectRatio = dstWidth * 1.0f / dstHeight;

        int cropWidth;
        int cropHeight;

        int x = 0;
        int y = 0;
        // 原图更宽
        if (srcAspectRatio > dstAspectRatio) {
            // 保持高度不变，进行左右裁剪，宽 cropWidth 按目标比例计算
            cropHeight = height;
            cropWidth = (int) (src.getHeight() * dstAspectRatio);
            // For a wide source, 1920x1080 cropped to 360x360: the ratio 1.78 is greater than 1.0,
            // so cropHeight is 1080, cropWidth is 1080 and x = (1920 - 1080) / 2 = 420.
            x = (width - cropWidth) / 2;
        } else {
            // 保持宽度不变，进行上下裁剪，高 cropHeight 按目标比例计算
            cropHeight = (int) (src.getWidth() / dstAspectRatio);
            cropWidth = width;
            // For a tall source, 1080x1920 cropped to 360x360: cropWidth is 1080, cropHeight is
            // 1080 and y = (1920 - 1080) / 2 = 420.
            y = (height - cropHeight) / 2;
        }

        Bitmap cropBitmap = Bitmap.createBitmap(src, x, y, cropWidth, cropHeight);
        Bitmap targetBitmap = Bitmap.createScaledBitmap(cropBitmap, dstWidth, dstHeight, true);

        // The isRecycled checks keep recycle from running twice on one bitmap when cropBitmap and
        // src are the same object.
        if(!cropBitmap.isRecycled()){
            cropBitmap.recycle();
        }
        if(!src.isRecycled()){
            src.recycle();
        }
        return targetBitmap;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "media_provider_plugins");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        if ("loadAllMediaByPage".equals(call.method)) {
            Integer page = call.argument("page");
            // Missing arguments default to page 0, pageSize 0 and hasPic false, and are passed to
            // the gallery picker unchanged.
            int pageInt = page != null ? page : 0;
            Integer pageSize = call.argument("pageSize");
            int pageSizeInt = pageSize != null ? pageSize : 0;
            Boolean type = call.argument("hasPic");
            boolean onlyPic = type != null ? type : false;
            // 请求相册
            if (activityRef == null) {
                // Without an attached FragmentActivity the picker cannot run, so each of these
                // three guards replies with an empty JSON list instead of an error.
                replySuccess(result, Collections.emptyList());
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null) {
                replySuccess(result, Collections.emptyList());
                return;
            }
            if (!(activity instanceof FragmentActivity)) {
                replySuccess(result, Collections.emptyList());
                return;
            }

            PhotoAlbum photoAlbum = new PhotoAlbum();
            // A new PhotoAlbum is created for every call. The callback continues into
            // loadMediaItems, which answers the same result object.
            YMTGalleryPicker.loadPhotoItems((FragmentActivity) activity, photoAlbum, onlyPic, true, pageInt, pageSizeInt,
                    (allPhotoItems, hasMore) -> onPhotosLoaded(result, allPhotoItems, hasMore));
        }
    }

    private void onPhotosLoaded(MethodChannel.Result result, List<PhotoItem> allPhotoItems, boolean hasMore) {
        loadMediaItems(allPhotoItems, result);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Replaces any earlier reference; onReattachedToActivityForConfigChanges does the same.
        activityRef = new WeakReference<>(binding.getActivity());
    }

    /**
     * Does nothing, so the old weak reference stays in place until a reattach replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activityRef = new WeakReference<>(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        // clear() empties the reference, so a thumbnail job that has already copied it into a
        // local gets null from get() and falls back to realPath.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Flutter receives a JSON string, not a list. If toJson or success throws, the exception is
     * logged and no reply is sent.
     */
    private void replySuccess(@NonNull MethodChannel.Result result, List<MediaChannelItem> items) {
        try {
            result.success(JsonHelper.toJson(items));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/MediaProviderPlugin");
        }
    }

    private static String resolveContentPath(String realPath) {
        if (realPath == null || !realPath.startsWith("content://")) {
            return realPath;
        }
        Uri uri = Uri.parse(realPath);
        return queryDataPath(uri);
    }

    @Nullable
    private static String queryDataPath(Uri uri) {
        String[] strings = new String[]{MediaStore.Images.ImageColumns.DATA};
        ContentResolver contentResolver = BaseYMTApp.getInstance().getContentResolver();
        // A null cursor from the query gives a null path.
        Cursor cursor = contentResolver.query(uri, strings, null, null, null);
        if (cursor == null) {
            return null;
        }
        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        String realPath = null;
        // Only the first row is read, and an empty cursor gives null.
        if (cursor.moveToFirst()) {
            realPath = cursor.getString(dataIndex);
        }
        cursor.close();
        return realPath;
    }
}
