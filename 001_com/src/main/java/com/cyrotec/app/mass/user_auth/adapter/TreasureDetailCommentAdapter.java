/*
 * Binds comment rows for a detail page: an avatar (loaded image or name placeholder), content,
 * time, a badge and a commenter line. getView reuses a ViewHolder kept in the row's tag and
 * rewrites every field on each bind, so a recycled row shows nothing of its earlier comment.
 * Tapping the avatar or either name in the commenter line opens a user card through
 * PluginWorkHelper with the current page name and the pageSource given to the constructor.
 */
package com.cyrotec.app.mass.user_auth.adapter;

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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 宝库详情评论列表适配器
 */
public class TreasureDetailCommentAdapter extends BaseAdapter {

    private Context context;
    private String pageSource;

    /**
     * Kept by reference; getCount reads its size on every call.
     */
    private ArrayList<BusinessCircleCommentEntity> comments;

    private long likeCount = 0;
    private long replyCount = 0;


    public TreasureDetailCommentAdapter(Context context, ArrayList<BusinessCircleCommentEntity> comments,String pageSource) {
        this.context = context;
        this.comments = comments;
        this.pageSource = pageSource;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the comment; binding reads
        // comments directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_treasure_detail_comment, null, false);
            holder = new ViewHolder();
            holder.bindViews(convertView);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BusinessCircleCommentEntity comment = comments.get(position);

        // Reset first so that a recycled row does not show the previous comment's avatar while the
        // new one loads or the name initial is applied.
        holder.avatarView.setImageResource(R.drawable.default_avatar);//清理缓存
        if (TextUtils.isEmpty(comment.avatar_url)) {
            holder.avatarView.setFirstName(comment.from_customer_name);
        } else {
            ImageLoadManager.loadAvatar(convertView.getContext(), comment.avatar_url, holder.avatarView);
        }

        if (!TextUtils.isEmpty(comment.content)) {
            holder.contentView.setText(comment.content);
        } else {
            holder.contentView.setText("");
        }

        // An id of 0 gives no clickable avatar; the listener is cleared so a recycled row drops
        // the one from its earlier comment.
        if (comment.from_customer_id != 0) {
            holder.avatarFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous class, hashCode() is the listener's own hash, not the
                    // adapter's.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/TreasureDetailCommentAdapter$1");
                    // The user card opens only when this 500 ms check returns false.
                    if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                        PluginWorkHelper.showUserCard(comment.from_customer_id, BaseYMTApp.getInstance().getPageName(), TreasureDetailCommentAdapter.this.pageSource);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            holder.avatarFrame.setOnClickListener(null);
        }
        // Only lz == 1 shows the badge; every other value hides it.
        if (comment.lz == 1) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(comment.from_customer_name)) {
            // bindCommenterText is only reached with a non-empty sender name; otherwise the line
            // is cleared.
            bindCommenterText(holder.nameView, comment);
        } else {
            holder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(comment.msg_time)) {
            holder.timeView.setText(comment.msg_time);
        } else {
            holder.timeView.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public FirstNameImageView avatarView;
        public ImageView avatarFrame;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public TextView badgeView;

        public void bindViews(View view) {
            avatarView = (FirstNameImageView) view.findViewById(R.id.riv_avatar);
            avatarFrame = (ImageView) view.findViewById(R.id.iv_avatar_frame);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_msg_time);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            badgeView = (TextView) view.findViewById(R.id.tv_lz);
        }

    }

    /**
     * Builds "sender" or "sender回复receiver" and puts a clickable, coloured, non-underlined span on
     * each name.
     */
    private void bindCommenterText(TextView title, final BusinessCircleCommentEntity entity) {
        StringBuffer titleBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(entity.from_customer_name)) {
            titleBuffer.append(entity.from_customer_name);
            if (!TextUtils.isEmpty(entity.to_customer_name)) {
                // The joining word is two characters long, which is where the + 2 offsets of the
                // receiver span come from.
                titleBuffer.append("回复");
                titleBuffer.append(entity.to_customer_name);
            }
            SpannableString titleSpannableString = new SpannableString(titleBuffer);
            if (!TextUtils.isEmpty(entity.from_customer_name)) {
                titleSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);// 也就是字体颜色
                        ds.setUnderlineText(false);// 此处是去掉下划线

                    }

                    @Override
                    public void onClick(View widget) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/adapter/TreasureDetailCommentAdapter$2");
                        // The result of this check is not used, so the card is shown regardless of
                        // it once the fast-double-click check has passed.
                        OnSingleClickListenerUtil.isQuickDoubleClick(500);

                        // An id of 0 makes the tap do nothing beyond the logging.
                        if (entity.from_customer_id != 0) {
                            PluginWorkHelper.showUserCard(entity.from_customer_id, BaseYMTApp.getInstance().getPageName(), TreasureDetailCommentAdapter.this.pageSource);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, 0, entity.from_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // For example, sender "Ann" and receiver "Bo" give "Ann回复Bo", with spans [0, 3) and
            // [5, 7).
            if (!TextUtils.isEmpty(entity.to_customer_name)) {
                titleSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);// 也就是字体颜色
                        ds.setUnderlineText(false);// 此处是去掉下划线

                    }

                    @Override
                    public void onClick(View widget) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/adapter/TreasureDetailCommentAdapter$3");
                        OnSingleClickListenerUtil.isQuickDoubleClick(500);

                        if (entity.to_customer_id != 0) {
                            PluginWorkHelper.showUserCard(entity.to_customer_id, BaseYMTApp.getInstance().getPageName(), TreasureDetailCommentAdapter.this.pageSource);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, entity.from_customer_name.length() + 2, entity.from_customer_name.length() + 2 + entity.to_customer_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            title.setText(titleSpannableString);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
