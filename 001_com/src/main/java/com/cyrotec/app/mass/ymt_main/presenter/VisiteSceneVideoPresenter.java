/*
 * Loads pages of scene videos for a view and tracks which page to request next. A refresh restarts
 * at page 1 and bumps a generation counter. Each request records its page and generation, and only
 * a reply from the current generation moves pageIndex forward to one past the page it fetched.
 * Replies and failures always reach the view.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

import org.apache.http.Header;

public class VisiteSceneVideoPresenter {
    public static final int INITIAL_PAGE = 0;
    /**
     * Next page to request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Bumped on each full refresh so responses from earlier requests do not move pageIndex.
     */
    private int requestGeneration = 0;


    ISceneView sceneView;

    public VisiteSceneVideoPresenter(ISceneView sceneView) {
        this.sceneView = sceneView;
    }

    public void loadVideos(final boolean isRefresh, final boolean isPullToRefresh, int count, boolean showLive) {
        if (isRefresh) {
            pageIndex = 1;
            requestGeneration++;
        }
        final int requestedPage = pageIndex;
        final int generation = requestGeneration;
        API.fetchInPage(new MainPageApi.CategoryVideoSearchRequest(requestedPage, count, showLive), new APICallback<MainPageApi.CategoryVideoSearchResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.CategoryVideoSearchResponse response) {

                // The view gets every reply, including stale ones from before a refresh; only the
                // page counter is guarded.
                sceneView.videoDataGeted(isRefresh, isPullToRefresh, response);
                if (generation == requestGeneration) {
                    // Example: pages 1 and 2 are in flight and the reply for 2 arrives first,
                    // giving 3; the later reply for 1 would give 2, so max keeps 3.
                    pageIndex = Math.max(pageIndex, requestedPage + 1);
                }

            }

            @Override
            public void failedResponse(int statusCode, String statusCode1, Header[] headers) {
                // A failure leaves pageIndex unchanged, so the next load asks for the same page
                // again.
                sceneView.videoDataGetError(isRefresh);
            }

        }, YMTSupportApp.getInstance2().getCurrentPage());

    }

    public interface ISceneView {
        void videoDataGeted(boolean isRefresh, boolean isPullToRefresh, MainPageApi.CategoryVideoSearchResponse response);

        void videoDataGetError(boolean isRefresh);
    }
}
