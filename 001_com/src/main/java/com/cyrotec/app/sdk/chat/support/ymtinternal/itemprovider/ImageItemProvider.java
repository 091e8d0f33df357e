/*
 * Binds image messages in the chat list: it sizes the image view from the meta's width and height,
 * loads a resized URL through the holder's image loader, and opens a full-screen picture viewer on
 * click. Sizing fills in missing dimensions, then scales up to a minimum edge or down to a maximum
 * edge while keeping the aspect ratio. On click, the adapter's picture list is reloaded, the
 * tapped picture is found by its URL-encoded address, and the whole list with the selected index
 * is passed to the viewer route.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.constants.MsgType;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

@NBSInstrumented
public class ImageItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage msg, int position) {
        YmtMessage.ImgMsgMeta img_msg = (YmtMessage.ImgMsgMeta) msg.getMetaObj();
        if (img_msg != null) {
            // 加载图片
            int defaultWidth = context.getResources().getDimensionPixelSize(R.dimen.px_400);
            int minWidth = context.getResources().getDimensionPixelSize(R.dimen.px_200);


            int width = img_msg.img_width;
            int height = img_msg.img_height;
            // A missing or non-positive dimension is copied from the other one; when both are
            // missing, the item becomes a square of the default size.
            if (width <= 0 && height <= 0) {
                width = defaultWidth;
                height = defaultWidth;
            } else if (width <= 0) {
                width = height;
            } else if (height <= 0) {
                height = width;
            }
            // 宽高都过小时按最小尺寸等比放大
            int itemWidth;
            int itemHeight;
            // Example with a minWidth of 200 and an image of 50x100: width is the smaller side, so
            // height becomes 200 and width 50 / 100 * 200 = 100.
            if (width < minWidth && height < minWidth) {
                if (width < height) {
                    itemHeight = minWidth;
                    itemWidth = (int) (((float) width / height) * minWidth);
                } else {
                    itemWidth = minWidth;
                    itemHeight = (int) (((float) height / width) * minWidth);
                }
            } else if (width > defaultWidth || height > defaultWidth) {
                if (width >= height) {
                    itemWidth = defaultWidth;
                    itemHeight = (int) (((float) height / width) * defaultWidth);
                } else {
                    itemHeight = defaultWidth;
                    itemWidth = (int) (((float) width / height) * defaultWidth);
                }
            } else {
                itemWidth = width;
                itemHeight = height;
            }
            // Integer truncation can give 0 for very thin images, for example 1000x1 scaled to 400
            // gives 0.4, which becomes 0, so each side is clamped to at least one pixel.
            itemWidth = Math.max(1, itemWidth);
            itemHeight = Math.max(1, itemHeight);
            ImageView view = helper.getView(R.id.iv_image);
            if (view != null) {
                view.getLayoutParams().height = itemHeight;
                view.getLayoutParams().width = itemWidth;
                String imgUrl = PicUtil.PicUrlParse(img_msg.img_url, itemWidth, itemHeight);
                chatSupportHolder.getImageLoaderProvider().loadImage(context, imgUrl, view, 2131232150, 2131232149);
                // The listener captures this message's meta, so rebinding a recycled view replaces
                // it with the current item's meta.
                view.setOnClickListener(v -> openBigPicture(img_msg, v));
            }

        }
    }

    @Override
    public int getLayoutId() {
        return 2131301578;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{MsgType.IMAGE_SEND, MsgType.IMAGE_RECEIVE};
    }

    private void openBigPicture(final YmtMessage.ImgMsgMeta img_msg, View view) {

        NBSActionInstrumentation.onClickEventEnter(view);

        // The adapter's picture list is reloaded before it is read, so the viewer gets the
        // pictures currently held by the adapter.
        adapter.loadBigPicEntities();

        String url = "";
        try {
            if (!TextUtils.isEmpty(img_msg.img_url)) {
                url = URLEncoder.encode(img_msg.img_url, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/itemprovider/ImageItemProvider");
            e.printStackTrace();
        }
        // The lookup compares the encoded URL; if the URL is empty or no entry matches, the viewer
        // opens at index 0.
        int selectIndex = 0;
        ArrayList<BigPicEntity> bigPicUrls = adapter.getBigPicEntities();
        if (bigPicUrls != null) {
            for (int i = 0; i < bigPicUrls.size(); i++) {
                if (Objects.equals(url, bigPicUrls.get(i).img_url)) {
                    selectIndex = i;
                    break;
                }
            }
        }
        // The picture list is serialized to JSON and appended to the query without further
        // encoding; with no list, the bigPics value is left empty.
        chatSupportHolder.getPluginWorkProvider().openPlugin("ymtpage://com.cyrotec.app.mass/wx_big_pic?bigPics=" + (bigPicUrls != null ? JsonHelper.toJson(bigPicUrls) : "") + "&currentPosition=" + selectIndex + "&saveable=true");
        // Passing 0 for both animations removes the screen transition, and only when the context
        // is an Activity.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(0, 0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
