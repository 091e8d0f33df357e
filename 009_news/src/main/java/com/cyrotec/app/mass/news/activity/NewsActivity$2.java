/*
 * Handles the navigation picture response. With a non-error status and at least one picture, it
 * builds a NavigationImagesView, resizes its last child, fills it and adds it as a header of the
 * first column's list. An error status, or a null or empty list, leaves the screen unchanged. It
 * needs fragments to hold at least one column fragment by the time the response arrives.
 */
package com.cyrotec.app.mass.news.activity;

import android.widget.FrameLayout;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.news.fragment.NewsColumnListFragment;
import com.cyrotec.app.mass.news.view.NavigationImagesView;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.List;

class NewsActivity$2 extends APICallback {
    final NewsActivity outerActivity;

    NewsActivity$2(NewsActivity activity) {
        this.outerActivity = activity;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // This cast assumes the request was the NewsNavPicsRequest that requestNavPics issues.
        NewsApi.NewsNavPicsResponse newsNavPicsResponse = (NewsApi.NewsNavPicsResponse)response;
        //请求右图成功
        if(!newsNavPicsResponse.isStatusError()) {
            List navImgs = newsNavPicsResponse.getResult();
            if(navImgs != null && navImgs.size() > 0) {
                NavigationImagesView naigationImagesView = new NavigationImagesView(this.outerActivity.getActivity());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtil.dip2px(147.0F));
                // Guards against a view with no children, where getChildCount() - 1 would be -1.
                if(naigationImagesView.getChildCount() - 1 >= 0) {
                    //最后一个子视图设为全屏宽，147dp高
                    naigationImagesView.getChildAt(naigationImagesView.getChildCount() - 1).setLayoutParams(layoutParams);
                }
                //显示右图片
                naigationImagesView.initNavImgs(navImgs);
                ((NewsColumnListFragment) this.outerActivity.fragments.get(0)).addHeaderView(naigationImagesView);
            }
        }
    }
}
