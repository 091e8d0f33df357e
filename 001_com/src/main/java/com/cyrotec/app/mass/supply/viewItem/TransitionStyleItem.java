/*
 * Renders one supply-list card: it inflates a fixed layout, fills it from a
 * SupplyItemInSupplyListEntity and opens the item's detail page when the content area is tapped.
 * initData stores the entity and list position, then initStyle fills the image, badges, title and
 * attribute row. It then runs the row builders makeOneLine to makeSixLine in a fixed order, ending
 * with dimenLogic, which reads visibilities that makeTwoLine set. Title icons load asynchronously
 * into drawableMap and are added to the title only while the same entity is still bound. Tag icon
 * sizes come from dimension resources looked up by name through getResource.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.activity.BrowseHistoryActivity;
import com.cyrotec.app.mass.supply.view.CenterAlignImageSpan;
import com.cyrotec.app.mass.supply.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.entity.SellerInfoInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.entity.UserShopTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The card is its own click listener, but initView registers it only on view_content, so taps
 * elsewhere on the card do not open the detail page.
 */
@NBSInstrumented
public class TransitionStyleItem extends LinearLayout implements View.OnClickListener {
    /*左边*/
    private ImageView iv_supply_img;
    /*右边*/
    private OperationTagViewV2 iv_tag_right;
    /*右下角标签*/
    private LinearLayout tag_name_icon_ll;
    private LinearLayout right_down;
    private TextView title_name_tv;
    private OperationTagViewV2 operation_tags_v3;
    private TextView rec_reason_txt;
    private TextView sub_user_distance;
    private TextView sub_user_title;
    private OperationTagViewV2 twoTagView;
    private TextView place_tv;
    private TextView weight_tv;
    private TextView start_sell_tv;
    private TextView tv_product_price;
    private OperationTagViewV2 threeTagView;
    private TextView store_one_tv;
    private TextView store_two_tv;
    private TextView store_three_tv;
    private TextView store_four_tv;
    /*等级*/
    private OperationTagViewV2 store_level_tag_view;
    private TextView store_name_tv;
    private TextView tv_store_name_identity;
    private LinearLayout ll_shop_tag;/*所属商家*/
    private ImageView iv_shop_tag;
    private TextView tv_shop_name;
    private TextView tv_shop_identity;
    private LinearLayout store_info;

    private LinearLayout bottom_tag_one;
    private LinearLayout bottom_tag_two;
    private LinearLayout bottom_tag_three;
    private OperationTagViewV2 bottom_tag_one_view;
    private TextView bottom_tag_one_tv;
    private OperationTagViewV2 bottom_tag_two_view;
    private TextView bottom_tag_two_left_tv;
    private TextView bottom_tag_two_middle_tv;
    private TextView bottom_tag_two_right_tv;
    private OperationTagViewV2 bottom_tag_three_view;
    private TextView bottom_tag_three_tv;
    private TextView top_right_tag;
    /**
     * The entity currently bound by initData. The asynchronous icon callbacks in setTitleTag
     * compare against this reference so that icons for an earlier entity are dropped after the
     * card is rebound.
     */
    private SupplyItemInSupplyListEntity data;
    /**
     * Starts at -1 until initData supplies the list position. onClick passes it to the statistics
     * call, the event bus and the detail navigation.
     */
    private int dataItemPosition = -1;
    private AdvertFrameLayout advertFrameLayout;
    private ImageView iv_label;
    private ImageView iv_card_bg;
    private OperationTagViewV2 user_info_tag_view;
    private View ll_1;
    /**
     * Corner radius shared by every GradientDrawable built for the second-row tags and the shop
     * tag.
     */
    private int roundRadius = SizeUtil.px(R.dimen.px_4);
    /**
     * Scratch colour. Each tag background in makeTwoLine overwrites it before use, so the initial
     * value is only the starting state.
     */
    private int fillColor = Color.parseColor("#f7f7f7");

    /**
     * Loaded title icons, keyed by their index (0 or 1) in tags_1. setTitleTag clears the map on
     * each bind, and the map's size is compared with the number of icons requested to decide when
     * the title can be rebuilt.
     */
    public Map<Integer, Drawable> drawableMap = new HashMap<>();

    private View view_content;
    private View bottomLine;/*底线*/
    /**
     * Set to each txt_4 entry as the second-row loop reaches it, so after the loop it holds the
     * last entry visited.
     */
    private TagViewEntity tagViewEntity;
    private float unit_length = 0;/*首行单位文字长度*/
    private float price_length = 0;/*首行单价文字长度*/
    private float info_length = 0;/*末行信息文字长度*/
    private float reason_length = 0;/*rec_reason_txt*/
    /**
     * Running character count of the second-row tags shown so far. makeTwoLine resets it and
     * compares it with the limits 13 and 12 to decide whether later tags fit.
     */
    private int txtFourLength = 0;/*第二行已占用字数*/
    /**
     * Recomputed by dimenLogic on each bind as 1 plus one for each visible optional row.
     */
    private int showLine = 1;/*最终有文字或图片显示的行数,默认显示有首行*/
    private Context context;

    /**
     * Both constructors inflate the layout and look up the child views right away, so initData can
     * be called as soon as the card is built.
     */
    public TransitionStyleItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TransitionStyleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /*首行内容计算最大尺寸*/
    private int calTextWidth(SupplyItemInSupplyListEntity data) {
        int w = context.getResources().getDimensionPixelSize(R.dimen.px_408);//每行最大长度像素
        int priceW;//商品价格
        int batchW = 0;//已售多少件
        int recReasonW = 0;//推荐文字
        String price = data.price;
        // Worked example: if w is 408 and the price string measures 150, priceW is 258. A batch
        // text of 60 leaves 198, and a reason text of 80 leaves 118, which is returned. The result
        // can be negative when the texts are wider than the row.
        priceW = (int) (w - tv_product_price.getPaint().measureText("¥" + price + "/" + StringUtil.getUnit(data.price_unit)));
        // An empty or null batch text costs nothing, so the remaining width carries through
        // unchanged.
        if (data.supply_batch != null && !TextUtils.isEmpty(data.supply_batch)) {
            batchW = (int) (priceW - start_sell_tv.getPaint().measureText(data.supply_batch));
        } else {
            batchW = priceW;
        }
        // The recommendation text is measured with start_sell_tv's paint, not rec_reason_txt's, so
        // its width is only right when both views share a text size.
        if (data.rec_reason_txt != null && !TextUtils.isEmpty(data.rec_reason_txt)) {
            recReasonW = (int) (batchW - start_sell_tv.getPaint().measureText(data.rec_reason_txt));
        } else {
            recReasonW = batchW;
        }

        return recReasonW;

    }

