/*
 * Binds a quick-card chat message. Its meta JSON supplies the card text and, optionally, a row of
 * supply-image thumbnails that is built in code on each bind.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.QuickCardMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class QuickCardProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131301603;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1040, 2040};
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, YmtMessage item, int position) {
        try {
            // A null meta leaves the view untouched. Any exception while parsing or building
            // thumbnails is logged and stops the bind.
            QuickCardMsgMeta quickCardMsgMeta = JsonHelper.fromJson2(item.getMeta(), QuickCardMsgMeta.class);
            if (null != quickCardMsgMeta) {
                viewHolder.setText(R.id.quick_card_content, quickCardMsgMeta.content);
                LinearLayout images_ll = viewHolder.getView(R.id.images_ll);
                // The image row is hidden when the list is null or empty or when showImg is false.
                // imgs_recycler_view is hidden along with it only in this branch.
                if (quickCardMsgMeta.supplyImgs == null || quickCardMsgMeta.supplyImgs.size() <= 0 || !quickCardMsgMeta.showImg) {
                    images_ll.setVisibility(View.GONE);
                    viewHolder.setVisible(R.id.imgs_recycler_view, false);
                } else {
                    images_ll.setVisibility(View.VISIBLE);
                    // Thumbnails are only appended, so the old ones are cleared first for recycled
                    // views.
                    images_ll.removeAllViews();
                    for (String img : quickCardMsgMeta.supplyImgs) {

                        // Each thumbnail is created with the current activity as its context, not
                        // the provider's context.
                        RoundCornerImageView item_two_img = new RoundCornerImageView(BaseYMTApp.getInstance().getCurrentActivity());

                        int radius = SizeUtil.px(com.cyrotec.app.sdk.chat.user.R.dimen.px_8);
                        item_two_img.setCornerRadius(radius);
                        // Every thumbnail is a px_128 square with a px_16 right margin and px_8
                        // corners. The same px_128 size is also passed to PicUrlParse together
                        // with the image URL.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtil.px(com.cyrotec.app.sdk.chat.user.R.dimen.px_128), SizeUtil.px(com.cyrotec.app.sdk.chat.user.R.dimen.px_128));
                        layoutParams.setMargins(0, 0, SizeUtil.px(com.cyrotec.app.sdk.chat.user.R.dimen.px_16), 0);
                        item_two_img.setLayoutParams(layoutParams);

                        ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), PicUtil.PicUrlParse(img, SizeUtil.px(com.cyrotec.app.sdk.chat.user.R.dimen.px_128), SizeUtil.px(com.cyrotec.app.sdk.chat.user.R.dimen.px_128)), item_two_img);

                        images_ll.addView(item_two_img);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/QuickCardProvider");
            e.printStackTrace();
        }
    }
}
