/*
 * Turns the result of the video-record request into an intent for the caller. The intent carries a
 * PhotoItem describing the video plus template and source extras. It returns null unless the
 * request code is 1009, the result is OK and a video path is present. A stat event is tracked once
 * a result is accepted.
 */
package com.cyrotec.app.mass.flutter.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.stat.StatServiceUtil;

public class MediaResultUtil {

    public static Intent parseVideoResult(int requestCode, int resultCode, Intent data) {
        // 1009: video record request
        if (requestCode != 1009 || resultCode != Activity.RESULT_OK) {
            return null;
        }

        // The supply, SKU and style values stay 0 when the result has no "relation_supply" extra.
        long supplyId = 0;
        long skuId = 0;
        int supplyStyle = 0;
        if (data.hasExtra("relation_supply")) {
            supplyId = data.getLongExtra("relation_supply", 0);
            skuId = data.getLongExtra("relation_supply_sku", 0);
            supplyStyle = data.getIntExtra("relation_supply_style", 0);
        }

        int width = data.getIntExtra("width", 0);
        String videoRate = "";
        String bgmUrl = data.getStringExtra("bgmUrl");
        String videoPath = data.getStringExtra("videoPath");
        // A result without a video path counts as no result, so nothing is tracked.
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        String coverUrl = data.getStringExtra("coverPath");
        String source = data.getStringExtra("source");
        int height = data.getIntExtra("height", 0);
        // Duration arrives as a long and is narrowed to int. The clip then runs from 0 to that
        // whole duration.
        int videoDuration = (int) data.getLongExtra("duration", 0);
        int rotation = data.getIntExtra("rotation", 0);
        String videoFrom = data.getStringExtra("video_from");
        // template_id is -1 when the extra is absent.
        int templateId = data.getIntExtra("template_id", -1);
        String templateName = data.getStringExtra("template_name");
        boolean isNewPublish = data.getBooleanExtra("is_new_publish", false);

        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "edit_2_review_success", "source", source);

        Intent intent = new Intent();
        PhotoItem photoItem = new PhotoItem(-1, videoPath);
        photoItem.setSupply_id(supplyId);
        photoItem.setSku_id(skuId);
        photoItem.setSupply_style(supplyStyle);
        photoItem.setPic_local_path(coverUrl);
        photoItem.setDuration(videoDuration);
        photoItem.setClipStartTime(0L);
        photoItem.setClipEndTime(videoDuration);
        photoItem.setRotation(rotation);
        photoItem.setVideo_from(videoFrom);
        // Dimensions are stored as strings; for example a width of 720 becomes "720".
        photoItem.setVideo_h(height + "");
        photoItem.setVideo_w(width + "");
        photoItem.setAlbumType(1);
        // videoRate stays empty, so both resolution and bitrate are set to "".
        photoItem.setResolution(videoRate);
        photoItem.setBitrate(videoRate);
        photoItem.setMusic_path(bgmUrl);
        intent.putExtra("photoItem", photoItem);
        intent.putExtra("template_id", templateId);
        intent.putExtra("template_name", templateName);
        intent.putExtra("is_new_publish", isNewPublish);
        intent.putExtra("source", source);

        return intent;
    }
}
