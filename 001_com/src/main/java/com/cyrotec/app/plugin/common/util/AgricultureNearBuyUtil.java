/*
 * Pages through the nearby video list and caches the results in one shared singleton. post
 * requests a page from an offset, and on success appends the results to entityList, clearing it
 * first when the offset is 0. It then notifies the callback and advances start by pageSize.
 * Because start advances only on success, calling post(callBack) again fetches the next page, and
 * a failed call can simply be repeated. destoryList sets the cache to null, and the next
 * successful response or setentityList creates it again.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AgricultureNearBuyUtil {

    /**
     * Offset of the next page to request. For example, post(0) succeeds and start becomes 10, so
     * the next post(callBack) requests offset 10.
     */
    private int start = 0;
    private int pageSize = 10;

    /**
     * Volatile so other threads see a newly assigned list; null after destoryList until it is
     * recreated.
     */
    @Nullable
    private volatile List<NewFramerListEntity> entityList = new ArrayList<>();

    private AgricultureNearBuyUtil() {
    }


    private static class SingletonHolder {
        private static final AgricultureNearBuyUtil instance = new AgricultureNearBuyUtil();
    }

    public static AgricultureNearBuyUtil getInstance() {
        return SingletonHolder.instance;
    }

    public void destoryList() {
        if (entityList != null && !entityList.isEmpty()) {
            entityList.clear();
        }
        entityList = null;
    }

    /**
     * 获取附近视频列表
     */
    public void post(CallBack callBack) {
        // Uses the stored offset, so repeated calls continue paging.
        post(start, callBack);
    }

    /**
     * 从指定位置获取附近视频列表
     */
    public void post(int start, final CallBack callBack) {
        // Stored before the request because the response handler reads the field, not this
        // parameter.
        this.start = start;
        API.fetchInPage(new UserInfoApi.GetNearByVideoListRequest(start), new APICallback<UserInfoApi.GetNewFarmerVideoListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetNewFarmerVideoListResponse entity) {
                if (entity.isStatusError())
                    return;

                if (entityList == null)
                    entityList = new ArrayList<>();
                //当数据是新的，要把之前的清空
                if (AgricultureNearBuyUtil.this.start == 0 && !entityList.isEmpty()) {
                    entityList.clear();
                }

                entityList.addAll(entity.result);

                if (callBack != null) {
                    // Callbacks run in this order: the whole response, then the result list, then
                    // the success signal.
                    callBack.requestResponse(entity);
                    callBack.requestResponse(entity.result);
                    callBack.requestSucceed();
                }
                // Advanced after the callbacks, so getStart inside a callback still returns the
                // offset just loaded.
                AgricultureNearBuyUtil.this.start += pageSize;
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                // start is unchanged on failure, so a retry requests the same page. A status error
                // returns before any callback is made.
                if (callBack != null)
                    callBack.requestFailed();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    public int getStart() {
        return start;
    }

    /**
     * Replaces the contents but keeps the same list object when one exists; start is not changed.
     */
    public void setentityList(List<NewFramerListEntity> entityList) {
        if (this.entityList == null)
            this.entityList = new ArrayList<>();
        if (!this.entityList.isEmpty())
            this.entityList.clear();
        this.entityList.addAll(entityList);
    }

    @Nullable
    public List<NewFramerListEntity> getEntityList() {
        return entityList;
    }

    public interface CallBack {
        void requestResponse(UserInfoApi.GetNewFarmerVideoListResponse entity);

        void requestResponse(List<NewFramerListEntity> mList);

        void requestSucceed();

        void requestFailed();
    }

}
