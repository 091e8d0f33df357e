/*
 * Renders one recommended supply card in a feed. The card shows a cover image, the seller's avatar
 * and name, an optional praise stamp, comment and title lines, a price with its unit, and a
 * recommendation reason that appears only when it fits on the price row. Both constructors inflate
 * the layout and cache child views in initView. setUpView then binds one
 * SupplyItemInSupplyListEntity and stores the item, source, target URL and remove listener in
 * fields. The tap and long-press handlers read those fields later, so they act only after a
 * binding has supplied them.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class LikeCardFeedView extends LinearLayout implements View.OnClickListener {

    private ImageView sellerAvatar, supplyImageView;
    private TextView sellerNameText, supplyText, priceText, recReasonText, priceSymbolText, unitText, commentText;
    @Nullable
    private RoundCornerImageView roundImage;
    private View clickView, praiseStamp;
    private AdvertFrameLayout advertLayout;
    /**
     * Set by setUpView and read by onClick: targetUrl decides whether a tap navigates, and source
     * is passed to the click statistics event.
     */
    private String targetUrl, source;
    /**
     * Together with removeListener, this comes from the last setUpView, and onLongPress needs both
     * non-null before it shows the removal mask.
     */
    private SupplyItemInSupplyListEntity supplyItem;
    private LinearLayout tagLayout;
    private ItemRemoveListener removeListener;

    public LikeCardFeedView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates item_rec_like_card_rv into this layout and caches its children. Both constructors
     * call it, so the fields below are set before setUpView can run. Taps and long presses are
     * wired on the inner card view, not on this layout itself.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.item_rec_like_card_rv, this);
        roundImage = (RoundCornerImageView) findViewById(R.id.round_image);
        clickView = findViewById(R.id.ll_rec_feed_like_card_item);
        advertLayout = findViewById(R.id.advert_header);
        supplyImageView = findViewById(R.id.iv_rec_feed_like_card_item);
        priceSymbolText = findViewById(R.id.tv_rec_feed_like_card_price_symbol_txt);
        tagLayout = findViewById(R.id.ll_rec_feed_like_card_tags);
        sellerAvatar = findViewById(R.id.iv_rec_feed_like_card_seller);
        sellerNameText = findViewById(R.id.tv_rec_feed_like_card_seller_name);
        commentText = findViewById(R.id.tv_rec_feed_like_card_item_comment_txt);
        supplyText = findViewById(R.id.tv_rec_feed_like_card_item_supply_txt);
        priceText = findViewById(R.id.tv_rec_feed_like_card_price_txt);
        unitText = findViewById(R.id.tv_rec_feed_like_card_price_unit);
        recReasonText = findViewById(R.id.tv_rec_feed_like_card_rec_reason);
        praiseStamp = findViewById(R.id.iv_rec_feed_like_card_praise_stamp);
        clickView.setOnClickListener(this);
        clickView.setOnLongClickListener(view -> LikeCardFeedView.this.onLongPress(view));
    }

    /**
     * Shows the long-press mask over the advert layout with the bound item and remove listener,
     * but only after setUpView has supplied both. It returns true in every case, so the long press
     * is consumed even when no mask appears.
     */
    private boolean onLongPress(View v) {
        if(supplyItem != null && removeListener != null){
            ItemLongClickMaskHelper.getInstance().show(getContext(), advertLayout, supplyItem, removeListener);
        }
        return true;
    }

    public LikeCardFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps reported by XClickUtil for this view's hash return before the
        // instrumentation enter call, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/LikeCardFeedView");
        // Navigation and the statistics event both depend on a target URL from the last binding;
        // with none, the tap is only logged.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEventWithSource("home_feed", "function", "视频item点击", "source", source);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds one entity. A null entity returns at once and leaves the fields and child views as the
     * previous binding left them. Missing optional parts fall back to an empty string, GONE or a
     * default, so a reused card does not keep text from an earlier item.
     */
    public void setUpView(SupplyItemInSupplyListEntity supplyItemInSupplyListEntity, String source, ItemRemoveListener importListener) {
        if (null == supplyItemInSupplyListEntity) {
            return;
        }
        this.supplyItem = supplyItemInSupplyListEntity;
        this.source = source;
        targetUrl = supplyItemInSupplyListEntity.target_url;
        this.removeListener = importListener;
        advertLayout.setData(supplyItemInSupplyListEntity, 1002);

        //供应图片
        String supply_img = "";
        if (supplyItemInSupplyListEntity.supply_img != null && !TextUtils.isEmpty(supplyItemInSupplyListEntity.supply_img))
            supply_img = supplyItemInSupplyListEntity.supply_img;
        // The placeholder goes in first, so the view shows it instead of an earlier item's picture
        // until the load sets the new image. An empty URL is still handed to the loader.
        supplyImageView.setImageResource(R.drawable.bg_hzp_default);
        ImageLoadManager.loadCornerImage(getContext(), PicUtil.PicUrlParse(supply_img, getResources().getDimensionPixelSize(R.dimen.px_346),getResources().getDimensionPixelSize(R.dimen.px_346)), supplyImageView, getResources().getDimensionPixelSize(R.dimen.px_12), 0, CornerType.TOP);

        //商家头像和名称
        String seller_img = "";
        if (supplyItemInSupplyListEntity.seller_info != null && !TextUtils.isEmpty(supplyItemInSupplyListEntity.seller_info.portrait))
            seller_img = supplyItemInSupplyListEntity.seller_info.portrait;
        String seller_name = "";
        if (supplyItemInSupplyListEntity.seller_info != null && !TextUtils.isEmpty(supplyItemInSupplyListEntity.seller_info.seller_name))
            seller_name = supplyItemInSupplyListEntity.seller_info.seller_name;
        // The avatar URL is parsed with a fixed 36 by 36 size, unlike the cover, which uses
        // dimension resources.
        ImageLoadManager.loadCircleImage(getContext(),PicUtil.PicUrlParse(seller_img, 36, 36), sellerAvatar);
        sellerNameText.setText(seller_name);

        // The stamp appears only for the value 1; any other value, including 0, hides it.
        praiseStamp.setVisibility(supplyItemInSupplyListEntity.is_praise_stamp == 1 ? VISIBLE : GONE);

        String comment_text;
        if (supplyItemInSupplyListEntity.comment_text != null) {
            commentText.setVisibility(VISIBLE);
            comment_text = supplyItemInSupplyListEntity.comment_text;
            // Comments are cut to their first 20 characters: a 25-character comment shows
            // characters 0 to 19.
            if (comment_text.length() > 20) {
                comment_text = comment_text.substring(0, 20);
            }
            commentText.setText(comment_text);
        } else {
            commentText.setVisibility(GONE);
        }

        //供应标题
        if (supplyItemInSupplyListEntity.supply_text != null && supplyItemInSupplyListEntity.supply_text.text != null) {
            supplyText.setVisibility(VISIBLE);
            String supply_text = supplyItemInSupplyListEntity.supply_text.text;
            // Only text_type 1 is shortened and quoted. A 15-character title becomes its first 11
            // characters inside curly quotes, 13 characters in all, while other types show the
            // full text unquoted.
            if (supply_text.length() > 11 && supplyItemInSupplyListEntity.supply_text.text_type == 1) {
                supply_text = supply_text.substring(0, 11);
            }
            if (supplyItemInSupplyListEntity.supply_text.text_type == 1) {
                supply_text = "“" + supply_text + "”";
            }
            supplyText.setText(supply_text);
        } else {
            supplyText.setVisibility(GONE);
        }

        //价格
        String price = supplyItemInSupplyListEntity.price;
        // A missing price shows as 0, so the width sum below measures the same text the view
        // displays.
        if (price == null) {
            price = "0";
        }
        priceText.setText(price);
        int padding = getResources().getDimensionPixelSize(R.dimen.px_8);
        // The width of the price row so far is the symbol text from the layout plus the price plus
        // px_8 of padding. The unit width is added below only when a unit is shown.
        float width = (priceSymbolText.getPaint().measureText(priceSymbolText.getText().toString()) + priceText.getPaint().measureText(priceText.getText().toString()) + padding);
        //单位
        String unit = StringUtil.getUnit(supplyItemInSupplyListEntity.price_unit);
        if (unit != null) {
            unitText.setVisibility(VISIBLE);
            unit = "/" + unit;
            unitText.setText(unit);
            width += unitText.getPaint().measureText(unitText.getText().toString());
        } else {
            unitText.setVisibility(GONE);
        }

        // The reason is shown only if it fits in px_296 after the price row. Say px_296 is 296 px,
        // the price row is 150 and the reason is 120: 26 remains, so the reason shows. A 160-wide
        // reason leaves -14 and is hidden. A null reason measures as 0 and shows as empty text
        // when any room is left.
        float rec_reason_width = getResources().getDimensionPixelSize(R.dimen.px_296) - width;
        rec_reason_width -= recReasonText.getPaint().measureText(supplyItemInSupplyListEntity.rec_reason2 == null ? "" : supplyItemInSupplyListEntity.rec_reason2);
        if (rec_reason_width > 0) {
            recReasonText.setVisibility(VISIBLE);
            recReasonText.setText(supplyItemInSupplyListEntity.rec_reason2 != null ? supplyItemInSupplyListEntity.rec_reason2 : "");
        } else {
            recReasonText.setVisibility(GONE);
        }
    }

}
