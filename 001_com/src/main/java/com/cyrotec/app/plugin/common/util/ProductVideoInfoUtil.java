/*
 * Keeps one shared list of product video items and fills it page by page from a video list
 * request. requestVideos treats the goods id as the list's owner: when the id differs from the
 * last one requested it forces page 1, and a page 1 reply clears the list before appending. Each
 * reply's items are appended, then the callback receives that page's items followed by
 * requestSucceed. addProductVideoList replaces the contents outright. destroyList leaves the list
 * null until the next add or completed request recreates it.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.FeigeApi;
import com.cyrotec.app.plugin.common.entity.VideoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ProductVideoInfoUtil {
    /**
     * Volatile because the network callback and callers on other threads read and replace this
     * reference; it is null only after destroyList.
     */
    @Nullable
    private volatile List<VideoListEntity.VideoItem> productVideoList = new ArrayList<>();
    /**
     * Holds the goods id of the last request, not a page number; starting at 0 means the first
     * request for any nonzero goods id is sent as page 1.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    public static ProductVideoInfoUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Replaces rather than appends: the list is emptied, then filled from list. A null argument
     * makes addAll throw NullPointerException.
     */
    public void addProductVideoList(List<VideoListEntity.VideoItem> list) {
        if (productVideoList == null) {
            productVideoList = new ArrayList<>();
        }
        if (!productVideoList.isEmpty()) productVideoList.clear();
        productVideoList.addAll(list);
    }

    /**
     * Clears before dropping the reference, so any caller still holding the old list sees it
     * emptied.
     */
    public void destroyList() {
        if (productVideoList == null) return;
        if (!productVideoList.isEmpty()) {
            productVideoList.clear();
        }
        productVideoList = null;
    }

    @Nullable
    public List<VideoListEntity.VideoItem> getProductVideoList() {
        return productVideoList;
    }

    /**
     * On success requestResponse comes before requestSucceed; on a status error or null data
     * neither is called, and requestFailed comes only from a transport failure.
     */
    public interface CallBack {
        public void requestSucceed();

        public void requestFailed();

        public void requestResponse(List<VideoListEntity.VideoItem> response);
    }

    /**
     * Example: last goods id 3, call with currentLoadedSize 4 and goods_id 8, so the request asks
     * for page 1 of goods 8; a second call for goods 8 with 2 keeps page 2.
     */
    public void requestVideos(int currentLoadedSize, int goods_id, CallBack callBack) {
        if (currentPage != goods_id) {
            currentLoadedSize = 1;
        }
        currentPage = goods_id;
        // Copied into a local so the callback can tell whether this reply is a first page.
        int page = currentLoadedSize;
        API.fetchWithCallback(new FeigeApi.VideoListRequest(goods_id, currentLoadedSize, pageSize), new APICallback<FeigeApi.VideoListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, FeigeApi.VideoListResponse response) {
                if (response.isStatusError()) return;
                if (productVideoList == null) {
                    productVideoList = new ArrayList<>();
                }
                // Only a first page resets the list, so later pages accumulate after it.
                if (page == 1 && !productVideoList.isEmpty()) {
                    productVideoList.clear();
                }
                // The page 1 clear above has already run, so a first page with null data leaves
                // the list empty and the callback is not told.
                if (response.data == null) return;
                productVideoList.addAll(response.data.page_items);
                if (callBack != null) {
                    callBack.requestResponse(response.data.page_items);
                    callBack.requestSucceed();
                }
            }

            @Override
            public void failedResponse(int errorCode, String strInfo, Header[] headers) {
                super.failedResponse(errorCode, strInfo, headers);
                if (callBack != null) {
                    callBack.requestFailed();
                }
            }
        }, "");
    }

    private ProductVideoInfoUtil() {

    }

    private static class SingletonHolder {
        private static final ProductVideoInfoUtil instance = new ProductVideoInfoUtil();
    }


}
