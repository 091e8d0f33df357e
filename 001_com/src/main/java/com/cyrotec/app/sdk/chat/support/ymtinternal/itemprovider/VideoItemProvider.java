/*
 * Binds a video chat message into its list row: it picks a preview image source, sets the duration
 * label, and wires taps on the preview and on the refer text. The recipient's own messages try the
 * locally recorded preview before the uploaded one, while other messages use only the uploaded
 * preview, with a fixed square size when dimensions are missing. Tapping the preview opens the
 * shared big-picture page when an uploaded preview exists; otherwise it hands the message to the
 * hosting chat activity. Tapping the refer text opens the message's link with a serialized video
 * entity through sendVideoCard.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row provider for video messages; it uses context, adapter, chatSupportHolder and messageSender
 * from BaseItemProvider, so those must be set before convert runs.
 */
@NBSInstrumented
public class VideoItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        // The cast assumes getMetaObj already holds a VideoMsgMeta for this message type; a null
        // meta leaves the row unbound.
        YmtMessage.VideoMsgMeta videoMsgMeta = (YmtMessage.VideoMsgMeta) data.getMetaObj();
        if (videoMsgMeta == null) return;
        // Captured once here so the click lambda below sees the value from bind time; it later
        // decides between the big-picture page and the activity handler.
        boolean preview_empty = TextUtils.isEmpty(videoMsgMeta.preview_url_uploaded);
        ImageView iv_img = helper.getView(R.id.iv_img);
        final TextView tvVideoRefer = helper.getView(R.id.tv_video_refer);
        //自己录制了预览视频，视频在本地，直接显示预览图
        if (data.isIs_mine()) {
            if (!TextUtils.isEmpty(videoMsgMeta.preview_url_recorded)) {
                String[] array = videoMsgMeta.preview_url_recorded.split("://");
                if (array.length > 1) {
                    File file = new File(array[1]);
                    if (file.exists()) {
                        if (iv_img != null) {
                            chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_recorded, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);
                        }
                    } else {
                        // Recorded file no longer on disk, so fall back to the uploaded preview;
                        // only a null URL is excluded here, not an empty one.
                        if (videoMsgMeta.preview_url_uploaded != null && iv_img != null) {
                            chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_uploaded, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);//显示上传后的预览图
                        }
                    }
                } else {
                    // Recorded value has no "://" separator, so no path can be checked and the
                    // uploaded preview is used instead.
                    if (videoMsgMeta.preview_url_uploaded != null && iv_img != null) {
                        chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_uploaded, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);//显示上传后的预览图
                    }
                }
            } else if (videoMsgMeta.preview_url_uploaded != null && iv_img != null) {
                chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_uploaded, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);//显示上传后的预览图
            }
            if (tvVideoRefer != null) {
                // The refer text, with its text and listener, appears only when the uploaded
                // preview, copywriting and link are all non-empty.
                if (!preview_empty && videoMsgMeta.copywriting != null && !TextUtils.isEmpty(videoMsgMeta.copywriting)) {
                    tvVideoRefer.setVisibility(View.VISIBLE);
                    if (videoMsgMeta.link != null && !TextUtils.isEmpty(videoMsgMeta.link)
                            && !TextUtils.isEmpty(videoMsgMeta.copywriting)) {
                        tvVideoRefer.setText(videoMsgMeta.copywriting);
                        tvVideoRefer.setOnClickListener(v -> sendVideoCard(videoMsgMeta, v));
                    } else {
                        tvVideoRefer.setVisibility(View.GONE);
                    }
                } else {
                    tvVideoRefer.setVisibility(View.GONE);
                }
            }
        } else {
            // Other users' messages never look at the recorded preview, only the uploaded one.
            if (!TextUtils.isEmpty(videoMsgMeta.preview_url_uploaded) && iv_img != null) {
                if (videoMsgMeta.preview_width != 0 && videoMsgMeta.preview_height != 0) {
                    chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_uploaded, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);//显示上传后的预览图
                } else {
                    // A zero width or height would give the loader no usable size, so a square of
                    // the px_400 dimension is used for both sides.
                    int pxCommom = context.getResources().getDimensionPixelSize(R.dimen.px_400);
                    chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_uploaded, iv_img, pxCommom, pxCommom);//显示上传后的预览图
                }
            }
        }

        String duration = videoMsgMeta.duration;
        // A null duration skips setText entirely, leaving whatever text the label already held.
        if (duration != null) {
            if (duration != null && !TextUtils.isEmpty(duration)) {
                // Appends the seconds character only when no unit is present, e.g. "12" becomes
                // "12秒" while "12s" and "12秒" are kept as they are.
                if (duration.indexOf("秒") == -1 && duration.indexOf("s") == -1) {
                    duration = duration + "秒";
                }
            }
            helper.setText(R.id.tv_video_time, duration);
        }
        if (iv_img != null) {
            // Click handling is bracketed by the instrumentation enter and exit calls, and exit
            // runs on every path through the lambda.
            iv_img.setOnClickListener((v) -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (!preview_empty) {//视频本地或者接受的视频
                    chatSupportHolder.getStatServiceProvider().onEventWithParams("native_chat_page", "click", "play_video", "", "");
                    if (!TextUtils.isEmpty(videoMsgMeta.video_url)) {
                        // Refreshes the adapter's big-picture list before it is read back below,
                        // so the index lookup sees current entries.
                        adapter.loadBigPicEntities();//加载图片
                        String videoUrlEncoded = "";
                        try {
                            if (!TextUtils.isEmpty(videoMsgMeta.video_url)) {
                                // The list entries are compared in encoded form, so the URL is
                                // encoded the same way before matching; if encoding throws, the
                                // empty string matches nothing and the position stays 0.
                                videoUrlEncoded = URLEncoder.encode(videoMsgMeta.video_url, "utf-8");
                            }
                        } catch (UnsupportedEncodingException e) {
                            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/itemprovider/VideoItemProvider");
                            e.printStackTrace();
                        }
                        int currentPosition = 0;
                        ArrayList<BigPicEntity> mBigPicEntities = adapter.getBigPicEntities();
                        if (mBigPicEntities != null) {
                            // First entry whose video_url equals the encoded URL wins; with no
                            // match the viewer opens at index 0.
                            for (int i = 0; i < mBigPicEntities.size(); i++) {
                                if (videoUrlEncoded.equals(mBigPicEntities.get(i).video_url)) {
                                    currentPosition = i;
                                    break;
                                }
                            }
                        }
                        String json = "";
                        if (mBigPicEntities != null) {
                            json = JsonHelper.toJson3(mBigPicEntities);

                        }

                        // Opens the big-picture page with the whole list as JSON, the start index,
                        // and saving enabled.
                        chatSupportHolder.getPluginWorkProvider().openPlugin("ymtpage://com.cyrotec.app.mass/wx_big_pic?" +
                                "bigPics=" + json + "" +
                                "&currentPosition=" + currentPosition +
                                "&saveable=true");
                        // Passing zero for both animations switches off the activity transition
                        // that opening the page would otherwise play.
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    } else {
                        chatSupportHolder.getSupportToolsProvider().showToast("视频链接错误！");
                    }
                } else if (context instanceof BaseNativeChatListActivity) {
                    if (messageSender != null) {
                        String playerChannel = messageSender.getObject_id();
                        String mServiceSource = messageSender.getService_source();
                        if (!TextUtils.isEmpty(videoMsgMeta.video_url)) {
                            BaseNativeChatListActivity nativeChatActivity = (BaseNativeChatListActivity) context;
                            nativeChatActivity.handleVideoMessage(data, mServiceSource, playerChannel);
                        } else {
                            chatSupportHolder.getSupportToolsProvider().showToast("视频链接错误！");
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_2;
    }

    @Override
    public int[] getChildClickViewIds() {
        // Fixed view ids registered for child click handling.
        return new int[]{2006, 1006};
    }


    /**
     * Opens the message's link with default_video_info appended, carrying a VideoPicUploadEntity
     * built from the uploaded preview, size, URL and duration.
     */
    private void sendVideoCard(YmtMessage.VideoMsgMeta videoMsgMeta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        VideoPicUploadEntity entity = new VideoPicUploadEntity();
        entity.setPre_url(videoMsgMeta.preview_url_uploaded);
        entity.setHeight(videoMsgMeta.preview_height);
        entity.setWidth(videoMsgMeta.preview_width);
        entity.setFile_type(1);
        entity.setTemplate_id(0);
        String duration = videoMsgMeta.duration;
        try {
            // Drops every non-digit, e.g. "15秒" becomes "15" and parses to 15; a null or
            // digit-free duration throws, the duration stays unset, and a stat event records it.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(duration);
            duration = m.replaceAll("").trim();
            entity.setDuration(Integer.parseInt(duration));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/itemprovider/VideoItemProvider");
            e.printStackTrace();
            chatSupportHolder.getStatServiceProvider().onEvent("native_chat_page", "function", "视频时长异常");
        }
        entity.setVideo_from("gallery");
        entity.setV_url(videoMsgMeta.video_url);
        if (!TextUtils.isEmpty(videoMsgMeta.copywriting)) {
            chatSupportHolder.getStatServiceProvider().onEvent("视频卡片", "function", videoMsgMeta.copywriting);
        }
        // The parameter is joined with "&", so the link is expected to already carry a query
        // string.
        chatSupportHolder.getPluginWorkProvider().openPlugin(videoMsgMeta.link + "&default_video_info=" + JsonHelper.toJson3(entity));
        NBSActionInstrumentation.onClickEventExit();
    }

}