    /*动态调整排版使之合适*/
    private void dimenLogic() {
        // Reset on every bind because the card is reused for different entities. The count must
        // reflect only the current visibilities.
        showLine = 1;//默认有首行
        //如果展示的行数等于2行
        if (store_info.getVisibility() == View.VISIBLE) {
            showLine++;
        }
        //如果展示的行数等于3行
        if (tag_name_icon_ll.getVisibility() == View.VISIBLE) {
            showLine++;
        }
        // The cast requires right_down to sit inside a RelativeLayout in the inflated layout. Any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams rightLLP = (RelativeLayout.LayoutParams) right_down.getLayoutParams();
        // Worked example: store_info visible and tag_name_icon_ll gone gives showLine 2, so
        // right_down gets the px_24 top margin. Both visible gives 3 and a zero margin.
        switch (showLine) {
            case 2:
                rightLLP.topMargin = SizeUtil.px(R.dimen.px_24);
                break;
            case 3:
                rightLLP.topMargin = 0;
                break;
            // With only the first row (showLine 1), the margin is left as it is on the reused
            // layout params.
            default:
                break;
        }
        right_down.setLayoutParams(rightLLP);
    }

    /**
     * Binds the whole card from data. Simple fields are set directly. The attribute row shares a
     * fixed width budget among its items in order, and the Observable chain at the end builds the
     * remaining rows.
     */
    private void initStyle(SupplyItemInSupplyListEntity data) {
        // A null entity returns here, so every view keeps whatever an earlier bind put in it.
        if (data == null) {
            return;
        }

        if (data.supply_img != null) {
            // The image URL is rewritten to request a px_252 by px_252 scaled picture, and the
            // default supply drawable serves as both placeholder and error image.
            String url = PicUtil.forcePicUrl4Scale(data.supply_img, getContext().getResources().getDimensionPixelSize(R.dimen.px_252), getContext().getResources().getDimensionPixelSize(R.dimen.px_252));
            ImageLoadManager.loadImage(this.getContext(), url, iv_supply_img, com.cyrotec.app.mass.supply.R.drawable.by_default_supply, com.cyrotec.app.mass.supply.R.drawable.by_default_supply);
        }

        if (data.supply_img_tag != null && !TextUtils.isEmpty(data.supply_img_tag)) {
            top_right_tag.setText(data.supply_img_tag);
            top_right_tag.setVisibility(View.VISIBLE);
        } else {
            top_right_tag.setVisibility(View.GONE);
        }

        /*背景图片*/
        if (!TextUtils.isEmpty(data.bg_img)) {
            iv_card_bg.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(this.getContext(), data.bg_img, iv_card_bg);
        } else {
            iv_card_bg.setVisibility(View.GONE);
        }

        // Only the first img_below_tag entry is used. Its width and height are dimension suffixes,
        // so a width of 40 is looked up as the resource named px_40.
        List<TagViewEntity> tagViewEntityList = data.img_below_tag;
        if (tagViewEntityList != null && !tagViewEntityList.isEmpty()) {
            iv_label.setVisibility(View.VISIBLE);
            TagViewEntity tagViewEntity = data.img_below_tag.get(0);
            /*新版标签*/
            if (tagViewEntity != null && tagViewEntity.width > 0 && tagViewEntity.height > 0) {
                int width = context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
                int height = context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
                RelativeLayout.LayoutParams iv_labelParams = (RelativeLayout.LayoutParams) iv_label.getLayoutParams();
                iv_labelParams.height = height;
                iv_labelParams.width = width;
                iv_label.setLayoutParams(iv_labelParams);
                ImageLoadManager.loadImage(context, tagViewEntity.url, iv_label);
            }
        } else {
            iv_label.setVisibility(View.GONE);
        }
        List<TagViewEntity> upper_left_tag_v2 = data.upper_left_tag_v2;
        // The newer upper_left_tag_v2 list wins over supply_img_bottom_left. The two styles differ
        // only in margins: zero for the new style, px_12 left and px_16 top for the old one.
        if (upper_left_tag_v2 != null && !ListUtil.isEmpty(upper_left_tag_v2)) { // 新样式
            iv_tag_right.setVisibility(View.VISIBLE);
            // The params are cast to RelativeLayout.LayoutParams, so iv_tag_right must have a
            // RelativeLayout parent.
            RelativeLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) iv_tag_right.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            iv_tag_right.setLayoutParams(marginLayoutParams);
            iv_tag_right.setTagInfo(data.upper_left_tag_v2);
        } else { // 旧样式
            List<TagViewEntity> supply_img_bottom_eft = data.supply_img_bottom_left;
            if (supply_img_bottom_eft != null && !ListUtil.isEmpty(supply_img_bottom_eft)) {
                iv_tag_right.setVisibility(View.VISIBLE);
                RelativeLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) iv_tag_right.getLayoutParams();
                marginLayoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_12), context.getResources().getDimensionPixelSize(R.dimen.px_16), 0, 0);
                iv_tag_right.setLayoutParams(marginLayoutParams);
                iv_tag_right.setTagInfo(data.supply_img_bottom_left);
            } else {
                iv_tag_right.setVisibility(View.GONE);
            }
        }
        ArrayList<TagViewEntity> operation_tags_v3 = data.operation_tags_v3;
        if (operation_tags_v3 != null && !ListUtil.isEmpty(operation_tags_v3)) { // 新样式
            this.operation_tags_v3.setVisibility(View.VISIBLE);
            // The tag strip is limited to px_400 wide. Both branches set the title to two lines,
            // so tag presence does not change the title height limit.
            this.operation_tags_v3.setMaxPicWidth(context.getResources().getDimensionPixelSize(R.dimen.px_400));//设置tag的最大宽度
            title_name_tv.setMaxLines(2);
            this.operation_tags_v3.setTagInfo(data.operation_tags_v3);
        } else { // 旧样式
            title_name_tv.setMaxLines(2);
            this.operation_tags_v3.setVisibility(View.GONE);
        }
        if (data.rec_reason_txt != null && !TextUtils.isEmpty(data.rec_reason_txt)) {
            rec_reason_txt.setVisibility(View.VISIBLE);
            rec_reason_txt.setText(data.rec_reason_txt);
        } else {
            rec_reason_txt.setVisibility(View.GONE);
        }
        setTitleTag(data);//标题
        // Width budget for the attribute row, spent left to right: distance, origin text, tags_2,
        // address, then sku name. Each item is shown only if it fits in what earlier items left.
        int totalWidth = context.getResources().getDimensionPixelSize(R.dimen.px_428);
        //距离文字
        if (data.distance != null && !TextUtils.isEmpty(data.distance)) {
            // Each text item costs a px_16 gap plus its measured width. The distance cost is taken
            // from the budget before the fit check, so it is spent even when the distance itself
            // ends up hidden.
            int distanceWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_16) + sub_user_distance.getPaint().measureText(data.distance));
            totalWidth = totalWidth - distanceWidth;
            if (totalWidth > 0) {
                sub_user_distance.setVisibility(View.VISIBLE);
                sub_user_distance.setText(data.distance);//距离文字
            } else {
                sub_user_distance.setVisibility(View.GONE);
            }
        } else {
            sub_user_distance.setVisibility(View.GONE);
        }
        //产地认证文字
        if (data.supply_origin_certification != null && !TextUtils.isEmpty(data.supply_origin_certification.text)) {
            int titleWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_16) + sub_user_title.getPaint().measureText(data.supply_origin_certification.text));
            // Worked example: a budget of 352 and origin text measuring 100 cost 116, leaving 236
            // for the items after it.
            if (totalWidth - titleWidth > 0) {
                if (!TextUtils.isEmpty(data.supply_origin_certification.color)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and that would abort the bind.
                    sub_user_title.setTextColor(Color.parseColor(data.supply_origin_certification.color));
                } else {
                    sub_user_title.setTextColor(Color.parseColor("#333333"));
                }
                sub_user_title.setVisibility(View.VISIBLE);
                sub_user_title.setText(data.supply_origin_certification.text);//产地标签文字
                totalWidth = totalWidth - titleWidth;
            } else {
                sub_user_title.setVisibility(View.GONE);
            }
        } else {
            sub_user_title.setVisibility(View.GONE);
        }

        //tags_2标签
        if (data.tags_2 != null && data.tags_2.size() > 0) {
            TagViewEntity tagViewApply = data.tags_2.get(0);
            // Only the first tags_2 entry is measured, using the dimension named px_ plus its
            // width, even though the whole list is passed to twoTagView.
            int applyWidth = context.getResources().getDimensionPixelSize(getResource("px_" + tagViewApply.width));
            // px_8 is added back. For example, a budget of 236 and a tag of 120 give a remainder
            // of 124, which becomes the new budget.
            int remainWidth = totalWidth - applyWidth + context.getResources().getDimensionPixelSize(R.dimen.px_8);
            if (remainWidth > 0) {
                twoTagView.setInfoWithTags(data.tags_2);
                twoTagView.setVisibility(View.VISIBLE);
                totalWidth = remainWidth;
            } else {
                twoTagView.setVisibility(View.GONE);
            }
        } else {
            twoTagView.setVisibility(View.GONE);
        }

        if (data.supply_address != null && !TextUtils.isEmpty(data.supply_address)) {
            int palceWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_16) + place_tv.getPaint().measureText(data.supply_address));
            // Worked example: a budget of 124 and an address measuring 90 cost 106 and leave 18.
            // With that little left, the sku name below (px_16 plus its text) cannot fit and is
            // hidden.
            if (totalWidth - palceWidth > 0) {
                place_tv.setVisibility(View.VISIBLE);
                place_tv.setText(data.supply_address);//产地地址
                totalWidth = totalWidth - palceWidth;
            } else {
                place_tv.setVisibility(View.GONE);
            }
        } else {
            place_tv.setVisibility(View.GONE);
        }

        // The sku name is the last item, so its cost is checked but never subtracted from the
        // budget.
        if (data.sku_name != null && !TextUtils.isEmpty(data.sku_name)) {
            int skuNameWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_16) + weight_tv.getPaint().measureText(data.sku_name));
            if (totalWidth - skuNameWidth > 0) {
                weight_tv.setVisibility(View.VISIBLE);
                weight_tv.setText(data.sku_name);//sku_name 规格
            } else {
                weight_tv.setVisibility(View.GONE);
            }
        } else {
            weight_tv.setVisibility(View.GONE);
        }

        // These seller fields are set here unconditionally. makeThreeLine runs later in the chain
        // and sets them again, hiding them when the seller has shop tags, so its decision is the
        // one that stays.
        if (data.seller_info != null && data.seller_info.seller_name != null && !TextUtils.isEmpty(data.seller_info.seller_name)) {
            store_name_tv.setText(data.seller_info.seller_name);//卖家名称
            store_name_tv.setVisibility(View.VISIBLE);
        } else {
            store_name_tv.setVisibility(View.GONE);
        }

        if (data.seller_info != null && data.seller_info.seller_position != null && !TextUtils.isEmpty(data.seller_info.seller_position)) {
            tv_store_name_identity.setText(data.seller_info.seller_position);
            tv_store_name_identity.setVisibility(View.VISIBLE);
        } else {
            tv_store_name_identity.setVisibility(View.GONE);
        }

        // The chain has no scheduler, so every step runs synchronously on the calling thread, one
        // after another, before initStyle returns. The Observable only fixes the order in which
        // the rows are built.
        Observable.just(data)
                .map(data1 -> {
                    makeOneLine(data1);
                    return data1;
                })
                .map(data1 -> {
                    makeTwoLine(data1);
                    return data1;
                })
                .map(data1 -> {
                    makeThreeLine(data1);
                    return data1;
                })
                .map(data1 -> {
                    makeFourLine(data1);
                    return data1;
                })
                .map(data1 -> {
                    makeFiveLine(data1);
                    return data1;
                })
                .map(data1 -> {
                    makeSixLine(data1);
                    return data1;
                })
                .map(data1 -> {
                    // This step must stay last. It reads the visibility of store_info, which
                    // makeTwoLine sets, and of tag_name_icon_ll.
                    dimenLogic();
                    return data1;
                })
                .subscribe(data1 -> {

                });
    }

    /**
     * Builds the price row: a styled price string, the sold-count text, and the right-hand tag
     * strip sized by calTextWidth.
     */
    private void makeOneLine(SupplyItemInSupplyListEntity data) {
        //首行
        //商品价格拼接
        SpannableStringBuilder lsb = new SpannableStringBuilder();
        if (data.price != null) {
            // Spans get different sizes: px_24 for the currency sign, px_32 bold for the amount,
            // px_24 for the "/unit" suffix. Each span covers only the text appended just before
            // it.
            lsb.append("¥");//添加¥
            lsb.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), 0, lsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大小
            StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
            lsb.setSpan(normalSpan, 0, lsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Start offsets are taken before each append so that each span's range is exactly that
            // segment. For a price "3.5", the amount spans 1 to 4 and the unit starts at 4.
            int priceStart = lsb.length();
            lsb.append(data.price);//商品的价格
            lsb.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_32)), priceStart, lsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大小
            lsb.setSpan(new StyleSpan(Typeface.BOLD), priceStart, lsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int unitStart = lsb.length();
            lsb.append("/").append("" + StringUtil.getUnit(data.price_unit));//价格单位
            lsb.setSpan(new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24)), unitStart, lsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//大小
            lsb.setSpan(normalSpan, unitStart, lsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_product_price.setText(lsb);
        }

        if (data.supply_batch != null && !TextUtils.isEmpty(data.supply_batch)) {
            start_sell_tv.setText(data.supply_batch);//supply_batch已售
            start_sell_tv.setVisibility(View.VISIBLE);
        } else {
            start_sell_tv.setVisibility(View.GONE);
        }

        List<TagViewEntity> tagViewEntityList;
        tagViewEntityList = data.tags_3_r;
        if (tagViewEntityList != null && tagViewEntityList.size() > 0) {
            // The strip's maximum width is whatever space the price, batch and reason texts leave
            // on the row.
            threeTagView.setMaxPicWidth(calTextWidth(data));
            threeTagView.setTagInfo(data.tags_3_r);
            threeTagView.setVisibility(View.VISIBLE);
        } else {
            threeTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to four seller-tag text views from txt_4. txtFourLength tracks how many characters
     * the tags take, and later tags are dropped when the row would run over its character limits.
     */
    private void makeTwoLine(SupplyItemInSupplyListEntity data) {
        //第二行
        List<TagViewEntity> tagViewEntityList = data.txt_4;//卖家标签
        if (tagViewEntityList != null && tagViewEntityList.size() > 0) {
            TagViewEntity entity;
            // The counter is reset only when txt_4 has entries. The limits below compare against
            // this bind's tags only.
            txtFourLength = 0;
            store_info.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagViewEntityList.size(); i++) {
                entity = tagViewEntityList.get(i);
                tagViewEntity = entity;
                // A null or empty entry stops the whole loop. If it is the first entry, the entire
                // store_info row is hidden. Otherwise the tags already shown stay, and the later
                // views stay hidden because earlier cases hid them.
                if (entity == null || TextUtils.isEmpty(entity.text)) {
                    if (i == 0) {
                        store_info.setVisibility(View.GONE);
                    }
                    return;
                }

                switch (i) {
                    case 0:
                        store_one_tv.setText(entity.text);
                        if (!TextUtils.isEmpty(entity.color)) {
                            store_one_tv.setTextColor(Color.parseColor(entity.color));
                        } else {
                            store_one_tv.setTextColor(Color.parseColor("#333333"));
                        }
                        if (entity.bold == 1) {
                            store_one_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            store_one_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                        if (entity.bg_color != null && !TextUtils.isEmpty(entity.bg_color)) {
                            fillColor = Color.parseColor(entity.bg_color);
                        } else {
                            fillColor = Color.parseColor("#ffffff");
                        }
                        GradientDrawable drawable2 = new GradientDrawable();
                        drawable2.setColor(fillColor);
                        drawable2.setCornerRadius(roundRadius);
                        store_one_tv.setBackground(drawable2);

                        store_one_tv.setVisibility(View.VISIBLE);
                        // TextView.length() counts the characters of the text just set, so the
                        // counter grows by the tag's character count.
                        txtFourLength += store_one_tv.length();
                        // Each case hides all later views first, so a list that ends early never
                        // leaves tag views from a previous bind showing.
                        store_two_tv.setVisibility(View.GONE);
                        store_three_tv.setVisibility(View.GONE);
                        store_four_tv.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Worked example: a first tag of 10 characters is under 13, so the second
                        // tag is shown. If that adds 4, the total is 14, and the third case below
                        // (limit 12) hides its view and ends the loop.
                        if (txtFourLength > 13) {
                            store_two_tv.setVisibility(View.GONE);
                            return;
                        }
                        store_two_tv.setText(entity.text);
                        if (!TextUtils.isEmpty(entity.color)) {
                            store_two_tv.setTextColor(Color.parseColor(entity.color));
                        } else {
                            store_two_tv.setTextColor(Color.parseColor("#333333"));
                        }
                        if (entity.bold == 1) {
                            store_two_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            store_two_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                        if (entity.bg_color != null && !TextUtils.isEmpty(entity.bg_color)) {
                            fillColor = Color.parseColor(entity.bg_color);
                        } else {
                            fillColor = Color.parseColor("#ffffff");
                        }
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(fillColor);
                        drawable.setCornerRadius(roundRadius);
                        store_two_tv.setBackground(drawable);

                        store_two_tv.setVisibility(View.VISIBLE);
                        txtFourLength += store_two_tv.length();
                        store_three_tv.setVisibility(View.GONE);
                        store_four_tv.setVisibility(View.GONE);
                        break;
                    case 2:
                        // The third tag uses a stricter limit of 12. Once a tag is dropped, the
                        // method returns, so no later tag can fill the gap.
                        if (txtFourLength > 12) {
                            store_three_tv.setVisibility(View.GONE);
                            return;
                        }
                        store_three_tv.setText(entity.text);
                        if (!TextUtils.isEmpty(entity.color)) {
                            store_three_tv.setTextColor(Color.parseColor(entity.color));
                        } else {
                            store_three_tv.setTextColor(Color.parseColor("#333333"));
                        }
                        if (entity.bold == 1) {
                            store_three_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            store_three_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                        if (entity.bg_color != null && !TextUtils.isEmpty(entity.bg_color)) {
                            fillColor = Color.parseColor(entity.bg_color);
                        } else {
                            fillColor = Color.parseColor("#ffffff");
                        }
                        GradientDrawable drawable1 = new GradientDrawable();
                        drawable1.setColor(fillColor);
                        drawable1.setCornerRadius(roundRadius);
                        store_three_tv.setBackground(drawable1);

                        store_three_tv.setVisibility(View.VISIBLE);
                        // Counted from entity.text rather than the view, which gives the same
                        // number because the view shows exactly that text.
                        txtFourLength += entity.text.length();
                        store_four_tv.setVisibility(View.GONE);
                        break;
                    case 3:
                        // When the first three tags already exceed 12 characters, a third tag
                        // containing "回头客" can give up its slot. It is hidden and the fourth tag
                        // replaces it, unless the fourth is longer. Any other third tag keeps its
                        // slot and the fourth is dropped.
                        if (txtFourLength > 12) {//大于12是不能超过12
                            if (store_three_tv.getText().toString().contains("回头客")) {
                                if (entity.text.length() > store_three_tv.getText().length()) {
                                    store_four_tv.setVisibility(View.GONE);
                                    return;
                                }
                                store_three_tv.setVisibility(View.GONE);
                            } else {
                                store_four_tv.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            // When the first three tags total 12 or less, the fourth tag's length
                            // is added before the limit check. In the other branch the count is
                            // left unchanged.
                            txtFourLength += entity.text.length();
                            if (txtFourLength > 12) {
                                if (store_three_tv.getText().toString().contains("回头客")) {
                                    if (entity.text.length() > store_three_tv.getText().length()) {
                                        store_four_tv.setVisibility(View.GONE);
                                        return;
                                    }
                                    store_three_tv.setVisibility(View.GONE);
                                } else {
                                    store_four_tv.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        }
                        // Reached only when the fourth tag fits or replaces the third. Its length
                        // is not added to the counter after this point.
                        store_four_tv.setText(entity.text);

                        if (!TextUtils.isEmpty(entity.color)) {
                            store_four_tv.setTextColor(Color.parseColor(entity.color));
                        } else {
                            store_four_tv.setTextColor(Color.parseColor("#333333"));
                        }
                        if (entity.bold == 1) {
                            store_four_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            store_four_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                        if (entity.bg_color != null && !TextUtils.isEmpty(entity.bg_color)) {
                            fillColor = Color.parseColor(entity.bg_color);
                        } else {
                            fillColor = Color.parseColor("#ffffff");
                        }
                        GradientDrawable drawable0 = new GradientDrawable();
                        drawable0.setColor(fillColor);
                        drawable0.setCornerRadius(roundRadius);
                        store_four_tv.setBackground(drawable0);
                        store_four_tv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        } else {
            store_info.setVisibility(View.GONE);
        }
    }

    /**
     * Seller row: the name and position appear only when the seller has no shop tags. Otherwise
     * the shop-tag block takes their place. The level tags are shown independently of both.
     */
    private void makeThreeLine(SupplyItemInSupplyListEntity data) {
        //第三行
        if (data.seller_info != null && data.seller_info.seller_name != null && ListUtil.isEmpty(data.seller_info.user_shop_tags)) {
            store_name_tv.setText(data.seller_info.seller_name);//卖家名称
            store_name_tv.setVisibility(View.VISIBLE);
        } else {
            store_name_tv.setVisibility(View.GONE);
        }

        if (data.seller_info != null && data.seller_info.seller_position != null && ListUtil.isEmpty(data.seller_info.user_shop_tags)) {
            tv_store_name_identity.setText(data.seller_info.seller_position);
            tv_store_name_identity.setVisibility(View.VISIBLE);
        } else {
            tv_store_name_identity.setVisibility(View.GONE);
        }
        // user_tags_v2 is copied into a fresh list, and the copy is what the tag view receives.
        List<TagViewEntity> tagViewEntityList = new ArrayList<>();

        ArrayList<TagViewEntity> list = data.seller_info != null ? data.seller_info.user_tags_v2 : null;
        if (null != list && list.size() > 0) {
            tagViewEntityList.addAll(data.seller_info.user_tags_v2);
        }

        if (tagViewEntityList.size() > 0) {
            store_level_tag_view.setInfoWithTags(tagViewEntityList);
            store_level_tag_view.setVisibility(View.VISIBLE);
        } else {
            store_level_tag_view.setVisibility(View.GONE);
        }
        // Only the first shop tag is rendered. Its background, icon, texts and text size each
        // apply only when the matching field is set.
        if (data.seller_info != null && !ListUtil.isEmpty(data.seller_info.user_shop_tags)) {
            ll_shop_tag.setVisibility(View.VISIBLE);
            UserShopTagEntity userShopTagEntity = data.seller_info.user_shop_tags.get(0);
            if (userShopTagEntity.bg_color != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(roundRadius);
                gradientDrawable.setColor(Color.parseColor(userShopTagEntity.bg_color));
                ll_shop_tag.setBackground(gradientDrawable);
            }
            // The icon is resized and loaded only when width, height and url are all present.
            // Otherwise it keeps the size and image it had from an earlier bind.
            if (userShopTagEntity.width > 0 && userShopTagEntity.height > 0 && userShopTagEntity.url != null) {
                int width = SizeUtil.px(getResource("px_" + userShopTagEntity.width));
                int height = SizeUtil.px(getResource("px_" + userShopTagEntity.height));
                ViewGroup.LayoutParams shopParams = iv_shop_tag.getLayoutParams();
                shopParams.width = width;
                shopParams.height = height;
                iv_shop_tag.setLayoutParams(shopParams);
                ImageLoadManager.loadImage(context, userShopTagEntity.url, iv_shop_tag, 0, 0, width, height);
            }

            if (!TextUtils.isEmpty(userShopTagEntity.text)) {
                tv_shop_name.setText(userShopTagEntity.text);
                // Both shop texts use the tag's colour, falling back to the hard-coded default
                // when none is given.
                tv_shop_name.setTextColor(Color.parseColor(TextUtils.isEmpty(userShopTagEntity.color) ? "#333333" : userShopTagEntity.color));
            }

            if (!TextUtils.isEmpty(userShopTagEntity.text_1)) {
                tv_shop_identity.setVisibility(View.VISIBLE);
                tv_shop_identity.setText(userShopTagEntity.text_1);
                tv_shop_identity.setTextColor(Color.parseColor(TextUtils.isEmpty(userShopTagEntity.color) ? "#333333" : userShopTagEntity.color));
            } else {
                tv_shop_identity.setVisibility(View.GONE);
            }
            // A size of 16 is turned into the dimension px_16, which is then converted to sp for
            // setTextSize.
            if (userShopTagEntity.size > 0) {
                tv_shop_name.setTextSize(DisplayUtil.resourceDimenToSp(getResource("px_" + userShopTagEntity.size)));
                tv_shop_identity.setTextSize(DisplayUtil.resourceDimenToSp(getResource("px_" + userShopTagEntity.size)));
            }
        } else {
            ll_shop_tag.setVisibility(View.GONE);
        }
    }

    /**
     * The fourth row appears only when tags_6 has entries. The visibility of the whole
     * bottom_tag_one container is switched, not just the tag view.
     */
    private void makeFourLine(SupplyItemInSupplyListEntity data) {
        //第四行
        List<TagViewEntity> tagViewEntityList;
        tagViewEntityList = data.tags_6;
        if (tagViewEntityList != null && tagViewEntityList.size() > 0) {
            bottom_tag_one_view.setMaxPicWidth(context.getResources().getDimensionPixelSize(R.dimen.px_400));
            bottom_tag_one_view.setInfoWithTags(data.tags_6);
            bottom_tag_one.setVisibility(View.VISIBLE);
        } else {
            bottom_tag_one.setVisibility(View.GONE);
        }
    }

    /**
     * Fifth row: a tag strip from tags_7 plus up to two texts from txt_7. Index 0 goes to the left
     * text and index 1 to the right. Entries after the second are ignored.
     */
    private void makeFiveLine(SupplyItemInSupplyListEntity data) {
        //第五行
        List<TagViewEntity> tagViewEntityList;
        tagViewEntityList = data.tags_7;
        if (tagViewEntityList != null && tagViewEntityList.size() > 0) {
            bottom_tag_two_view.setInfoWithTags(data.tags_7);
            bottom_tag_two_view.setVisibility(View.VISIBLE);
        } else {
            bottom_tag_two_view.setVisibility(View.GONE);
        }

        tagViewEntityList = data.txt_7;
        if (tagViewEntityList != null && tagViewEntityList.size() > 0) {
            TagViewEntity entity;
            for (int i = 0; i < tagViewEntityList.size(); i++) {
                switch (i) {
                    case 0:
                        entity = tagViewEntityList.get(0);
                        // An empty first text hides both texts, and the loop continues, so a valid
                        // second entry can still show the right-hand text on its own.
                        if (entity == null || TextUtils.isEmpty(entity.text)) {
                            bottom_tag_two_left_tv.setVisibility(View.GONE);
                            bottom_tag_two_right_tv.setVisibility(View.GONE);
                            break;
                        }
                        bottom_tag_two_left_tv.setText(entity.text);
                        if (!TextUtils.isEmpty(entity.color)) {
                            bottom_tag_two_left_tv.setTextColor(Color.parseColor(entity.color));
                        } else {
                            bottom_tag_two_left_tv.setTextColor(Color.parseColor("#333333"));
                        }

                        bottom_tag_two_left_tv.setVisibility(View.VISIBLE);
                        bottom_tag_two_right_tv.setVisibility(View.GONE);
                        break;
                    case 1:
                        entity = tagViewEntityList.get(1);
                        String measureTxt = entity != null ? entity.text : null;
                        if (measureTxt == null || TextUtils.isEmpty(measureTxt)) {
                            bottom_tag_two_right_tv.setVisibility(View.GONE);
                            break;
                        }
                        // Worked example: if px_370 resolves to 370 and the right text measures
                        // 120, the left text is capped at 250 pixels so that both fit.
                        int leftTxtWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.px_370) - bottom_tag_two_right_tv.getPaint().measureText(entity.text));
                        if (leftTxtWidth > 0) {
                            bottom_tag_two_left_tv.setMaxWidth(leftTxtWidth);
                            // getWidth reports the last laid-out width, which is 0 before the
                            // first layout pass. When the cap is reached, the right text is given
                            // plain wrap-content params.
                            if (bottom_tag_two_left_tv.getMaxWidth() <= bottom_tag_two_left_tv.getWidth()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                bottom_tag_two_right_tv.setLayoutParams(params);
                            }
                        } else {
                            // When the right text alone is wider than the row, the left text is
                            // narrowed to one em.
                            bottom_tag_two_left_tv.setEms(1);
                        }
                        bottom_tag_two_right_tv.setText(entity.text);
                        if (!TextUtils.isEmpty(entity.color)) {
                            bottom_tag_two_right_tv.setTextColor(Color.parseColor(entity.color));
                        } else {
                            bottom_tag_two_right_tv.setTextColor(Color.parseColor("#333333"));
                        }
                        bottom_tag_two_right_tv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The middle text is only ever hidden, here when txt_7 is empty, and is never filled.
            bottom_tag_two_left_tv.setVisibility(View.GONE);
            bottom_tag_two_middle_tv.setVisibility(View.GONE);
            bottom_tag_two_right_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Sixth row: a tag strip from tags_8 and a ranking text built from ranking_name, optionally
     * followed by a space and ranking_num.
     */
    private void makeSixLine(SupplyItemInSupplyListEntity data) {
        //第六行
        List<TagViewEntity> tagViewEntityList;
        tagViewEntityList = data.tags_8;
        if (tagViewEntityList != null && tagViewEntityList.size() > 0) {
            bottom_tag_three_view.setInfoWithTags(data.tags_8);
            bottom_tag_three_view.setVisibility(View.VISIBLE);
        } else {
            bottom_tag_three_view.setVisibility(View.GONE);
        }

        StringBuilder builder = new StringBuilder();
        if (data.ranking_name != null && !TextUtils.isEmpty(data.ranking_name)) {
            builder.append(data.ranking_name);
            // ranking_num is only appended after a non-empty ranking_name. A number on its own
            // produces an empty builder, and the text stays hidden.
            if (data.ranking_num != null && !TextUtils.isEmpty(data.ranking_num)) {
                builder.append(" ");
                builder.append(data.ranking_num);
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            // Html.fromHtml interprets the ranking strings, so any HTML markup in them is rendered
            // rather than shown literally.
            bottom_tag_three_tv.setText(Html.fromHtml(builder.toString()));
            bottom_tag_three_tv.setVisibility(View.VISIBLE);
        } else {
            bottom_tag_three_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a dimension resource id by field name through reflection on R.dimen, for example
     * "px_24" to the id of R.dimen.px_24. Callers build names from server-supplied sizes, so only
     * sizes that have a matching px_ dimension resolve.
     */
    public int getResource(String name) {
        int num = 1;
        try {
            Class r = R.dimen.class;
            Field field = r.getField(name);
            // getInt ignores its object argument for a static field, so passing the name string
            // has no effect on the result.
            num = field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/TransitionStyleItem");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/TransitionStyleItem");
        }

        // If the field is missing or inaccessible, the exception is logged and the initial value 1
        // is returned in place of a real resource id.
        return num;
    }
    /*标题等标签处理*/
    private void setTitleTag(SupplyItemInSupplyListEntity data) {
        // Cleared on each bind so icons from the previous entity cannot count towards this bind's
        // total.
        drawableMap.clear();
        if (data.supply_name != null && !TextUtils.isEmpty(data.supply_name)) {
            title_name_tv.setText(data.supply_name);//supply_name，商品名称
            title_name_tv.setVisibility(View.VISIBLE);
        } else {
            title_name_tv.setVisibility(View.GONE);
        }
        List<TagViewEntity> tagViewEntityList = data.tags_1;
        if (tagViewEntityList != null && !ListUtil.isEmpty(tagViewEntityList)) {//状态标签
            final List<TagViewEntity> tag_1 = tagViewEntityList;
            TagViewEntity tagViewEntity;
            int count = 0;
            // Counts how many of the first two tags have a URL. This is the number of callbacks
            // whose arrival completes the icon set. With 0, nothing is loaded and the title stays
            // plain text.
            for (int j = 0; j < Math.min(tag_1.size(), 2); j++) {
                if (tag_1.get(j) != null && !TextUtils.isEmpty(tag_1.get(j).url)) {
                    count++;
                }
            }
            final int requested = count;
            for (int i = 0; i < Math.min(tag_1.size(), 2); i++) {
                tagViewEntity = tag_1.get(i);
                if (tagViewEntity != null && !TextUtils.isEmpty(tagViewEntity.url)) {
                    final TagViewEntity entity1 = tagViewEntity;
                    final int position = i;
                    // The callback may run after the card has been rebound. position and entity1
                    // are captured so that each icon lands in its own slot with its own size.
                    ImageLoadManager.loadDrawable(context, entity1.url, bitmap -> {
                        int iconWidth = 0;
                        int iconHeight = 0;
                        if (entity1.width > 0 && entity1.height > 0) {
                            iconWidth = context.getResources().getDimensionPixelSize(getResource("px_" + entity1.width));
                            iconHeight = context.getResources().getDimensionPixelSize(getResource("px_" + entity1.height));
                        }
                        // Without a positive width and height, the bounds stay 0 by 0, and the
                        // icon takes no visible space in the title.
                        bitmap.setBounds(0, 0, iconWidth, iconHeight);
                        // The comparison is by reference. If initData has bound a different entity
                        // since this load began, the icon is discarded.
                        if (TransitionStyleItem.this.data == data) {
                            drawableMap.put(position, bitmap);
                            // The title is rebuilt once, when the last requested icon arrives. If
                            // one load never calls back, the title stays plain.
                            if (drawableMap.size() == requested) {
                                setSpannableString(data);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the title as a SpannableString with a two-character prefix for each loaded icon and
     * puts each icon span on the first character of its prefix.
     */
    private void setSpannableString(SupplyItemInSupplyListEntity data) {
        //设置标题所带tags
        if (drawableMap != null) {
            String supplyName = "";
            CenterAlignImageSpan span0 = null;
            if (drawableMap.get(0) != null) {
                span0 = new CenterAlignImageSpan(drawableMap.get(0));
                // Each icon needs a character to replace, and the second space is a gap before the
                // next icon or the name.
                supplyName += "" + "  ";
            }
            CenterAlignImageSpan span1 = null;
            if (drawableMap.get(1) != null) {
                span1 = new CenterAlignImageSpan(drawableMap.get(1));
                supplyName += "  ";
            }
            supplyName += data.supply_name;
            // Worked example: with both icons, the text is four spaces followed by the name. Icon
            // 0 covers character 0 and icon 1 covers character 2, leaving characters 1 and 3 as
            // gaps.
            SpannableString spannableString = new SpannableString(supplyName);
            if (span0 != null) {
                spannableString.setSpan(span0, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (span1 != null) {
                spannableString.setSpan(span1, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            title_name_tv.setText(spannableString);
        }
    }

    /**
     * Entry point for binding. data and dataItemPosition are stored before initStyle runs because
     * the icon callbacks and onClick read these fields.
     */
    public void initData(SupplyItemInSupplyListEntity data, int dataItemPosition, boolean hideBottomLine) {
        this.data = data;
        this.dataItemPosition = dataItemPosition;
        initStyle(data);
        if (data != null) {
            // The advert layout receives the same entity along with the constant the code passes.
            advertFrameLayout.setData(data, 1002);
        }
        if (hideBottomLine && bottomLine != null) {
            // INVISIBLE rather than GONE keeps the divider's space, so the card height does not
            // change when the last card hides its line.
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the card layout into this view and caches each child view it uses in a field.
     */
    public void initView() {
        // Passing this as the root attaches the inflated views as children of the card.
        LayoutInflater.from(getContext()).inflate(R.layout.transition_item, this);
        advertFrameLayout = (AdvertFrameLayout) findViewById(R.id.advert_transition);
        iv_supply_img = (ImageView) findViewById(R.id.iv_supply_img);
        iv_tag_right = (OperationTagViewV2) findViewById(R.id.iv_tag_right);
        title_name_tv = (TextView) findViewById(R.id.title_name_tv);
        weight_tv = (TextView) findViewById(R.id.weight_tv);
        place_tv = (TextView) findViewById(R.id.place_tv);
        twoTagView = (OperationTagViewV2) findViewById(R.id.twoTagView);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        start_sell_tv = (TextView) findViewById(R.id.start_sell_tv);
        threeTagView = (OperationTagViewV2) findViewById(R.id.threeTagView);
        sub_user_title = (TextView) findViewById(R.id.sub_user_title);
        iv_label = (ImageView) findViewById(R.id.iv_label);
        iv_card_bg = (ImageView) findViewById(R.id.iv_card_bg);
        operation_tags_v3 = (OperationTagViewV2) findViewById(R.id.operation_tags_v3);
        rec_reason_txt = (TextView) findViewById(R.id.rec_reason_txt);
        store_one_tv = (TextView) findViewById(R.id.store_one_tv);
        store_two_tv = (TextView) findViewById(R.id.store_two_tv);
        store_three_tv = (TextView) findViewById(R.id.store_three_tv);
        store_four_tv = (TextView) findViewById(R.id.store_four_tv);
        store_level_tag_view = (OperationTagViewV2) findViewById(R.id.store_level_tag_view);
        store_name_tv = (TextView) findViewById(R.id.store_name_tv);
        tv_store_name_identity = (TextView) findViewById(R.id.tv_store_name_identity);
        ll_shop_tag = (LinearLayout) findViewById(R.id.ll_shop_tag);
        iv_shop_tag = (ImageView) findViewById(R.id.iv_shop_tag);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_identity = (TextView) findViewById(R.id.tv_shop_identity);

        bottom_tag_one = (LinearLayout) findViewById(R.id.bottom_tag_one);
        bottom_tag_one_view = (OperationTagViewV2) findViewById(R.id.bottom_tag_one_view);
        bottom_tag_one_tv = (TextView) findViewById(R.id.bottom_tag_one_tv);

        bottom_tag_two = (LinearLayout) findViewById(R.id.bottom_tag_two);
        bottom_tag_two_view = (OperationTagViewV2) findViewById(R.id.bottom_tag_two_view);
        bottom_tag_two_left_tv = (TextView) findViewById(R.id.bottom_tag_two_left_tv);
        bottom_tag_two_right_tv = (TextView) findViewById(R.id.bottom_tag_two_right_tv);
        bottom_tag_two_middle_tv = (TextView) findViewById(R.id.bottom_tag_two_middle_tv);

        bottom_tag_three = (LinearLayout) findViewById(R.id.bottom_tag_three);
        bottom_tag_three_view = (OperationTagViewV2) findViewById(R.id.bottom_tag_three_view);
        bottom_tag_three_tv = (TextView) findViewById(R.id.bottom_tag_three_tv);
        top_right_tag = (TextView) findViewById(R.id.top_right_tag);
        store_info = (LinearLayout) findViewById(R.id.store_info);
        tag_name_icon_ll = (LinearLayout) findViewById(R.id.tag_name_icon_ll);
        right_down = (LinearLayout) findViewById(R.id.right_down);
        sub_user_distance = (TextView) findViewById(R.id.sub_user_distance);
        bottomLine = findViewById(R.id.bottom_line);
        view_content = findViewById(R.id.view_content);
        // Only the content area is made clickable. setTag below mirrors the card's tag onto it.
        view_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The debounce is keyed on this card's hash code together with the clicked view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/viewItem/TransitionStyleItem");
        // The statistics event depends on which activity is in front, so the same card reports
        // differently on the browse-history screen than in the normal list.
        boolean isBrowseHistory = BaseYMTApp.getInstance().getCurrentActivity() instanceof BrowseHistoryActivity;
        if (isBrowseHistory) {
            StatServiceUtil.trackEventFullCompat("browse_history", "click", "browse_hostpry", "", "");
        } else {
            StatServiceUtil.trackEventFullCompat("supply_list_item", "position",
                    "" + dataItemPosition, "", "");
        }
        RxEvents.getInstance().post("out_to_detail", dataItemPosition);
        // A non-empty target_url takes priority. Otherwise the detail page is opened by supply_id,
        // and null source tags and stag values are replaced with empty strings.
        if (!TextUtils.isEmpty(data.target_url)) {
            PluginWorkHelper.showSupplyDetailWithTargetUrl(false, dataItemPosition, false, data.source_tag != null ? data.source_tag : "", data.target_url);
        } else {
            PluginWorkHelper.showSupplyDetailWithTag(data.supply_id, false, dataItemPosition, false, data.source_tag != null ? data.source_tag : "", data.stag != null ? (Object) data.stag : "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (view_content != null) {
            view_content.setTag(tag);
        }
    }
}
