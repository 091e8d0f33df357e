/*
 * Loads home-page data through the API layer and hands each result to a view callback interface
 * chosen at construction. The supply and video lists page through results with one shared offset:
 * a refresh resets it to zero, each non-empty page advances it by pageSize, and a load-more before
 * any page has landed is reported as an error. The static layout request walks the returned node
 * tree and gathers its recommendBlock strings into recommendBlocks. fetchDynamicData then sends
 * that list, so the static fetch has to complete before the dynamic fetch can carry those blocks.
 * Status errors on static and dynamic responses are only traced and reach no view.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 主页静动态切换解决方案类
 */
public class MainVSPresenter {

    /**
     * Start index of the next page. It is shared by fetchSupplyData and fetchVideoData and is
     * advanced only by a response whose result is non-empty.
     */
    private int offset = 0;
    /**
     * Number of items asked for per request, and also the step added to offset after each
     * non-empty page.
     */
    private int pageSize = 20;

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Requests one page of supply data for the given city and region codes at the current offset.
     * Example: a refresh sends offset 0, a non-empty reply moves offset to 20, and the next
     * load-more sends 20 and moves it to 40.
     */
    public void fetchSupplyData(final boolean isRefresh, final boolean isLoadMore, String cityCode, String regionCode){
        if (isRefresh) {
            offset = 0;
        } else {
            // A zero offset without a refresh means no page has loaded yet, or the last refresh
            // came back empty, so there is nothing to continue from and the view gets an error
            // without any request being sent.
            if (offset == 0) {
                supplyView.supplyDataGetError();
                return;
            }
        }
        try {
            final MainPageApi.MainVSSupplyRequest request = new MainPageApi.MainVSSupplyRequest(offset, pageSize,cityCode,regionCode);
            APIFactory.getApiInstance(supplyView).fetch(request, new APICallback<MainPageApi.MainVSSupplyResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, MainPageApi.MainVSSupplyResponse response) {
                    // A missing or empty result leaves offset unchanged, so a later load-more
                    // repeats the same offset.
                    if (response.getResult() == null || response.getResult().isEmpty()) {
                        Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter$3");
                    } else {
                        offset += pageSize;
                    }
                    // The view is notified in both branches, including when the result is empty;
                    // isLoadMore arrives in the interface's hasMoreData parameter.
                    supplyView.supplyDataGeted(isRefresh, isLoadMore, response);
                }

                @Override
                public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                    // A transport failure leaves offset where it was, so retrying a load-more asks
                    // for the same page.
                    supplyView.supplyDataGetError();
                }
            });


        } catch (Exception e) {
            // Exceptions raised while building or sending the request are logged here, and the
            // view receives no callback at all.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter");
            e.printStackTrace();
        }
    }

    /**
     * Uses the same paging scheme as fetchSupplyData, but without location codes, and it moves the
     * same offset field as the supply fetch.
     */
    public void fetchVideoData(final boolean isRefresh, final boolean isLoadMore){
        if (isRefresh) {
            offset = 0;
        } else {
            if (offset == 0) {
                videoView.videoDataGetError();
                return;
            }
        }
        try {
            final MainPageApi.MainVSVideoRequest request = new MainPageApi.MainVSVideoRequest(offset, pageSize);
            APIFactory.getApiInstance(videoView).fetch(request, new APICallback<MainPageApi.MainVSVideoResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, MainPageApi.MainVSVideoResponse response) {
                    if (response.getResult() == null || response.getResult().isEmpty()) {
                        Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter$4");
                    } else {
                        offset += pageSize;
                    }
                    videoView.videoDataGeted(isRefresh, isLoadMore, response);
                }

                @Override
                public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                    videoView.videoDataGetError();
                }
            });


        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter");
        }
    }

    /**
     * Loads the static page structure for vendorType behind a progress dialog, which both the
     * completed and the failed callback dismiss.
     */
    public void fetchStaticData(int vendorType){
        DialogHelper.showProgressDialogV2();
        final MainPageApi.VSStaticRequest request = new MainPageApi.VSStaticRequest(vendorType);
        APIFactory.getApiInstance(staticView).fetch(request, new APICallback<MainPageApi.VSStaticResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.VSStaticResponse response) {
                DialogHelper.dismissProgressDialog();
                // Blocks are collected before the view is notified, so a view that starts
                // fetchDynamicData from onStaticDataGeted already sends the new blocks. On a
                // status error the view gets no callback, only a trace.
                if (!response.isStatusError()) {
                    collectRecommendBlocks(response.data);
                    staticView.onStaticDataGeted(response);
                } else {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter$1");
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                DialogHelper.dismissProgressDialog();
                staticView.onStaticDataGetError();
            }
        });

    }

    /**
     * Recommend block strings gathered from static responses. Entries are only appended here, and
     * the whole list goes into each dynamic request.
     */
    public List<String> recommendBlocks = new ArrayList<>();

    /**
     * Walks the structure tree depth-first, adding a node's own non-empty recommendBlock before
     * visiting its children, so the blocks keep tree order; a null node adds nothing.
     */
    private void collectRecommendBlocks(MainPageStructEntity mainPageStructEntity) {
        try {
            if (mainPageStructEntity != null) {
                if (mainPageStructEntity.displayDesc != null) {
                    DisplayDescEntity mDisplayDesc = mainPageStructEntity.displayDesc;
                    if (mDisplayDesc.recommendBlock != null && !TextUtils.isEmpty(mDisplayDesc.recommendBlock)) {
                        recommendBlocks.add(mDisplayDesc.recommendBlock);
                    }
                }
                if (mainPageStructEntity.nodes != null && !mainPageStructEntity.nodes.isEmpty()) {
                    for (MainPageStructEntity child : mainPageStructEntity.nodes) {
                        collectRecommendBlocks(child);
                    }
                }
            }
        } catch (Exception e) {
            // Each recursive call has its own catch, so a failure inside one child's subtree is
            // logged at that level and the parent's loop goes on with the next sibling.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter");
            e.printStackTrace();
        }
    }

    //获取动态数据
    public void fetchDynamicData(String cursor) {

        // Sends the blocks collected so far together with the caller's cursor, which is passed
        // through unchanged.
        final MainPageApi.VSDynamicRequest request = new MainPageApi.VSDynamicRequest(recommendBlocks,cursor);
        APIFactory.getApiInstance(dynamicView).fetch(request, new APICallback<MainPageApi.VSDynamicResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.VSDynamicResponse response) {
                // A status error is only traced and the view hears nothing, whereas a transport
                // failure calls onDynamicDataGetError.
                if (!response.isStatusError()) {
                    dynamicView.onDynamicDataGeted(response);
                } else {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainVSPresenter$2");
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                dynamicView.onDynamicDataGetError();
            }
        });

    }

    /**
     * Each constructor fills only some of these fields. The two-argument constructor sets the
     * static and dynamic views, the others set the supply view or the video view, and each fetch
     * method uses only its own view.
     */
    IStaticView staticView;
    IDynamicView dynamicView;
    IVideoView videoView;
    ISupplyView supplyView;

    public MainVSPresenter(IStaticView staticView, IDynamicView dynamicView) {
        this.staticView = staticView;
        this.dynamicView = dynamicView;
    }

    public MainVSPresenter(ISupplyView supplyView) {
        this.supplyView=supplyView;
    }

    public MainVSPresenter(IVideoView videoView) {
        this.videoView=videoView;
    }

    public interface IStaticView {
        public void onStaticDataGeted(MainPageApi.VSStaticResponse response);
        public void onStaticDataGetError();
    }

    public interface IDynamicView {
        public void onDynamicDataGeted(MainPageApi.VSDynamicResponse response);
        public void onDynamicDataGetError();
    }

    public interface IVideoView {
        public void videoDataGeted(final boolean isRefresh,final boolean hasMoreData, MainPageApi.MainVSVideoResponse response);
        public void videoDataGetError();
    }

    public interface ISupplyView {
        public void supplyDataGeted(final boolean isRefresh,final boolean hasMoreData, MainPageApi.MainVSSupplyResponse response);
        public void supplyDataGetError();
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Lets a caller restore or override the paging position; any non-zero value allows a load-more
     * to go ahead without a refresh first.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
