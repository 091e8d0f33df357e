package com.cyrotec.app.mass.ymt_main.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindNodeEntity;
import com.cyrotec.app.plugin.common.entity.CoverEntity;
import com.cyrotec.app.plugin.common.entity.PopupLocationEntity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FindChannelManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<FindNodeEntity> findNodes = new ArrayList<FindNodeEntity>();
    private List<CoverEntity> coverList = new ArrayList<CoverEntity>();
    private long unreadCount = 0;

    private static class SingletonHolder {
        private static final FindChannelManager instance = new FindChannelManager();
    }

    private FindChannelManager() {
    }

    public static FindChannelManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15038, new Class[0], FindChannelManager.class);
        return proxy.isSupported ? (FindChannelManager) proxy.result : SingletonHolder.instance;
    }


    /**
     * 发现数据请求
     */
    public void requestFind(final FindCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15036, new Class[]{FindCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        MainPageApi.FindRequest findRequest = new MainPageApi.FindRequest();


        RxAPIFactory.getRxAPI(this).fetchCache(findRequest)
                .doOnError(throwable -> {
                    onCacheErrorLog(throwable);
                })
                .filter(response -> isCacheSuccess(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            this.handleCacheResponse(callback, response);
                        },
                        throwable -> {
                            onCacheFailed(throwable);
                        }
                );
        RxAPIFactory.getRxAPI(this).fetch(findRequest)
                .doOnError(throwable -> {
                    onFetchErrorLog(throwable);
                })
                .filter(response -> isFetchSuccess(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            this.handleFetchResponse(callback, response);
                        },
                        throwable -> {
                            onFetchFailed(throwable);
                        }
                );

    }

    private static void onCacheErrorLog(Throwable throwable){
    }

    private static Boolean isCacheSuccess(MainPageApi.FindResponse response){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 15042, new Class[]{MainPageApi.FindResponse.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        return !response.isStatusError();
    }

    private void handleCacheResponse(FindCallback callback, MainPageApi.FindResponse response){
        if (PatchProxy.proxy(new Object[]{callback, response}, this, changeQuickRedirect, false, 15041, new Class[]{FindCallback.class, MainPageApi.FindResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        if (response.data != null) {
            dispatchFindData(callback, response.data, true);
        }
    }

    private static void onCacheFailed(Throwable throwable){

    }

    private static void onFetchErrorLog(Throwable throwable){
    }

    private static Boolean isFetchSuccess(MainPageApi.FindResponse response){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 15040, new Class[]{MainPageApi.FindResponse.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        return !response.isStatusError();
    }

    private void handleFetchResponse(FindCallback callback, MainPageApi.FindResponse response){
        if (PatchProxy.proxy(new Object[]{callback, response}, this, changeQuickRedirect, false, 15039, new Class[]{FindCallback.class, MainPageApi.FindResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response.data != null) {
            dispatchFindData(callback, response.data, false);
        }
    }

    private static void onFetchFailed(Throwable throwable){

    }

    private void dispatchFindData(FindCallback callback, List<FindEntity> data, boolean isCache) {
        if(PatchProxy.proxy(new Object[]{callback, data, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15037, new Class[]{FindCallback.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (coverList != null && !coverList.isEmpty()) {
            coverList.clear();
        }
        if (findNodes != null && !findNodes.isEmpty()) {
            findNodes.clear();
        }
        boolean isReddotExist = false;
        for (FindEntity item : data) {
            if (item.dictCode != null && item.dictCode.equals("REDDOT")) {
                if(item.structuredDesc != null && !isCache) {
                    unreadCount = (item.structuredDesc.total_unread > 0 ? item.structuredDesc.total_unread : (item.structuredDesc.red_dot_exist == 1? -1 : 0));
                    isReddotExist = true;
                }
            } else {
                if(item.nodes != null && !item.nodes.isEmpty()){
                    for (FindNodeEntity node : item.nodes) {
                        if (findNodes != null) {
                            findNodes.add(node);
                        }
                        try {
                            PopupLocationEntity popupLocationEntity = JsonHelper.fromJson(node.extra3, PopupLocationEntity.class);
                            if(popupLocationEntity != null && popupLocationEntity.img != null && !TextUtils.isEmpty(popupLocationEntity.img)) {
                                if(isCache)
                                    continue;
                                CoverEntity coverEntity = new CoverEntity(popupLocationEntity.img);
                                coverEntity.setType(node.extra2);
                                coverEntity.tag = popupLocationEntity.img;
                                if(coverList != null){
                                    coverList.add(coverEntity);
                                }
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/FindChannelManager");
                        }
                    }
                }
            }
        }

        if (!isReddotExist) {
            unreadCount = 0;
        }

        if (!isCache) {
            RxEvents.getInstance().post("tab_find_number", new Object());
        }

        if (callback != null && findNodes != null) {
            callback.response(findNodes);
        }

    }

    public List<CoverEntity> getCoverList() {
        return coverList;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public interface FindCallback {
        public void response(List<FindNodeEntity> data);
    }


}
