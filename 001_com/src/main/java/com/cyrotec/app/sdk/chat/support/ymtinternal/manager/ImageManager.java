/*
 * Builds the list of zoomable media entries for a full-screen viewer from a chat list, and
 * attaches on-screen bounds to the entries whose rows are visible. buildBigPicList first walks
 * every message. It turns image messages into entries with URL-encoded image URLs, and video
 * messages into entries with a video URL and a preview image. It then walks the visible adapter
 * positions and copies each matching row's thumbnail position and size into the entry whose
 * decoded URL equals that row's message URL. buildVideoBigPic does the same for one video message
 * at a single known position.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.manager;

import com.cyrotec.app.sdk.chat.support.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.entity.WXZoomImageEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageManager {

    /**
     * 构建可以放大的图片列表。
     */
    public static ArrayList<BigPicEntity> buildBigPicList(List<YmtMessage> messages,
                                                                LinearLayoutManager layoutManager,
                                                                BaseNativeChatListAdapter baseNativeChatListAdapter) {
        // Entries are appended in message order, so index j in this list follows the order of the
        // qualifying image and video messages, not adapter positions.
        ArrayList<BigPicEntity> bigPicList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            YmtMessage msg = null;
            try {
                // A failing get is only logged and leaves msg null.
                msg = messages.get(i);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/manager/ImageManager");
            }

            // A null message at any index ends the whole method with null rather than a partial
            // list, so callers must handle a null return.
            if (msg == null)
                return null;
            // Type 2 messages add an entry only when their meta is an ImgMsgMeta with a non-empty
            // img_url; otherwise they are skipped.
            if (msg.getMsg_type() == 2) {
                String imgUrl = null;
                YmtMessage.YmtMessageMeta meta = msg.getMetaObj();
                boolean dataIsImgMsgMeta = meta instanceof YmtMessage.ImgMsgMeta;
                if (dataIsImgMsgMeta) {
                    imgUrl = ((YmtMessage.ImgMsgMeta) msg.getMetaObj()).img_url;
                }
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        imgUrl = URLEncoder.encode(imgUrl, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/manager/ImageManager");
                }
                String originImgUrl = null;
                if (dataIsImgMsgMeta) {
                    originImgUrl = ((YmtMessage.ImgMsgMeta) msg.getMetaObj()).origin_img_url;
                }
                // origin_img_url is optional: it stays null when absent and is encoded the same
                // way when present.
                if (!TextUtils.isEmpty(originImgUrl)) {
                    try {
                        originImgUrl = URLEncoder.encode(originImgUrl, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/manager/ImageManager");
                    }
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    BigPicEntity b = new BigPicEntity();
                    b.img_url = imgUrl;
                    b.origin_img_url = originImgUrl;
                    b.isMine = msg.isIs_mine();
                    if (dataIsImgMsgMeta) {
                        // imgUrl is non-empty only when the meta is an ImgMsgMeta, so whenever an
                        // entry is built here origin_img_size is copied.
                        b.origin_img_size = ((YmtMessage.ImgMsgMeta) meta).origin_img_size;
                    }
                    bigPicList.add(b);
                }
            } else if (msg.getMsg_type() == 5) {//小视频
                String videoUrl = null;
                YmtMessage.VideoMsgMeta videoMsgMeta = (YmtMessage.VideoMsgMeta) msg.getMetaObj();
                if (videoMsgMeta != null) {
                    videoUrl = ((YmtMessage.VideoMsgMeta) msg.getMetaObj()).video_url;
                }
                try {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        videoUrl = URLEncoder.encode(videoUrl, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/manager/ImageManager");
                }
                if (!TextUtils.isEmpty(videoUrl) && videoMsgMeta != null) {
                    BigPicEntity bigPicEntity = new BigPicEntity();
                    bigPicEntity.video_url = videoUrl;
                    bigPicEntity.isMine = msg.isIs_mine();
                    // The uploaded preview is preferred, and the recorded preview is the fallback,
                    // which may itself be empty.
                    if (!TextUtils.isEmpty(videoMsgMeta.preview_url_uploaded)) {
                        bigPicEntity.img_url = videoMsgMeta.preview_url_uploaded;
                    } else {
                        bigPicEntity.img_url = videoMsgMeta.preview_url_recorded;
                    }
                    bigPicEntity.file_type = 1;
                    bigPicList.add(bigPicEntity);
                }
            }
        }
        // Only rows the layout manager reports as visible get bounds; this method sets no zoominfo
        // on entries for off-screen messages.
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // The last position is clamped to messages.size() - 1, e.g. with 10 messages and a
        // reported last position of 10 the loop stops at 9.
        if (lastItemPosition >= messages.size()) {
            lastItemPosition = messages.size() - 1;
        }
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            // Rows of view type 1002 or 2002 are measured from their image_message view, and rows
            // of type 1006 or 2006 from their iv_cover view; all other rows are skipped.
            if (baseNativeChatListAdapter.getItemViewType(i) == 1002 || baseNativeChatListAdapter.getItemViewType(i) == 2002) {
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.image_message);
                    if (imageView != null) {
                        // getLocationOnScreen fills [x, y] in screen pixels, and the measured
                        // height and width complete the thumbnail's absolute rectangle.
                        int[] position = new int[2];
                        imageView.getLocationOnScreen(position);
                        WXZoomImageEntity zoomImageEntity = new WXZoomImageEntity();
                        zoomImageEntity.x = position[0];
                        zoomImageEntity.y = position[1];
                        zoomImageEntity.height = imageView.getMeasuredHeight();
                        zoomImageEntity.width = imageView.getMeasuredWidth();

                        // Linear search over all entries: the first entry whose decoded img_url
                        // equals this row's ImgMsgMeta img_url gets the bounds, so with duplicate
                        // URLs only the earliest entry is matched.
                        for (int j = 0; j < bigPicList.size(); j++) {
                            String decodeUrl = null;
                            BigPicEntity bigPicEntity = bigPicList.get(j);
                            if (bigPicEntity != null) {
                                decodeUrl = bigPicEntity.img_url;
                            }

                            if (decodeUrl == null) {
                                continue;
                            }
                            // The row's message comes from the adapter by position i, not by an
                            // index into messages.
                            YmtMessage message = baseNativeChatListAdapter.getMessage(i);
                            if (message == null) {
                                continue;
                            }
                            YmtMessage.YmtMessageMeta currMeta = message.getMetaObj();
                            if (currMeta instanceof YmtMessage.ImgMsgMeta && Objects.equals(URLDecoder.decode(decodeUrl),
                                    ((YmtMessage.ImgMsgMeta) currMeta).img_url)) {
                                if (bigPicEntity != null) {
                                    bigPicEntity.zoominfo = zoomImageEntity;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (baseNativeChatListAdapter.getItemViewType(i) == 1006 || baseNativeChatListAdapter.getItemViewType(i) == 2006) {
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.iv_cover);
                    if (imageView != null) {
                        int[] position = new int[2];
                        imageView.getLocationOnScreen(position);
                        WXZoomImageEntity zoomImageEntity = new WXZoomImageEntity();
                        zoomImageEntity.x = position[0];
                        zoomImageEntity.y = position[1];
                        zoomImageEntity.height = imageView.getMeasuredHeight();
                        zoomImageEntity.width = imageView.getMeasuredWidth();

                        // Same search for video rows, keyed on the decoded video_url and the row's
                        // VideoMsgMeta video_url.
                        for (int j = 0; j < bigPicList.size(); j++) {
                            String decodeUrl = null;
                            BigPicEntity bigPicEntity = bigPicList.get(j);

                            if (bigPicEntity != null) {
                                decodeUrl = bigPicEntity.video_url;
                            }

                            if (decodeUrl == null) {
                                continue;
                            }
                            YmtMessage message = baseNativeChatListAdapter.getMessage(i);

                            if (message == null) {
                                continue;
                            }
                            YmtMessage.YmtMessageMeta currMeta = message.getMetaObj();
                            // The single-argument URLDecoder.decode uses the platform default
                            // charset, while encoding above used UTF-8.
                            if (currMeta instanceof YmtMessage.VideoMsgMeta && Objects.equals(URLDecoder.decode(decodeUrl),
                                    ((YmtMessage.VideoMsgMeta) currMeta).video_url)) {
                                bigPicList.get(j).zoominfo = zoomImageEntity;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return bigPicList;
    }

    /**
     * 构建视频放大封面图。
     */
    public static BigPicEntity buildVideoBigPic(YmtMessage.VideoMsgMeta videoMsgMeta, int position,
                                                LinearLayoutManager layoutManager) {
        // Unlike the list builder, this always returns an entry; with an empty video URL it
        // carries only zoominfo, if the row is found. videoMsgMeta must be non-null, since its
        // video_url is read at once.
        BigPicEntity bigPicEntity = new BigPicEntity();
        String videoUrl = videoMsgMeta.video_url;
        try {
            if (!TextUtils.isEmpty(videoUrl)) {
                videoUrl = URLEncoder.encode(videoUrl, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/manager/ImageManager");
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            bigPicEntity.video_url = videoUrl;
            if (!TextUtils.isEmpty(videoMsgMeta.preview_url_uploaded)) {
                bigPicEntity.img_url = videoMsgMeta.preview_url_uploaded;
            } else {
                bigPicEntity.img_url = videoMsgMeta.preview_url_recorded;
            }
            bigPicEntity.file_type = 1;
        }
        // If the row at position is not laid out, findViewByPosition returns null and the entry
        // gets no zoominfo.
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            ImageView imageView = view.findViewById(R.id.iv_cover);
            if (imageView != null) {
                int[] positionList = new int[2];
                imageView.getLocationOnScreen(positionList);
                WXZoomImageEntity zoomImageEntity = new WXZoomImageEntity();
                zoomImageEntity.x = positionList[0];
                zoomImageEntity.y = positionList[1];
                zoomImageEntity.height = imageView.getMeasuredHeight();
                zoomImageEntity.width = imageView.getMeasuredWidth();
                bigPicEntity.zoominfo = zoomImageEntity;
            }
        }
        return bigPicEntity;
    }
}
