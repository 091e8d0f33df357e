/*
 * Handles the reply to a praise request for one feed card. On success it marks the card praised,
 * raises its count, adds the signed-in user to the praiser list and refreshes the visible praise
 * widgets. It reads and writes the enclosing view's cardEntity directly, so the card object and
 * the widgets stay in step. At the end it hands the updated card back to whichever of four host
 * activities owns the view, keyed by the view's position, so that list item can be redrawn.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;

import java.util.ArrayList;

public class FollowCommentPraiseView$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentPraiseView view;

    FollowCommentPraiseView$1(FollowCommentPraiseView followcommentpraiseview) {
        view = followcommentpraiseview;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse iapiresponse) {
        onPraiseSuccess(iapirequest, (YmtResponse)iapiresponse);
    }

    public void onPraiseSuccess(IAPIRequest iapirequest, YmtResponse ymtresponse) {
        if (PatchProxy.proxy(new Object[]{iapirequest, ymtresponse}, this, changeQuickRedirect, false, 14037, new Class[]{IAPIRequest.class, YmtResponse.class}, Void.TYPE).isSupported)
            return;
        // An error status leaves both the card and the UI untouched.
        if (ymtresponse.isStatusError())
            return;
        // The new praiser entry is built from the signed-in user's name, customer id and avatar.
        UserSimpleEntity usersimpleentity = new UserSimpleEntity(UserInfoManager.getInstance().getUserName(), UserInfoManager.getInstance().getCustomerId());
        usersimpleentity.avatar = UserInfoManager.getInstance().getAvatar();
        if (view.praiseIcon != null) {
            view.praiseIcon.setImageResource(R.drawable.icon_praised);
        }
        // Only a card that is not yet praised is updated. If is_praised is already nonzero the
        // method returns here, after the icon change, so a repeated response cannot count twice or
        // add a second entry.
        if (view.cardEntity.is_praised == 0) {
            view.cardEntity.is_praised = 1;
            FollowCommentPraiseView followcommentpraiseview = view;
            followcommentpraiseview.cardEntity.praise_num = followcommentpraiseview.cardEntity.praise_num + 1;
            TextView textview = view.praiseCountView;
            String s;
            // After the increment the count is at least 1 unless it was negative before, so the
            // fixed fallback label shows only in that case. For example, 4 becomes 5 and
            // formatCount(5) is displayed.
            if (view.cardEntity.praise_num > 0) {
                s = view.formatCount(view.cardEntity.praise_num);
            } else {
                s = "\u70b9\u8d5e";
            }
            textview.setText(s);
        } else {
            return;
        }
        if (view.cardEntity.praise_list != null && !view.cardEntity.praise_list.isEmpty()) {
            // This uses the count after the increment. Up to 8, the user is added inline to
            // praiseTopicView. At 9 or more, the avatar view is rebuilt from the card and the
            // inline view is hidden.
            if (view.cardEntity.praise_num <= 8) {
                view.praiseTopicView.addTopic(usersimpleentity, false);
            } else {
                view.showPraiseAvatars(view.cardEntity);
                view.praiseTopicView.setVisibility(View.GONE);
            }
        } else {
            // For the first praiser, the divider is shown only when comment views already exist
            // below, and the topic is added with the flag set to true.
            if (view.commentContainer != null && view.commentContainer.getChildCount() > 0) {
                view.dividerView.setVisibility(View.VISIBLE);
            } else {
                view.dividerView.setVisibility(View.GONE);
            }
            view.praiseTopicView.addTopic(usersimpleentity, true);
        }

        // The list is created when missing, so the add below works for a card that had no
        // praisers.
        if (view.cardEntity.praise_list == null) {
            view.cardEntity.praise_list = new ArrayList<>();
        }
        view.cardEntity.praise_list.add(usersimpleentity);
        view.commentArea.setVisibility(View.VISIBLE);
        // The inline praiser view is shown only while praiseLayout is not visible.
        if (view.praiseLayout.getVisibility() != View.VISIBLE)
            view.praiseTopicView.setVisibility(View.VISIBLE);
        // Hosts are tested in order and at most one is notified; any other context gets no update.
        if (view.getContext() instanceof BusinessCircleListActivity)
            ((BusinessCircleListActivity) view.getContext()).replaceCard(view.position, view.cardEntity);
        else if (view.getContext() instanceof SquareActivity)
            ((SquareActivity) view.getContext()).updateFollowCard(view.position, view.cardEntity);
        else if (view.getContext() instanceof SquareSearchListActivity)
            ((SquareSearchListActivity) view.getContext()).updateItem(view.position, view.cardEntity);
        else if (view.getContext() instanceof SellerMainActivity)
            ((SellerMainActivity) view.getContext()).notifyFollowCard(view.position, view.cardEntity);
    }
}
