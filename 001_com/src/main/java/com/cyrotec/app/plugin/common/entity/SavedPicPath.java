/*
 * Keeps the picture and video state of an upload or draft flow in one shared object. Static
 * members hold a process-wide Draft, guarded by the class lock, and a list of storage bucket names
 * that getInstance fills on first use. getUploadPic and getUploadVideo use that list to cut a full
 * http URL down to the part that starts at its bucket. The instance holds selected picture paths,
 * an upload key-to-value map, video and picture preview entries, and ID card and personal photo
 * paths.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.CodeLogUtil;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Media;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SavedPicPath {
    private static SavedPicPath savedPicPath;
    /**
     * Bucket names in match order. The list stays empty until getBuketType runs (getInstance calls
     * it), so before then both URL trimmers return every URL unchanged.
     */
    private static List<String> bucketType = new ArrayList<>();
    /**
     * Current draft. It is volatile and is touched only inside synchronized static methods, which
     * all share the class lock.
     */
    private static volatile Draft draft;

    private SavedPicPath() {

    }

    public static synchronized void clearDraft() {
        draft = null;
    }

    /**
     * Drops any earlier draft and returns a fresh one, which getDraft keeps returning until
     * clearDraft or the next createDraft.
     */
    public static synchronized Draft createDraft() {
        if (draft != null)
            draft = null;
        draft = new Draft();
        return draft;
    }

    /**
     * 返回视频封面图路径：优先使用同名的本地 jpg，否则生成缩略图
     */
    public static String createVideoThumbnail(String path) {
        if(TextUtils.isEmpty(path)){
            return "";
        }

        // A path without .mp4 keeps its extension, so the .jpg check below passes only if the path
        // already ends in .jpg. For example, /d/clip.mp4 becomes /d/clip.jpg, which is returned if
        // that file exists.
        final String jpgPath = path.replace(".mp4", ".jpg");
        try {
            if (jpgPath.endsWith(".jpg")) {
                if (new File(jpgPath).exists()) {
                    return jpgPath;
                }
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/entity/SavedPicPath");
            e.printStackTrace();
        }
        // With no matching jpg, Media makes the thumbnail. Any failure is logged, reported with
        // the path and turned into an empty string, the same result as an empty input.
        try {
            return Media.getVideoThumbnail(BaseYMTApp.getAppContext(), path);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/entity/SavedPicPath");
            e.printStackTrace();
            CodeLogUtil.getInstance().uploadDataToService("tx_video_error","path_not_found",path,"video createVideoThumbnail error");
            return "";
        }
    }

    /**
     * Fills the bucket list only while it is empty, so repeat calls add no duplicates. Order
     * matters because the trimmers stop at the first name found in the URL.
     */
    public static void getBuketType() {
        if (bucketType == null) {
            bucketType = new ArrayList<>();
        }
        if (bucketType.size() == 0) {
            bucketType.add("idcard");
            bucketType.add("avatar");
            bucketType.add("news");
            bucketType.add("bigdata");
            bucketType.add("misc");
            bucketType.add("shop");
            bucketType.add("yyw");
            bucketType.add("im");
            bucketType.add("ye");
            bucketType.add("help");
            bucketType.add("crm");
            bucketType.add("truck");
            bucketType.add("sells");
            bucketType.add("product");
            bucketType.add("app");
            bucketType.add("bbs");
            bucketType.add("ka");
            bucketType.add("signed");
        }
    }

    public static synchronized Draft getDraft() {
        return draft;
    }

    /**
     * Creates the shared instance on the first call and makes sure the bucket list is filled, so
     * that later URL trimming can match buckets.
     */
    public static SavedPicPath getInstance() {
        if (savedPicPath == null) {
            savedPicPath = new SavedPicPath();
        }
        getBuketType();
        return savedPicPath;
    }

    public static String getUploadPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http://")) {
            return url;
        }
        for (String aBucketType : bucketType) {
            if (url.contains(aBucketType + "/")) {
                url = url.substring(url.lastIndexOf(aBucketType + "/"));
                return url;
            }
        }
        return url;
    }

    public static String getUploadVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Trims the same way as getUploadPic, but URLs on the listed video hosts are also returned
        // untouched.
        if (!url.startsWith("http://") || url.startsWith("https://vod.console.aliyun.com") || url.startsWith("http://ymtvideoali.ngx.net.cn") || url.contains("http://1251611394.vod2.myqcloud.com") || url.contains("http://ymtvideotx.xixuanwh.cn")) {
            return url;
        }
        for (String aBucketType : bucketType) {
            if (url.contains(aBucketType + "/")) {
                url = url.substring(url.lastIndexOf(aBucketType + "/"));
                return url;
            }
        }
        return url;
    }

    public void setSavedPic(SavedPicPath path) {
        savedPicPath = path;
    }

    public int position = -1;
    public int on_sale = -1;

    @Nullable
    private String personalPhotoPath;
    @Nullable
    private String idCardPhotoPath;

    public void setPersonalPhotoPath(String personalPhotoPath) {
        this.personalPhotoPath = personalPhotoPath;
    }

    public void setIdCardPhotoPath(String idCardPhotoPath) {
        this.idCardPhotoPath = idCardPhotoPath;
    }

    /**
     * Returns a new two-item list with the ID card photo first and the personal photo second; an
     * unset path shows up as null.
     */
    public ArrayList<String> getApplySignedSupplierPicList(){
        return new ArrayList<>(Arrays.asList(idCardPhotoPath, personalPhotoPath));
    }

    private List<String> picPathList = new ArrayList<>();
    private Map<String, String> upLoadFileMap = new HashMap<>();
    private List<VideoPicPreviewEntity> video_pic_url_list = new ArrayList<>();

    /**
     * Returns the live list, so changes made by callers alter this object's state.
     */
    public List<VideoPicPreviewEntity> getVideo_pic_url_list() {
        return video_pic_url_list;
    }

    public void setLocalVideoPreview(String pre_url, String v_url) {
        VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
        videoPicPreviewEntity.setFile_type(1);
        videoPicPreviewEntity.setUrl_type(0);
        videoPicPreviewEntity.setPre_url(pre_url);//本地视频封面图
        videoPicPreviewEntity.setV_url(v_url);//本地视频地址
        video_pic_url_list.add(videoPicPreviewEntity);

    }

    /**
     * Appends only the entries whose preview path names an existing file and keeps the entries
     * already present, unlike setVideo_pic_url_list, which replaces them.
     */
    public void setVideo_pic_url(ArrayList<VideoPicPreviewEntity> list) {
        for (VideoPicPreviewEntity entity : list) {
            if (new File(entity.getPre_url()).exists()) {
                video_pic_url_list.add(entity);
            }
        }
    }

    public void addVideo_pic_url(VideoPicPreviewEntity videoPicPreviewEntity) {
        video_pic_url_list.add(videoPicPreviewEntity);
    }

    public void delVideo_pic_url(VideoPicPreviewEntity videoPicPreviewEntity) {
        video_pic_url_list.remove(videoPicPreviewEntity);
    }

    /**
     * Removes the first entry whose preview or video URL equals the path. If nothing matches,
     * remove(null) leaves the list unchanged.
     */
    public void delItemByPrePic(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        VideoPicPreviewEntity needDel = null;
        for (VideoPicPreviewEntity entity : video_pic_url_list) {
            if (entity.getPre_url().equals(path) || entity.getV_url().equals(path)) {
                needDel = entity;
                break;
            }
        }
        video_pic_url_list.remove(needDel);
    }

    /**
     * 从列表中删除当前元素
     */
    public void removePicPath(String path) {
        picPathList.remove(path);
    }

    /**
     * 添加元素到当前列表
     */
    public void putPicPath(String path) {
        picPathList.add(path);
    }

    /**
     * 将列表元素全部删除
     */
    public void removeList() {
        // Clears only the video and picture preview list; picPathList is emptied by clearPicPath.
        video_pic_url_list.clear();
    }

    /**
     * 将map中的元素全部删除
     */
    public void removeMap() {
        upLoadFileMap.clear();
    }

    /**
     * Replaces the contents in place, keeping the same list object; a null argument leaves the
     * list untouched.
     */
    public void setVideo_pic_url_list(List<VideoPicPreviewEntity> video_pic_url_list) {
        if (this.video_pic_url_list != null && video_pic_url_list != null) {
            this.video_pic_url_list.clear();
            this.video_pic_url_list.addAll(video_pic_url_list);
        }
    }

    public Map<String, String> getUpLoadFileMap() {
        return upLoadFileMap;
    }

    public void putUpLoadFile(String key, String value) {
        upLoadFileMap.put(key, value);
    }

    public void deleteUploadFile(String key) {
        upLoadFileMap.remove(key);
    }

    public List<String> getPicPathList() {
        return picPathList;
    }

    public void clearPicPath() {
        picPathList.clear();
    }
}
