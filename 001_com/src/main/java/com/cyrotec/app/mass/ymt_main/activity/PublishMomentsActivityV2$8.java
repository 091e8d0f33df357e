/*
 * Callback for the publish screen's dynamic-tag request. A successful response is appended to the
 * activity's tagList, and the first three tags feed the topic adapter, with any selected tag
 * re-selected by id. The tag popup is then built from the full list. A failed request still builds
 * the popup from whatever tagList already holds.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

import org.apache.http.Header;

public class PublishMomentsActivityV2$8 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$8(PublishMomentsActivityV2 publishMomentsActivityV2) {
        super();
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void completedResponse(IAPIRequest iApiRequest, IAPIResponse iApiResponse) {
        handleTagResponse(iApiRequest, (UserInfoApi.getDynamicTagResponse) iApiResponse);
    }

    public void handleTagResponse(IAPIRequest iApiRequest, UserInfoApi.getDynamicTagResponse response) {
        if (PatchProxy.proxy(new Object[]{iApiRequest, response}, this, changeQuickRedirect, false, 13032, new Class[]{IAPIRequest.class, UserInfoApi.getDynamicTagResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing changes when the status is an error, when the user has already chosen a tag, or
        // when data is null.
        if (!response.isStatusError() && !this.activity.tagChosen && response.data != null) {
            if (this.activity.tagList != null) {
                this.activity.tagList.addAll(response.data);
                // Example: 5 tags give subList(0, 3), showing 3; 2 tags give subList(0, 2),
                // showing both. displayTags is a view over tagList, not a copy.
                if (this.activity.tagList.size() > 2) {
                    this.activity.displayTags = this.activity.tagList.subList(0, 3);
                } else {
                    this.activity.displayTags = this.activity.tagList.subList(0, this.activity.tagList.size());
                }
                this.activity.topicAdapter.updateData(this.activity.displayTags);
                // The current selection is re-applied by id after the adapter receives the new
                // list.
                if (this.activity.selectedTag != null) {
                    this.activity.topicAdapter.selectById(this.activity.selectedTag.id);
                }
            }
            this.activity.tagPopView.setUpView(this.activity.tagList);
        }
    }

    @Override
    public void failedResponse(int stateCode, String content, Header[] errorHeaders) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(stateCode), content, errorHeaders}, this, changeQuickRedirect, false, 13033, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(stateCode, content, errorHeaders);
        this.activity.tagPopView.setUpView(this.activity.tagList);
    }
}
