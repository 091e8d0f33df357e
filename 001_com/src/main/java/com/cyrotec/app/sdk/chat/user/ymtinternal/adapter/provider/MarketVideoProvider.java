/*
 * Binds a short-video chat message. It parses the meta into MarketVideoMeta, shows description,
 * trade image, push and tag layouts according to bus_type, picks a preview image source, and fills
 * in duration, tag, category, location/price and show count. For the user's own messages it also
 * reflects upload state from the message status and progress. The resend icon either re-sends the
 * message through messageSender, when an http preview already exists, or re-uploads the stored
 * draft through uploadDraft. uploadDraft uploads the Draft itself when its id is positive and
 * otherwise a fresh Uploader from buildUploader, and does nothing but toast while another upload
 * is publishing. Exceptions in convert are logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MarketVideoMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.CircleProgressView;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Uploader;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;

@NBSInstrumented
public class MarketVideoProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull final BaseViewHolder holder, YmtMessage item, int position) {
        try {
            LogUtil.logDevOnly("status=" + item.getStatus());
            // Every meta field below is read without a null check. A null result throws on the
            // first access and ends in the catch block, leaving the holder's views as they were.
            final MarketVideoMeta meta = JsonHelper.fromJson2(item.getMeta(), MarketVideoMeta.class);
            final ImageView img_meida = (ImageView) holder.getView(R.id.img_meida);
            ImageView img_state = (ImageView) holder.getView(R.id.img_state);
            ImageView img_send = (ImageView) holder.getView(R.id.img_send);
            ImageView img_trade = (ImageView) holder.getView(R.id.img_trade);

            TextView tv_duration = (TextView) holder.getView(R.id.tv_duration);
            TextView tv_desc = (TextView) holder.getView(R.id.tv_content);
            ImageView img_label = (ImageView) holder.getView(R.id.img_label);
            TextView tv_desable_ponit = (TextView) holder.getView(R.id.tv_label);
            FrameLayout layout_label_desable_label = (FrameLayout) holder.getView(R.id.layout_label);
            TextView tv_category_name = (TextView) holder.getView(R.id.tv_category_name);
            TextView tv_disable_curr_price = (TextView) holder.getView(R.id.tv_location);
            TextView tv_show_count = (TextView) holder.getView(R.id.tv_show_count);
            LinearLayout layout_push = (LinearLayout) holder.getView(R.id.layout_push);

            // Trade-chance messages swap the description for the trade image; other types show the
            // content wrapped in hashes, so "apple" becomes "#apple#".
            if ("chat_today_trade_chance".equals(meta.bus_type)) {
                tv_desc.setVisibility(View.GONE);
                img_trade.setVisibility(View.VISIBLE);
            } else {
                img_trade.setVisibility(View.GONE);
                if (meta.content == null || TextUtils.isEmpty(meta.content)) {
                    tv_desc.setVisibility(View.GONE);
                } else {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(String.format("#%s#", meta.content));
                }
            }
            // The label layout visibility set here is overwritten further down by the
            // topTag/topTagIcon check, so only layout_push really follows bus_type.
            if ("moment_push".equals(meta.bus_type)) {
                layout_push.setVisibility(View.VISIBLE);
                layout_label_desable_label.setVisibility(View.VISIBLE);
            } else {
                layout_push.setVisibility(View.GONE);
                layout_label_desable_label.setVisibility(View.GONE);
            }

            if (item.isIs_mine()) {
                CircleProgressView img_view = (CircleProgressView) holder.getView(R.id.img_progress_pb);
                // Status 0 with progress strictly between 0 and 100 shows the progress ring. The
                // progress is truncated to an int, so 45.6 shows as 45.
                if (item.getStatus() == 0 && 0 < item.getProgress() && item.getProgress() < 100) {
                    img_view.setVisibility(View.VISIBLE);
                    img_view.setProgress((int) item.getProgress());
                    img_state.setVisibility(View.GONE);
                    img_send.setVisibility(View.GONE);
                } else if (item.getStatus() == 0 && item.getProgress() == 0 && meta.progress < 100 || item.getStatus() == 3) {//上传失败
                    img_send.setVisibility(View.VISIBLE);
                    img_state.setVisibility(View.VISIBLE);
                    img_view.setVisibility(View.GONE);
                } else {
                    img_view.setVisibility(View.GONE);
                    img_state.setVisibility(View.VISIBLE);
                    img_send.setVisibility(View.GONE);
                }
                // Set on every own-message bind, whether or not the resend icon is currently
                // visible.
                img_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/MarketVideoProvider$1");
                        //判断是否上传成功
                        if (!TextUtils.isEmpty(meta.preview_url_uploaded) && meta.preview_url_uploaded.startsWith("http")) {
                            //上传成功直接发送消息
                            img_send.setVisibility(View.GONE);
                            // Status is reset to 0 before re-sending. Both callbacks stamp
                            // action_time, and the icon shows again on error and stays hidden on
                            // success.
                            item.setStatus(0);
                            // The icon is hidden before sending and shown again only from the
                            // error callback.
                            messageSender.sendMsg(item, new SendMessageCallBack() {

                                @Override
                                public void onMessageSendError(YmtMessage message) {
                                    super.onMessageSendError(message);
                                    message.setAction_time(System.currentTimeMillis());
                                    img_send.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onMessageSendSuccess(YmtMessage message) {
                                    super.onMessageSendSuccess(message);
                                    message.setAction_time(System.currentTimeMillis());
                                    img_send.setVisibility(View.GONE);
                                }
                            }, true);
                        } else {
                            //上传失败重新上传
                            img_send.setVisibility(View.GONE);
                            // meta.draft holds the draft as a JSON string, which uploadDraft
                            // parses itself.
                            uploadDraft(meta.draft);
                            // Saves the whole message as JSON and its message id under two fixed
                            // preference keys.
                            YmtPluginPrefrences.getInstance().save("market_video_chat", JsonHelper.toJson3(item));
                            YmtPluginPrefrences.getInstance().save("market_video_chat_position", item.getMsgId());
                        }

                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                if (!TextUtils.isEmpty(meta.preview_url_recorded)) {
                    String[] array = meta.preview_url_recorded.split("://");
                    if (array.length > 1) {
                        String str = array[1];
                        if (new File(str).exists()) {
                            if (img_meida != null) {
                                chatSupportHolder.getImageLoaderProvider().loadImage(context, meta.preview_url_recorded, img_meida, R.drawable.short_video_default, R.drawable.short_video_default);
                            }
                        } else {
                            String preview_url_uploaded = meta.preview_url_uploaded;
                            // With the local file gone, the uploaded URL is used unless it is
                            // empty or the literal text "null", in which case the recorded URL is
                            // tried anyway.
                            if ("null".equals(preview_url_uploaded) || TextUtils.isEmpty(preview_url_uploaded)) {
                                if (img_meida != null) {
                                    chatSupportHolder.getImageLoaderProvider().loadImage(context, meta.preview_url_recorded, img_meida, R.drawable.short_video_default, R.drawable.short_video_default);
                                }
                            } else {
                                if (img_meida != null) {
                                    chatSupportHolder.getImageLoaderProvider().loadImage(context, preview_url_uploaded, img_meida, R.drawable.short_video_default, R.drawable.short_video_default);
                                }
                            }
                        }
                    } else {
                        //展示网络图
                        String preview_url_uploaded = meta.preview_url_uploaded;
                        // A recorded URL without "://" is not treated as a file; the uploaded URL
                        // is loaded if it is non-null.
                        if (preview_url_uploaded != null && img_meida != null) {
                            chatSupportHolder.getImageLoaderProvider().loadImage(context, preview_url_uploaded, img_meida, R.drawable.short_video_default, R.drawable.short_video_default);
                        }
                    }
                }
            } else {
                // Messages from others prefer the uploaded preview and fall back to the recorded
                // one only when no uploaded URL exists.
                if (!TextUtils.isEmpty(meta.preview_url_uploaded)) {
                    //展示网络图
                    String preview_url_uploaded = meta.preview_url_uploaded;
                    if (preview_url_uploaded != null && img_meida != null) {
                        chatSupportHolder.getImageLoaderProvider().loadImage(context, preview_url_uploaded, img_meida, R.drawable.short_video_default, R.drawable.short_video_default);
                    }
                } else if (!TextUtils.isEmpty(meta.preview_url_recorded)) {
                    String preview_url_recorded = meta.preview_url_recorded;
                    if (preview_url_recorded != null && img_meida != null) {
                        chatSupportHolder.getImageLoaderProvider().loadImage(context, preview_url_recorded, img_meida, R.drawable.short_video_default, R.drawable.short_video_default);
                    }
                }
            }
            String duration = meta.duration;
            // A null duration leaves both duration views untouched. An empty one hides tv_duration
            // but still writes the empty text into tv_video_duration.
            if (duration != null) {
                if (duration == null || TextUtils.isEmpty(duration)) {
                    tv_duration.setVisibility(View.GONE);
                } else {
                    // Adds the seconds unit only when neither "秒" nor a lowercase 's' is present:
                    // "15" becomes "15秒", while "15s" and "15秒" stay unchanged.
                    if (!duration.contains("秒") && duration.indexOf('s') == -1) {
                        duration = duration + "秒";
                    }
                    tv_duration.setVisibility(View.VISIBLE);
                    tv_duration.setText(duration);
                }
                holder.setText(R.id.tv_video_duration, duration);
            }
            // The media click is bound only when target_url is non-empty; otherwise it is cleared
            // so a reused holder drops the previous message's jump.
            if (img_meida != null && meta.target_url != null && !TextUtils.isEmpty(meta.target_url)) {
                img_meida.setOnClickListener(v -> jumpToTarget(meta, v));
            } else if (img_meida != null) {
                img_meida.setOnClickListener(null);
            }

            if (TextUtils.isEmpty(meta.topTag) && TextUtils.isEmpty(meta.topTagIcon)) {
                layout_label_desable_label.setVisibility(View.GONE);
            } else {
                layout_label_desable_label.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(meta.topTag)) {
                    tv_desable_ponit.setVisibility(View.VISIBLE);
                    tv_desable_ponit.setText(meta.topTag);
                } else {
                    tv_desable_ponit.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(meta.topTagIcon)) {
                    img_label.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(context, meta.topTagIcon, img_label, R.drawable.img_tag_default);
                } else {
                    img_label.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(meta.categoryName)) {
                tv_category_name.setVisibility(View.VISIBLE);
                tv_category_name.setText(meta.categoryName);
            } else {
                tv_category_name.setVisibility(View.GONE);
            }
            // Location and price are joined with two spaces, for example "Beijing  3.5". A price
            // alone is shown without leading spaces, and a location alone keeps its two trailing
            // spaces.
            if (TextUtils.isEmpty(meta.locationName) && TextUtils.isEmpty(meta.latestPrice)) {
                tv_disable_curr_price.setVisibility(View.GONE);
            } else {
                tv_disable_curr_price.setVisibility(View.VISIBLE);
                String location_curr_price = "";
                if (!TextUtils.isEmpty(meta.locationName)) {
                    location_curr_price = meta.locationName + "  ";
                }
                if (!TextUtils.isEmpty(meta.latestPrice)) {
                    location_curr_price = location_curr_price + meta.latestPrice;
                }
                tv_disable_curr_price.setText(location_curr_price);
            }
            if (TextUtils.isEmpty(meta.showCount) && TextUtils.isEmpty(meta.showCountIcon)) {
                tv_show_count.setVisibility(View.GONE);
            } else {
                // Shown when either the count text or the icon exists, so an icon with an empty
                // count still displays with empty text.
                tv_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(meta.showCount);
                if (!TextUtils.isEmpty(meta.showCountIcon)) {
                    // The icon arrives through a callback and is sized and attached there. Without
                    // an icon, any drawable left from an earlier bind is removed.
                    ImageLoadManager.loadDrawable(context, meta.showCountIcon, drawable -> applyCompoundDrawable(tv_show_count, drawable));
                } else {
                    tv_show_count.setCompoundDrawables(null, null, null, null);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/MarketVideoProvider");
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.cmy_vedio_item;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1035, 2035};
    }


    private static void jumpToTarget(MarketVideoMeta meta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        String target = meta.target_url;
        if (target.startsWith("ymtpage://com.cyrotec.app.mass/ground_videos?")) {
            target = target.replace("ymtpage://com.cyrotec.app.mass/ground_videos?", "ymtpage://com.cyrotec.app.mass/flutter?url=my_video_list&");
        } else if (target.startsWith("ground_videos?")) {
            target = target.replace("ground_videos?", "ymtpage://com.cyrotec.app.mass/flutter?url=my_video_list&");
        }
        PluginWorkHelper.jump(target);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 构造上传信息
     */
    private Uploader buildUploader(Draft draft) {
        // Null business and desc become "", desc is also trimmed, and a null video path becomes
        // "". The target URL and action are fixed, and sendTargetUrl falls back to the short-video
        // page when the draft has none.
        return Uploader.newBuilder()
                .setBusiness(draft.getBusiness() == null ? "" : draft.getBusiness())
                .setBgmPath(draft.getBgmPath())
                .setClipEndTime(draft.getClipEndTime())
                .setClipStartTime(draft.getClipStartTime())
                .setDesc(draft.getDesc() == null ? "" : draft.getDesc().trim())
                .setVideoPath(draft.getVideoPath() != null ? draft.getVideoPath() : "")
                .setDuration(draft.getDuration())
                .setTags(draft.getTags()).setTagType(draft.getTagType())
                .setTargetUrl("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes")
                .setTargetAction("ymtaction://com.cyrotec.app.mass.ymt_main/video_server_business")
                .setSendTargetUrl(draft.getSendTargetUrl() == null ? "ymtpage://com.cyrotec.app.mass/weex?page_name=short_video_mine" : draft.getSendTargetUrl())
                .setVideo_from(draft.getVideo_from())
                .build();
    }

    /**
     * Parses the draft, clears the saved picture draft, and refuses with a toast while a publish
     * is running. A draft with a positive id is uploaded as is after the same defaults as
     * buildUploader are applied, except that desc is not trimmed. Any other draft is rebuilt into
     * an Uploader.
     */
    public void uploadDraft(String jsonDraft) {
        Draft draft = JsonHelper.fromJson2(jsonDraft, Draft.class);
        SavedPicPath.clearDraft();

        if (PRUploaderManager.isPublishing()) {
            ToastUtil.show("有正在上传的任务");
        } else {
            if (draft.getId() > 0) {
                draft.setTargetUrl("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes");
                draft.setTargetAction("ymtaction://com.cyrotec.app.mass.ymt_main/video_server_business");
                draft.setSendTargetUrl(draft.getSendTargetUrl() == null ? "ymtpage://com.cyrotec.app.mass/weex?page_name=short_video_mine" : draft.getSendTargetUrl());
                draft.setDesc(draft.getDesc() == null ? "" : draft.getDesc());
                draft.setBusiness(draft.getBusiness() == null ? "" : draft.getBusiness());
                draft.setVideoPath(draft.getVideoPath() != null ? draft.getVideoPath() : "");
                PRUploaderManager.upload(draft);
            } else {
                PRUploaderManager.upload(buildUploader(draft));
            }
        }
    }

    private static void applyCompoundDrawable(TextView tv_show_count, Drawable drawable) {
        // Sizes the icon to a px_24 square so it can be drawn as the left compound drawable, which
        // needs explicit bounds.
        drawable.setBounds(0, 0, SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24));
        tv_show_count.setCompoundDrawables(drawable, null, null, null);
    }
}
