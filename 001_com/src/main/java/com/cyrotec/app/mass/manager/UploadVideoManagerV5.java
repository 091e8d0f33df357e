/*
 * Keeps video uploads alive across failures and restarts. Each video is remembered in an in-memory
 * map keyed by file path, and also in a JSON list stored in app preferences, and is then sent with
 * PublishVideoUploadApi. uploadVideo records the video in both places before any network check, so
 * a video queued while offline can be resumed later by uploadAllVideos. On a good response it
 * broadcasts the resulting URLs locally, drops the video from both stores and renames the local
 * file after the server name; on a bad one it retries with a bounded count. The preference list is
 * always reread before it is changed, so the field unuploadVideos is only a scratch copy.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PublishVideoUploadApi;
import com.cyrotec.app.mass.apiEntityV5.UploadVideoEntityV5;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadVideoManagerV5 {
    /**
     * Last list parsed from preferences. Every loadUnuploadedVideos call replaces it, and it is
     * null when the stored JSON parses to nothing.
     */
    private ArrayList unuploadVideos;
    private static UploadVideoManagerV5 instance;
    /**
     * Videos started in this process, keyed by filePath; an entry leaves only after a successful
     * upload.
     */
    Map pendingUploads = new HashMap();
    private List unuploadList = new ArrayList();
    private ArrayList<UploadVideoEntityV5> uploadQueue = new ArrayList<>();

    private int state = 1;

    public static UploadVideoManagerV5 getInstance() {
        if (instance == null) {
            instance = new UploadVideoManagerV5();
        }
        return instance;
    }

    /**
     * 从sharepreference加载本地存储的未上传视频
     */
    private void loadUnuploadedVideos() {
        Gson uploadVideoGson = new Gson();
        Type uploadVideoType = new TypeToken<ArrayList<UploadVideoEntityV5>>() {
        }.getType();
        String strUnuploadVideo = YMTApp.getApp().getAppPrefs().getUnuploadVideo();

        // uploadVideoGson is a non-null Gson, so the instanceof test is always true and parsing
        // always goes through NBSGsonInstrumentation.fromJson.
        unuploadVideos = (ArrayList) (!(uploadVideoGson instanceof Gson) ? uploadVideoGson.fromJson(strUnuploadVideo, uploadVideoType) : NBSGsonInstrumentation.fromJson(uploadVideoGson, strUnuploadVideo, uploadVideoType));
    }


    /**
     * Stores the video in preferences unless an equal entry (by equals) is already there;
     * persistUnuploadedVideo adds a second check by filePath.
     */
    private void addUnuploadedVideo(UploadVideoEntityV5 unuploadVideo) {

        loadUnuploadedVideos();
        if (unuploadVideos == null) {
            persistUnuploadedVideo(unuploadVideo);
        } else {
            if (!unuploadVideos.contains(unuploadVideo)) {
                persistUnuploadedVideo(unuploadVideo);
            }
        }

    }

    private void persistUnuploadedVideo(UploadVideoEntityV5 unuploadVideo) {
        // Copies the just-loaded list so the append below works on a fresh list; starts empty when
        // nothing was stored.
        unuploadList = unuploadVideos != null ? new ArrayList(unuploadVideos) : new ArrayList();
        // Stays true only when no stored entry shares this filePath. For example, stored [a.mp4,
        // b.mp4] plus b.mp4 leaves the list unchanged and nothing is written.
        boolean isFieldRepeated = true;
        for (UploadVideoEntityV5 unuploadPhoto1 : (List<UploadVideoEntityV5>) unuploadList) {
            if (unuploadPhoto1.filePath
                    .equals(unuploadVideo.filePath)) {
                isFieldRepeated = false;
            }
        }
        if (isFieldRepeated) {
            unuploadList.add(unuploadVideo);
            AppPreferences pref = YMTApp.getApp().getAppPrefs();
            Gson videoGson = new Gson();
            // The stored JSON becomes unuploadList in full, which starts from the currently
            // stored list.
            String str = !(videoGson instanceof Gson) ? videoGson.toJson(unuploadList) : NBSGsonInstrumentation.toJson(videoGson, unuploadList);
            pref.setUnuploadVideo(str);
        }
    }

    /**
     * Deletes every stored entry whose filePath matches, not just the first, then writes the
     * remaining list back; when nothing was stored, preferences are left untouched.
     */
    final void removeUnuploadedVideo(UploadVideoEntityV5 uploadedVideo) {
        loadUnuploadedVideos();
        if (unuploadVideos != null) {
            Iterator it = unuploadVideos.iterator();
            while (it.hasNext()) {
                UploadVideoEntityV5 UploadVideos = (UploadVideoEntityV5) it
                        .next();
                if (UploadVideos.filePath
                        .equals(uploadedVideo.filePath)) {
                    it.remove();
                }
            }

            AppPreferences pref = YMTApp.getApp().getAppPrefs();
            Gson photoGson = new Gson();
            String str = !(photoGson instanceof Gson) ? photoGson.toJson(unuploadVideos) : NBSGsonInstrumentation.toJson(photoGson, unuploadVideos);
            pref.setUnuploadVideo(str);

        }

    }

    /**
     * First registration wins: a later entity with the same filePath does not replace the stored
     * one.
     */
    public void addPendingUpload(UploadVideoEntityV5 uploadVideo) {
        if (pendingUploads != null && !pendingUploads.containsKey(uploadVideo.filePath)) {
            pendingUploads.put(uploadVideo.filePath, uploadVideo);
        }
    }

    /**
     * Only a file that still exists on disk is recorded or uploaded; for a missing file the method
     * returns without any change.
     */
    public void uploadVideo(UploadVideoEntityV5 video) {
        //判断文件是否存在
        if (new File(video.filePath).exists()) {
            if (video != null) {
                addPendingUpload(video);
                addUnuploadedVideo(video);
            }

            // Records are saved first, so this early return still leaves the video for
            // uploadAllVideos to resume. The return is taken unless NetUtil.getNetWorkType reports
            // 3 or 4.
            if (!isNetworkAvailableForUpload(YMTApp.getContext()))
                return;

            final PublishVideoUploadApi.PublishVideoUploadRequestV5 uploadRequest = new PublishVideoUploadApi.PublishVideoUploadRequestV5(
                    video.filePath, video.ids, video.data_type);
            API.fetch(uploadRequest, new IAPICallback() {

                @Override
                public void completedResponse(IAPIRequest req, DataResponse dataResponse) {

                }

                @Override
                public void receivedResponse(IAPIRequest req, DataResponse dataResponse) {
                    PublishVideoUploadApi.PublishVideoUploadResponseV5 response = (PublishVideoUploadApi.PublishVideoUploadResponseV5) dataResponse.responseData;

                    // Retry rule, with the count starting at 1: failures raise it to 2 and then 3,
                    // with a new attempt each time. The failure at 3 stops retrying and resets it
                    // to 1, giving three attempts in all. Each retry goes through uploadVideo
                    // again, including the file and network checks.
                    if (response == null || response.isStatusError()) {
                        if (video.uploadFailedAttempCount < 3) {
                            video.uploadFailedAttempCount++;
                            uploadVideo(video);
                        } else {
                            video.uploadFailedAttempCount = 1;
                        }
                    } else {
                        String saved_url = response.saved_url;
                        String pre_url = response.pre_url;
                        String url = response.url;
                        // Local listeners for the "intentaddvideo" action receive the server URL
                        // and preview URL together with the request's ids and data_type.
                        Intent intent = new Intent("intentaddvideo");

                        intent.putExtra("url", url);
                        intent.putExtra("ids", uploadRequest.ids);
                        intent.putExtra("pre_url", pre_url);
                        intent.putExtra("data_type", uploadRequest.data_type);

                        LogUtil.ld(uploadRequest.ids + ":  url" + url);

                        LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                        // Only success clears the video from both stores; failures keep it so
                        // uploadAllVideos can resend it.
                        pendingUploads.remove(video.filePath);
                        removeUnuploadedVideo(video);
                        video.uploadFailedAttempCount = 1;
                        // The copy is named after the last path segment of the returned URL and is
                        // written next to the original before the original is deleted. For
                        // example, a url ending in /v/abc.mp4 gives abc.mp4.
                        String str = url.substring(url.lastIndexOf("/") + 1);
                        File file = new File(video.filePath);
                        if (file.exists()) {
                            try {
                                FileStorageUtil.writeStreamToFile(new FileInputStream(file), new File(file.getParent() + "/"
                                        + str));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            file.delete();
                        }
                    }
                }
            });
        }
    }


    /**
     * Prefers the in-memory map; only when it is empty, as in a fresh process, does it fall back
     * to the list saved in preferences. Each video goes through uploadVideo, so the same file,
     * network and retry rules apply.
     */
    public void uploadAllVideos(Context app) {

        if (pendingUploads == null || pendingUploads.size() == 0) {
            loadUnuploadedVideos();
            if (unuploadVideos != null && unuploadVideos.size() > 0) {
                for (Object Video : unuploadVideos) {
                    uploadVideo((UploadVideoEntityV5) Video);
                }
            }
        } else {
            for (Map.Entry<String, UploadVideoEntityV5> entry : (Set<Map.Entry<String, UploadVideoEntityV5>>) pendingUploads.entrySet()) {
                uploadVideo(entry.getValue());
            }
        }
    }

    /**
     * Upload is allowed only for the two network types 3 and 4 returned by NetUtil.getNetWorkType;
     * any other value blocks it.
     */
    private boolean isNetworkAvailableForUpload(Context ctx) {
        int networkType = NetUtil.getNetWorkType(ctx);
        return (4 == networkType || 3 == networkType);
    }
}
