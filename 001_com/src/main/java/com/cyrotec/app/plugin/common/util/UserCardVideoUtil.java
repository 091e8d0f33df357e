/*
 * Keeps an in-memory page cache of video items per key and pages through a server list PAGE_SIZE
 * items at a time. A key is either a user id or supply_customer_id, which holds the supply-detail
 * list. Each key has four entries across the maps: a cached list, the next offset in
 * currentIndexes, a has-more flag and the first page's response. A post whose offset is below the
 * stored next offset is answered from the cache with a response built locally. Any other post
 * fetches a page from the network, appends it to the cache and advances the offset by PAGE_SIZE.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.UserCardVideoEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UserCardVideoUtil {
    private static final int PAGE_SIZE = 10;
    /**
     * Next offset per key. It is set to the requested offset before a fetch and to offset +
     * PAGE_SIZE after a successful one, and offsets below it are served from cachedVideos.
     */
    private Map<Long, Integer> currentIndexes;
    @Nullable
    private Map<Long, List<SupplyItemInSupplyListEntity>> cachedVideos;
    // key -2000表示获取卖货视频等
    public static final long supply_customer_id = -2000;

    /**
     * Whether the server last reported more pages (next == 1) for a key. A missing entry counts as
     * true, and an offset-0 post resets it to true.
     */
    private Map<Long, Boolean> hasMoreByUser;
    // 临时存储首次请求返回的头部信息
    private Map<Long, UserInfoApi.BaseQuotesFeedsResponse> basePageInfos;

    /**
     * Replaces the key's cached items with videos only when a list already exists for the key and
     * videos is strictly longer, and then records index as the key's current index. Example: 20
     * cached and 25 passed gives 25 cached; 25 cached and 20 passed changes nothing. Clearing and
     * refilling keeps the same list object, so a list already returned by getAllVideos shows the
     * new items.
     */
    private void updateCachedVideos(int index, long userId, List<SupplyItemInSupplyListEntity> videos) {
        //更新缓存
        if (cachedVideos != null && cachedVideos.get(userId) != null && videos.size() > cachedVideos.get(userId).size()) {
            if (!cachedVideos.get(userId).isEmpty()) {
                cachedVideos.get(userId).clear();
            }
            cachedVideos.get(userId).addAll(videos);
            currentIndexes.put(userId, index);
        }
    }

    /**
     * Lazy holder: the instance is built on the first getInstance call, and class initialization
     * makes sure that happens once.
     */
    private static class SingletonHolder {
        private static final UserCardVideoUtil instance = new UserCardVideoUtil();
    }

    public static UserCardVideoUtil getInstance() {
        return SingletonHolder.instance;
    }

    private UserCardVideoUtil() {
        currentIndexes = new HashMap<>();
        hasMoreByUser = new HashMap<>();
        cachedVideos = new HashMap<>();
        basePageInfos = new HashMap<>();
    }


    /**
     * Resets the key's offset to 0 and swaps in a new empty list only if one existed. Lists handed
     * out earlier keep their old items, and the has-more flag and first-page info stay as they
     * were.
     */
    public void clear(long userId) {
        currentIndexes.put(userId, 0);
        if (cachedVideos != null && cachedVideos.get(userId) != null) {
            cachedVideos.put(userId, new ArrayList<>());
        }
    }

    /**
     * Empties offsets and cached lists for every key, but has-more flags and first-page infos
     * remain.
     */
    public void clearAll() {
        currentIndexes.clear();
        if (cachedVideos != null) {
            cachedVideos.clear();
        }
    }


    /**
     * Returns the live cached list, not a copy, so callers see later appends. A null or unknown
     * key gives a fresh empty list instead of null.
     */
    @Nullable
    public List<SupplyItemInSupplyListEntity> getAllVideos(Long userId) {
        if (cachedVideos == null || userId == null || cachedVideos.get(userId) == null) {
            return new ArrayList<>();
        }
        return cachedVideos.get(userId);
    }

    /**
     * Returns the response stored by the last offset-0 fetch for this key, or null if there is
     * none.
     */
    @Nullable
    public UserInfoApi.BaseQuotesFeedsResponse getBasePageInfo(Long userId){
        if(basePageInfos != null && userId != null && basePageInfos.get(userId) != null){
            return basePageInfos.get(userId);
        }else{
            return null;
        }
    }

    /**
     * Falls back to 0 for a null or unseen key.
     */
    public int getCurrentIndex(Long userId) {
        if (currentIndexes == null || userId == null || currentIndexes.get(userId) == null) {
            return 0;
        }
        return currentIndexes.get(userId);
    }

    /**
     * 用外部传入的列表更新缓存后再加载
     */
    public void post(int startIndex, long userId, List<SupplyItemInSupplyListEntity> videos, CallBack callBack) {
        // Seeds the cache first, and then loads from startIndex. When the seed is accepted the
        // current index equals startIndex, which is not below it, so the load takes the network
        // path instead of the cache path.
        updateCachedVideos(startIndex, userId, videos);
        post(startIndex, userId, callBack);
    }

    /**
     * 缓存当前索引和卖货视频列表
     */
    public void setCacheIndexAndVideos(int currentIndex, List<SupplyItemInSupplyListEntity> videosSupplyList) {
        // Stores the caller's list object itself under supply_customer_id, so later supply fetches
        // append their pages to that same list.
        if (currentIndexes != null) {
            currentIndexes.put(supply_customer_id, currentIndex);
        }

        if (cachedVideos != null) {
            cachedVideos.put(supply_customer_id, videosSupplyList);
        }
    }

    public void post(int offset, long userId, CallBack callBack) {
        // Offset 0 starts the list over: the has-more flag is reset and the cache check is
        // skipped, so the first page always comes from the network.
        if (offset == 0) {
            hasMoreByUser.put(userId, true);
        } else if (currentIndexes != null && currentIndexes.get(userId) != null
                && currentIndexes.get(userId) > offset) {
            // 如果本地有缓存，不用再请求，在此直接返回且结束
            if (callBack != null
                    && cachedVideos != null) {
                // When the cache is empty or has no item at offset, this returns without calling
                // the callback.
                List<SupplyItemInSupplyListEntity> cVideos = cachedVideos.get(userId);
                if (cVideos == null || ListUtil.isEmpty(cVideos) || offset >= cVideos.size()) {
                    return;
                }
                // 用缓存模拟接口数据
                UserInfoApi.UserCardVideoResponse response = new UserInfoApi.UserCardVideoResponse();
                boolean next = false;
                // Example: with 25 cached items and offset 20, subList(20, 25) gives five items
                // and next is false because min(30, 25) is not 30. The page is a view backed by
                // the cached list.
                List<SupplyItemInSupplyListEntity> list = cVideos.subList(offset, Math.min(offset + PAGE_SIZE, cVideos.size()));
                next = Math.min(offset + PAGE_SIZE, cVideos.size()) == offset + PAGE_SIZE;
                // The page is delivered only when the freshly built response already carries a
                // result object. Its item list is replaced by the cached page, and next is encoded
                // as 1 or 0 as the server does.
                if (response.result != null) {
                    if (response.result.momentList == null) {
                        response.result.momentList = new ArrayList<>();
                    }
                    response.result.momentList = list;
                    response.result.next = next ? 1 : 0;
                    callBack.requestResponse(response);
                }
            }
            return;
        }
        // Fetches when the key has no flag yet or the server last reported more pages. Otherwise
        // the caller gets requestFailed.
        if (hasMoreByUser != null && (hasMoreByUser.get(userId) == null || hasMoreByUser.get(userId))) {
            // Records the offset before the request goes out, so until the response arrives the
            // index equals offset and a repeat post at this offset is not treated as a cache hit.
            currentIndexes.put(userId, offset);
            API.fetchInPage(new UserInfoApi.UserCardVideoRequest(offset, PAGE_SIZE, userId, "user_card"), new APICallback<UserInfoApi.UserCardVideoResponse>() {
                @Override
                public void completedResponse(IAPIRequest iAPIRequest, UserInfoApi.UserCardVideoResponse response) {
                    if (!response.isStatusError()) {
                        if (cachedVideos == null) {
                            cachedVideos = new HashMap<>();
                        }
                        if (cachedVideos.get(userId) == null) {
                            cachedVideos.put(userId, new ArrayList<>());
                        }
                        // On a first page the old items are dropped before appending, so a restart
                        // replaces the earlier pages rather than adding to them.
                        if (cachedVideos != null && cachedVideos.get(userId) != null && offset == 0
                                && !cachedVideos.get(userId).isEmpty()) {
                            cachedVideos.get(userId).clear();
                        }
                        if (cachedVideos != null && cachedVideos.get(userId) != null && response.result != null) {
                            cachedVideos.get(userId).addAll(response.result.momentList);
                        }
                        if (basePageInfos != null && offset == 0){
                            // Only the first page's response is kept as the header info that
                            // getBasePageInfo returns.
                            basePageInfos.put(userId, response.result);
                        }
                        // The callback runs before the has-more flag and index are updated, so a
                        // post made from inside it still sees the old values.
                        if (callBack != null) {
                            callBack.requestResponse(response);
                        }
                        hasMoreByUser.put(userId, response.result != null && response.result.next == 1);
                        // The index advances by PAGE_SIZE whatever number of items the page held.
                        currentIndexes.put(userId, offset + PAGE_SIZE);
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
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else if (callBack != null) {
            callBack.requestFailed();
        }
    }

    /**
     * Receives either a page, from the network or rebuilt from the cache, or a failure signal.
     * Cache replies only ever use requestResponse.
     */
    public interface CallBack {
        void requestResponse(UserInfoApi.UserCardVideoResponse response);
        void requestFailed();
    }

    /**
     * Same paging flow as the per-user post, but all state is kept under supply_customer_id
     * whatever userId is. The request also carries marketId and the supply_detail source in place
     * of user_card.
     */
    public void post(int offset, long userId, long marketId, CallBack callBack) {
        if (offset == 0) {
            hasMoreByUser.put(supply_customer_id, true);
        } else if (currentIndexes != null && currentIndexes.get(supply_customer_id) != null
                && currentIndexes.get(supply_customer_id)> offset) {
            // 如果本地有缓存，不用再请求，在此直接返回且结束
            if (callBack != null
                    && cachedVideos != null && cachedVideos.get(supply_customer_id) != null) {
                List<SupplyItemInSupplyListEntity> cVideos = cachedVideos.get(supply_customer_id);
                if (cVideos == null || ListUtil.isEmpty(cVideos) || cVideos.size()  <= offset) {
                    return;
                }
                // 用缓存模拟接口数据
                UserInfoApi.UserCardVideoResponse response = new UserInfoApi.UserCardVideoResponse();
                boolean next = false;
                List<SupplyItemInSupplyListEntity> list = cVideos.subList(offset, Math.min(offset + PAGE_SIZE, cVideos.size()));
                next = Math.min(offset + PAGE_SIZE, cVideos.size()) == offset + PAGE_SIZE;
                if (response.result != null) {
                    if (response.result.momentList == null) {
                        response.result.momentList = new ArrayList<>();
                    }
                    response.result.momentList = list;
                    response.result.next = next ? 1 : 0;
                    // A cache hit here also sets the has-more flag back to true, so the next
                    // offset beyond the cache is fetched from the network again.
                    hasMoreByUser.put(supply_customer_id, true);
                    callBack.requestResponse(response);
                }
            }
            return;
        }


        if (hasMoreByUser != null && (hasMoreByUser.get(supply_customer_id) == null || hasMoreByUser.get(supply_customer_id))) {
            currentIndexes.put(supply_customer_id, offset);
            // userId and marketId go only into the request. Neither is part of the cache key, so a
            // different user or market shares the same cached list.
            API.fetchInPage(new UserInfoApi.UserCardVideoRequest(offset, PAGE_SIZE, userId,marketId, "supply_detail"), new APICallback<UserInfoApi.UserCardVideoResponse>() {
                @Override
                public void completedResponse(IAPIRequest iAPIRequest, UserInfoApi.UserCardVideoResponse response) {
                    if (!response.isStatusError()) {
                        if (cachedVideos == null) {
                            cachedVideos = new HashMap<>();
                        }
                        if (cachedVideos.get(supply_customer_id) == null) {
                            cachedVideos.put(supply_customer_id, new ArrayList<>());
                        }
                        if (cachedVideos != null && cachedVideos.get(supply_customer_id) != null && offset == 0
                                && !cachedVideos.get(supply_customer_id).isEmpty()) {
                            cachedVideos.get(supply_customer_id).clear();
                        }
                        if (cachedVideos != null && cachedVideos.get(supply_customer_id) != null && response.result != null) {
                            cachedVideos.get(supply_customer_id).addAll(response.result.momentList);
                        }
                        if (basePageInfos != null && offset == 0){
                            basePageInfos.put(supply_customer_id, response.result);
                        }
                        if (callBack != null) {
                            callBack.requestResponse(response);
                        }
                        hasMoreByUser.put(supply_customer_id, response.result != null && response.result.next == 1);
                        currentIndexes.put(supply_customer_id, offset + PAGE_SIZE);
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
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }
}
