/*
 * Binds a timeline-style list of a user's posts, one UserDynamicListEntity per row. getView fills
 * each row with a month/day header, a text that starts with a colored tag prefix, a cover image,
 * counts and a click action. The header appears only when a row's date differs from the row bound
 * just before it. When showPublish is set, the first row becomes a publish entry instead of a
 * post. A local broadcast receiver, registered in the constructor, removes deleted posts and
 * lowers comment counts, and the owner must call unregisterReceiver to detach it. In manage mode a
 * row click hands the entity back to the current activity and marks it selected instead of opening
 * it.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicInfoActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserDynamicListEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.VideoPreviewEntity;
import com.cyrotec.app.mass.user_auth.view.URLDrawable;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DynamicListAdapter extends YmtBaseAdapter<UserDynamicListEntity> {
    /**
     * When true, position 0 is drawn as the publish entry row and never as a post, whatever entity
     * sits there.
     */
    private boolean showPublish;
    @Nullable
    private String lastDate;
    /**
     * Set once by the constructor; it also swaps the icon for a check mark on every row but the
     * first and hides the publish row's bottom margin.
     */
    private boolean manageMode = false;//选择模式，点击条目后把动态回传给页面
    /**
     * Held weakly so the adapter does not keep the activity alive; manage-mode clicks cast it to
     * UserDynamicInfoActivity.
     */
    WeakReference<Activity> activityRef;

    /**
     * Maps the two-digit month part of a date to its Chinese month name for the header; a key not
     * in the table yields null, which leaves the month view with no text.
     */
    static Map<String, String> monthNames = new HashMap<>();

    static {
        monthNames.put("01", "一月");
        monthNames.put("02", "二月");
        monthNames.put("03", "三月");
        monthNames.put("04", "四月");
        monthNames.put("05", "五月");
        monthNames.put("06", "六月");
        monthNames.put("07", "七月");
        monthNames.put("08", "八月");
        monthNames.put("09", "九月");
        monthNames.put("10", "十月");
        monthNames.put("11", "十一月");
        monthNames.put("12", "十二月");
    }

    /**
     * Per-position cache of whether the date header is shown; once a position has an entry, later
     * rebinds reuse it instead of comparing dates again, so headers stay stable when rows are
     * redrawn out of order.
     */
    Map<Integer, Boolean> headerShown = new Hashtable<>();

    public DynamicListAdapter(List<UserDynamicListEntity> list, Context mContext, boolean showPublish, String source) {
        // Delegates to the full constructor with manage mode off.
        this(list, mContext, showPublish, source, false);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click that XClickUtil reports as a fast repeat returns before the instrumentation
            // enter call, so every enter is paired with its exit.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }

            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$1");

            v.getTag();

            NBSActionInstrumentation.onClickEventExit();
        }

    };

    /**
     * Action names the receiver listens for; senders must use the same strings and put the post id
     * in the "dynamic_id" extra.
     */
    String deleteDynamicAction = "delete_user_dynamic";
    String deleteCommentAction = "delete_user_dynamic_comment";
    /**
     * Kept so unregisterReceiver can detach the same instance that was registered.
     */
    private BroadcastReceiver receiver;

    /**
     * Creates the receiver and registers it with LocalBroadcastManager on the application context,
     * so only broadcasts from this process reach it; it stays registered until unregisterReceiver
     * runs.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && deleteDynamicAction.equals(intent.getAction())) {
                    // Only the first entity whose non-empty id equals this extra is removed.
                    String dynamicId = intent.getStringExtra("dynamic_id");
                    if (getList() != null && getList().size() > 0) {
                        for (UserDynamicListEntity userDynamicListEntity :
                                getList()) {
                            if (!TextUtils.isEmpty(userDynamicListEntity.dynamic_id) && userDynamicListEntity.dynamic_id.equals(dynamicId)) {
                                getList().remove(userDynamicListEntity);
                                // Besides stopping at the first match, the break is required
                                // because removing from a list inside its for-each loop makes the
                                // next iteration throw ConcurrentModificationException.
                                break;
                            }
                        }
                        // If the one row left has no id, such as the publish entry, no posts
                        // remain, so the list is emptied and the empty view, when set, is shown.
                        if (getList().size() == 1 && TextUtils.isEmpty(getList().get(0).dynamic_id)) {
                            getList().clear();
                            if (emptyView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Positions shift after a removal, so cached header flags would belong to
                        // the wrong rows; clearing makes getView work them out again.
                        if (headerShown != null) {
                            headerShown.clear();
                        }
                        notifyDataSetChanged();
                    }
                } else if (intent != null && deleteCommentAction.equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamic_id");
                    if (getList() != null && getList().size() > 0) {
                        for (UserDynamicListEntity userDynamicListEntity :
                                getList()) {
                            if (!TextUtils.isEmpty(userDynamicListEntity.dynamic_id) && userDynamicListEntity.dynamic_id.equals(dynamicId)) {
                                // Lowers the first matching post's comment count by one and never
                                // below zero.
                                if (userDynamicListEntity.comment_num > 0) {
                                    userDynamicListEntity.comment_num -= 1;
                                }
                                break;
                            }
                        }
                        // Redraws even when no id matched, which is harmless for the list.
                        notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(deleteDynamicAction);
        // One filter covers both actions, so a single receiver handles them and branches on the
        // action string.
        intentFilter.addAction(deleteCommentAction);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Puts "#<tag full name> " followed by share_content into descTextView and colors only the tag
     * prefix. Example: a name_full of "abc" gives the prefix "#abc ", so tagLength is 5 and the
     * span covers characters 0 to 5. The view is shown only when a tag prefix exists; with no tag
     * for the type it is cleared and made invisible even when share_content is set.
     */
    private void setShareContent(final UserDynamicListEntity entity, TextView descTextView) {
        YmtTagEntity tag = null;
        if (!TextUtils.isEmpty(entity.type)) {
            // Looks the tag up from the configured tags by the post's type; a null result means no
            // prefix.
            tag = YmtTagsConfigManager.getInstance().getDynamicTagByType(entity.type);
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        int tagLength = 0;
        String tag_color = null;
        if (tag != null && !TextUtils.isEmpty(tag.name_full)) {
            spanBuilder.append("#" + tag.name_full + " ");
            // Taken right after the prefix is appended, so it marks where the prefix ends and the
            // share text begins.
            tagLength = spanBuilder.length();
            tag_color = tag.color;
        }

        if (!TextUtils.isEmpty(entity.share_content)) {
            spanBuilder.append(entity.share_content);
        }

        SpannableString contentSpan = new SpannableString(spanBuilder);

        if (!TextUtils.isEmpty(spanBuilder.toString()) && tagLength > 0) {
            descTextView.setVisibility(View.VISIBLE);
            final String finalTagColor = tag_color;

            contentSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tag span's click only drops fast repeats and logs; it opens nothing.
                    if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(widget);
                    LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$9");
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Fallback color kept only when resolving the color below throws, for example
                    // when Color.parseColor is given a string it cannot parse.
                    int mColor = 0xFF00FF00;
                    try {
                        // An empty tag color falls back to the app's blue color resource;
                        // otherwise the tag's own color string is parsed.
                        if (TextUtils.isEmpty(finalTagColor)) {
                            mColor = mContext.getResources().getColor(R.color.blue_0099ff);
                        } else {
                            mColor = Color.parseColor(finalTagColor);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$9");
                    }
                    ds.setColor(mColor);
                    // Drops the default link underline so the tag reads as plain colored text.
                    ds.setUnderlineText(false);
                }
            }, 0, tagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTextView.setText(contentSpan);
        } else {
            descTextView.setText("");
            descTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows both header views and fills them from the date split on "-": part 1 is the day and
     * part 0 the month key. Example: "03-15" shows day "15" and month "三月". A null or empty date
     * leaves whatever text a recycled row already had. A non-empty date must contain "-", or
     * reading part 1 throws.
     */
    private void bindDateHeader(TextView monthTextView, TextView dayTextView, String date) {
        monthTextView.setVisibility(View.VISIBLE);
        dayTextView.setVisibility(View.VISIBLE);
        if (null != date && !date.equals("")) {
            dayTextView.setText(date.split("-")[1]);
            monthTextView.setText(monthNames.get(date.split("-")[0]));
        }
    }

    /**
     * Reuses or inflates the row and resets its texts and listener. It then binds the header and
     * timeline lines. Last, it binds either the publish entry (showPublish at position 0) or the
     * post's content, media, counts and click action.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        // avatarWidth is the size requested for cover images; defaultImageWidth is the square size
        // of inline images inside forwarded content.
        int avatarWidth = mContext.getResources().getDimensionPixelSize(R.dimen.px_118);
        int defaultImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.px_30);

        if (convertView == null) {
            rowView = View.inflate(getContext(), R.layout.user_auth_dynamic_list_item, null);
        } else {
            rowView = convertView;
        }
        // Removes a listener left over from a recycled row; each branch below sets a new one.
        rowView.setOnClickListener(null);

        final UserDynamicListEntity entity = getList().get(position);

        TextView tvDay = ViewHolderUtil.get(rowView, R.id.tv_day);
        TextView tvMonth = ViewHolderUtil.get(rowView, R.id.month);

        ImageView topLine = ViewHolderUtil.get(rowView, R.id.top_line);
        ImageView bottomLine = ViewHolderUtil.get(rowView, R.id.bottom_line);
        ImageView linkButton = ViewHolderUtil.get(rowView, R.id.ib_link_button);
        TextView source_name = ViewHolderUtil.get(rowView, R.id.source_name);
        TextView content = ViewHolderUtil.get(rowView, R.id.content);
        TextView title = ViewHolderUtil.get(rowView, R.id.title);
        // Reset to 3 on every bind because a recycled row may still carry 15 from an earlier post.
        content.setMaxLines(3);
        ImageView imgView = ViewHolderUtil.get(rowView, R.id.publish_cover);
        View publish_cover_root = ViewHolderUtil.get(rowView, R.id.publish_cover_root);
        TextView publish = ViewHolderUtil.get(rowView, R.id.publish);

        View likeShareLayout = ViewHolderUtil.get(rowView, R.id.ll_like_share);
        View iconView = ViewHolderUtil.get(rowView, R.id.icon);
        ImageView checkedView = ViewHolderUtil.get(rowView, R.id.iv_checked);
        TextView tv_desc = ViewHolderUtil.get(rowView, R.id.tv_desc);
        TextView tv_view_num = ViewHolderUtil.get(rowView, R.id.tv_view_num);
        TextView tv_comment_num = ViewHolderUtil.get(rowView, R.id.tv_comment_num);
        TextView tv_like_num = ViewHolderUtil.get(rowView, R.id.tv_like_num);

        tvMonth.setVisibility(View.VISIBLE);

        // Cleared because rows are recycled; the branches below fill only the fields that apply to
        // this post.
        source_name.setText("");
        content.setText("");
        title.setText("");
        tv_desc.setText("");

        // In manage mode every row except the first shows the selection mark in place of the icon.
        if (manageMode && position != 0) {
            iconView.setVisibility(View.GONE);
            checkedView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            checkedView.setVisibility(View.GONE);
        }

        // The row is checked only when its non-empty id equals the id stored by the last
        // manage-mode click.
        if (!TextUtils.isEmpty(entity.dynamic_id) && entity.dynamic_id.equals(selectedDynamicId)) {
            checkedView.setImageResource(R.drawable.icon_checked);
        } else {
            checkedView.setImageResource(R.drawable.icon_uncheck);
        }

        // Null means this position has not been bound since the cache was last cleared.
        Boolean isShown = headerShown.get(position);

        if (isShown == null) {// 没绑定过的，默认第一个item显示 ，非第一个为显示
            if (position == 0) {// 默认显示第一个
                // The first row always shows its header and seeds lastDate for the rows after it.
                lastDate = entity.getDate();
                bindDateHeader(tvMonth, tvDay, entity.getDate());
                headerShown.put(position, true);
            } else {
                topLine.setVisibility(View.VISIBLE);
                // Example: rows dated 03-15, 03-15, 03-16 bound in that order get the flags true,
                // false, true. Because the comparison is with the last row first bound, the result
                // depends on positions being first bound in list order. getDate() must not return
                // null here, or equals throws.
                if (entity.getDate().equals(lastDate)) {// 当上条绑定数据和当前数组时间一致
                    tvMonth.setVisibility(View.INVISIBLE);
                    tvDay.setVisibility(View.INVISIBLE);
                    headerShown.put(position, false);
                } else {
                    bindDateHeader(tvMonth, tvDay, entity.getDate());
                    headerShown.put(position, true);
                    lastDate = entity.getDate();
                }
            }
        } else {
            // A cached flag replays the earlier decision and leaves lastDate untouched.
            if (isShown) {
                bindDateHeader(tvMonth, tvDay, entity.getDate());
            } else {
                tvMonth.setVisibility(View.INVISIBLE);
                tvDay.setVisibility(View.INVISIBLE);
            }
        }
        //处理顶部线与最后一个item的显示
        if (position == 0) {
            // The first row has nothing above it, so the connecting line is hidden.
            topLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        if (position == getList().size() - 1) {
            // The last row hides its bottom line so the timeline ends there.
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        // Publish entry: only the publish prompt is shown and the post parts are hidden. A click
        // logs an event and opens the publish page for a result under the activity's
        // PUBLISH_REQUEST_CODE.
        if (showPublish && position == 0) {
            publish_cover_root.setVisibility(View.GONE);
            publish.setVisibility(View.VISIBLE);
            likeShareLayout.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
            tv_comment_num.setVisibility(View.GONE);
            tv_view_num.setVisibility(View.GONE);
            tv_like_num.setVisibility(View.GONE);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$2");
                    try {
                        // Errors from tracking or the jump are logged and swallowed, so a click
                        // never brings the list down.
                        StatServiceUtil.trackEvent("dynamic_go_publish", "", "", null,null);
                        PluginWorkHelper.jumpForResult("publish_moments?source=publish_dynamic", UserDynamicInfoActivity.PUBLISH_REQUEST_CODE);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$2");
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // In manage mode the publish row's bottom margin is hidden; otherwise it is shown.
            if (manageMode){
                rowView.findViewById(R.id.fl_bottom_margin).setVisibility(View.INVISIBLE);
            }else {
                rowView.findViewById(R.id.fl_bottom_margin).setVisibility(View.VISIBLE);
            }

        } else {
            publish_cover_root.setVisibility(View.VISIBLE);
            publish.setVisibility(View.GONE);
            likeShareLayout.setVisibility(View.VISIBLE);
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_view_num.setVisibility(View.VISIBLE);
            tv_like_num.setVisibility(View.VISIBLE);

            // Builds one media list, with the videos first and then each image URL wrapped as a
            // preview with only pre_url set. Its size decides the content's line limit and the
            // cover's visibility, and its first entry supplies the cover.
            final List<VideoPreviewEntity> videoPreviewEntities = new ArrayList<>();
            if (entity.video != null) {
                videoPreviewEntities.addAll(entity.video);
            }
            if (entity.img != null) {
                for (String imgUrl : entity.img) {
                    VideoPreviewEntity videoPrevew = new VideoPreviewEntity();
                    videoPrevew.setPre_url(imgUrl);
                    videoPreviewEntities.add(videoPrevew);
                }
            }

            // Default click: opens the post's details. In manage mode it instead returns the
            // entity to the activity, stores it as selected and redraws so the check marks move.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$3");
                    if (!manageMode) {
                        StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.type, "my_dynamic",null);
                        PluginWorkHelper.goDynamicDetails(entity.dynamic_id);
                    } else {
                        if (activityRef != null && activityRef.get() != null) {
                            // The cast holds only if the activity current at construction was a
                            // UserDynamicInfoActivity; any other activity makes it throw
                            // ClassCastException.
                            UserDynamicInfoActivity activity = (UserDynamicInfoActivity) activityRef.get();
                            if (activity != null) {
                                activity.returnDynamicResult(entity);
                            }
                        }
                        selectedDynamicId = entity.dynamic_id;
                        DynamicListAdapter.this.notifyDataSetChanged();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Same tag-prefix build as setShareContent, applied here to the post's own content.
            YmtTagEntity tag = null;
            if (!TextUtils.isEmpty(entity.type)) {
                tag = YmtTagsConfigManager.getInstance().getDynamicTagByType(entity.type);
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            int tagLength = 0;
            String tag_color = null;
            if (tag != null && !TextUtils.isEmpty(tag.name_full)) {
                spanBuilder.append("#" + tag.name_full + " ");
                tagLength = spanBuilder.length();
                tag_color = tag.color;
            }

            if (!TextUtils.isEmpty(entity.getContent())) {
                spanBuilder.append(entity.getContent());
                // Posts with media keep 3 lines to leave room for the cover; text-only posts may
                // show up to 15.
                if (videoPreviewEntities.size() > 0) {
                    content.setMaxLines(3);
                } else {
                    content.setMaxLines(15);
                }
            }

            SpannableString contentSpan = new SpannableString(spanBuilder);

            // Without a tag prefix the content view is hidden here; the style branches below can
            // still change its visibility.
            if (!TextUtils.isEmpty(spanBuilder.toString()) && tagLength > 0) {
                content.setVisibility(View.VISIBLE);
                final String finalTagColor = tag_color;

                contentSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$4");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Fallback kept only if resolving the tag color below throws.
                        int mColor = 0xFF00FF00;
                        try {
                            if (TextUtils.isEmpty(finalTagColor)) {
                                mColor = mContext.getResources().getColor(R.color.blue_0099ff);
                            } else {
                                mColor = Color.parseColor(finalTagColor);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$4");
                        }
                        ds.setColor(mColor);
                        ds.setUnderlineText(false);
                    }
                }, 0, tagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(contentSpan);
            } else {
                content.setVisibility(View.GONE);
            }

            // Card and article posts show the HTML-rendered title instead of the content;
            // source_name receives text but stays hidden.
            if (!TextUtils.isEmpty(entity.style) && ("card".equals(entity.style)
                    || "article".equals(entity.style))) {
                source_name.setText(entity.source_name);
                source_name.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                title.setText(Html.fromHtml(entity.getTitle()));
            } else if (!TextUtils.isEmpty(entity.style) && ("normal".equals(entity.style) || "forward_dynamic".equals(entity.style))) {
                source_name.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                // Replaces the default listener with one that logs dynamic_go_click on every
                // click, manage mode included, before opening details or returning the entity.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$5");
                        StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.type, "my_dynamic",null);
                        if (!manageMode) {
                            PluginWorkHelper.goDynamicDetails(entity.dynamic_id);
                        } else {
                            if (activityRef != null && activityRef.get() != null) {
                                UserDynamicInfoActivity activity = (UserDynamicInfoActivity) activityRef.get();
                                if (activity != null) {
                                    activity.returnDynamicResult(entity);
                                }
                            }
                            selectedDynamicId = entity.dynamic_id;
                            DynamicListAdapter.this.notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });


            } else if (!TextUtils.isEmpty(entity.style) && "forward".equals(entity.style)) {
                // Forward style renders the forwarded content as HTML in the title, with images
                // placed inline.
                source_name.setText(entity.source_name);
                source_name.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                // 让行内图片在文字行中垂直居中
                int padding1 = (title.getLineHeight() - (int) title.getTextSize()) / 2;
                // padding1 is half the gap between line height and text size. For a line height of
                // 40 px and a text size of 30 px it is 5, which is added to the image's bottom and
                // used as an upward offset.
                if (entity.forward_info != null && !TextUtils.isEmpty(entity.forward_info.content)) {
                    final int finalPadding = padding1;
                    // Html.fromHtml asks for each image at once, so the getter returns an empty
                    // URLDrawable right away and fills it when ImageLoader delivers the bitmap.
                    Html.ImageGetter imageGetter = new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            final URLDrawable result = new URLDrawable();
                            final LevelListDrawable d = new LevelListDrawable();
                            // Requests the image at a 50 by 50 target size; on failure the
                            // callback does nothing, so the placeholder keeps no wrapped drawable.
                            ImageLoader.getInstance().loadImage(source, new ImageSize(50, 50),
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingFailed(String imageUri,
                                                                    View view, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri,
                                                                      View view, Bitmap loadedImage) {
                                            // Builds the bitmap drawable without resources, so no
                                            // screen density is applied to the loaded image.
                                            BitmapDrawable bmpDrawable = new BitmapDrawable(loadedImage);
                                            // build level drawable
                                            d.addLevel(1, 1, bmpDrawable);
                                            // load the requested size to the drawable bounds
                                            d.setBounds(0, 0, defaultImageWidth, defaultImageWidth);
                                            // simulate level change to trigger the drawing of the old and new drawable
                                            d.setLevel(1);
                                            // set result drawable wrapped drawable
                                            result.wrappedDrawable = d;
                                            // The bounds are a square of defaultImageWidth,
                                            // stretched downward by the padding, and the drawing
                                            // is shifted up by the same amount so the image sits
                                            // centered on the text line.
                                            Rect rect = new Rect(0, 0, defaultImageWidth, defaultImageWidth);
                                            rect.bottom += finalPadding;
                                            result.setBounds(rect);
                                            result.setOffsetY(-finalPadding);
                                            // refresh text
                                            CharSequence t = title.getText();
                                            // Setting the same text again makes the TextView lay
                                            // out anew and pick up the drawable's new bounds.
                                            title.setText(t);
                                            title.refreshDrawableState();
                                        }
                                    });
                            return result;
                        }
                    };
                    // When there is no forwarded content the title keeps the empty text set by the
                    // reset above.
                    title.setText(Html.fromHtml(entity.forward_info.content, imageGetter, null));
                }
            }

            // Counts are shown with fixed Chinese suffixes for views, comments and likes; for
            // example a comment_num of 4 gives "4评论".
            tv_view_num.setText(entity.check_time + "浏览");
            tv_comment_num.setText(entity.comment_num + "评论");
            tv_like_num.setText(entity.support + "赞");

            // The placeholder is set first so a recycled row does not show the previous post's
            // cover while the new one loads.
            imgView.setImageResource(R.drawable.no_pic);
            if (!TextUtils.isEmpty(entity.style) && ("card".equals(entity.style)
                    || "normal".equals(entity.style) || "article".equals(entity.style)
                    || "forward_dynamic".equals(entity.style))) {
                // setShareContent decides the final text and may still hide the view when the type
                // has no tag prefix.
                if (!TextUtils.isEmpty(entity.share_content)) {
                    tv_desc.setVisibility(View.VISIBLE);
                    setShareContent(entity, tv_desc);
                } else {
                    tv_desc.setText("");
                    tv_desc.setVisibility(View.INVISIBLE);
                }
                // The cover is hidden when the post has neither videos nor images.
                if (videoPreviewEntities.size() == 0) {
                    imgView.setVisibility(View.GONE);
                } else {
                    imgView.setVisibility(View.VISIBLE);
                }
                // The cover loads only when the first media entry has a preview URL;
                // PicUtil.PicUrlParse receives avatarWidth for both dimensions.
                if (videoPreviewEntities.size() > 0 && !TextUtils.isEmpty(videoPreviewEntities.get(0).getPre_url())) {
                    String url = PicUtil.PicUrlParse(videoPreviewEntities.get(0).getPre_url(), avatarWidth, avatarWidth);
                    ImageLoadManager.loadImage(getContext(), url, imgView);
                }

            } else if (!TextUtils.isEmpty(entity.style) && "forward".equals(entity.style)) {

                // For forwards, the cover comes from the forwarded item's image, and the
                // description shows the post's own content as plain text.
                if (entity.forward_info != null && !TextUtils.isEmpty(entity.forward_info.imag)) {
                    imgView.setVisibility(View.VISIBLE);
                    String global_default_portrait = PicUtil.PicUrlParse(entity.forward_info.imag, avatarWidth, avatarWidth);
                    ImageLoadManager.loadImage(getContext(), global_default_portrait, imgView);
                } else {
                    imgView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(entity.getContent())) {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(entity.getContent());
                } else {
                    tv_desc.setText("");
                    tv_desc.setVisibility(View.INVISIBLE);
                }

            }

            // Whichever branch runs here sets the row's final click listener, replacing any
            // listener set above for this post.
            if (entity.getTarget_url() != null && !entity.getTarget_url().equals("")) {
                linkButton.setVisibility(View.VISIBLE);
                // With a target URL, a click outside manage mode logs the URL and jumps to it
                // instead of opening details; manage mode still returns the entity and marks it
                // selected.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$8");
                        if (!manageMode) {
                            try {
                                StatServiceUtil.trackEvent("circle_click_dest", "", "", null, entity.getTarget_url());
                                PluginWorkHelper.jump(entity.getTarget_url());
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$8");
                                e.printStackTrace();
                            }
                        } else {
                            if (activityRef != null && activityRef.get() != null) {
                                UserDynamicInfoActivity activity = (UserDynamicInfoActivity) activityRef.get();
                                if (activity != null) {
                                    activity.returnDynamicResult(entity);
                                }
                            }
                            selectedDynamicId = entity.dynamic_id;
                            DynamicListAdapter.this.notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                linkButton.setVisibility(View.INVISIBLE);
                // Without a target URL, the row opens the post's details, or in manage mode
                // returns and selects it, as in the default listener.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$7");
                        if (!manageMode) {
                            StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.type, "my_dynamic",null);
                            PluginWorkHelper.goDynamicDetails(entity.dynamic_id);
                        } else {
                            if (activityRef != null && activityRef.get() != null) {
                                UserDynamicInfoActivity activity = (UserDynamicInfoActivity) activityRef.get();
                                if (activity != null) {
                                    activity.returnDynamicResult(entity);
                                }
                            }
                            selectedDynamicId = entity.dynamic_id;
                            DynamicListAdapter.this.notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }

        return rowView;
    }

    /**
     * Call this whenever the list is replaced or reloaded, since the cached header flags are keyed
     * by position and would otherwise stay with the old rows.
     */
    public void clearHeaderState() {
        if (headerShown != null) {
            headerShown.clear();
        }
    }

    /**
     * Registers the broadcast receiver as soon as the base adapter is built. activityRef captures
     * whichever activity is current at this moment, and manage-mode clicks later cast it to
     * UserDynamicInfoActivity.
     */
    public DynamicListAdapter(List<UserDynamicListEntity> list, Context mContext, boolean showPublish, String source, boolean manageMode) {
        super(list, mContext);
        this.showPublish = showPublish;
        registerReceiver();
        this.manageMode = manageMode;
        this.source = source;
        activityRef = new WeakReference<Activity>(BaseYMTApp.getInstance().getCurrentActivity());
    }

    private String source;

    @Nullable
    String selectedDynamicId = "";

    @Nullable
    public String getSelectedDynamicId() {
        return selectedDynamicId;
    }

    @Nullable
    CommonEmptyView emptyView;

    @Nullable
    public CommonEmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * Detaches the receiver registered by the constructor. The owner should call this when the
     * list is torn down, since LocalBroadcastManager otherwise keeps a reference to this adapter.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(receiver);
        }
    }

    public void setEmptyView(CommonEmptyView emptyView) {
        this.emptyView = emptyView;
    }
}
