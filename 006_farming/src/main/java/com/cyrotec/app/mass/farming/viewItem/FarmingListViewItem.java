/*
 * Binds one post row. It sets the title, with a top icon placed before it when isTop is set, and
 * up to three preview images from article_image, each with a play badge when its entry has a video
 * URL. It also sets a count badge, the avatar, author text, view and like counts, and a new
 * ArticleClickListener. The listener keeps this item and reads isTop, dynamic_id and target_url
 * only when the row is clicked.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.farming.FarmingApp;
import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;

import java.util.ArrayList;

/**
 * 帖子
 */
public class FarmingListViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    //文章标题
    public String article_title;
    //大图
    public ArrayList<VideoPicPreviewEntity> article_image;
    public String portrait;
    public String left_info;
    /**
     * Shown as decimal text in the view counter; for example, 1200 becomes "1200".
     */
    public int exposure_num;
    public int thumb_up_num;
    /**
     * Opened by the click listener only when it is non-empty.
     */
    public String target_url;

    /**
     * Adds the top icon before the title and makes the click event report function top instead of
     * article_list.
     */
    public boolean isTop;
    /**
     * Sent as supply_id in the click statistics event.
     */
    public long dynamic_id;
    public String source_url;

    public int customer_id;

    /**
     * Total image count; its badge can show only once a third preview is shown, and only when the
     * count is above 3.
     */
    public int image_num;

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_farming_topic, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_article_title = ViewHolderUtil.get(view, R.id.tv_article_title);
        TextView tv_muti_pic_count = ViewHolderUtil.get(view, R.id.tv_muti_pic_count);
        TextView tv_name = ViewHolderUtil.get(view, R.id.tv_name);
        TextView tv_article_view_count = ViewHolderUtil.get(view, R.id.tv_article_view_count);
        TextView tv_article_like_count = ViewHolderUtil.get(view, R.id.tv_article_like_count);
        // Local names count from 0 while layout ids count from 1, so iv_article_img_0 is the first
        // preview slot.
        final ImageView iv_article_img_0 = ViewHolderUtil.get(view, R.id.iv_article_img_1);
        final ImageView iv_article_img_1 = ViewHolderUtil.get(view, R.id.iv_article_img_2);
        ImageView iv_article_img_2 = ViewHolderUtil.get(view, R.id.iv_article_img_3);
        ImageView iv_play_1 = ViewHolderUtil.get(view, R.id.iv_play_1);
        ImageView iv_play_2 = ViewHolderUtil.get(view, R.id.iv_play_2);
        ImageView iv_play_3 = ViewHolderUtil.get(view, R.id.iv_play_3);
        ImageView iv_avatar = ViewHolderUtil.get(view, R.id.iv_avatar);
        View ll_article_pics = ViewHolderUtil.get(view, R.id.ll_article_pics);
        View rl_img_3 = ViewHolderUtil.get(view, R.id.rl_img_3);
        View ll_muti_pic = ViewHolderUtil.get(view, R.id.ll_muti_pic);
        // A null or empty title sets empty text, so no stale title is left from an earlier bind.
        if (!TextUtils.isEmpty(article_title)) {
            if (isTop) {
                // the two placeholder characters are replaced by the "top" icon
                SpannableString spannableString = new SpannableString("占位 " + article_title);
                Drawable d = view.getContext().getResources().getDrawable(R.drawable.top);
                // A drawable draws nothing until its bounds are set; the intrinsic size keeps the
                // icon at its natural dimensions.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(d);
                // Covers characters 0 and 1, the two placeholder characters in front of the space
                // and title.
                spannableString.setSpan(imageSpan, 0, 2, 1);
                tv_article_title.setText(spannableString);
            } else {
                tv_article_title.setText(article_title);
            }

        } else {
            tv_article_title.setText("");
        }

        // The nested size checks decide how many slots show. For example, size 2 shows two
        // previews and hides the third container, and size 5 with image_num 8 shows three previews
        // and the badge "8".
        if (article_image != null && article_image.size() != 0) {
            ll_article_pics.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(FarmingApp.getApp().getCurrentActivity(), article_image.get(0).getPre_url(), iv_article_img_0, R.drawable.default_supply_icon, R.drawable.default_supply_icon);
            // A non-empty video URL marks the entry as a video and shows the play badge over its
            // preview.
            if (TextUtils.isEmpty(article_image.get(0).getV_url())) {
                iv_play_1.setVisibility(View.GONE);
            } else {
                iv_play_1.setVisibility(View.VISIBLE);
            }
            if (article_image.size() > 1) {
                iv_article_img_1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(FarmingApp.getApp().getCurrentActivity(), article_image.get(1).getPre_url(), iv_article_img_1, R.drawable.default_supply_icon, R.drawable.default_supply_icon);
                if (TextUtils.isEmpty(article_image.get(1).getV_url())) {
                    iv_play_2.setVisibility(View.GONE);
                } else {
                    iv_play_2.setVisibility(View.VISIBLE);
                }
                if (article_image.size() > 2) {
                    rl_img_3.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(FarmingApp.getApp().getCurrentActivity(), article_image.get(2).getPre_url(), iv_article_img_2, R.drawable.default_supply_icon, R.drawable.default_supply_icon);
                    if (TextUtils.isEmpty(article_image.get(2).getV_url())) {
                        iv_play_3.setVisibility(View.GONE);
                    } else {
                        iv_play_3.setVisibility(View.VISIBLE);
                    }
                    // Reached only when at least three entries exist; for example, image_num 3
                    // hides the badge, and 4 shows "4".
                    if (image_num > 3) {
                        ll_muti_pic.setVisibility(View.VISIBLE);

                        tv_muti_pic_count.setText("" + image_num);
                    } else {
                        ll_muti_pic.setVisibility(View.GONE);
                    }
                } else {
                    rl_img_3.setVisibility(View.GONE);
                }
            } else {
                // With one image, the second slot, its play badge and the third container are all
                // hidden.
                iv_article_img_1.setVisibility(View.GONE);
                iv_play_2.setVisibility(View.GONE);
                rl_img_3.setVisibility(View.GONE);
            }

        } else {
            // No images, or a null list, hides the whole picture strip.
            ll_article_pics.setVisibility(View.GONE);
        }
        // Replaces any listener set by an earlier bind of this view.
        view.setOnClickListener(new ArticleClickListener(this));
        ImageLoadManager.loadAvatar(FarmingApp.getApp().getCurrentActivity(), portrait, iv_avatar, R.drawable.avatar_img, R.drawable.avatar_img);
        // Counts are shown as plain decimal text with no formatting; for example, 35 likes shows
        // "35".
        tv_article_view_count.setText("" + exposure_num);
        tv_article_like_count.setText("" + thumb_up_num);
        tv_name.setText(left_info);
    }
}
