/*
 * Binds a recorded-video chat message: it parses the video metadata from the message's raw meta
 * JSON, loads a preview image into the row, formats the duration and dims the image. Tapping the
 * image asks the adapter for a big-picture entity for this message and position and opens the
 * record player page with it, or shows an error toast when the message has no video URL.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
public class VideoRecordItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder holder, YmtMessage data, int position) {
        // Metadata is parsed from the raw meta string here rather than taken from getMetaObj; a
        // parse result of null leaves the row unbound.
        YmtMessage.VideoMsgMeta videoMsgMeta = JsonHelper.fromJson2(data.getMeta(), YmtMessage.VideoMsgMeta.class);
        if (videoMsgMeta == null) return;
        ImageView iv_img = holder.getView(R.id.iv_img);
        if (iv_img == null) return;
        // Loaded first so a local preview appears right away; the load below targets the same view
        // and follows the source order.
        if (!TextUtils.isEmpty(videoMsgMeta.preview_url_recorded)) {//预览图必然显示
            chatSupportHolder.getImageLoaderProvider().loadImage(context, videoMsgMeta.preview_url_recorded, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);
        }
        String url = videoMsgMeta.video_url;
        // Source order is the uploaded preview, then the recorded preview, then the video URL
        // itself; e.g. with only a recorded preview, url ends up as that recorded value.
        if (!TextUtils.isEmpty(videoMsgMeta.preview_url_uploaded)) {//先显示上传后的地址
            url = videoMsgMeta.preview_url_uploaded;
        } else if (!TextUtils.isEmpty(videoMsgMeta.preview_url_recorded)) {//没有上传后的地址显示本地
            url = videoMsgMeta.preview_url_recorded;
        }
        if (url != null) {
            chatSupportHolder.getImageLoaderProvider().loadImage(context, url, iv_img, videoMsgMeta.preview_width, videoMsgMeta.preview_height);
        }
        try {
            // Seconds are read as a decimal, rounded and scaled to milliseconds, e.g. " 12.6 "
            // gives 13 and then 13000. A null, empty or non-numeric value such as "12秒" throws,
            // and the raw string is shown instead.
            holder.setText(R.id.tv_video_time, TimeUtil.fmtDuration(Math.round(Double.parseDouble(videoMsgMeta.duration.trim())) * 1000));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/itemprovider/VideoRecordItemProvider");
            holder.setText(R.id.tv_video_time, videoMsgMeta.duration);
            e.printStackTrace();
        }
        // Semi-transparent black overlay over the preview.
        iv_img.setColorFilter(Color.parseColor("#80000000"));//填充灰色
        iv_img.setOnClickListener((v) -> {
            openRecordPlayer(videoMsgMeta, position, v);
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_record_2;
    }

    @Override
    public int[] getChildClickViewIds() {
        // Fixed view ids registered for child click handling.
        return new int[]{1017, 2017};
    }



    /**
     * Click handling is bracketed by the instrumentation enter and exit calls on both branches.
     */
    private void openRecordPlayer(YmtMessage.VideoMsgMeta videoMsgMeta, int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(videoMsgMeta.video_url)) {
            chatSupportHolder.getStatServiceProvider().onEvent("record_video", "function", "check_record_video");
            BigPicEntity bigPicEntity = adapter.getBigPicEntity(videoMsgMeta, position);
            chatSupportHolder.getPluginWorkProvider().openPlugin("ymtpage://com.cyrotec.app.mass/record_player_page?bigPic=" + JsonHelper.toJson3(bigPicEntity));
            // Passing zero for both animations switches off the activity transition when the
            // player page opens.
            if(context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            chatSupportHolder.getSupportToolsProvider().showToast("视频链接错误！");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
