/*
 * Binds supply list entries into horizontally scrolled RecyclerView cards, each showing a video
 * cover, an avatar or nickname initial, count texts, tags and an optional promotional cover
 * overlay. initViewHolder inflates and caches the views, and configViewHolder fills them from the
 * entity at the bound position. It routes taps to the video page, the tag target or the overlay
 * target through PluginWorkHelper behind debounce checks. When an entity has cover data and
 * setShowCountdown(true) was called, binding starts a five-second CountDownTimer. When that timer
 * finishes it clears the entity's cover and rebinds the whole list, so the overlay disappears.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class LatestRealShotAdapter extends BaseRecyclerViewAdapter<LatestRealShotAdapter.LatestRealShotHolder> {

    /**
     * Holds only the most recently started timer; each bind of a covered item while showCountdown
     * is on replaces it with a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Off by default, so overlays show a static " (5)" label until setShowCountdown(true) rebinds
     * the list and starts timers.
     */
    private boolean showCountdown = false;

    /**
     * Both arguments go straight to the base adapter, which supplies the context and dataItemList
     * fields used during binding.
     */
    public LatestRealShotAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public void configViewHolder(LatestRealShotHolder holder, int position) {
        // Casts the entry at position, so every element of dataItemList must be a
        // SupplyItemInSupplyListEntity or a ClassCastException is thrown.
        SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);

        holder.advertFrame.setData(item, 1000);

        // New layout params are built on every bind so a recycled view never keeps the margin of
        // the slot it last filled; all cards share the px_640 height. With a single item, position
        // 0 wins, so it gets only the left margin.
        if (position == 0) {
            //最左边的，会占据 20 px 的 leftMargin
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_640));
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_20);
            holder.itemView.setLayoutParams(params);
        } else if (position == dataItemList.size() - 1) {
            //最右边的，会占据 20 px
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_640));
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_20);
            holder.itemView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.px_640));
            params.leftMargin = 0;
            holder.itemView.setLayoutParams(params);
        }

        // Uses the first video's preview URL sized to px_296 by px_440; with no video or an empty
        // pre_url an empty string is parsed, and image_holder is passed as both placeholder and
        // error drawable.
        String url = PicUtil.PicUrlParse(item.video != null && item.video.size() > 0 && !TextUtils.isEmpty(item.video.get(0).pre_url) ? item.video.get(0).pre_url : "",
                context.getResources().getDimensionPixelSize(R.dimen.px_296),
                context.getResources().getDimensionPixelSize(R.dimen.px_440));
        ImageLoadManager.loadImage(context, url, holder.coverImage, R.drawable.image_holder, R.drawable.image_holder);

        // 头像默认显示昵称首字
        holder.avatarPlaceholder.setVisibility(TextUtils.isEmpty(item.avatar_url) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.nick_name)) {
            // Takes the first char of the nickname; an empty or null nickname leaves the initial
            // text as it was.
            holder.avatarInitial.setText(item.nick_name.substring(0, 1));
        }

        // 有头像url时显示头像
        holder.avatarImage.setVisibility(TextUtils.isEmpty(item.avatar_url) ? View.GONE : View.VISIBLE);
        // An empty URL is still passed when avatar_url is empty, so the load call always runs with
        // ic_photo_main as fallback; otherwise the avatar is requested at px_48 square.
        url = TextUtils.isEmpty(item.avatar_url) ? "" : PicUtil.PicUrlParse(item.avatar_url,
                context.getResources().getDimensionPixelSize(R.dimen.px_48),
                context.getResources().getDimensionPixelSize(R.dimen.px_48));
        ImageLoadManager.loadImage(context, url, holder.avatarImage, R.drawable.ic_photo_main, R.drawable.ic_photo_main);

        // 红包头图标
        boolean isShowRedPacket = item.is_red_packet != 0 && item.red_packet_icon != null && item.red_packet_icon.url != null && !TextUtils.isEmpty(item.red_packet_icon.url);
        holder.redPacketIcon.setVisibility(isShowRedPacket ? View.VISIBLE : View.GONE);
        url = isShowRedPacket ? PicUtil.PicUrlParse(item.red_packet_icon.url,
                context.getResources().getDimensionPixelSize(R.dimen.px_64),
                context.getResources().getDimensionPixelSize(R.dimen.px_64)) : "";
        ImageLoadManager.loadImage(context, url, holder.redPacketIcon);

        // time
        holder.timeText.setVisibility(TextUtils.isEmpty(item.time) ? View.GONE : View.VISIBLE);
        // Sets an empty string rather than null when no time is present.
        holder.timeText.setText(TextUtils.isEmpty(item.time) ? "" : item.time);

        // content
        holder.contentText.setText(item.content);

        // nickName
        holder.nickNameText.setText(item.nick_name);

        // saleText
        holder.saleText.setVisibility(TextUtils.isEmpty(item.sale_text) ? View.GONE : View.VISIBLE);
        // Sale, visit and praise lines share one pattern: hidden when their text is empty or null,
        // and the text is set either way.
        holder.saleText.setText(item.sale_text);

        // visitText
        holder.visitText.setVisibility(TextUtils.isEmpty(item.visit_text) ? View.GONE : View.VISIBLE);
        holder.visitText.setText(item.visit_text);

        // praiseText
        holder.praiseText.setVisibility(TextUtils.isEmpty(item.praise_text) ? View.GONE : View.VISIBLE);
        holder.praiseText.setText(item.praise_text);

        // 视频点击标签
        if (item.video_click_tag != null && item.video_click_tag.url != null && !TextUtils.isEmpty(item.video_click_tag.url) && item.cover == null) {
            holder.videoTagIcon.setVisibility(View.VISIBLE);
            holder.videoTagIcon.setOnClickListener(view -> onVideoTagClick(item, view));

            ImageLoadManager.loadImage(context, item.video_click_tag.url, holder.videoTagIcon);
        } else {
            holder.videoTagIcon.setVisibility(View.GONE);
        }

        if (item.video_tag != null && !ListUtil.isEmpty(item.video_tag)) {
            holder.tagView.setVisibility(View.VISIBLE);
            // Tag pictures are capped at px_220 wide before the tags are applied.
            holder.tagView.setMaxPicWidth(context.getResources().getDimensionPixelSize(R.dimen.px_220));
            holder.tagView.setTagInfo(item.video_tag);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // Tapping the card body opens the video page for this item's target_url.
        holder.videoContainer.setOnClickListener(view -> openFlutterVideo(item, view));

        if (item.cover != null) {
            // Logs the overlay display on every bind, so scrolling a covered card back into view
            // records it again.
            StatServiceUtil.trackEventWithValidation("搜索中插", "function", "蒙层显示");

            SupplyItemInSupplyListEntity.CoverContentEntity coverContent = item.cover;
            if (holder.coverLayout != null) {
                holder.coverLayout.setVisibility(View.VISIBLE);

                // 蒙层消费点击，不向下传递
                holder.coverLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounce is keyed on this listener's hashCode; a rejected tap returns
                        // before the enter/exit instrumentation calls.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/LatestRealShotAdapter$1");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            if (!TextUtils.isEmpty(coverContent.cover_icon)) {
                if (holder.coverIcon != null) {
                    ImageLoadManager.loadImage(context, coverContent.cover_icon, holder.coverIcon);
                }
            }

            if (!TextUtils.isEmpty(coverContent.cover_title)) {
                if (holder.coverTitle != null) {
                    holder.coverTitle.setText(coverContent.cover_title);
                }
            }

            if (!TextUtils.isEmpty(coverContent.cover_button_txt)) {
                if (holder.coverButton != null) {
                    holder.coverButton.setText(coverContent.cover_button_txt);
                }
            }

            // cover_button_color must be a string Color.parseColor accepts, such as #RRGGBB, or it
            // throws IllegalArgumentException; the radius is set before the colour.
            if (!TextUtils.isEmpty(coverContent.cover_button_color)) {
                if (holder.cardLayout != null) {
                    holder.cardLayout.setRadius(R.dimen.px_52);
                    holder.cardLayout.setBackgroundColor(Color.parseColor(coverContent.cover_button_color));
                }
            }

            // Tapping the title logs the button text as source and jumps to cover_target_url.
            holder.coverTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/LatestRealShotAdapter$2");
                    StatServiceUtil.trackEventFull("搜索中插", "function", "蒙层按钮点击", "source", coverContent.cover_button_txt);
                    PluginWorkHelper.jump(coverContent.cover_target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // 点击图标也要跳转
            holder.coverIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/LatestRealShotAdapter$3");
                    StatServiceUtil.trackEventFull("搜索中插", "function", "蒙层按钮点击", "source", coverContent.cover_button_txt);
                    PluginWorkHelper.jump(coverContent.cover_target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The whole target area gets a jump listener only when cover_target_url is non-empty.
            if (!TextUtils.isEmpty(coverContent.cover_target_url)) {
                holder.coverTargetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/LatestRealShotAdapter$4");
                        StatServiceUtil.trackEventFull("搜索中插", "function", "蒙层按钮点击", "source", coverContent.cover_button_txt);
                        PluginWorkHelper.jump(coverContent.cover_target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }


            if (holder.countdownText != null) {
                // Starts the label at " (5)" so it matches what the first tick of the 5000 ms
                // timer below displays.
                String lastTimeStr = " (" + 5 + ")";
                holder.countdownText.setText(lastTimeStr);
            }
            if (showCountdown) {
                // Each pass through here creates a new timer and stores it in countDownTimer.
                startCountdown(5 * 1000, 1000, holder.countdownText,item);
            }

        } else {
            // Items without a cover hide the overlay, which is also how an overlay cleared by
            // onFinish goes away after rebinding.
            holder.coverLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs a CountDownTimer of totalTime ms ticking every interval ms, writing the remaining
     * seconds into countdownText, then clears item.cover and rebinds.
     */
    private void startCountdown(long totalTime, long interval, TextView countdownText,SupplyItemInSupplyListEntity item) {
        countDownTimer = new CountDownTimer(totalTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Strips whole days, hours and minutes, converts to seconds, then the increment
                // rounds up: 4200 ms left gives 4, then 5, so the label counts 5 down to 1 rather
                // than 4 down to 0.
                long lastSecond = (((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
                lastSecond++;
                if (countdownText != null) {
                    if (lastSecond > 0) {
                        String lastTimeStr = " (" + lastSecond + ")";
                        countdownText.setText(lastTimeStr);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clearing cover makes the next bind of this item take the no-overlay branch;
                // notifyDataSetChanged then rebinds every item, not just this one.
                item.cover = null;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                notifyDataSetChanged();
            }
        };
        countDownTimer.start();
    }


    @Override
    public LatestRealShotHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are not applied;
        // configViewHolder supplies RelativeLayout params on each bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest_realshot, null);

        return new LatestRealShotHolder(view);
    }

    /**
     * Jumps to the tag's target_url unless the tap falls within the quick-double-click window or
     * the URL is empty. It reads video_click_tag without a null check; bind attaches it only when
     * that tag is non-null.
     */
    private static void onVideoTagClick(SupplyItemInSupplyListEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        boolean isQuickDoubleClick = OnSingleClickListenerUtil.isQuickDoubleClick(1000);
        // 防抖
        if (!isQuickDoubleClick) {
            if (entity.video_click_tag.target_url != null && !TextUtils.isEmpty(entity.video_click_tag.target_url)) {
                PluginWorkHelper.jump(entity.video_click_tag.target_url);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the Flutter video page with the item's target_url, skipping taps caught by the
     * debounce; the instrumentation exit runs either way.
     */
    private void openFlutterVideo(SupplyItemInSupplyListEntity item, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        boolean b = OnSingleClickListenerUtil.isQuickDoubleClick(1000);
        // 防抖
        if (!b) {
            PluginWorkHelper.goFlutterPageVideo(context, item.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setShowCountdown(boolean showCountdown) {
        // Rebinds only when the flag actually changes, so repeated calls with the same value do
        // not create new timers.
        if (this.showCountdown != showCountdown) {
            this.showCountdown = showCountdown;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches view lookups once per inflated item; views absent from the layout stay null, and
     * binding null-checks several of the cover views.
     */
    public class LatestRealShotHolder extends RecyclerView.ViewHolder {
        AdvertFrameLayout advertFrame;

        LinearLayout videoContainer;
        TextView contentText;
        TextView saleText;
        RoundCornerImageView coverImage;
        ImageView videoTagIcon;
        ImageView redPacketIcon;
        CircleImageView avatarImage;
        RelativeLayout avatarPlaceholder;
        TextView avatarInitial;
        TextView nickNameText;
        TextView visitText;
        TextView praiseText;
        TextView timeText;
        OperationTagViewV2 tagView;

        LinearLayout coverLayout;
        RelativeLayout coverTargetLayout;
        ImageView coverIcon;
        TextView coverTitle;
        TextView coverButton;
        TextView countdownText;

        YmtCardLayout cardLayout;

        public LatestRealShotHolder(@NonNull View itemView) {
            super(itemView);
            advertFrame = itemView.findViewById(R.id.ad_frame);

            videoContainer = itemView.findViewById(R.id.ll_video_container);
            contentText = itemView.findViewById(R.id.tv_content);
            saleText = itemView.findViewById(R.id.tv_sale);
            coverImage = itemView.findViewById(R.id.iv_cover);
            videoTagIcon = itemView.findViewById(R.id.iv_video_tag);
            redPacketIcon = itemView.findViewById(R.id.iv_red_packet);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nickNameText = itemView.findViewById(R.id.tv_user_name);
            visitText = itemView.findViewById(R.id.tv_visit_name);
            praiseText = itemView.findViewById(R.id.tv_pass);
            timeText = itemView.findViewById(R.id.tv_time);
            avatarPlaceholder = itemView.findViewById(R.id.rl_placeholder);
            avatarInitial = itemView.findViewById(R.id.tv_placeholder);
            tagView = itemView.findViewById(R.id.operation_tag_view_v2);

            // Overlay views: coverTargetLayout is the clickable target area, and cardLayout takes
            // the button colour from cover_button_color.
            coverLayout = itemView.findViewById(R.id.ll_cover);
            coverTargetLayout = itemView.findViewById(R.id.rl_cover);
            cardLayout = itemView.findViewById(R.id.ll_bottom);
            coverIcon = itemView.findViewById(R.id.iv_cover_icon);
            coverTitle = itemView.findViewById(R.id.tv_cover_title);
            coverButton = itemView.findViewById(R.id.tv_cover_button);
            countdownText = itemView.findViewById(R.id.tv_countdown);
        }
    }
}
