/*
 * Fills a feed card from a supply item: a video cover loaded asynchronously, the seller's name,
 * avatar and introduction, a function tag, an ad overlay and a row of styled title tags. Clicking
 * the card's click area opens the item's target URL and reports an event carrying the source
 * passed to setUpView. Each cover load is checked against a tag on the cover view, so a result
 * that arrives for an earlier item is not shown on a reused view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.view.RoundAngleFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class BossPurchaseVideoView extends LinearLayout implements View.OnClickListener {
    @Nullable
    private RoundCornerImageView coverImage;
    private AdvertFrameLayout advertLayout;
    private FirstNameImageView sellerAvatar;
    private TextView sellerName;
    private TextView sellerIntro;
    private TextView titleText;
    private OperationTagViewV2 tagView;
    private FlowLayout titleTagLayout;
    private View clickArea;
    private String targetUrl;
    private String source;

    /**
     * Looks up an R.dimen field by name through reflection and returns its resource id, or 1 when
     * no such field exists or it cannot be read; for example, "px_24" returns the id of
     * R.dimen.px_24.
     */
    public int getResource(String str) {
        int share_top_px_32 = 1;
        try {
            share_top_px_32 = R.dimen.class.getField(str).getInt(str);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/BossPurchaseVideoView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/BossPurchaseVideoView");
        }
        return share_top_px_32;
    }

    public BossPurchaseVideoView(Context context) {
        super(context);
        initViews();
    }

    public BossPurchaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_boss_purchases_video_view, this);
        coverImage = findViewById(R.id.coverImage);
        clickArea = findViewById(R.id.clickArea);
        advertLayout = findViewById(R.id.advertLayout);
        sellerAvatar = findViewById(R.id.sellerAvatar);
        sellerName = findViewById(R.id.sellerName);
        sellerIntro = findViewById(R.id.sellerIntro);
        titleText = findViewById(R.id.titleText);
        tagView = findViewById(R.id.tagView);
        titleTagLayout = findViewById(R.id.titleTagLayout);
        // Only the click area, not the whole card, triggers navigation.
        clickArea.setOnClickListener(this);
    }

    /**
     * 点击跳转至目标链接并上报统计
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BossPurchaseVideoView");

        // With no URL there is no jump and no event.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            //统计上报
            StatServiceUtil.trackEventWithExtra("home_feed", "function", "老板直采卡片", "source", source);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(SupplyItemInSupplyListEntity item, String source) {
        // The source is stored so that a later click can report it.
        this.source = source;
        targetUrl = item.target_url;
        if (coverImage != null) {
            // Resetting the image and tag first keeps a reused view from showing the previous
            // item's cover while the new one loads, and makes any pending load for it fail the tag
            // check.
            coverImage.setImageResource(R.drawable.share_default_bg);
            coverImage.setTag(null);
        }

        if (item.video != null && item.video.size() > 0) {
            // Only the first video entry's preview URL is used, scaled through
            // PicUtil.PicUrl4Scale with 335 by 516.
            ImageUrlEntity imageUrlEntity = item.video.get(0);
            if (imageUrlEntity != null && imageUrlEntity.pre_url != null) {
                coverImage.setTag(imageUrlEntity.pre_url);
                // A failed load only prints the stack trace and leaves the default cover in place.
                ImageLoadManager.loadBitmap(getContext(), PicUtil.PicUrl4Scale(imageUrlEntity.pre_url, 335, 516))
                        .subscribe(bitmap -> applyCover(imageUrlEntity, bitmap), Throwable::printStackTrace);
            } else {
                coverImage.setBackground(null);
            }

        }
        titleText.setText(TextUtils.isEmpty(item.supply_name) ? "" : item.supply_name);
        if (item.seller_info != null) {
            sellerName.setText(TextUtils.isEmpty(item.seller_info.seller_name) ? "" : item.seller_info.seller_name);
            sellerAvatar.setFirstName(TextUtils.isEmpty(item.seller_info.seller_name) ? "" : item.seller_info.seller_name);
            // The two parts are joined with a space only when the first is non-empty: "Grower" and
            // "5 years" give "Grower 5 years", while the second alone gives just "5 years".
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(item.seller_info.user_introduction1)) {
                sb.append(item.seller_info.user_introduction1);
                sb.append(" ");
            }
            if (!TextUtils.isEmpty(item.seller_info.user_introduction2)) {
                sb.append(item.seller_info.user_introduction2);
            }
            sellerIntro.setText(TextUtils.isEmpty(sb) ? "" : sb);
            if (!TextUtils.isEmpty(item.seller_info.portrait)) {
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(item.seller_info.portrait, 50, 50), sellerAvatar);
            }
            // The function tag is shown only when seller info exists.
            if (item.function_tags != null) {
                tagView.setVisibility(VISIBLE);
                tagView.setTagInfo(Collections.singletonList(new TagViewEntity(item.function_tags)));
            } else {
                tagView.setVisibility(GONE);
            }
        } else {
            // Without seller info, all seller fields are cleared and a default icon is shown, so
            // no values remain from an earlier item.
            sellerName.setText("");
            sellerIntro.setText("");
            sellerAvatar.setImageResource(R.drawable.ic_icon);
            tagView.setVisibility(GONE);
        }

        advertLayout.setData(item, 1002);

        // 标题标签
        List<SupplyItemInSupplyListEntity.TitleTagEntity> titleTags = item.title_tag;
        if (titleTags != null && titleTags.size() > 0 && titleTagLayout != null) {
            // Both values are pixel sizes from resources; the same spacing is used between rows
            // and between tags.
            int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.px_4);
            int margintop = getContext().getResources().getDimensionPixelSize(R.dimen.px_10);

            titleTagLayout.setVisibility(View.VISIBLE);
            titleTagLayout.setRowSpacing(margintop);
            titleTagLayout.setChildSpacing(margintop);

            View childView;
            TextView textView;
            RoundAngleFrameLayout roundLayout;

            // Old tags are removed before new ones are added, so repeated calls on a reused view
            // do not pile up tags.
            titleTagLayout.removeAllViews();
            for (SupplyItemInSupplyListEntity.TitleTagEntity titleTag : titleTags) {
                childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_title_tag, null);
                textView = childView.findViewById(R.id.tagText);
                roundLayout = childView.findViewById(R.id.tagBgLayout);
                roundLayout.configView(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                // The tag size picks a dimen named px_ plus twice character_size: a size of 12
                // looks up px_24, which is converted to sp for the text size.
                textView.setTextSize(DisplayUtil.resourceDimenToSp(getResource("px_" + titleTag.character_size * 2)));
                textView.setTextColor(Color.parseColor(titleTag.character_color));
                textView.setBackgroundColor(Color.parseColor(titleTag.background_color));
                textView.setText(titleTag.content);
                titleTagLayout.addView(childView);
            }
        } else {
            titleTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the bitmap arrives. The bitmap is applied only if the view's tag still holds this
     * entry's URL; otherwise the mismatch is reported as an event and the stale image is not
     * shown.
     */
    private void applyCover(ImageUrlEntity imageUrlEntity, Bitmap bitmap) {
        if (imageUrlEntity != null && imageUrlEntity.pre_url != null && imageUrlEntity.pre_url.equals(coverImage.getTag())) {
            coverImage.setImageBitmap(bitmap);
        } else {
            StatServiceUtil.trackEvent("zkh", "function", "图片货不对板");
        }
    }
}
