/*
 * Handles a reply to one fixed comment entity. It only acts when the view's context is a
 * DynamicDetailActivity; in any other context the call does nothing. A logged-in customer is
 * required. It then records a stat event, sets this entity as the activity's reply target and
 * opens the comment input.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.DynamicDetailActivity;
import com.cyrotec.app.mass.ymt_main.view.CommentDetailView;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class DetailCommentPraiseView$3 implements CommentDetailView.ReplyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DetailCommentPraiseView detailView;
    /**
     * The comment a reply is addressed to; it is set once in the constructor.
     */
    final BusinessCircleCommentEntity entity;

    DetailCommentPraiseView$3(DetailCommentPraiseView detailCommentPraiseView, BusinessCircleCommentEntity businessCircleCommentEntity) {
        this.detailView = detailCommentPraiseView;
        this.entity = businessCircleCommentEntity;
    }

    @Override
    public void onReply() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13951, new Class[0], Void.TYPE).isSupported)
            return;
        if (detailView.getContext() instanceof DynamicDetailActivity) {
            // A customer id of 0 counts as not logged in. The user gets a toast, and if the
            // phone-number manager also reports no login, the login way is labelled for
            // detail-page comments and the app jumps to SMS login. The return ends the reply in
            // both cases.
            if (UserInfoManager.getInstance().getCustomerId() == 0) {
                ToastUtil.show("您还未登录，无法评论！");
                if (!PhoneNumberManager.getInstance().isLoggedIn()) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay("动态详情评论");
                    PluginWorkHelper.jump("sms_login");
                }
                return;
            }
            StatServiceUtil.trackEvent("bc_detail", "function", "comment_reply");
            ((DynamicDetailActivity) detailView.getContext()).setReplyTarget(entity);
            ((DynamicDetailActivity) detailView.getContext()).showCommentInput(true);
        }
    }
}
