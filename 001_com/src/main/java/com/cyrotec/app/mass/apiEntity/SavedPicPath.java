/*
 * Single shared store for media picked for upload: a key-to-path map, an ordered list of picture
 * and video preview entries, two photo paths and two markers. Callers reach it through
 * getInstance, edit it with the put, set and del methods, and clear it with removeList and
 * removeMap. Two static helpers cut a local path down to its tail from the last "app".
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SavedPicPath {
    private String personalPhotoPath;
    private String idCardPhotoPath;
    /**
     * Both start at -1 and are read and written directly by callers.
     */
    public int position = -1;
    public int on_sale = -1;
    //保存上传的图片和视频
    private Map<String, String> upLoadFileMap = new HashMap<>();
    private List<VideoPicPreviewEntity> video_pic_url_list = new ArrayList<>();

    public void removeList() {
        this.video_pic_url_list.clear();
    }

    public void removeMap() {
        this.upLoadFileMap.clear();
    }

    /**
     * A repeated key replaces its earlier path.
     */
    public void putUpLoadFile(String key, String pic) {
        upLoadFileMap.put(key, pic);
    }

    public void deleteUploadFile(String key) {
        upLoadFileMap.remove(key);
    }

    public Map<String, String> getUpLoadFileMap() {
        return upLoadFileMap;
    }

    private SavedPicPath() {
    }

    private static SavedPicPath savedPicPath;

    public static SavedPicPath getInstance() {
        if (savedPicPath == null) {
            savedPicPath = new SavedPicPath();
        }
        return savedPicPath;
    }

    /**
     * Returns the tail from the last "app" onward, or "" for a null, empty or app-less path.
     * Example: "/sd/x/app/img/1.jpg" gives "app/img/1.jpg".
     */
    public static String getUploadPic(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return "";
        } else if (picPath.contains("app")) {
            return picPath.substring(picPath.lastIndexOf("app"));
        }
        return "";
    }

    /**
     * Same cut as getUploadPic, applied to a video path.
     */
    public static String getUploadVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        } else if (videoPath.contains("app")) {
            return videoPath.substring(videoPath.lastIndexOf("app"));
        }
        return "";
    }

    /**
     * Changes the static instance that getInstance returns, not the receiver. Passing null makes
     * the next getInstance build a fresh store.
     */
    public void setSavedPic(SavedPicPath savedPicPath) {
        SavedPicPath.savedPicPath = savedPicPath;
    }

    public void setIdCardPhotoPath(String idCardPhotoPath) {
        this.idCardPhotoPath = idCardPhotoPath;
    }

    public void setPersonalPhotoPath(String personalPhotoPath) {
        this.personalPhotoPath = personalPhotoPath;
    }

    /**
     * Builds a new two-item list with the ID-card path first; an unset path appears as null.
     */
    public ArrayList<String> getApplySignedSupplierPicList() {
        return new ArrayList<>(Arrays.asList(idCardPhotoPath, personalPhotoPath));
    }

    public List<VideoPicPreviewEntity> getVideo_pic_url_list() {
        return video_pic_url_list;
    }

    /**
     * Copies into the existing list, so references from getVideo_pic_url_list stay valid. A null
     * argument leaves the list unchanged.
     */
    public void setVideo_pic_url_list(List<VideoPicPreviewEntity> video_pic_url_list) {
        if (this.video_pic_url_list != null && video_pic_url_list != null) {
            this.video_pic_url_list.clear();
            this.video_pic_url_list.addAll(video_pic_url_list);
        }
    }

    /**
     * 本地预览不需要走这个
     */
    public void setVideo_pic_url(ArrayList<VideoPicPreviewEntity> video_url_list) {
        // Appends without clearing, unlike setVideo_pic_url_list.
        video_pic_url_list.addAll(video_url_list);
    }

    public void delVideo_pic_url(VideoPicPreviewEntity videoPicPreviewEntity) {
        video_pic_url_list.remove(videoPicPreviewEntity);
    }

    /**
     * Builds an entry with file type 1 and url type 0 from the two paths and appends it.
     */
    public void setLocalVideoPreview(String preUrl, String vUrl) {
        VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
        entity.setFile_type(1);
        entity.setUrl_type(0);
        entity.setPre_url(preUrl);
        entity.setV_url(vUrl);
        video_pic_url_list.add(entity);
    }

    /**
     * Removes the first entry whose pre_url or v_url equals the argument. The match is found by
     * the loop and then removed through the list, not through the iterator. Empty input or no
     * match changes nothing.
     */
    public void delItemByPrePic(String pre_url) {
        if (!TextUtils.isEmpty(pre_url)) {
            VideoPicPreviewEntity target = null;
            Iterator<VideoPicPreviewEntity> it = video_pic_url_list.iterator();
            while (it.hasNext()) {
                VideoPicPreviewEntity item = it.next();
                if (item.getPre_url().equals(pre_url) || item.getV_url().equals(pre_url)) {
                    target = item;
                    break;
                }
            }
            if (null != target) {
                video_pic_url_list.remove(target);
            }
        }
    }
}
