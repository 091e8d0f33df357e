/*
 * Feeds a ListView of comment rows: getView reuses or inflates a row, keeps its subviews in a
 * ViewHolder stored as the view tag, and fills avatar, content, author badge, names and time from
 * the comment at that position. bindCustomerNames builds the names line as one spannable string in
 * which the author, and the addressee when present, are separate clickable ranges. Avatar and name
 * clicks both open a user card through PluginWorkHelper, passing the current page name and the
 * source page given to the constructor. Every bound field is set or cleared on each bind, so a
 * recycled row never keeps another comment's data.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;

import java.util.ArrayList;

public class TreasureDetailCommentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount reads its size on every call, so the list passed in
     * must not be null.
     */
    private ArrayList<BusinessCircleCommentEntity> comments;
    private Context context;
    private long pendingCommentId= 0;
    private long pendingReplyId=0;
    private String sourcePage;//来源页面


    public TreasureDetailCommentAdapter(Context context, ArrayList<BusinessCircleCommentEntity> comments, String sourcePage) {
        this.context = context;
        this.comments = comments;
        this.sourcePage = sourcePage;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle: inflate the layout, look up its
        // subviews once and keep them in the tag; otherwise reuse the holder saved by the earlier
        // inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493441, null, false);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BusinessCircleCommentEntity entity = comments.get(position);
        // Reset to the placeholder first, because a recycled row may still show the previous
        // comment's avatar until the first-name text or the loaded image replaces it.
        holder.firstNameAvatar.setImageResource(2131230909);
        if (TextUtils.isEmpty(entity.avatar_url)) {
            holder.firstNameAvatar.setFirstName(entity.from_customer_name);
        } else {
            ImageLoadManager.loadAvatar(convertView.getContext(),entity.avatar_url, holder.firstNameAvatar);
        }
        if (!TextUtils.isEmpty(entity.content)) {
            holder.contentText.setText(entity.content);
        } else {
            holder.contentText.setText("");
        }
        // Only a nonzero sender id gets a listener; the else branch removes any listener a
        // recycled row still carries from a comment with a different sender.
        if (entity.from_customer_id != 0) {
            holder.clickableAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() here belongs to the anonymous listener, so the fast double click
                    // check is keyed per listener; the card opens only when this check and
                    // isQuickDoubleClick(500) both return false.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    if(!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                        PluginWorkHelper.showUserCard(entity.from_customer_id, BaseYMTApp.getInstance().getPageName(), sourcePage);
                    }
                }
            });
        } else {
            holder.clickableAvatar.setOnClickListener(null);
        }

        // lz equal to 1 shows the badge; any other value hides it with GONE so it takes no space
        // in the row.
        if (entity.lz == 1) {
            holder.featuredBadge.setVisibility(View.VISIBLE);
        } else {
            holder.featuredBadge.setVisibility(View.GONE);
        }

        // An empty sender name skips the span building and just clears the text.
        if (!TextUtils.isEmpty(entity.from_customer_name)) {
            bindCustomerNames(holder.nameText,entity);
        } else {
            holder.nameText.setText("");
        }

        if (!TextUtils.isEmpty(entity.msg_time)) {
            holder.timeText.setText(entity.msg_time);
        } else {
            holder.timeText.setText("");
        }

        return convertView;
    }

    /**
     * Builds sender, or sender + 回复 + receiver, as one SpannableString and gives each name its own
     * ClickableSpan. The receiver span starts at sender length + 2, the length of 回复: sender Li
     * and receiver Wang give Li回复Wang, with spans 0 to 2 and 4 to 8.
     */
    private void bindCustomerNames(TextView nameText, final BusinessCircleCommentEntity entity) {
        StringBuffer nameBuffer = new StringBuffer();
        if(TextUtils.isEmpty(entity.from_customer_name))
            return;
        nameBuffer.append(entity.from_customer_name);

        if (!TextUtils.isEmpty(entity.to_customer_name)) {
            nameBuffer.append("回复");
            nameBuffer.append(entity.to_customer_name);
        }
        SpannableString spanString = new SpannableString(nameBuffer);
        if (!TextUtils.isEmpty(entity.from_customer_name)) {
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                        return;
                    }
                    // Here the result of isQuickDoubleClick does not decide anything; the card
                    // opens whenever the fast double click check passes and the sender id is
                    // nonzero.
                    OnSingleClickListenerUtil.isQuickDoubleClick(500);
                    if (0 != entity.from_customer_id) {
                        PluginWorkHelper.showUserCard(entity.from_customer_id, BaseYMTApp.getInstance().getPageName(), sourcePage);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Applied after super so the fixed color and the missing underline replace the
                    // default link style.
                    ds.setColor(0xff5e729a);
                    ds.setUnderlineText(false);
                }
            }, 0, entity.from_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (!TextUtils.isEmpty(entity.to_customer_name)) {
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                        return;
                    }
                    OnSingleClickListenerUtil.isQuickDoubleClick(500);
                    if (0 != entity.to_customer_id) {
                        PluginWorkHelper.showUserCard(entity.to_customer_id, BaseYMTApp.getInstance().getPageName(), sourcePage);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xff5e729a);
                    ds.setUnderlineText(false);
                }
            }, entity.from_customer_name.length() + 2, entity.from_customer_name.length() + 2 + entity.to_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameText.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // neither name would respond.
        nameText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Caches the row's subviews so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {

        public FirstNameImageView firstNameAvatar; //头像
        public ImageView clickableAvatar;
        public TextView nameText; //昵称
        public TextView timeText; //评论时间
        public TextView contentText; //评论内容
        public TextView featuredBadge; //楼主
        public void findViews(View convertView) {
            firstNameAvatar = (FirstNameImageView) convertView.findViewById(R.id.iv_avatar_text);
            clickableAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            nameText = (TextView) convertView.findViewById(R.id.tv_username);
            timeText = (TextView) convertView.findViewById(R.id.tv_createtime);
            contentText = (TextView) convertView.findViewById(R.id.tv_commentcontent);
            featuredBadge = (TextView) convertView.findViewById(R.id.tv_commentlevel);
        }

    }
}
