/*
 * Uploads locally recorded videos and voice clips, and keeps pending video uploads in two places:
 * an in-memory map keyed by file path and a JSON list stored in AppPreferences, so they can be
 * sent again later. uploadVideoFile first registers an entity in both stores and sends it only
 * when the network type check passes. On a good response it drops the entity from both stores and
 * copies the local file to a name taken from the returned url; on a bad response it sends itself
 * again a limited number of times. traversalUploadVideo replays the map, or the stored list when
 * the map is empty. The static page_from, set through getInstance or setPageFrom, picks the
 * request type for every later upload.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.api.AudioApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.UploadVideoEntityV5;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadVideoManagerV5 {
    private static UploadVideoManagerV5 instance;
    /**
     * In-memory pending uploads keyed by the entity's path f; saveVdieoPath2Cache fills it and a
     * successful upload removes that path's entry.
     */
    private Map<String, UploadVideoEntityV5> videoCache = new HashMap<>();
    private List<UploadVideoEntityV5> uploadQueue = new ArrayList<>();
    private ArrayList<UploadVideoEntityV5> videoList = new ArrayList<>();
    /**
     * Parsed copy of the stored pending list. It stays null while the stored value parses to null;
     * once it is non-null, later reads and writes work on this same list.
     */
    @Nullable private ArrayList savedVideos;
    private int uploadState = 1;
    /**
     * Compared with page_from to choose the user-page request in uploadVideoFile and to handle
     * that request's response.
     */
    public static String USER_PAGE = "from_user_info_edit_page";

    public static String page_from;

    /**
     * True only when NetUtil reports type 4 or 3; for any other type uploadVideoFile stops before
     * sending and leaves the entity queued.
     */
    private boolean isMobileNetwork(Context context) {
        int netType = NetUtil.getNetworkType(context);
        if (4 == netType || 3 == netType) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the stored JSON only while savedVideos is null. After a non-null parse, in-memory
     * changes are never replaced by a re-read; a stored value that parses to null is parsed again
     * on the next call.
     */
    private void loadSavedVideos() {
        if (savedVideos != null) {
            return;
        }
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<UploadVideoEntityV5>>() {
        }.getType();
        ArrayList savedVideos = gson.fromJson(AppPreferences.getInstance().getUnuploadVideo(), listType);
        this.savedVideos = savedVideos;
    }

    /**
     * Adds the entity only when no queued entry has the same path f, then stores the whole
     * uploadQueue. The queue is the loaded savedVideos, which removeSavedVideo also writes, so both
     * keep one stored list.
     */
    private void addVideoToQueue(UploadVideoEntityV5 videoEntity) {
        // Adopting savedVideos makes the add below change the same list object that
        // removeSavedVideo edits; while savedVideos is null, entries go to the separate
        // uploadQueue instead.
        if (savedVideos != null) {
            uploadQueue = savedVideos;
        }
        // The flag stays true only when no queued entry shares the path; a match sets it false and
        // skips both the add and the write.
        boolean isVideoExists = true;
        for (UploadVideoEntityV5 videoEntity2 : uploadQueue) {
            if (videoEntity2.f.equals(videoEntity.f)) {
                isVideoExists = false;
            }
        }
        if (isVideoExists) {
            uploadQueue.add(videoEntity);
            AppPreferences.getInstance().setUnuploadVideo(new Gson().toJson(uploadQueue));
        }
    }

    /**
     * Removes every entry whose path f equals the given entity's, comparing by path rather than by
     * object, then rewrites the stored JSON; it does nothing when nothing is stored.
     */
    private void removeSavedVideo(UploadVideoEntityV5 videoEntity) {
        loadSavedVideos();
        if (savedVideos != null) {
            Iterator iterator = savedVideos.iterator();
            while (iterator.hasNext()) {
                UploadVideoEntityV5 item = (UploadVideoEntityV5) iterator.next();
                if (item.f.equals(videoEntity.f)) {
                    iterator.remove();
                }
            }
            AppPreferences.getInstance().setUnuploadVideo(new Gson().toJson(savedVideos));
        }
    }

    /**
     * Both branches go through addVideoToQueue. The contains check uses the entity's equals, while
     * addVideoToQueue's own path check keeps out a second entity with the same f.
     */
    private void saveVideoIfAbsent(UploadVideoEntityV5 videoEntity) {
        loadSavedVideos();
        if (savedVideos == null) {
            addVideoToQueue(videoEntity);
        } else if (!savedVideos.contains(videoEntity)) {
            addVideoToQueue(videoEntity);
        }
    }

    public static UploadVideoManagerV5 getInstance() {
        return getInstance(page_from);
    }

    /**
     * Every call overwrites the static page_from; getInstance() passes the current value. The last
     * value set decides both the request type and the response handling in uploadVideoFile.
     */
    public static UploadVideoManagerV5 getInstance(String page_from) {
        // The first caller's value goes to the constructor, which also stores it in page_from.
        if (instance == null) {
            instance = new UploadVideoManagerV5(page_from);
        } else {
            UploadVideoManagerV5.page_from = page_from;
        }
        return instance;
    }

    public UploadVideoManagerV5(String page_from) {
        UploadVideoManagerV5.page_from = page_from;
    }

    /**
     * 加入上传缓存
     */
    public void saveVdieoPath2Cache(UploadVideoEntityV5 upload) {
        // The first entity put for a path stays; later entities with the same f are ignored, so
        // their ids and data_type never replace it.
        if (videoCache == null || videoCache.containsKey(upload.f)) {
            return;
        }
        videoCache.put(upload.f, upload);
    }

    public void setPageFrom(String page_from) {
        UploadVideoManagerV5.page_from = page_from;
    }

    /**
     * Uses the stored list only when the in-memory map is empty, as in a new process. Each entity
     * goes through uploadVideoFile, which adds it back to the map and skips files that no longer
     * exist.
     */
    public void traversalUploadVideo(Context context) {
        if (videoCache == null || videoCache.size() == 0) {
            loadSavedVideos();
            if (savedVideos == null || savedVideos.size() <= 0) {
                return;
            }
            for (Object object : savedVideos) {
                UploadVideoEntityV5 entity = (UploadVideoEntityV5) object;
                uploadVideoFile(entity);
            }
        } else {
            for (Map.Entry<String, UploadVideoEntityV5> entry : videoCache.entrySet()) {
                UploadVideoEntityV5 entity = entry.getValue();
                uploadVideoFile(entity);

            }
        }
    }

    /**
     * 上传单个文件(语音消息)
     *
     * @param path    要上传的文件路径
     * @param ext     语音时长
     * @param id      时间戳
     * @param uploadListener 上传回调
     */
    public void uploadImageFile(String path, String ext, String id, final AudioUploadListener uploadListener) {
        // A missing file returns without calling either listener method.
        if (!new File(path).exists()) {
            return;
        }
        AudioApi.VoiceUploadRequest request = new AudioApi.VoiceUploadRequest(path);
        // customer_id is sent as the decimal string of the customer id.
        request.customer_id = "" + UserInfoManager.getInstance().getCustomerId();
        request.duration = ext;
        request.timeStamp = id;
        API.fetchWithCallback(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse responses) {
                // A response to any other request class, or one without success, counts as
                // failure; both listener calls are skipped when uploadListener is null.
                if (!(request instanceof AudioApi.VoiceUploadRequest) || !responses.success) {
                    if (uploadListener != null) {
                        uploadListener.onFail(request);
                    }
                    return;
                }
                if (uploadListener != null) {
                    uploadListener.onSuccess(request, responses);
                }
            }

            // Voice upload results are handled only in completedResponse; this callback does
            // nothing.
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse responses) {

            }
        }, "");
    }
    /**
     * Stores the entity before any network check, so an upload skipped by isMobileNetwork stays in
     * both stores for traversalUploadVideo. Nothing happens for a null entity or a missing file.
     */
    public void uploadVideoFile(final UploadVideoEntityV5 entity) {
        if (entity != null && new File(entity.f).exists()) {
            saveVdieoPath2Cache(entity);
            saveVideoIfAbsent(entity);
            if (!isMobileNetwork(BaseYMTApp.getInstance()))
                return;
            // The request class follows page_from at send time; both classes take the same path,
            // ids and data_type.
            API.fetchWithCallback(USER_PAGE.equals(page_from)? new PublishVideoUploadApi.UserVideoUploadRequestV5(entity.f, entity.ids, entity.data_type) :new PublishVideoUploadApi.PublishVideoUploadRequestV5(entity.f, entity.ids, entity.data_type), new IAPICallback() {
                // Video upload results are handled in receivedResponse; this callback does
                // nothing.
                @Override
                public void completedResponse(IAPIRequest apiRequest, DataResponse iapiDataResponse) {

                }

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {
                    PublishVideoUploadApi.PublishVideoUploadResponseV5 responseData;
                    try {
                        // When responseData is not the expected class, it is converted by writing
                        // it to JSON and parsing that as PublishVideoUploadResponseV5.
                        responseData = (PublishVideoUploadApi.PublishVideoUploadResponseV5) response.responseData;
                    } catch (ClassCastException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/UploadVideoManagerV5$2");
                        responseData = JsonHelper.fromJson2(JsonHelper.toJson3(response.responseData), PublishVideoUploadApi.PublishVideoUploadResponseV5.class);
                    }
                    if (responseData != null && !responseData.isStatusError()) {
                        String preUrl = responseData.pre_url;
                        String url = responseData.url;
                        // Success clears the entry from both stores and resets the retry count
                        // before the url check, so an empty url still counts as uploaded.
                        videoCache.remove(entity.f);
                        removeSavedVideo(entity);
                        entity.uploadFailedAttempCount = 1;
                        if (TextUtils.isEmpty(url))
                            return;

                        // Takes the text after the last slash as the new file name: for
                        // a/b/clip.mp4 this gives clip.mp4. A url with no slash is used whole,
                        // since lastIndexOf gives -1 and the substring starts at 0.
                        String tempFileName = url.substring(url.lastIndexOf("/")+1);
                        File oldFile = new File(entity.f);
                        if (oldFile.exists()){
                            try {
                                // The copy sits beside the recorded file under the server's name
                                // and is written only once; an existing file of that name is left
                                // as it is.
                                File newFile = new File(oldFile.getParent()+"/"+tempFileName);
                                if (!newFile.exists()){
                                    InputStream input = new FileInputStream(oldFile);
                                    FileStorageUtil.writeStreamToFile(input, newFile);
                                }
                            } catch (FileNotFoundException e) {
                                LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/UploadVideoManagerV5$2");
                                e.printStackTrace();
                            }
                        }

                        if (USER_PAGE.equals(page_from)) {
                            VideoPicPreviewEntity pics = new VideoPicPreviewEntity();
                            pics.setPre_url(preUrl);
                            pics.setV_url(url);
                        }

                    } else {
                        // Retries by calling uploadVideoFile again, which sends a new request.
                        // Starting from 1, two failures raise the count to 2 and then 3, each with
                        // a resend; a third failure resets it to 1 without sending. That makes
                        // three attempts, and the entity stays stored for a later
                        // traversalUploadVideo.
                        if (entity.uploadFailedAttempCount < 3) {
                            entity.uploadFailedAttempCount++;
                            uploadVideoFile(entity);
                        } else {
                            entity.uploadFailedAttempCount = 1;
                        }
                    }
                }

            }, "");
        }
    }

    /**
     * Blocking variant that always uses the publish request, whatever page_from says, and leaves
     * the cache and stored list untouched. It returns url and pre_url joined by &&, such as u&&p.
     * It returns null when the file is missing, when the response fails or has a status error, or
     * when an exception is thrown while building the result.
     */
    @Nullable
    public String uploadVideoFileSynchronized(final UploadVideoEntityV5 entity){
        if (new File(entity.f).exists()) {
            DataResponse response = API.fetchSynchronized2(new PublishVideoUploadApi.PublishVideoUploadRequestV5(entity.f, entity.ids, entity.data_type), "");
            if (response != null && response.success){
                PublishVideoUploadApi.PublishVideoUploadResponseV5 responseData = (PublishVideoUploadApi.PublishVideoUploadResponseV5) response.responseData;
                if (responseData != null && !responseData.isStatusError()){
                    try {
                        String tempFileName = responseData.url.substring(responseData.url.lastIndexOf("/")+1);
                        File oldFile = new File(entity.f);
                        if (oldFile.exists()){
                            try {
                                File newFile = new File(oldFile.getParent()+"/"+tempFileName);
                                if (!newFile.exists()){
                                    InputStream input = new FileInputStream(oldFile);
                                    FileStorageUtil.writeStreamToFile(input, newFile);
                                }
                            } catch (FileNotFoundException e) {
                                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UploadVideoManagerV5");
                                e.printStackTrace();
                            }
                        }
                        return responseData.url + "&&" + responseData.pre_url;
                    }catch (Exception e){
                        LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UploadVideoManagerV5");
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Callback for uploadImageFile; onFail gets the request both for failed responses and for
     * responses to an unexpected request class.
     */
    public interface AudioUploadListener {
        void onSuccess(IAPIRequest request, DataResponse response);

        void onFail(IAPIRequest request);
    }
}
