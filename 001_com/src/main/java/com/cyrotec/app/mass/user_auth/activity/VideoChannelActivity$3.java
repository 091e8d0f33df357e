/*
 * Chooses a reply target when a comment row is tapped. It maps the row position to a commentItems
 * index and refuses the customer's own comments with a centered toast. Otherwise it stores the
 * comment in replyTarget and sets a reply hint built from the author's name on the inline input
 * and, if it exists, the comment dialog.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class VideoChannelActivity$3
  implements AdapterView.OnItemClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VideoChannelActivity activity;
  
  VideoChannelActivity$3(VideoChannelActivity paramVideoChannelActivity)
  {
    this.activity = paramVideoChannelActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The tap is tracked before the patch check, so it is recorded even when a patch handles it.
    SensorsDataAutoTrackHelper.trackListView(paramAdapterView, paramView, paramInt);
    if (PatchProxy.proxy(new Object[]{paramAdapterView, paramView, Integer.valueOf(paramInt), Long.valueOf(paramLong)}, this, changeQuickRedirect, false, 9308, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported)
    {
      return;
    }
    NBSActionInstrumentation.onItemClickEnter(paramView, paramInt, this);
    // A quick repeat tap is dropped after closing the instrumentation scope.
    if (OnSingleClickListenerUtil.isQuickDoubleClick(500))
    {
      NBSActionInstrumentation.onItemClickExit();
      return;
    }
    // The position is shifted down by one to skip a leading row: position 1 maps to commentItems
    // index 0, and position 0 gives -1, which is rejected below.
    paramInt -= 1;
    // Indexes past the last comment, such as trailing footer rows, are ignored as well.
    if ((paramInt > this.activity.commentItems.size() - 1) || (paramInt < 0))
    {
      NBSActionInstrumentation.onItemClickExit();
      return;
    }
    // A comment written by the customer who is logged in cannot be replied to, so the previous
    // replyTarget is kept.
    if (((BusinessCircleCommentEntity)this.activity.commentItems.get(paramInt)).from_customer_id == UserInfoManager.getInstance().getCustomerId())
    {
      ToastUtil.showInCenter("不能给自己评论哦");
      NBSActionInstrumentation.onItemClickExit();
      return;
    }
    this.activity.replyTarget = ((BusinessCircleCommentEntity)this.activity.commentItems.get(paramInt));
    this.activity.commentInput.setHint("回复@" + this.activity.replyTarget.from_customer_name);
    // The dialog may not have been created yet, so its hint is updated only when it is present.
    if (this.activity.commentDialog != null) {
      this.activity.commentDialog.setHint("回复@" + this.activity.replyTarget.from_customer_name);
    }
    NBSActionInstrumentation.onItemClickExit();
  }
}
