/*
 * Renders the comments of one dynamic as list rows, each row's views held in a ViewHolder stored
 * as the row's tag, and reads entities straight from the caller's list. getView fills the avatar,
 * content and time, and builds the name line through bindNameSpans, where tapping either name
 * opens a user card. It also sets the visibility of the more button, divider and owner badge. The
 * more button opens a per-row popup whose single item calls deleteComment. On a successful
 * response that method removes the entity from the shared list, refreshes the adapter and sends a
 * local broadcast carrying the dynamic and comment ids.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleCommentInputView;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class DynamicDetailCommenListAdapter extends BaseAdapter {
    /**
     * Held by reference, so the removal in deleteComment also shrinks the list the caller passed
     * in.
     */
    private ArrayList<BusinessCircleCommentEntity> comments;
    private Context context;
    private int itemSize;
    /**
     * getView compares this with the logged-in customer id to decide the more button, and with
     * each comment's author id to decide the owner badge; it stays 0 until setCurrentUserId is
     * called.
     */
    private long currentUserId = 0;
    /**
     * popupOffsetX and popupOffsetY are written by every holder's initDeletePopup and shared by
     * all rows; the more-button listener subtracts them from the button's screen position.
     */
    private int popupOffsetX;
    private int popupOffsetY;
    private String sourcePage;
    private long pendingCommentId = 0;
    /**
     * Only the four-argument constructor sets this; with the three-argument one it stays 0, and
     * getView then hides every divider.
     */
    private int hideActions;
    /**
     * Action of the local broadcast sent after a successful delete.
     */
    private String deleteAction = "delete_user_dynamic_comment";
    @Nullable
    private BusinessCircleCommentInputView inputView;

    /**
     * Leaves hideActions at 0, so rows built by this adapter never show a divider.
     */
    public DynamicDetailCommenListAdapter(Context context, ArrayList<BusinessCircleCommentEntity> comments, String sourcePage) {
        this.context = context;
        this.comments = comments;
        this.sourcePage = sourcePage;
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.px_96);
    }

    /**
     * getView reads this on every bind, so call it before the list is shown or refresh the adapter
     * afterwards.
     */
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the comment; code that needs the entity must index
        // comments directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One holder is created per inflated row view and owns that row's delete popup, so a popup is
     * built once per row view, not once per bind.
     */
    private class ViewHolder {
        public ImageView avatarClickView;
        public FirstNameImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public TextView ownerBadge;
        public ImageView moreButton;
        public View menuMask;
        @Nullable
        public RelativeLayout extraLayout;
        @Nullable
        public PopupWindow deletePopup;
        public TextView deleteText;
        public TextView divider;

        /**
         * Must run once, right after inflation, because it also builds the delete popup that
         * getView uses without a null check.
         */
        public void bindViews(View convertView) {
            avatar = (FirstNameImageView) convertView.findViewById(R.id.avatar);
            avatarClickView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            timeView = (TextView) convertView.findViewById(R.id.tv_publish_at);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
            ownerBadge = (TextView) convertView.findViewById(R.id.tv_delta_owner);
            menuMask = convertView.findViewById(R.id.iv_menu_mask);
            divider = (TextView) convertView.findViewById(R.id.tv_divider);
            initDeletePopup();
        }

        /**
         * Each holder inflates its own popup with one text item, which getView wires to
         * deleteComment for the comment currently bound to the row.
         */
        private void initDeletePopup() {
            popupOffsetX = context.getResources().getDimensionPixelSize(R.dimen.px_160);
            popupOffsetY = context.getResources().getDimensionPixelSize(R.dimen.px_6);
            View popupLayout = LayoutInflater.from(context).inflate(R.layout.popup_window_item, null, false);
            deleteText = (TextView) popupLayout.findViewById(R.id.tv_popup_item);
            deleteText.setText("删除评论");
            // Content-sized window; the final argument makes it focusable.
            deletePopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            deletePopup.setAnimationStyle(R.style.PopupAnimation);
            // A touch that reaches the popup's root dismisses it; returning false leaves the event
            // unconsumed.
            popupLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (deletePopup != null && deletePopup.isShowing())
                        deletePopup.dismiss();
                    return false;
                }
            });
        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means a fresh row: inflate it and attach a new holder. Otherwise the row is
        // recycled and its holder is reused.
        if (null == view) {
            view = LayoutInflater.from(this.context).inflate(R.layout.business_circle_comment_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.bindViews(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final BusinessCircleCommentEntity comment = comments.get(i);
        // With no avatar URL, the first-name image is drawn from the author name; otherwise the
        // URL is loaded into the same view.
        if (TextUtils.isEmpty(comment.avatar_url)) {
            viewHolder.avatar.setFirstName(comment.from_customer_name);
        } else {
            ImageLoadManager.loadAvatar(view.getContext(), comment.avatar_url, viewHolder.avatar);
        }
        // Empty content is set to "" explicitly so a recycled row does not keep the previous
        // comment's text.
        if (!TextUtils.isEmpty(comment.content)) {
            viewHolder.contentView.setText(comment.content);
        } else {
            viewHolder.contentView.setText("");
        }
        // Author id 0 removes the listener, so a recycled row cannot open the card of a comment it
        // showed earlier.
        if (comment.from_customer_id != 0) {
            viewHolder.avatarClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps within the guard's window are dropped, keyed by this
                    // listener's hash.
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicDetailCommenListAdapter$1");
                    PluginWorkHelper.showUserCard(comment.from_customer_id, BaseYMTApp.getInstance().getPageName(), sourcePage);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            viewHolder.avatarClickView.setOnClickListener(null);
        }
        bindNameSpans(viewHolder.nameView, comment);
        if (!TextUtils.isEmpty(comment.msg_time)) {
            viewHolder.timeView.setText(comment.msg_time);
        } else {
            viewHolder.timeView.setText("");
        }

        // Captured as finals so the anonymous listeners below act on this row's own button, mask
        // and popup.
        final ImageView moreButton = viewHolder.moreButton;
        final View menuMask = viewHolder.menuMask;
        final PopupWindow deletePopup = viewHolder.deletePopup;

        // Reset to visible first, because a recycled row may still carry GONE or INVISIBLE from
        // the rules below.
        viewHolder.divider.setVisibility(View.VISIBLE);
        viewHolder.moreButton.setVisibility(View.VISIBLE);


        // The more button is shown only when currentUserId equals the logged-in id; the divider
        // goes INVISIBLE in either branch when the logged-in user wrote the comment. Example:
        // currentUserId 7, logged-in id 7, author 7 gives a visible button and an invisible
        // divider.
        if (currentUserId == UserInfoManager.getInstance().getCustomerId()){
            viewHolder.moreButton.setVisibility(View.VISIBLE);
            if(comment.from_customer_id == UserInfoManager.getInstance().getCustomerId()){
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.moreButton.setVisibility(View.GONE);
            if (comment.from_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }
        }

        // Applied last, so a hideActions of 0 overrides the rules above and removes the divider on
        // every row.
        if(hideActions == 0){
            viewHolder.divider.setVisibility(View.GONE);
        }


        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicDetailCommenListAdapter$2");
                StatServiceUtil.trackEventWithValidation("comment_delete", "", "");
                // The popup is placed with no gravity at the button's screen position minus the
                // offsets. Example: a button at (900, 400) with offsets of 160 and 6 pixels puts
                // the popup at (740, 394).
                int[] location = new int[2];
                moreButton.getLocationOnScreen(location);
                if (null != deletePopup && !deletePopup.isShowing()) {
                    deletePopup.showAtLocation(moreButton, 0, location[0] - popupOffsetX, location[1] - popupOffsetY);
                    // The mask stays visible until the popup's dismiss listener hides it again.
                    menuMask.setVisibility(View.VISIBLE);

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicDetailCommenListAdapter$3");
                // Passes the position captured at bind time; deleteComment later removes the list
                // entry at that index.
                deleteComment(comment.id, comment.object_id, i, v);
                if (null != deletePopup && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The badge marks comments whose author id equals currentUserId.
        if (this.currentUserId == comment.from_customer_id) {
            viewHolder.ownerBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ownerBadge.setVisibility(View.GONE);
        }

        // Set on every bind so that however the popup closes, through an outside touch or after a
        // delete, this row's mask is hidden.
        viewHolder.deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuMask.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * context must be a UserAuthActivity, because the progress dialog calls cast it and the cast
     * throws ClassCastException otherwise.
     */
    private void deleteComment(final long comment_id, final long dynamicId, final int postion, View view) {
        ((UserAuthActivity)context).showProgressDialog();
        API.fetchInView(new UserInfoApi.BusinessCircleDeleteCommentRequest(comment_id), new APICallback<UserInfoApi.BusinessCircleDeleteCommentResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDeleteCommentResponse response) {
                 ((UserAuthActivity)context).dismissProgressDialog();
                // Only a matching request type, a non-null response and no status error lead to
                // removal; otherwise the list stays as it was and no toast is shown.
                if (request instanceof UserInfoApi.BusinessCircleDeleteCommentRequest && response != null && !response.isStatusError()) {
                    // Removes by index and then calls notifyDataSetChanged so the ListView rebinds
                    // the remaining rows.
                    comments.remove(postion);
                    notifyDataSetChanged();
                    ToastUtil.show("评论删除成功！");
                    // Listeners receive dynamic_id as a String and comment_id as a long extra.
                    Intent intent = new YMTIntent(deleteAction);
                    intent.putExtra("dynamic_id", String.valueOf(dynamicId));
                    intent.putExtra("comment_id",comment_id);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(intent);
                }
            }
        }, view);

    }


    /**
     * Builds the name line as author, a two-character reply word, then the target. Each name is a
     * clickable span, colored and not underlined. With an empty author name it clears nameView and
     * returns early.
     */
    private void bindNameSpans(TextView nameView, final BusinessCircleCommentEntity comment) {
        StringBuffer text = new StringBuffer();
        if (TextUtils.isEmpty(comment.from_customer_name)) {
            nameView.setText("");
            return;
        }
        text.append(comment.from_customer_name);
        if (!TextUtils.isEmpty(comment.to_customer_name)) {
            // The reply word is two characters long, and the target span's offsets below depend on
            // that length.
            text.append("回复");
            text.append(comment.to_customer_name);
        }

        SpannableString spannableString = new SpannableString(text);
        // Always true here, because an empty author name has already returned above.
        if (!TextUtils.isEmpty(comment.from_customer_name)) {

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicDetailCommenListAdapter$5");
                    // An author id of 0 makes the tap do nothing beyond the click tracking.
                    if (comment.from_customer_id != 0) {
                        PluginWorkHelper.showUserCard(comment.from_customer_id, BaseYMTApp.getInstance().getPageName(), sourcePage);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Both spans use the same fixed opaque color with no underline, unlike the
                    // default link style.
                    ds.setColor(0xFF5E729A);
                    ds.setUnderlineText(false);
                }
            }, 0, comment.from_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (!TextUtils.isEmpty(comment.to_customer_name)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicDetailCommenListAdapter$6");
                    if (comment.to_customer_id != 0) {
                        PluginWorkHelper.showUserCard(comment.to_customer_id, BaseYMTApp.getInstance().getPageName(), sourcePage);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF5E729A);
                    ds.setUnderlineText(false);
                }
            }, comment.from_customer_name.length() + 2, comment.from_customer_name.length() + 2 + comment.to_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        nameView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same setup as the three-argument constructor, plus hideActions; any non-zero value keeps
     * dividers subject to the rules in getView.
     */
    public DynamicDetailCommenListAdapter(Context context, ArrayList<BusinessCircleCommentEntity> comments, String sourcePage,int hideActions){
        this.context = context;
        this.comments = comments;
        this.sourcePage = sourcePage;
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.px_96);
        this.hideActions = hideActions;
    }

    public void setInputView(BusinessCircleCommentInputView inputView) {
        this.inputView = inputView;
    }
}
