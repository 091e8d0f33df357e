/*
 * Click handler for the delete control on a card. It logs a delete event for the host activity,
 * then shows a confirm dialog on the app's current activity. Confirming passes momentCopy to the
 * view's delMomentListener, while cancelling only records the dialog click. Of the two cards
 * captured, moment supplies the event id only for the list host; the other hosts use the view's
 * current cardEntity.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCommentPraiseView$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserFollowCardEntity moment;
    /**
     * This is the card handed to the delete listener on confirm.
     */
    final UserFollowCardEntity momentCopy;
    final FollowCommentPraiseView view;

    FollowCommentPraiseView$5(FollowCommentPraiseView followcommentpraiseview, UserFollowCardEntity usersquarecardbean, UserFollowCardEntity usersquarecardbean1) {
        view = followcommentpraiseview;
        moment = usersquarecardbean;
        momentCopy = usersquarecardbean1;
    }

    @Override
    public void onClick(View view1) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view1);

        if (PatchProxy.proxy(new Object[]{view1}, this, changeQuickRedirect, false, 14046, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        NBSActionInstrumentation.onClickEventEnter(view1, this);
        LocalLog.log(view1, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$5");
        if (view.getContext() instanceof BusinessCircleListActivity) {
            StatServiceUtil.trackEventWithParams(new String[]{"bc_list", "function", moment.id, "source", "删除"});
        } else if (view.getContext() instanceof SquareActivity) {
            StatServiceUtil.trackEventWithParams(new String[]{"bc_square", "function", view.cardEntity.id, "source", "删除"});
        } else if (view.getContext() instanceof SquareSearchListActivity) {
            StatServiceUtil.trackEventWithParams(new String[]{"bc_square_search", "function", view.cardEntity.id, "source", "删除"});
        } else if (view.getContext() instanceof SellerMainActivity) {
            StatServiceUtil.trackEventWithParams(new String[]{"bc_seller_main", "function", view.cardEntity.id, "source", "删除"});
        }
        // The dialog is attached to the app's current foreground activity rather than to the
        // view's context.
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // The button handlers are bound here, and nothing is deleted until the user confirms.
        YMTDialogUtil.showDialog_202(activity, "确定删除该动态吗？", null, "删除",
                (dialogInterface, i) -> deleteMoment(momentCopy, dialogInterface, i),
                "取消",
                (dialogInterface, i) -> onCancelDelete(dialogInterface, i),
                false, null, true, null, null);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void deleteMoment(UserFollowCardEntity usersquarecardbean, DialogInterface dialoginterface, int i) {
        // Dialog click tracking runs before the patch check, as in onClick.
        SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
        if (PatchProxy.proxy(new Object[]{usersquarecardbean, dialoginterface, new Integer(i)}, this, changeQuickRedirect, false, 14047, new Class[]{UserFollowCardEntity.class, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Deletion is left to the listener set on the view; this class sends no request and
        // changes no list itself.
        view.delMomentListener.onDelete(usersquarecardbean);
    }

    /**
     * Cancel does nothing beyond recording the dialog click.
     */
    private static void onCancelDelete(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
