/*
 * Drives paging for the comment list. onScroll stores in activity.position the list position just
 * past the last visible row. onScrollStateChanged requests the next page through
 * fetchCommentList(true) when that position has reached the adapter's count and hasMore is set.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelActivity$2
  implements AbsListView.OnScrollListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$2(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if (PatchProxy.proxy(new Object[]{paramAbsListView, Integer.valueOf(paramInt)}, this, changeQuickRedirect, false, 9306, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported)
    {
      return;
    }
    // position counts list rows, headers included. For example, firstVisibleItem 5 with 6 visible
    // rows gives 11, which meets a count of 10 and triggers a fetch. An empty adapter never
    // fetches from here.
    if ((this.activity.commentAdapter.getCount() > 0) && (this.activity.position >= this.activity.commentAdapter.getCount()) && (this.activity.hasMore)) {
      this.activity.fetchCommentList(true);
    }
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (PatchProxy.proxy(new Object[]{paramAbsListView, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3)}, this, changeQuickRedirect, false, 9307, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
    {
      return;
    }
    // Updated on every scroll callback, so the scroll-state check always sees the latest visible
    // range.
    this.activity.position = (paramInt1 + paramInt2);
  }
}
