/*
 * Callback for a video channel list request, created with the page, the refresh flag and the
 * channel type the request used. On success it stores the page, shows the list notice for the
 * first page, and hands the items and refresh flag to the fragment. It then updates the host
 * activity's tab indicator. Half a second later it posts VideoChannelNormalFragment$4$1 to measure
 * the visible items and start playback. On a missing or error response it only clears the loading
 * flag and the refresh spinner.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.activity.VideoChannelActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

import java.util.List;

public class VideoChannelNormalFragment$4 implements IAPICallback<UserInfoApi.GetVideoChannelListResponse> {

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 10444,
                new Class[]{IAPIRequest.class, DataResponse.class}, void.class).isSupported) {
            return;
        }
        // Responses for other request types, or a null response, are ignored without touching the
        // loading state.
        if (!(request instanceof UserInfoApi.GetVideoChannelListRequest) || response == null) {
            return;
        }
        UserInfoApi.GetVideoChannelListResponse response1 = (UserInfoApi.GetVideoChannelListResponse) response.responseData;
        // On failure page is left unchanged, so the next load-more retries the same page.
        if (response1 == null || response1.isStatusError()) {
            fragment.loading = false;
            fragment.refreshLayout.setRefreshing(false);
            return;
        }
        else {
            // The page number comes from the request this callback was created for, not from the
            // response.
            fragment.page = page;
            List<TreasureListEntity> tmpList = response1.result;
            // The notice is applied only on page 0, so later pages never replace it.
            if (fragment.page == 0 && response1.list_notice != null) {
                VideoChannelNormalFragment.access$11800(fragment, response1.list_notice);
            }
            // access$11900 receives the refresh flag so the fragment can tell a reload from an
            // appended page.
            VideoChannelNormalFragment.access$11900(fragment, tmpList, refresh);
            if (fragment.getAttachActivity() != null && fragment.getAttachActivity() instanceof VideoChannelActivity) {
                ((VideoChannelActivity) fragment.getAttachActivity()).updateTabIndicator(type);
            }
            // The 500 ms delay lets the RecyclerView lay out the new items before visible
            // positions are read.
            fragment.recyclerView.postDelayed(new VideoChannelNormalFragment$4$1(this), 500L);

        }
    }

    /**
     * Intentionally empty; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {

    }

    final VideoChannelNormalFragment fragment;
    /**
     * These capture the request's arguments so the response can be tied back to the page, mode and
     * channel type that produced it.
     */
    final int page;
    final boolean refresh;
    final String type;

    VideoChannelNormalFragment$4(VideoChannelNormalFragment fragment, int page, boolean refresh, String type) {
        super();
        this.fragment = fragment;
        this.page = page;
        this.refresh = refresh;
        this.type = type;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
