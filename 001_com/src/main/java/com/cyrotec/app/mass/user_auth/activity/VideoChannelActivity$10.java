/*
 * Handles a page of business-circle dynamic comments for the activity. With append false it
 * rebuilds the list first: it clears commentItems, reattaches the share bubble as a header and
 * drops both footers. It then hands the response to access$12800. In every outcome it resets
 * commentLoading and pageChanged so that another fetch can start.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class VideoChannelActivity$10
  extends APICallback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  /**
   * When false, the existing comments, header and footers are reset before the response is passed
   * on; when true, they are left in place.
   */
  final boolean append;
  
  VideoChannelActivity$10(VideoChannelActivity paramVideoChannelActivity, boolean paramBoolean)
  {
    this.activity = paramVideoChannelActivity;
    this.append = paramBoolean;
  }
  
  @Override
  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    handleResponse(paramIAPIRequest, (UserInfoApi.BusinessCircleDynamicListResponse)paramIAPIResponse);
  }
  
  public void handleResponse(IAPIRequest paramIAPIRequest, UserInfoApi.BusinessCircleDynamicListResponse paramBusinessCircleDynamicListResponse)
  {
    if (PatchProxy.proxy(new Object[]{paramIAPIRequest, paramBusinessCircleDynamicListResponse}, this, changeQuickRedirect, false, 9300, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleDynamicListResponse.class}, Void.TYPE).isSupported)
    {
      return;
    }
    // A request of another type or a null response skips all list changes but still clears the two
    // loading flags below.
    if (((paramIAPIRequest instanceof UserInfoApi.BusinessCirlceDynamicListRequest)) && (paramBusinessCircleDynamicListResponse != null))
    {
      if (!this.append)
      {
        this.activity.commentItems.clear();
        // The bubble is removed before showShareBubble and added after it, so the header holds
        // whatever bubbleView refers to once that call returns.
        if ((this.activity.commentList.getHeaderViewsCount() > 0) && (this.activity.bubbleView != null)) {
          this.activity.commentList.removeHeaderView(this.activity.bubbleView);
        }
        this.activity.showShareBubble();
        if (this.activity.bubbleView != null) {
          this.activity.commentList.addHeaderView(this.activity.bubbleView);
        }
        // Both footers are removed whenever any footer exists; ListView.removeFooterView simply
        // returns false for a view that is not attached.
        if (this.activity.commentList.getFooterViewsCount() > 0)
        {
          this.activity.commentList.removeFooterView(this.activity.loadMoreFooter);
          this.activity.commentList.removeFooterView(this.activity.endFooter);
        }
      }
      // The second argument is false whether or not this callback was created with append.
      VideoChannelActivity.access$12800(this.activity, paramBusinessCircleDynamicListResponse, false);
      this.activity.commentLoading = false;
      this.activity.pageChanged = false;
      return;
    }
    this.activity.commentLoading = false;
    this.activity.pageChanged = false;
  }
}
