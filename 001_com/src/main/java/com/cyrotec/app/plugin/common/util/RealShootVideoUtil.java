/*
 * Caches paged video card data per uuid and serves it from memory or from one of two request
 * types. Each post builds a key from uuid, start index and item id and drops a call whose key is
 * already in flight. It answers from the cache when the stored offset is past startIndex and
 * startIndex lies inside the cached list. Otherwise it fetches only when startIndex is 0 or equals
 * the stored offset; any other index does nothing. A successful page moves the offset on by
 * PAGE_SIZE, is appended to the cached entity, and the callback always receives the whole
 * accumulated entity, not just the new page.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.UserCardVideoEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

public class RealShootVideoUtil {
    /**
     * uuid to the accumulated entity; a plain HashMap written from network callbacks and read by
     * callers.
     */
    private Map<String, UserCardVideoEntity> userCardVideos = new HashMap<>();
    /**
     * uuid to the next start index to fetch: startIndex plus PAGE_SIZE after each success, or a
     * value set by setCacheIndexAndVideos.
     */
    private Map<String, Integer> pageOffsets = new HashMap<>();
    /**
     * In-flight keys for the first request type, mapped to their start index; kept apart from
     * pendingNewRequests so the two request types never block each other.
     */
    private Map<String, Integer> pendingRequests = new ConcurrentHashMap<>();
    private Map<String, Integer> pendingNewRequests = new ConcurrentHashMap<>();

    private static final int PAGE_SIZE = 10;

    public static RealShootVideoUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Drops only id's cached data and offset, but empties both pending maps for every uuid, so any
     * in-flight request can be posted again.
     */
    public void clear(String id) {
        if (userCardVideos != null && userCardVideos.get(id) != null) {
            userCardVideos.remove(id);
        }
        if (pageOffsets != null && pageOffsets.get(id) != null) {
            pageOffsets.remove(id);
        }
        if (pendingNewRequests != null) {
            pendingNewRequests.clear();
        }
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
    }

    @Nullable
    public UserCardVideoEntity getBasePageInfo(String id) {
        // A null id gives null here instead of reaching the map.
        if (userCardVideos == null || id == null || userCardVideos.get(id) == null) {
            return null;
        } else {
            return userCardVideos.get(id);
        }
    }

    /**
     * Nulls new_seller_redpacket on every cached moment in place, so later cache replies for this
     * uuid carry none.
     */
    public void modifyCallHintDataWithUUID(String uuid) {
        if (userCardVideos == null || userCardVideos.get(uuid) == null) {
            return;
        }

        UserCardVideoEntity entity = userCardVideos.get(uuid);
        for (SupplyItemInSupplyListEntity supplyItemInSupplyListEntity : entity.momentList) {
            supplyItemInSupplyListEntity.new_seller_redpacket = null;
        }
    }

    public interface CallBack {
        void requestResponse(UserInfoApi.UserCardVideoResponse response);

        void requestFailed();
    }

    /**
     * Same as the overload below with is_loadmore set to true.
     */
    public void post(final int startIndex, long itemId, long userCardId, final String uuid, String order_uuid, final CallBack callBack) {
        post(startIndex, itemId, userCardId, uuid, order_uuid, callBack, true);
    }

    public void post(final int startIndex, long itemId, long userCardId, final String uuid, String order_uuid, final CallBack callBack,boolean is_loadmore) {
        // Example: uuid "a", startIndex 10, itemId 7 gives "a_10_7", so the same page for a
        // different item is not treated as a duplicate.
        final String cacheKey = uuid + "_" + startIndex + "_" + itemId;
        // A key is recorded only when a fetch is issued, so cache hits and ignored indexes never
        // mark anything as in flight.
        if (pendingRequests.containsKey(cacheKey)) {//防重
            return;
        }
        LogUtil.logDevOnly("janedoe:index=" + startIndex);
        LogUtil.logDevOnly("janedoe:hasValue=" + (userCardVideos.get(uuid) != null));
        if (userCardVideos.get(uuid) != null) {
            LogUtil.logDevOnly("janedoe:size=" + userCardVideos.get(uuid).momentList.size());
        }
        if (pageOffsets != null) {
            LogUtil.logDevOnly("janedoe:currentIndex=" + pageOffsets.get(uuid));
        }

        // Example: offset 20, startIndex 10, cached list size 20 gives a cache reply. With a null
        // callback the cache is skipped and only the fetch check below applies.
        if (pageOffsets != null && pageOffsets.get(uuid) != null && pageOffsets.get(uuid) > startIndex && userCardVideos != null && userCardVideos.get(uuid) != null && callBack != null) {
            // When startIndex is at or past the cached size, for instance after a short last page,
            // the code falls through to the fetch check.
            if (startIndex < userCardVideos.get(uuid).momentList.size()) {
                UserCardVideoEntity localValue = userCardVideos.get(uuid);

                if (localValue != null && localValue.momentList != null && !ListUtil.isEmpty(localValue.momentList)) {
                        UserInfoApi.UserCardVideoResponse response = new UserInfoApi.UserCardVideoResponse();
                        response.result = localValue;
                        callBack.requestResponse(response);
                        LogUtil.logDevOnly("janedoe:localValue");
                    } else {
                        LogUtil.logDevOnly("janedoe:emptyValue");
                    }
                    // Returns even when the cached list is empty, so that case produces no
                    // callback.
                    return;
            }
        }

        // Example with offset 20: startIndex 20 fetches, 30 does nothing, and 0 is always allowed.
        // With no offset stored, only 0 can fetch.
        if (startIndex == 0 || Integer.valueOf(startIndex).equals(pageOffsets.get(uuid))) {
            LogUtil.logDevOnly("janedoe:interfaceValue");
            API.fetch(new UserInfoApi.UserCardVideoRequest(startIndex, PAGE_SIZE,userCardId,itemId,order_uuid),
                    new APICallback<UserInfoApi.UserCardVideoResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, UserInfoApi.UserCardVideoResponse response) {
                            // The key is removed before the status check, so a status error does
                            // not block a retry. A status error is reported as requestFailed.
                            pendingRequests.remove(cacheKey);
                            if (response.isStatusError()) {
                                if (callBack != null) {
                                    callBack.requestFailed();
                                }
                                return;
                            }

                            if (userCardVideos == null) {
                                userCardVideos = new HashMap<>();
                            }
                            // The offset advances by PAGE_SIZE whatever the page size returned:
                            // start 10 sets 20, even if fewer than 10 items arrived.
                            pageOffsets.put(uuid, startIndex + PAGE_SIZE);
                            // A later page is appended to the cached entity and its next value
                            // replaces the old one; the first page's entity itself becomes the
                            // cache entry.
                            if (userCardVideos.get(uuid) != null) {
                                userCardVideos.get(uuid).momentList.addAll(response.result.momentList);
                                userCardVideos.get(uuid).next = response.result.next;
                            } else {
                                userCardVideos.put(uuid, response.result);
                            }
                            if (callBack != null) {
                                // The callback gets the whole accumulated entity wrapped in a new
                                // response, not the page just received.
                                UserCardVideoEntity localValue = userCardVideos.get(uuid);
                                if (localValue != null && localValue.momentList != null && !ListUtil.isEmpty(localValue.momentList)) {
                                    UserInfoApi.UserCardVideoResponse response_new = new UserInfoApi.UserCardVideoResponse();
                                    response_new.result = localValue;
                                    callBack.requestResponse(response_new);
                                LogUtil.logDevOnly("janedoe:localValue");
                            } else {
                                LogUtil.logDevOnly("janedoe:emptyValue");
                            }
                        }
                    }

                        @Override
                        public void failedResponse(int errorCode, String strInfo, Header[] headers) {
                            pendingRequests.remove(cacheKey);//请求出错移除防重key
                            super.failedResponse(errorCode, strInfo, headers);
                            if (callBack != null) {
                                callBack.requestFailed();
                            }
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
            // Marks the key as in flight after the fetch is issued; each completion path removes
            // it.
            pendingRequests.put(cacheKey, startIndex);
        }
    }

    /**
     * Stores cacheIndex as sessionId's next offset, which decides both cache hits and which start
     * index may fetch next.
     */
    public void setCacheIndexAndVideos(String sessionId,int cacheIndex,List<SupplyItemInSupplyListEntity> cacheVideos) {
        if (pageOffsets != null) {
            pageOffsets.put(sessionId,cacheIndex);
        }
    }

    private RealShootVideoUtil() {

    }

    private static class SingletonHolder {
        private static final RealShootVideoUtil instance = new RealShootVideoUtil();
    }

    /**
     * Follows the same cache, dedupe and offset rules as the other post, but uses the request with
     * recommend_count and its own in-flight map. Its log lines run before the dedupe check, so
     * they also appear for dropped duplicates.
     */
    public void post(final int startIndex, long itemId, long userCardId, final String uuid, String order_uuid, int recommend_count, final CallBack callBack) {

        LogUtil.logDevOnly("janedoe:index=" + startIndex);
        LogUtil.logDevOnly("janedoe:hasValue=" + (userCardVideos.get(uuid) != null));
        if (userCardVideos.get(uuid) != null) {
            LogUtil.logDevOnly("janedoe:size=" + userCardVideos.get(uuid).momentList.size());
        }
        if (pageOffsets != null) {
            LogUtil.logDevOnly("janedoe:currentIndex=" + pageOffsets.get(uuid));
        }

        final String cacheKey = uuid + "_" + startIndex + "_" + itemId;
        if (pendingNewRequests.containsKey(cacheKey)) {//防重
            return;
        }
        if (pageOffsets != null && pageOffsets.get(uuid) != null && pageOffsets.get(uuid) > startIndex && userCardVideos != null && userCardVideos.get(uuid) != null && callBack != null) {
            if (startIndex < userCardVideos.get(uuid).momentList.size()) {
                UserCardVideoEntity localValue = userCardVideos.get(uuid);

                if (localValue != null && localValue.momentList != null && !ListUtil.isEmpty(localValue.momentList)) {
                    UserInfoApi.UserCardVideoResponse response = new UserInfoApi.UserCardVideoResponse();
                    response.result = localValue;
                    callBack.requestResponse(response);
                    LogUtil.logDevOnly("janedoe:localValue");
                } else {
                    LogUtil.logDevOnly("janedoe:emptyValue");
                }
                return;
            }
        }

        if (startIndex == 0 || Integer.valueOf(startIndex).equals(pageOffsets.get(uuid))) {
            LogUtil.logDevOnly("janedoe:interfaceValue");
            API.fetch(new UserInfoApi.UserCardVideoNewRequest(startIndex, PAGE_SIZE, userCardId, itemId, order_uuid, recommend_count),
                    new APICallback<UserInfoApi.UserCardVideoResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, UserInfoApi.UserCardVideoResponse response) {
                            pendingNewRequests.remove(cacheKey);
                            if (response.isStatusError()) {
                                if (callBack != null) {
                                    callBack.requestFailed();
                                }
                                return;
                            }

                            if (userCardVideos == null) {
                                userCardVideos = new HashMap<>();
                            }
                            pageOffsets.put(uuid, startIndex + PAGE_SIZE);
                            if (userCardVideos.get(uuid) != null) {
                                userCardVideos.get(uuid).momentList.addAll(response.result.momentList);
                                userCardVideos.get(uuid).next = response.result.next;
                                // template_list is replaced by the latest page's value rather than
                                // merged.
                                userCardVideos.get(uuid).template_list = response.result.template_list;
                            } else {
                                userCardVideos.put(uuid, response.result);
                            }
                            if (callBack != null) {
                                UserCardVideoEntity localValue = userCardVideos.get(uuid);
                                if (localValue != null && localValue.momentList != null && !ListUtil.isEmpty(localValue.momentList)) {
                                    UserInfoApi.UserCardVideoResponse response_new = new UserInfoApi.UserCardVideoResponse();
                                    response_new.result = localValue;
                                    callBack.requestResponse(response_new);
                                    LogUtil.logDevOnly("janedoe:localValue");
                                } else {
                                    LogUtil.logDevOnly("janedoe:emptyValue");
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int errorCode, String strInfo, Header[] headers) {
                            pendingNewRequests.remove(cacheKey);//请求出错移除防重key
                            super.failedResponse(errorCode, strInfo, headers);
                            if (callBack != null) {
                                callBack.requestFailed();
                            }
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
            // Recorded after the fetch is issued; the completion paths above remove it.
            pendingNewRequests.put(cacheKey, startIndex);
        }
    }
}
