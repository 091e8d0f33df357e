/*
 * Extracts cover thumbnails from a video on a background thread and keeps them, with a cached
 * photo order and a save flag, in static fields shared by the whole process. doBackUploadCover
 * starts generateCovers, which first collects and publishes nine small thumbnails, then one larger
 * frame per second of the remaining duration, and releases the video editor at the end. Static
 * getters return null while a batch is in progress. Cover text edits are stored as JSON in MMKV.
 */
package com.cyrotec.app.plugin.common.util;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.entity.EditBitmapEntity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.reader.VideoReaderFactory;
import com.cyrotec.app.sdk.media.reader.entity.VideoInfo;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaCoverUtil {

    /**
     * Created lazily with double-checked locking; volatile makes the constructed instance visible
     * to threads that skip the lock.
     */
    private static volatile MediaCoverUtil instance;
    private static volatile List<Bitmap> coverList;
    private MMKV store = MMKV.defaultMMKV();
    //小尺寸的截图
    private static volatile List<Bitmap> coverSmallList;
    private static List<PhotoItem> cacheOrderPic;
    /**
     * Reset to false whenever covers are regenerated or cleared; otherwise it changes only through
     * setSaveStatus.
     */
    private static boolean saveStatus;


    public static MediaCoverUtil getInstance() {
        if (null == instance) {
            synchronized (UserInfoManager.class) {
                if (null == instance) {
                    instance = new MediaCoverUtil();
                }
            }
        }
        return instance;
    }

    public static void clearAllCoverList() {
        if (null != coverList) {
            coverList.clear();
            coverList = null;
        }
        if (null != coverSmallList) {
            coverSmallList.clear();
            coverSmallList = null;
        }
        saveStatus = false;
    }

    public static void clearCacheOrderItems() {
        // An empty list is left in place rather than set to null, so afterwards the field can be
        // null or an empty list.
        if (null != cacheOrderPic && cacheOrderPic.size() > 0) {
            cacheOrderPic.clear();
            cacheOrderPic = null;
        }
    }

    /**
     * Unlike clearAllCoverList, this keeps the small thumbnails and the save flag.
     */
    public static void clearCoverList() {
        if (null != coverList) {
            coverList.clear();
            coverList = null;
        }
    }

    @SuppressLint("CheckResult")
    private void generateCovers(String videoPath, int width, int height, int duration, int coverTime) {
        List<Bitmap> coverSmallListTemp = new ArrayList<>();
        List<Bitmap> coverListTemp = new ArrayList<>();

        IVideoEditor editor = VideoEditorFactory.createEditor();
        VideoEditorFactory.getInstance().setVideoEditor(editor);
        editor.setVideoPath(videoPath);
        // Dropping the previous lists first means readers see null, not covers from an earlier
        // video, until the new batches are published.
        coverList = null;
        coverSmallList = null;
        saveStatus = false;
        // Small thumbnails arrive with indexes 0 through 8; the one at index 8 starts the
        // full-size pass.
        editor.getThumbnail(9, width, height, true, (index, timeMs, bitmap) -> {
            coverSmallListTemp.add(bitmap);
            if (index == 8) {
                VideoInfo videoFileInfo = VideoReaderFactory.createReader(BaseYMTApp.getInstance()).getVideoFileInfo(videoPath);
                int width1;
                int height1;
                if(videoFileInfo != null){
                    // Frame size follows the video's orientation: a 1920x1080 video gives a rate
                    // of about 1.78, so a requested 360x640 becomes 640x360; portrait video or
                    // missing info keeps the requested size.
                    float rate = (float)videoFileInfo.width / videoFileInfo.height;
                    if (rate < 1) {
                        width1 = width;
                        height1 = height;
                    } else {
                        width1 = height;
                        height1 = width;
                    }
                } else {
                    width1 = width;
                    height1 = height;
                }
                setCoverSmallList(coverSmallListTemp);
                // One frame for each whole second after coverTime: a duration of 15500 ms with
                // coverTime 500 gives 15 frames.
                int count = (duration - coverTime) / 1000;
                // 设置要抓取的帧率：1/s 即为 1000ms (1s)抓一帧
                editor.getThumbnail(count, width1, height1, false, new IVideoEditor.ThumbnailListener() {
                    @Override
                    public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                        LogUtil.logDevOnly("onThumbnail index:" + index + ",timeMs:" + timeMs);
                        coverListTemp.add(bitmap);

                        // The list is published and the editor released only after the last
                        // expected index, so partial results are never exposed.
                        if (index >= count - 1) {
                            setCoverList(coverListTemp);
                            if (editor != null) {
                                editor.release();
                            }
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    public void doBackUploadCover(int width, int height, int duration, int coverTime, String videoPath) {
        System.currentTimeMillis();
        // Generation is handed to execute on the object from ShadowExecutors.l rather than run
        // inline; generateCovers takes videoPath first, while this method takes it last.
        ShadowExecutors.l("\u200bcom.ymt360.app.plugin.common.util.MediaCoverUtil").execute(() -> {
            generateCovers(videoPath, width, height, duration, coverTime);
        });
    }

    public static List<Bitmap> getVideoCoverList() {
        return coverList;
    }

    public static List<Bitmap> getVideoCoverSmallList() {
        return coverSmallList;
    }

    public static void setCoverList(List<Bitmap> bitmapList) {
        coverList = bitmapList;
    }

    public static void setCoverSmallList(List<Bitmap> bitmapList) {
        coverSmallList = bitmapList;
    }

    public String getFilePathFromContentUri(String selectedVideoUri) {
        // Plain paths and other non-content strings are returned unchanged; content URIs are
        // resolved through the media DATA column, giving null when the query returns no cursor or
        // no row.
        if (!FileUtils.isContentUri(selectedVideoUri)) {
            return selectedVideoUri;
        }
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = BaseYMTApp.getAppContext().getContentResolver().query(Uri.parse(selectedVideoUri), filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    public EditBitmapEntity getEditBitmapEntity() {
        // Reads the JSON that setEditBitmapEntity stores under "cover_add_text".
        return JsonHelper.fromJson2(store.getString("cover_add_text", ""), EditBitmapEntity.class);
    }

    public void setEditBitmapEntity(EditBitmapEntity entity) {
        store.putString("cover_add_text", JsonHelper.toJson3(entity));
    }

    public static List<PhotoItem> getCacheOrderPic() {
        return cacheOrderPic;
    }

    public static void setCacheOrderPic(List<PhotoItem> newPicList) {
        cacheOrderPic = newPicList;
    }

    public static void setSaveStatus(boolean status) {
        saveStatus = status;
    }

    public static boolean getSaveStatus() {
        return saveStatus;
    }
}
