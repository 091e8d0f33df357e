/*
 * Builds a feed card for one tradable item: setUpView fills the views that initView bound and
 * works out the card's own height, starting from the image height plus px_58 and adding a fixed
 * dimen for each section it shows, then sets that height as this view's layout params. Tag images
 * from function_tags3 load asynchronously and are drawn as image spans over leading placeholder
 * spaces in the name through applyTagSpan. applyTagSpan first checks the name view's tag against
 * the item id, so a card rebound to another item ignores late images. Clicks on the card body or
 * the cart button reach onClick, which opens the targetUrl stored by setUpView.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.TextViewLinesUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * 交易类商品卡
 */
@NBSInstrumented
public class TradeSupplyFeedView extends LinearLayout implements View.OnClickListener {

    /**
     * Event name shared by both click branches; the third argument of each StatServiceUtil.trackEventWithValidation call
     * tells cart clicks and card clicks apart.
     */
    private static final String FEED_TRACK_NAME = "交易类目商品卡片_feed";
    /**
     * Body of the card; setUpView gives it both the click listener and the long-press mask.
     */
    public RelativeLayout cardLayout;
    public ImageView coverImage;
    public TextView nameView;
    private OperationTagViewV2 functionTagView;
    private OperationTagViewV2 txt3TagView;
    private OperationTagViewV2 topicTagView;
    public TextView priceView;
    public TextView unitView;
    public TextView activityView;
    public View priceLayout;
    /**
     * Gets the item with code 1002 in setUpView and is the view the long-press mask is shown over.
     */
    public AdvertFrameLayout advertLayout;
    @Nullable
    private String targetUrl;
    public View rootView;
    public View dividerView;
    public TextView subtitleView;
    /**
     * Wired to onClick in initView; its clicks open the target link with show_sku=1 added.
     */
    public View cartButton;

    public TradeSupplyFeedView(Context context) {
        super(context);
        initView();
    }

