/*
 * Holds one shared in-memory list of channel videos and fills it from the server a page at a time.
 * requestUserVideos restarts at offset 0 when the channel changes, clears the list for a first
 * page and appends later pages. Responses that arrive after a request for another channel are
 * dropped. setMvpVideoList replaces the content wholesale, and destoryList empties and drops the
 * list until the next response or set creates a new one.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 用户个人主页信息缓存
 */
public class UserInfoUtil {
    /**
     * volatile makes reassigning the reference, to null or to a new list, visible across threads.
     */
    @Nullable
    private volatile List<TreasureListEntity> mvpVideoList;
    /**
     * Channel of the latest request; the callback drops any response for another channel.
     */
    private int currentChannelId;
    private int pageSize = 10;

    private static class SingletonHolder {
        private static final UserInfoUtil instance = new UserInfoUtil();
    }

    public static UserInfoUtil getInstance() {
        return SingletonHolder.instance;
    }

    private UserInfoUtil() {
        mvpVideoList = new ArrayList<>();
    }

    /**
     * Clearing first also empties the list for any caller still holding it. After this,
     * getMvpVideoList returns null until a response or setMvpVideoList makes a new list.
     */
    public void destoryList() {
        if (mvpVideoList != null && !mvpVideoList.isEmpty()) {
            mvpVideoList.clear();
        }
        mvpVideoList = null;
    }

    @Nullable
    public List<TreasureListEntity> getMvpVideoList() {
        return mvpVideoList;
    }

    /**
     * 请求用户专属视频，频道变化时从头加载
     */
    public void requestUserVideos(int offset, int mvp_channel_id, CallBack callBack) {
        // Example: the list holds channel 3 up to offset 20, and a call for channel 5 with offset
        // 20 is sent with offset 0, so the list is cleared when the response arrives.
        if (this.currentChannelId != mvp_channel_id) {
            offset = 0;
        }
        this.currentChannelId = mvp_channel_id;
        // The effective offset and channel are captured for the callback, which compares the
        // channel with the field when the response arrives.
        final int thisOffset = offset;
        final int thisChannelId = mvp_channel_id;
        API.fetchWithCallback(new UserInfoApi.GetMVPVideoListRequest(offset, mvp_channel_id, pageSize), new APICallback<UserInfoApi.GetVideoChannelListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iAPIRequest, UserInfoApi.GetVideoChannelListResponse response) {
                if (thisChannelId != currentChannelId) {
                    return;
                }
                if (!response.isStatusError()) {
                    if (mvpVideoList == null) {
                        mvpVideoList = new ArrayList<>();
                    }
                    if (thisOffset == 0 && !mvpVideoList.isEmpty()) {
                        mvpVideoList.clear();
                    }
                    // Later pages are appended, so the list grows in the order the responses
                    // arrive.
                    mvpVideoList.addAll(response.result);
                    if (callBack != null) {
                        // requestResponse gets only this page, while the whole list stays in
                        // mvpVideoList. requestSucceed follows it.
                        callBack.requestResponse(response.result);
                        callBack.requestSucceed();
                    }
                } else if (callBack != null) {
                    callBack.requestFailed();
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                if (callBack != null) {
                    callBack.requestFailed();
                }
            }
        },"");
    }

    /**
     * Copies the items into the existing list object rather than keeping the caller's list, so
     * references handed out by getMvpVideoList stay current.
     */
    public void setMvpVideoList(List<TreasureListEntity> mvpVideoList) {
        if (this.mvpVideoList == null) {
            this.mvpVideoList = new ArrayList<>();
        }
        if (!this.mvpVideoList.isEmpty()) {
            this.mvpVideoList.clear();
        }
        this.mvpVideoList.addAll(mvpVideoList);
    }

    public interface CallBack {
        void requestResponse(List<TreasureListEntity> response);

        void requestFailed();

        void requestSucceed();
    }
}
