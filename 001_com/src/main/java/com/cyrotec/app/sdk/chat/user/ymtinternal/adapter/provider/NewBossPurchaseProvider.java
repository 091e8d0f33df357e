/*
 * Renders a chat message card whose JSON meta describes a video preview, an HTML content line, a
 * source label, a user header and an optional row of category supply thumbnails. convert parses
 * the meta, fills the row's views and attaches BossClickListener handlers, each carrying a target
 * URL and a label string. buildSupplyImageView creates one thumbnail per supply entry and is
 * called only from convert's loop. Any exception thrown during binding is logged and swallowed, so
 * views not yet reached in that call stay unchanged.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.entity.NewBossPurchaseMsgMeta;
import com.cyrotec.app.plugin.common.entity.SupplySimpleMeta;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.BossClickListener;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

public class NewBossPurchaseProvider extends BaseItemProvider {

    /**
     * Used only as the two entries returned by getChildClickViewIds.
     */
    private static final int VIEW_ID_CARD_VIDEO_PLAY_NEW_BOSS_PURCHASE = 1039;
    private static final int VIEW_ID_CARD_VIDEO_PLAY_INCLUDE_NEW_BOSS_PURCHASE = 2039;

    @Override
    public int getLayoutId() {
        return R.layout.ymt_internal_item_new_boss_purchase;
    }

    // 类目供应商信息构建
    private ImageView buildSupplyImageView(SupplySimpleMeta supplySimpleMeta) {
        // Builds a square thumbnail sized from px_108 with a px_8 right margin so consecutive
        // images in the wrapper are spaced apart; FIT_XY stretches the cover to fill the square.
        ImageView imageView = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.px_108);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_8);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Uses the same px_8 corner radius as the video preview in convert, rounding all four
        // corners.
        ImageLoadManager.loadCornerImage(context, supplySimpleMeta.cover_image, imageView, context.getResources().getDimensionPixelSize(R.dimen.px_8),
                0, CornerType.ALL);

        // 类目跳转详情点击事件
        imageView.setOnClickListener(new BossClickListener(supplySimpleMeta.target_url, "老板直采品类图片"));

        return imageView;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            // A null parse result skips all binding, so nothing in the row is set by this call.
            NewBossPurchaseMsgMeta newBossPurchaseMsgMeta = JsonHelper.fromJson2(item.getMeta(), NewBossPurchaseMsgMeta.class);
            if (newBossPurchaseMsgMeta != null) {
                int roundSize = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                // 视频
                ImageView video_preview = (ImageView) helper.getView(R.id.video_preview);
                ImageLoadManager.loadCornerImage(context, newBossPurchaseMsgMeta.video_pre_url, video_preview, roundSize,
                        0, CornerType.ALL);
                // content is parsed as HTML, so markup sent in the meta renders as styled text.
                helper.setText(R.id.content, Html.fromHtml(newBossPurchaseMsgMeta.content));
                // The source name is wrapped in a #333333 font tag inside parentheses after the
                // fixed prefix, e.g. source abc renders as the prefix followed by abc in dark
                // grey.
                helper.setText(R.id.source_title, Html.fromHtml("(视频来源 " + "<font color='#333333'>" + newBossPurchaseMsgMeta.source + "</font>" + ")"));
                ImageView user_icon = (ImageView) helper.getView(R.id.user_icon);
                ImageLoadManager.loadImage(context, newBossPurchaseMsgMeta.user_icon, user_icon, R.drawable.square_round_icon_default_avatar, R.drawable.square_round_icon_default_avatar);
                helper.setText(R.id.user_name, newBossPurchaseMsgMeta.user_name);
                helper.setText(R.id.user_identity, newBossPurchaseMsgMeta.user_identity);
                // Tapping the user header opens the meta's target_url; the second argument is the
                // label handed to BossClickListener.
                helper.getView(R.id.user_info_layout).setOnClickListener(new BossClickListener(newBossPurchaseMsgMeta.target_url, "老板直采用户信息点击"));

                LinearLayout supply_wrapper_layout = (LinearLayout) helper.getView(R.id.supply_wrapper_layout);
                // 供应商信息
                List<SupplySimpleMeta> category_supplys = newBossPurchaseMsgMeta.category_supplys;
                // A null or empty supply list hides both the origin title and the wrapper, so no
                // title or thumbnails from an earlier bind stay visible.
                if (category_supplys == null || ListUtil.isEmpty(category_supplys)) {
                    helper.setVisible(R.id.origin_title, false);
                    supply_wrapper_layout.setVisibility(View.GONE);
                } else {
                    helper.setVisible(R.id.origin_title, true);
                    // The category name sits bold in #00cc99 inside the fixed sentence, e.g.
                    // category X shows the prefix, then X highlighted, then the suffix.
                    helper.setText(R.id.origin_title, Html.fromHtml("这是我的<font color='#00cc99'><b>" + newBossPurchaseMsgMeta.category + "</b></font>，点击查看"));
                    // Children are cleared first; without this, binding the same row again would
                    // append new thumbnails after the old ones.
                    supply_wrapper_layout.removeAllViews();
                    // One thumbnail per entry in list order; three supplies produce three
                    // ImageViews, each with its own click listener and target_url.
                    for (int i = 0; i < newBossPurchaseMsgMeta.category_supplys.size(); i++) {
                        supply_wrapper_layout.addView(buildSupplyImageView(newBossPurchaseMsgMeta.category_supplys.get(i)));
                    }
                    supply_wrapper_layout.setVisibility(View.VISIBLE);
                }
                // 点击视频预览事件
                String target_url = "ymtpage://com.cyrotec.app.mass/ground_videos?dynamic_id=" + newBossPurchaseMsgMeta.video_id + "&source=single_boss_purchase&is_next=0";

                // The preview's tap target is built from video_id, e.g. video_id 42 gives a URL
                // with dynamic_id=42, source=single_boss_purchase and is_next=0.
                helper.getView(R.id.video_preview).setOnClickListener(new BossClickListener(target_url, "老板直采视频预览"));
            }
        } catch (Exception e) {
            // Errors are logged under a fixed tag and printed; the method then returns normally.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/NewBossPurchaseProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{VIEW_ID_CARD_VIDEO_PLAY_NEW_BOSS_PURCHASE, VIEW_ID_CARD_VIDEO_PLAY_INCLUDE_NEW_BOSS_PURCHASE};
    }
}