    public TradeSupplyFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout here, so rootView is this view itself; only
     * the cart button gets a listener at this point, and the card body gets one in setUpView.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_trade_supply,
                this);
        cardLayout = (RelativeLayout) findViewById(R.id.ll_card);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.afl_advert);
        coverImage = (ImageView) findViewById(R.id.iv_image);
        nameView = (TextView) findViewById(R.id.tv_name);
        functionTagView = (OperationTagViewV2) findViewById(R.id.tv_tag_function3);
        txt3TagView = (OperationTagViewV2) findViewById(R.id.tv_tag_function4);
        topicTagView = (OperationTagViewV2) findViewById(R.id.tv_tag_topic_text);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        priceView = (TextView) findViewById(R.id.tv_price);
        unitView = (TextView) findViewById(R.id.tv_unit);
        activityView = (TextView) findViewById(R.id.tv_activity);
        dividerView = findViewById(R.id.divider);
        priceLayout = findViewById(R.id.ll_price);
        cartButton = findViewById(R.id.iv_shopping_cart);
        cartButton.setOnClickListener(this);

    }

    /**
     * Returning true consumes the long press, so no click fires after the mask appears.
     */
    private boolean showLongClickMask(SupplyItemInSupplyListEntity supplyItemEntity, ItemRemoveListener listener, View v) {
        ItemLongClickMaskHelper.getInstance().show(getContext(), advertLayout, supplyItemEntity, listener);
        return true;
    }
    /**
     * Finds a dimen id by field name through reflection, e.g. "px_40" gives R.dimen.px_40; getInt
     * ignores its argument because the field is static, and a name with no such field is logged
     * and yields 0.
     */
    public int getResource(String key) {
        try {
            Class clazzType = R.dimen.class;
            Field filed = clazzType.getField(key);// 按名称找到对应的 dimen 字段
            int resID = filed.getInt(key);// 通过反射读取资源 id
            return resID;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TradeSupplyFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TradeSupplyFeedView");
        }
        return 0;
    }
    @Override
    public void onClick(View v) {
        // Fast repeats, tracked per card by its hash code, return before any instrumentation or
        // logging.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/TradeSupplyFeedView");
        if (!TextUtils.isEmpty(targetUrl)) {
            // Both branches report the same event name with a different label, so cart clicks and
            // card clicks are counted apart.
            if (v.getId() == R.id.iv_shopping_cart) {
                // The cart branch opens the same link with "&show_sku=1" appended to it.
                PluginWorkHelper.jump(targetUrl + "&show_sku=1");
                StatServiceUtil.trackEventWithValidation(FEED_TRACK_NAME, "function", "购物车按钮点击");
            } else {
                // Any other view wired to this listener, here cardLayout, opens the plain link.
                PluginWorkHelper.jump(targetUrl);
                StatServiceUtil.trackEventWithValidation(FEED_TRACK_NAME, "function", "卡片点击");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Each section that becomes visible adds its fixed height to rootViewParams.height, and the
     * total is applied only at the very end.
     */
    public void setUpView(SupplyItemInSupplyListEntity data, ItemRemoveListener listener) {
        if(data==null){
            return;
        }
        advertLayout.setData(data, 1002);
        // Replaces the link of any earlier binding, so onClick always uses the current item's
        // link.
        this.targetUrl = data.target_url;

        cardLayout.setOnClickListener(this);

        //图片
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        int imageHeight = size;
        float imageHeightRate = 1;//图片高宽比
        // The ratio is height over width, e.g. width 400 and height 600 give 1.5, so the image is
        // 1.5 times px_346 tall and the picture is requested 514 high.
        if (data.width > 0 && data.height > 0) {
            imageHeightRate = (float) data.height / data.width;
        }
        // Requested picture height for a 343-wide picture, scaled by the same ratio below.
        int imagePicSize = 343;
        if (data.height != 0 && data.width != 0) {
            imageHeight = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_346) * imageHeightRate);
            imagePicSize = (int) (imagePicSize * imageHeightRate);
        }
        params.height = imageHeight;

        coverImage.setLayoutParams(params);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardLayout.setLongClickable(true);
        cardLayout.setOnLongClickListener(v -> showLongClickMask(data, listener, v));
        //宽度为父窗口，高度=图片高度+px_58，再按各区块累加
        ViewGroup.LayoutParams rootViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Base card height is the image height plus px_58; the later sections add to it.
        rootViewParams.height = imageHeight + getContext().getResources().getDimensionPixelSize(R.dimen.px_58);

        //名称宽度按 750 宽设计稿中的 311 换算
        int nameView_width = (int) ((DisplayUtil.getScreenWidth() / 750.0) * 311);

        RelativeLayout.LayoutParams nameViewParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        nameViewParams.width = nameView_width;
        nameView.setLayoutParams(nameViewParams);
        // supply_name_row 0 allows a two-line name; any other value limits it to one line.
        if (data.supply_name_row == 0) {
            nameView.setMaxLines(2);
        } else {
            nameView.setMaxLines(1);
        }
        // getFontMetricsInt(null) returns the font's line spacing, so adding px_36 minus it makes
        // each line px_36 tall.
        int fontMetricsInt = nameView.getPaint().getFontMetricsInt(null);

        nameView.setLineSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.px_36) - fontMetricsInt, 1f);
        nameView.setText(data.supply_name == null ? "" : data.supply_name);
        // The item id as tag lets applyTagSpan drop images that arrive after the card shows
        // another item.
        nameView.setTag(data.supply_id);
        nameView.setText(data.supply_name == null ? "" : data.supply_name);

        // The placeholder is set first so a reused card does not keep the previous picture;
        // without an image URL it stays.
        coverImage.setImageResource(R.drawable.pic_default_bg);
        if (!TextUtils.isEmpty(data.supply_img)) {
            // Loads the picture sized 343 by imagePicSize with px_24 rounded top corners.
            ImageLoadManager.loadCornerImage(getContext(), PicUtil.forcePicUrl4Scale(data.supply_img, 343, imagePicSize), coverImage, getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
        }

        ViewGroup.LayoutParams nameViewParams1 = nameView.getLayoutParams();

        // With function_tags3 the name becomes a spannable whose leading spaces the tag images
        // later cover, and the width measured for text shrinks by their total width plus px_8.
        if (data.function_tags3 != null && data.function_tags3.size() > 0) {
            // One placeholder character per tag, and at least two. The image of tag i replaces the
            // character at index i, so every tag index falls on these spaces.
            String prestring = new String(new char[Math.max(2, data.function_tags3.size())]).replace('\0', ' ');
            String postring = (data.supply_name == null ? "" : data.supply_name);
            String info = prestring + postring;
            SpannableString spannableString = new SpannableString(info);
            // Sum of the tag image widths in pixels, taken off the name width below.
            int tag_image_width = 0;
            for (int i = 0; i < data.function_tags3.size(); i++) {
                TagViewEntity item1 = data.function_tags3.get(i);
                int pic_width = 0;
                int pic_height = 0;
                // A tag 32 or more high is scaled to height 32 keeping its ratio, e.g. 80 by 40
                // becomes 64 by 32; the entity itself is changed.
                if(item1.height>=32){//高度超标自动修正
                    item1.width = (int) ((float) (item1.width * 32) / item1.height);
                    item1.height = 32;
                }
                // Pixel sizes come from the px_<n> dimens looked up by name; a zero or negative
                // size leaves the image 0 by 0.
                if (item1.height > 0 && item1.width > 0) {
                    pic_width = getContext().getResources().getDimensionPixelSize(getResource("px_" + item1.width));
                    pic_height = getContext().getResources().getDimensionPixelSize(getResource("px_" + item1.height));
                }
                tag_image_width += pic_width;
                final int finalPic_width = pic_width;
                final int finalPic_height = pic_height;
                final SpannableString finalSpannableString = spannableString;
                final int finalI = i;
                // The callback puts this tag's image over placeholder i of the spannable shared by
                // all tags of this binding.
                ImageLoadManager.loadDrawable(getContext(), item1.url, drawable -> applyTagSpan(data, finalPic_width, finalPic_height, finalSpannableString, finalI, drawable));
            }

            if (data.supply_name_row == 0) {
                int width = nameView_width - tag_image_width - getContext().getResources().getDimensionPixelSize(R.dimen.px_8);
                // Measured against the width left beside the tag images, then capped at two lines.
                int real_line = TextViewLinesUtil.getTextViewLines(nameView, width);
                real_line = Math.min(real_line, 2);
                // Name height is px_42 for the first line plus px_32 for a second, e.g. two lines
                // give px_42 + px_32.
                nameViewParams1.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42) + (real_line - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.px_32);
                rootViewParams.height += nameViewParams1.height;
            } else {
                // A one-row name always takes px_42.
                nameViewParams1.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                rootViewParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
            }
        } else {
            if (data.supply_name_row == 0) {
                // Without tags the line count uses the full name width.
                int real_line = TextViewLinesUtil.getTextViewLines(nameView, nameView_width);
                real_line = Math.min(real_line, 2);
                nameViewParams1.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42) + (real_line - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.px_32);
                rootViewParams.height += nameViewParams1.height;
            } else {
                nameViewParams1.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                rootViewParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
            }
        }
        nameView.setLayoutParams(nameViewParams1);

        // A visible tag row adds px_40 to the card; an empty list hides it and adds nothing.
        if (!ListUtil.isEmpty(data.function_tags4)) {
            functionTagView.setVisibility(VISIBLE);
            functionTagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_308));
            functionTagView.setTagInfo(data.function_tags4);
            rootViewParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_40);
        } else {
            functionTagView.setVisibility(GONE);
        }

        // Same as the row above but with a narrower image width limit, px_300.
        if (!ListUtil.isEmpty(data.txt_3)) {
            txt3TagView.setVisibility(VISIBLE);
            txt3TagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_300));
            txt3TagView.setTagInfo(data.txt_3);
            rootViewParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_40);
        } else {
            txt3TagView.setVisibility(GONE);
        }

        //价格
        if (TextUtils.isEmpty(data.price)) {
            // Without a price the whole price row is hidden and adds no height.
            priceLayout.setVisibility(GONE);
        } else {
            priceLayout.setVisibility(VISIBLE);
            priceView.setText(data.price == null ? "0" : data.price);

            String unit = StringUtil.getUnit(data.price_unit);
            // A null unit hides the unit text; otherwise it shows as "/" plus the unit.
            if (unit != null) {
                unitView.setVisibility(View.VISIBLE);
                unitView.setText("/" + unit);
            } else {
                unitView.setVisibility(GONE);
            }
            activityView.setText(data.supply_activity == null ? "" : data.supply_activity);
            activityView.setVisibility(View.VISIBLE);
            // The price row adds px_54.
            rootViewParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_54);
        }

        // The topic row adds px_34 when shown.
        if (!ListUtil.isEmpty(data.topic_text)) {
            topicTagView.setVisibility(VISIBLE);
            topicTagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_308));
            topicTagView.setTagInfo(data.topic_text);
            rootViewParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_34);
        } else {
            topicTagView.setVisibility(GONE);
        }

        // Sets the summed height on this view, replacing the layout params its parent gave it.
        setLayoutParams(rootViewParams);
    }

    /**
     * 标签图片加载完成后，若名称仍属于同一商品，则把图片插入到名称前
     */
    private void applyTagSpan(SupplyItemInSupplyListEntity supplyItemEntity, int finalPic_width, int finalPic_height, final SpannableString finalSpannableString, int finalI, Drawable drawable) {
        // The tag holds the id of the item now shown; if it differs from this item's id the image
        // is dropped.
        if ((Long) nameView.getTag() == supplyItemEntity.supply_id) {
            drawable.setBounds(0, 0, finalPic_width, finalPic_height);
            CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, 0, 10);
            // Covers only the placeholder at index finalI; because the spannable is shared,
            // setText shows every image placed so far.
            finalSpannableString.setSpan(span, finalI, finalI + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(finalSpannableString);

        }
    }
}
