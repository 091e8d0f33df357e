/*
 * Process-wide holder for upload state, reached through getInstance. The single SavedPicPath keeps
 * a key-to-path map of files to upload, an ordered list of picture and video preview entries, two
 * identity photo paths and two ints that start at -1. Callers share that one object, so changes
 * are seen by later callers until removeMap, removeList or setSavedPic resets them. Two static
 * helpers cut a local path down to the part that starts at "app", and most methods first let a
 * Robust patch take over.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedPicPath {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance and replaceable through setSavedPic; setting it to null makes
     * the next getInstance build a fresh, empty one.
     */
    private static SavedPicPath savedPicPath;

    private String idCardPhotoPath;
    private String personalPhotoPath;
    /**
     * Both start at -1 and are read and written directly by callers.
     */
    public int position = -1;
    public int on_sale = -1;
    /**
     * Created empty in the constructor and never reassigned, so getUpLoadFileMap always returns
     * the same map object.
     */
    private Map<String, String> upLoadFileMap;
    /**
     * Also created once and never reassigned: setVideo_pic_url_list copies into it rather than
     * swapping the reference.
     */
    private List<VideoPicPreviewEntity> video_pic_url_list;//上传图片的url

    private SavedPicPath() {
        upLoadFileMap = new HashMap<>();
        video_pic_url_list = new ArrayList<>();
    }

    public void removeList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0], void.class).isSupported) {
            return;
        }
        video_pic_url_list.clear();
    }

    public void removeMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4363, new Class[0], void.class).isSupported) {
            return;
        }
        upLoadFileMap.clear();

    }

    public void putUpLoadFile(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 4364,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // A repeated key overwrites the earlier value.
        upLoadFileMap.put(key, value);
    }

    public void deleteUploadFile(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 4365, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        upLoadFileMap.remove(key);
    }

    public Map<String, String> getUpLoadFileMap() {
        return upLoadFileMap;
    }

    public static SavedPicPath getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4366, new Class[0],
                SavedPicPath.class);
        if (result.isSupported) {
            return (SavedPicPath) result.result;
        }
        // Created on the first call; later calls return the same instance unless setSavedPic
        // replaces it.
        if (savedPicPath == null) {
            savedPicPath = new SavedPicPath();
        }
        return savedPicPath;
    }

    // 截取格式为：apps/upload/pic/day/pic_name.jpg
    public static String getUploadPic(String openUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openUrl}, null, changeQuickRedirect, true, 4367,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input gives "". Otherwise the text from the last "app" onward is kept:
        // "/sdcard/x/apps/upload/pic/day/a.jpg" gives "apps/upload/pic/day/a.jpg", and a path
        // without "app" gives "".
        if (TextUtils.isEmpty(openUrl)) {
            return "";
        } else {
            // 上传的图片 图片路径为 文件目录/apps/upload/pic/day/pic_name.jpg的形式 , 服务器以此格式进行区分
            return openUrl.contains("app")
                    ? openUrl.substring(openUrl.lastIndexOf("app"))
                    : "";
        }
    }

    // 截取路径中最后一个 "app" 起的部分
    public static String getUploadVideo(String openUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openUrl}, null, changeQuickRedirect, true, 4368,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, "/data/v/apps/upload/video/b.mp4" gives "apps/upload/video/b.mp4"; null,
        // empty input, or a path without "app" gives "".
        if (TextUtils.isEmpty(openUrl)) {
            return "";
        } else {
            return openUrl.contains("app")
                    ? openUrl.substring(openUrl.lastIndexOf("app"))
                    : "";
        }
    }


    /**
     * Instance method that replaces the shared static instance rather than this object's state;
     * afterwards getInstance returns p.
     */
    public void setSavedPic(SavedPicPath p) {
        savedPicPath = p;
    }

    public void setIdCardPhotoPath(String idCardPhotoPath) {
        this.idCardPhotoPath = idCardPhotoPath;
    }

    public void setPersonalPhotoPath(String personalPhotoPath) {
        this.personalPhotoPath = personalPhotoPath;
    }


    /**
     * @return 获取申请加入供应商页面 身份证照片、个人照片的路径列表
     */
    public ArrayList<String> getApplySignedSupplierPicList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4369, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        // Always two entries, the id card path first and then the personal photo path, and either
        // is null if it was never set. The result is a new ArrayList on each call, so callers may
        // change it freely.
        return new ArrayList<>(Arrays.asList(idCardPhotoPath, personalPhotoPath));
    }

    public List<VideoPicPreviewEntity> getVideo_pic_url_list() {
        // Returns the live list, so edits by the caller change the shared state.
        return video_pic_url_list;
    }

    public void setVideo_pic_url_list(List<VideoPicPreviewEntity> video_pic_url_list) {
        if (PatchProxy.proxy(new Object[]{video_pic_url_list}, this, changeQuickRedirect, false, 4370,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // A null argument is ignored and the list is left as it was; otherwise the contents are
        // replaced in place.
        if (this.video_pic_url_list != null && video_pic_url_list != null) {
            this.video_pic_url_list.clear();
            this.video_pic_url_list.addAll(video_pic_url_list);
        }
    }

    public void setVideo_pic_url(ArrayList<VideoPicPreviewEntity> video_pic_url) {
        if (PatchProxy.proxy(new Object[]{video_pic_url}, this, changeQuickRedirect, false, 4371,
                new Class[]{ArrayList.class}, void.class).isSupported) {
            return;
        }
        // Appends to the current entries without clearing them; a null argument makes addAll throw
        // NullPointerException.
        this.video_pic_url_list.addAll(video_pic_url);
    }

    public void addVideo_pic_url(VideoPicPreviewEntity video_pic_url) {
        if (PatchProxy.proxy(new Object[]{video_pic_url}, this, changeQuickRedirect, false, 4372,
                new Class[]{VideoPicPreviewEntity.class}, void.class).isSupported) {
            return;
        }
        this.video_pic_url_list.add(video_pic_url);
    }

    public void delVideo_pic_url(VideoPicPreviewEntity video_pic_url) {
        if (PatchProxy.proxy(new Object[]{video_pic_url}, this, changeQuickRedirect, false, 4373,
                new Class[]{VideoPicPreviewEntity.class}, void.class).isSupported) {
            return;
        }
        // Removes only the first entry that VideoPicPreviewEntity.equals matches; no match leaves
        // the list unchanged.
        this.video_pic_url_list.remove(video_pic_url);
    }


    public void setLocalVideoPreview(String prePic, String vUrl) {
        if (PatchProxy.proxy(new Object[]{prePic, vUrl}, this, changeQuickRedirect, false, 4374,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Always appends a new entry, even if one with the same urls is already listed.
        VideoPicPreviewEntity previewEntity = new VideoPicPreviewEntity();
        previewEntity.setFile_type(1);
        previewEntity.setUrl_type(0);
        previewEntity.setPre_url(prePic);
        previewEntity.setV_url(vUrl);
        this.video_pic_url_list.add(previewEntity);
    }

    public void delItemByPrePic(String prePic) {
        if (PatchProxy.proxy(new Object[]{prePic}, this, changeQuickRedirect, false, 4375, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        VideoPicPreviewEntity previewEntity = null;
        if (TextUtils.isEmpty(prePic)) {
            return;
        } else {
            // Stops at the first entry whose pre_url or v_url equals prePic, so only one entry is
            // removed even when several match.
            for (VideoPicPreviewEntity videoPicPreviewEntity : video_pic_url_list) {
                if (videoPicPreviewEntity.getPre_url().equals(prePic) || videoPicPreviewEntity.getV_url().equals(prePic)) {
                    previewEntity = videoPicPreviewEntity;
                    break;
                }
            }
            // With no match, previewEntity is null, and ArrayList.remove(null) removes a null
            // element if the list holds one and otherwise does nothing.
            video_pic_url_list.remove(previewEntity);
        }
    }


}
