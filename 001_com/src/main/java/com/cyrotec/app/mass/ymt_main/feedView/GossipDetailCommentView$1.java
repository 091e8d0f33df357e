/*
 * Handles the reply tap on one comment in the gossip detail list. It acts only when the host
 * view's context is a GossipDetailActivity. A customer id of 0 is turned away with a toast.
 * Otherwise it logs a stat event, stores this comment as the activity's reply target and then
 * shows the comment input.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.GossipDetailActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.view.GossipItemCommentView;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class GossipDetailCommentView$1 implements GossipItemCommentView.ReplyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipDetailCommentView outerView;
    final GossipCardEntity.CommentListEntity entity;

    GossipDetailCommentView$1(GossipDetailCommentView gossipDetailCommentView, GossipCardEntity.CommentListEntity commentListEntity) {
        this.outerView = gossipDetailCommentView;
        entity = commentListEntity;
    }

    @Override
    public void onReplyClick() {
        // When a registered patch reports it supports this method, the patch handles the call and
        // the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14144, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        if (outerView.getContext() instanceof GossipDetailActivity) {
            // A customer id of 0 counts as not logged in; the method returns here whether or not
            // the login jump happens.
            if (UserInfoManager.getInstance().getCustomerId() == 0L) {
                ToastUtil.show("您还未登录，无法评论！");
                // The SMS login screen opens only when no phone number is stored, and the login
                // source is recorded just before the jump.
                if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
                    PhoneNumberManagerHelp.getInstance()
                            .setLoginWay("动态详情评论");
                    PluginWorkHelper.jump("sms_login");
                }
                return;
            }
            // A limit of 0 on the outer view blocks the reply silently, with no toast and no stat
            // event.
            if (outerView.limit == 0) {
                return;
            }
            StatServiceUtil.trackEvent("gossip_detail", "function", "评论回复");
            ((GossipDetailActivity) outerView.getContext()).setReplyTarget(entity);
            ((GossipDetailActivity) outerView.getContext()).showCommentInput(true);
        }
    }
}
