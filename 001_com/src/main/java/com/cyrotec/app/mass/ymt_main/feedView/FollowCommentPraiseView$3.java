/*
 * Listener for taps inside a card's comment text. A tap on a reply opens the host activity's
 * shared comment input, prefilled as a reply to that comment's author. Each of the four branches
 * repeats one sequence for its host: skip while the host's list is being dragged, hand the tapped
 * view's screen y to the host, log events, clear the input, and open it unless the comment is the
 * user's own. The submit callback given to the input goes through a per-host private method to the
 * view's submitComment.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.view.CommentTextView;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCommentPraiseView$3 implements CommentTextView.BlankClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The id is kept as text and parsed with Long.parseLong on each reply, so a non-numeric value
     * throws NumberFormatException when a reply is tapped.
     */
    final String customerId;
    final FollowCommentPraiseView view;

    FollowCommentPraiseView$3(FollowCommentPraiseView followcommentpraiseview, String s) {
        view = followcommentpraiseview;
        customerId = s;
    }

    /**
     * Taps on blank space are ignored.
     */
    @Override
    public void onBlankClick(View view1) {
    }

    @Override
    public void onReplyClick(View view1, final BusinessCircleCommentEntity entity) {
        if (PatchProxy.proxy(new Object[]{view1, entity}, this, changeQuickRedirect, false, 14040, new Class[]{View.class, BusinessCircleCommentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host is found from the view's context; a context other than the four handled ones
        // leaves the tap without effect.
        if (view.getContext() instanceof BusinessCircleListActivity) {
            // Scroll state 1 is RecyclerView.SCROLL_STATE_DRAGGING. If reading the state throws,
            // the error is logged and the reply still goes ahead.
            try {
                // 列表正在拖动时不响应回复点击
                if (((BusinessCircleListActivity) view.getContext()).getCurrentRecyclerView().getScrollState() == 1) {
                    return;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
                e.printStackTrace();
            }
            // The tapped view's top y on screen is index 1 of the array, and it is passed to the
            // host before the input opens.
            int i[] = new int[2];
            view1.getLocationOnScreen(i);
            ((BusinessCircleListActivity) view.getContext()).setPendingScrollOffset(i[1]);
            StatServiceUtil.trackEvent("bc_list", "function", "comment_replay");
            final FollowCommentInputView commentInputView = ((BusinessCircleListActivity) view.getContext()).getCommentInputView();
            // The shared input is cleared before reuse so text from an earlier reply does not
            // carry over.
            commentInputView.setText("");
            // Tapping one's own comment opens no input, but the surrounding events are still
            // logged.
            if (entity.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                // The lambda captures the tapped entity, so the submitted text and the number from
                // the input reach submitComment together with this comment's author id and name.
                commentInputView.showWithInfo(entity.object_id, entity.id, Long.parseLong(customerId), entity.from_customer_id, entity.from_customer_name, (s, l) -> replyBusinessCircle(entity, s, l));
            }
            // In this branch the detailed event is logged after showWithInfo; the other three
            // branches log it before.
            StatServiceUtil.trackEventWithParams(new String[]{"bc_list", "function", view.cardEntity.id, "source", "点赞评论区"});
        } else if (view.getContext() instanceof SquareActivity) {
            try {
                if (((SquareActivity) view.getContext()).getCurrentRecyclerView().getScrollState() == 1) {
                    return;
                }
            } catch (Exception e1) {
                LocalLog.log(e1, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
                e1.printStackTrace();
            }
            int j[] = new int[2];
            view1.getLocationOnScreen(j);
            ((SquareActivity) view.getContext()).setScrollOffset(j[1]);
            StatServiceUtil.trackEvent("bc_square", "function", "comment_replay");
            final FollowCommentInputView commentInputView = ((SquareActivity) view.getContext()).getCommentInputView();
            commentInputView.setText("");
            StatServiceUtil.trackEventWithParams(new String[]{"bc_square", "function", view.cardEntity.id, "source", "点赞评论区"});
            if (entity.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                commentInputView.showWithInfo(entity.object_id, entity.id, Long.parseLong(customerId), entity.from_customer_id, entity.from_customer_name, (s, l) -> replySquare(entity, s, l));
            }
        } else if (view.getContext() instanceof SquareSearchListActivity) {
            try {
                if (((SquareSearchListActivity) view.getContext()).getCurrentRecyclerView().getScrollState() == 1) {
                    return;
                }
            } catch (Exception e2) {
                LocalLog.log(e2, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
                e2.printStackTrace();
            }
            int k[] = new int[2];
            view1.getLocationOnScreen(k);
            ((SquareSearchListActivity) view.getContext()).setScrollOffset(k[1]);
            StatServiceUtil.trackEvent("bc_square_search", "function", "comment_replay");
            final FollowCommentInputView commentInputView = ((SquareSearchListActivity) view.getContext()).getCommentInputView();
            commentInputView.setText("");
            StatServiceUtil.trackEventWithParams(new String[]{"bc_square_search", "function", view.cardEntity.id, "source", "点赞评论区"});
            if (entity.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                commentInputView.showWithInfo(entity.object_id, entity.id, Long.parseLong(customerId), entity.from_customer_id, entity.from_customer_name, (s, l) -> replySquareSearch(entity, s, l));
            }
        } else if (view.getContext() instanceof SellerMainActivity) {
            // This host reads the scroll state from its community list, and the y value below goes
            // to it through setPageIndex.
            try {
                if (((SellerMainActivity) view.getContext()).getCommunityRecyclerView().getScrollState() == 1) {
                    return;
                }
            } catch (Exception e3) {
                LocalLog.log(e3, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
                e3.printStackTrace();
            }
            int location[] = new int[2];
            view1.getLocationOnScreen(location);
            ((SellerMainActivity) view.getContext()).setPageIndex(location[1]);
            StatServiceUtil.trackEvent("bc_seller_main", "function", "comment_replay");
            final FollowCommentInputView commentInputView = ((SellerMainActivity) view.getContext()).getCommentInputView();
            commentInputView.setText("");
            StatServiceUtil.trackEventWithParams(new String[]{"bc_seller_main", "function", view.cardEntity.id, "source", "点赞评论区"});
            if (entity.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                commentInputView.showWithInfo(entity.object_id, entity.id, Long.parseLong(customerId), entity.from_customer_id, entity.from_customer_name, (s, l) -> replySeller(entity, s, l));
            }
        }
    }

    /**
     * Submit target for the list host. All four reply methods forward the same arguments to
     * submitComment and differ only in their patch check.
     */
    private void replyBusinessCircle(BusinessCircleCommentEntity entity, String s, long l) {
        if (PatchProxy.proxy(new Object[]{entity, s, new Long(l)}, this, changeQuickRedirect, false, 14044, new Class[]{BusinessCircleCommentEntity.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.submitComment(s, l, entity.from_customer_id, entity.from_customer_name);
    }

    /**
     * Submit target for the square host.
     */
    private void replySquare(BusinessCircleCommentEntity entity, String s, long l) {
        if (PatchProxy.proxy(new Object[]{entity, s, new Long(l)}, this, changeQuickRedirect, false, 14043, new Class[]{BusinessCircleCommentEntity.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.submitComment(s, l, entity.from_customer_id, entity.from_customer_name);
    }

    /**
     * Submit target for the square search host.
     */
    private void replySquareSearch(BusinessCircleCommentEntity entity, String s, long l) {
        if (PatchProxy.proxy(new Object[]{entity, s, new Long(l)}, this, changeQuickRedirect, false, 14042, new Class[]{BusinessCircleCommentEntity.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.submitComment(s, l, entity.from_customer_id, entity.from_customer_name);
    }

    /**
     * Submit target for the seller page host.
     */
    private void replySeller(BusinessCircleCommentEntity entity, String s, long l) {
        if (PatchProxy.proxy(new Object[]{entity, s, new Long(l)}, this, changeQuickRedirect, false, 14041, new Class[]{BusinessCircleCommentEntity.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.submitComment(s, l, entity.from_customer_id, entity.from_customer_name);
    }

}
