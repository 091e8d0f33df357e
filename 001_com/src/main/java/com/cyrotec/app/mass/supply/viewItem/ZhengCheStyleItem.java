/*
 * Binds one supply list entry to an inflated card and opens that entry's detail page when the card
 * is tapped. The constructors save the context and call initView, which inflates the layout,
 * caches pixel sizes and finds the child views. initData must be called before any tap, because
 * onClick reads the bound entry. initData passes the entry to helper methods that fill the title,
 * photo, spec line, address, tags, price, seller and rank rows. Several rows decide their
 * visibility by measuring text widths against fixed dimension budgets. Title images load
 * asynchronously into drawableMap, and a callback turns them into image spans once every requested
 * image has arrived.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.cyrotec.app.plugin.common.entity.AttrEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ZhengCheStyleItem extends LinearLayout implements View.OnClickListener {
    public ImageView iv_supply_img;
    public OperationTagViewV2 view_seller_tags;
    public ImageView iv_tag_left;
    /**
     * Holds loaded title images keyed by their index in activity_tags_v2, so only keys 0 and 1
     * occur; it is cleared on each bind.
     */
    public Map<Integer, Drawable> drawableMap = new HashMap<>();
    /**
     * List position of the bound entry, -1 until initData runs; it is sent with click stats, the
     * click event and the detail navigation.
     */
    private int dataItemPosition = -1;
    /**
     * Pixel sizes resolved once in initView, used for the photo request, the rank corner radius
     * and the rank icon request.
     */
    private int px_200,px_4,px_18;
    private TextView tv_rank_num;
    private LinearLayout ll_rank_container;
    private OperationTagViewV2 ot_operation_tags;
    private OperationTagViewV2 ot_operation_tags_2;
    private TextView tv_info_update;
    private TextView tv_info_star;
    private TextView tv_has_multi;
    private FrameLayout fl_multi_container;
    private ImageView iv_rank_icon;
    private AdvertFrameLayout advertFrameLayout;
    /**
     * Measured text widths set by setPriceInfo on each bind and read by setOperationTags to decide
     * which info texts fit.
     */
    private float unit_length = 0,price_length = 0,info_length = 0,reason_length = 0;
    private TextView tv_seller_name;
    private TextView tv_product_info;
    private TextView tv_product;
    private TextView tv_rank_name;
    private View view_content,ll_1;
    private TextView tv_product_price;
    private TextView tv_product_unit;
    private SupplyItemInSupplyListEntity data;
    private Context context;

    private TextView tv_product_name;


    public ZhengCheStyleItem(Context context) {
        super(context);
        // Stored before initView runs, because initView reads this field to resolve dimensions.
        this.context = context;
        initView();
    }

    public ZhengCheStyleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    // Looks up a dimension resource id by its field name, 0 if not found
    public int getResource(String resName){
        int resId = 0;
        try {
            Class aClass = R.dimen.class;
            Field field = aClass.getField(resName);
            // For a static field the object argument of getInt is ignored, so this reads the
            // generated id; for example, if R.dimen has a field px_40, the name "px_40" returns
            // its id.
            resId = field.getInt(resName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/ZhengCheStyleItem");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/ZhengCheStyleItem");
        }
        return resId;
    }

    public void initData(SupplyItemInSupplyListEntity info, boolean isSupply,String tag,int position) {
        data = info;
        dataItemPosition = position;
        // Reset to the placeholder first so a reused view does not keep the previous entry's photo
        // while the new one loads.
        iv_supply_img.setImageResource(R.drawable.default_error_pic_small);
        if (data != null) {
            setProductInfo(info);
            setSupplyImage(info);
            getProductInfo(info);
            // The address is built twice, once to test it and once to display it; both calls read
            // the same fields and give the same string.
            if (TextUtils.isEmpty(getProductAddress(info))) {
                tv_product_info.setVisibility(View.GONE);
            } else {
                tv_product_info.setVisibility(View.VISIBLE);
                tv_product_info.setText(getProductAddress(info));
            }
            advertFrameLayout.setData(data, 1005);
            setTagInfo(info);
            // Also decides which info texts show, and fills the second operation tag row through
            // setOperationTags when v3 tags exist.
            setPriceInfo(info);
            setSellerInfo(info);
            setRankInfo(info);
        }
    }

    private void setRankInfo(SupplyItemInSupplyListEntity data) {
        // The rank row shows only when both name and number are present. When it is hidden, the
        // bottom padding of ll_1 is set to px_12; otherwise the padding is cleared, so the card
        // keeps spacing below its last visible row.
        if (TextUtils.isEmpty(data.ranking_name)||TextUtils.isEmpty(data.ranking_num)){
            ll_rank_container.setVisibility(GONE);
            ll_1.setPadding(0,0,0,context.getResources().getDimensionPixelSize(R.dimen.px_12));
        }else {
            ll_1.setPadding(0,0,0,0);
            ll_rank_container.setVisibility(VISIBLE);
            if(data.ranking_icon!=null&&!TextUtils.isEmpty(data.ranking_icon.url)){
                iv_rank_icon.setVisibility(VISIBLE);
                String rack_url=PicUtil.PicUrlParse(data.ranking_icon.url,px_18,px_18);
                ImageLoadManager.loadImage(context, rack_url, iv_rank_icon, R.drawable.default_error_pic_small, R.drawable.default_error_pic_small);

            }else {
                iv_rank_icon.setVisibility(GONE);
            }

            // Name and number are parsed as HTML, so markup in them renders as styled text.
            tv_rank_name.setText(Html.fromHtml(data.ranking_name));
            tv_rank_num.setText(Html.fromHtml(data.ranking_num));
            // mutate gives this view its own copy of the drawable state, so color and radius
            // changes do not spread to other views sharing the same background resource. The cast
            // requires the layout background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) ll_rank_container.getBackground().mutate();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(px_4);
            // Without a server color a fixed default fill is used. An unparsable color makes
            // parseColor throw IllegalArgumentException, which is logged, and the drawable keeps
            // whatever fill it already had.
            if(data.ranking_bg==null||TextUtils.isEmpty(data.ranking_bg)){
                drawable.setColor(Color.parseColor("#FFF5F0"));
            }else {
                try {
                    drawable.setColor(Color.parseColor(data.ranking_bg));
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/ZhengCheStyleItem");
                }
            }
            ll_rank_container.setBackgroundDrawable(drawable);
            // Both rank texts share one color, with the same fallback and the same handling of a
            // bad color string.
            if (data.ranking_text_color==null||TextUtils.isEmpty(data.ranking_text_color)){
                tv_rank_name.setTextColor(Color.parseColor("#FF4F01"));
                tv_rank_num.setTextColor(Color.parseColor("#FF4F01"));
            }else {
                try {
                    tv_rank_name.setTextColor(Color.parseColor(data.ranking_text_color));
                    tv_rank_num.setTextColor(Color.parseColor(data.ranking_text_color));
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/ZhengCheStyleItem");
                }
            }

        }
    }


    private void setSellerInfo(SupplyItemInSupplyListEntity data) {
        // The image count tag and its container are shown and hidden together.
        if(TextUtils.isEmpty(data.supply_img_tag)){
            tv_has_multi.setVisibility(GONE);
            fl_multi_container.setVisibility(GONE);
        }else {
            tv_has_multi.setVisibility(VISIBLE);
            fl_multi_container.setVisibility(VISIBLE);
            tv_has_multi.setText(data.supply_img_tag);
        }
        // With no seller_info, both the name and the tag row are hidden; otherwise each is shown
        // only when it has content.
        if (data.seller_info!=null){
            if (!TextUtils.isEmpty(data.seller_info.seller_name)){
                tv_seller_name.setVisibility(VISIBLE);
                tv_seller_name.setText(data.seller_info.seller_name);
            }else {
                tv_seller_name.setVisibility(GONE);
            }
            ArrayList<TagViewEntity> tags = data.seller_info.user_tags_v2;
            if (tags != null && tags.size() > 0) {
                view_seller_tags.setTagInfo(tags);
                view_seller_tags.setVisibility(VISIBLE);
            }else {
                view_seller_tags.setVisibility(GONE);
            }
        }else {
            tv_seller_name.setVisibility(GONE);
            view_seller_tags.setVisibility(GONE);
        }


    }

    private void setPriceInfo(SupplyItemInSupplyListEntity data) {
        // Widths are reset on every bind so a field that is empty now does not keep the width
        // measured for the previous entry.
        unit_length = 0; price_length = 0; info_length = 0; reason_length = 0;
        if (!TextUtils.isEmpty(data.price)){
            tv_product_price.setVisibility(VISIBLE);
            tv_product_unit.setVisibility(VISIBLE);
            tv_product_price.setText(data.price);
            tv_product_unit.setText("/" + StringUtil.getUnit(data.price_unit));
            // Each width is measured with its own view's Paint, matching how that view draws the
            // text; the unit text includes its leading slash.
            unit_length = tv_product_unit.getPaint().measureText("/" + StringUtil.getUnit(data.price_unit));
            price_length = tv_product_price.getPaint().measureText(data.price);
        }else {
            tv_product_price.setVisibility(GONE);
            tv_product_unit.setVisibility(GONE);
        }
        if (data.effect!=null&&!TextUtils.isEmpty(data.effect)){
            info_length = tv_info_star.getPaint().measureText(data.effect);
            tv_info_star.setText(data.effect);
        }
        if (data.rec_reason!=null&&!TextUtils.isEmpty(data.rec_reason)){
            // The reason width includes an extra px_18 on top of its text, so the reason needs
            // that much more room than its text alone.
            reason_length = tv_info_update.getPaint().measureText(data.rec_reason)+context.getResources().getDimensionPixelSize(R.dimen.px_18);
            tv_info_update.setText(data.rec_reason);
        }
        // Without v3 tags, texts are admitted against a px_350 budget: the effect must fit beside
        // price and unit, and the reason must fit beside all three. For example, price 120, unit
        // 40, effect 100 and reason 90 (px_18 included) give sums of 260 and 350; each text shows
        // only if its sum is below the px_350 size.
        if (data.operation_tags_v3 == null || data.operation_tags_v3.size() <= 0) {
            ot_operation_tags_2.setVisibility(GONE);
            if(data.effect!=null&&!TextUtils.isEmpty(data.effect)){
                if(info_length + price_length + unit_length < context.getResources().getDimensionPixelSize(R.dimen.px_350)){
                    tv_info_star.setVisibility(VISIBLE);
                }else {
                    tv_info_star.setVisibility(GONE);
                }
            }else {
                tv_info_star.setVisibility(GONE);
            }
            if(data.rec_reason!=null&&!TextUtils.isEmpty(data.rec_reason)){
                if(info_length + price_length + unit_length + reason_length < context.getResources().getDimensionPixelSize(R.dimen.px_350)){

                    tv_info_update.setVisibility(VISIBLE);
                }else {
                    tv_info_update.setVisibility(GONE);

                }
            }else {
                tv_info_update.setVisibility(GONE);
            }
        }else {
            setOperationTags(data);
        }
    }

    private void setOperationTags(SupplyItemInSupplyListEntity data) {
        int ot_maxPicWidth=0;
        if (data.operation_tags_v3 != null && data.operation_tags_v3.size() > 0) {
            ot_operation_tags_2.setVisibility(View.VISIBLE);
             // Room left for tag images is px_350 minus the price and unit widths, minus one px_6
             // gap per tag for at most two tags. For example, three tags with price 120 and unit
             // 40 leave px_350 - 160 - 2*px_6.
             ot_maxPicWidth=context.getResources().getDimensionPixelSize(R.dimen.px_350)- (int) price_length - (int) unit_length- Math.min(data.operation_tags_v3.size(), 2)*context.getResources().getDimensionPixelSize(R.dimen.px_6);
            ot_operation_tags_2.setMaxPicWidth(ot_maxPicWidth);
            ot_operation_tags_2.setTagInfo(data.operation_tags_v3);
        } else {
            ot_operation_tags_2.setVisibility(View.GONE);
        }
        // Sums the px_<width> dimension of every v3 tag to estimate how much room the tag icons
        // take.
        int sumIconWidth=0;
        if (data.operation_tags_v3!=null){

           for (TagViewEntity tag:data.operation_tags_v3){
               sumIconWidth+=context.getResources().getDimensionPixelSize(getResource("px_" + tag.width));
           }
        }
        // The effect shows if the room left after the icons exceeds its width. The reason needs
        // room for its own width plus the effect width, which is 0 when there is no effect.
        if(!TextUtils.isEmpty(data.effect) && ot_maxPicWidth-sumIconWidth>(int)info_length){
            tv_info_star.setVisibility(VISIBLE);
        }else {
            tv_info_star.setVisibility(GONE);
        }
        if(!TextUtils.isEmpty(data.rec_reason) && ot_maxPicWidth-sumIconWidth > (int)reason_length + (int)info_length){
            tv_info_update.setVisibility(VISIBLE);
        }else {
            tv_info_update.setVisibility(GONE);
        }
    }

    private void setProductInfo(SupplyItemInSupplyListEntity data) {
        // The plain name is set first, so the title reads correctly until tag images arrive, and
        // it stays plain when no tag has a url.
        tv_product_name.setText(data.supply_name==null?"":data.supply_name);
        // Clearing drops drawables from a previous bind so they cannot count toward this bind's
        // total.
        drawableMap.clear();
        final ArrayList<TagViewEntity> advertiseTags = data.activity_tags_v2;
        if (advertiseTags != null && !ListUtil.isEmpty(advertiseTags)) {
            // Counts the loadable tags among the first two; this is how many callbacks must arrive
            // before the title is rebuilt.
            int count = 0;
            for (int i = 0; i < Math.min(advertiseTags.size(), 2); i++) {
                if (advertiseTags.get(i) != null && !TextUtils.isEmpty(advertiseTags.get(i).url)) count++;
            }
            final int requested = count;
            for(int i=0;i<Math.min(advertiseTags.size(),2);i++) {
                TagViewEntity tagViewEntity=advertiseTags.get(i);
                if (tagViewEntity != null && !TextUtils.isEmpty(tagViewEntity.url)) {
                    final int finalI = i;
                    ImageLoadManager.loadDrawable(context, tagViewEntity.url, drawable -> {
                        // Compares the entry this load was started for with the view's current
                        // entry; if the view has been bound to another entry since, the drawable
                        // is discarded.
                        if (ZhengCheStyleItem.this.data != data) {
                            return;
                        }
                        {
                            // Bounds come from the tag's px_<width> and px_<height> dimensions;
                            // for example, width 60 and height 28 resolve R.dimen.px_60 and
                            // R.dimen.px_28.
                            drawable.setBounds(0, 0,
                                    context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width)),
                                    context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height)));
                        }
                        drawableMap.put(finalI, drawable);
                        // Drawables arrive asynchronously and in any order, keyed by their index.
                        // The title is rebuilt only once the map holds as many entries as were
                        // requested, at most two.
                        if (drawableMap.size() == requested) {
                            setSpannableString(data);
                        }
                    });
                }
            }
        }
    }

    private void setSpannableString(SupplyItemInSupplyListEntity newitem) {
        if (drawableMap == null) {
            return;
        }
        CenterAlignImageSpan spannableImage0=null;
        CenterAlignImageSpan spannableImage1=null;
        // Each present drawable adds two spaces before the name: the span covers the first space,
        // and the second space separates the image from what follows. With both drawables the text
        // is four spaces plus the name, image 0 covers index 0 and image 1 covers index 2.
        String goodsNameTitle = "";
        if(drawableMap.get(0)!=null) {
            spannableImage0 = new CenterAlignImageSpan(drawableMap.get(0));
            goodsNameTitle += "  ";
        }

        if(drawableMap.get(1)!=null) {
            spannableImage1 = new CenterAlignImageSpan(drawableMap.get(1));
            goodsNameTitle += "  ";
        }
        String supply_name = newitem.supply_name == null ? "" : newitem.supply_name;
        goodsNameTitle += supply_name;
        SpannableString spannableString = new SpannableString(goodsNameTitle);
        if(spannableImage0!=null) {
            // Each span covers one character, and the image is drawn in that character's place.
            spannableString.setSpan(spannableImage0, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        if(spannableImage1!=null) {
            spannableString.setSpan(spannableImage1, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_product_name.setText(spannableString);
    }


    private void setTagInfo(SupplyItemInSupplyListEntity data) {
        // This visibility is provisional, because the size check below overrides it; lists that
        // are non-null but empty still end up hidden.
        if (data.supply_promise != null || data.behavior != null) {
            ot_operation_tags.setVisibility(View.VISIBLE);
        } else {
            ot_operation_tags.setVisibility(View.GONE);
        }
        ArrayList<TagViewEntity> supply_promise = data.supply_promise;
        ArrayList<TagViewEntity> operations = data.behavior;
        int supply_promise_size = supply_promise != null ? supply_promise.size() : 0;
        int operation_size = operations != null ? operations.size() : 0;
        int operation_promise_size = supply_promise_size + operation_size;
        if (operation_promise_size > 0) {
            ot_operation_tags.setVisibility(View.VISIBLE);
            // The budget for promise and behavior tags is px_365, looked up by name, minus one
            // px_6 gap per tag for at most three tags. For example, two promise tags and two
            // behavior tags subtract 3*px_6.
            int maxWidth = context.getResources().getDimensionPixelSize(getResource("px_365"))-Math.min(operation_promise_size, 3)*context.getResources().getDimensionPixelSize(R.dimen.px_6);
            ot_operation_tags.setMaxPicWidth(maxWidth);
            // Behavior tags are passed first and promise tags second.
            ot_operation_tags.setInfoWithTags(data.behavior, data.supply_promise);
        } else {
            ot_operation_tags.setVisibility(View.GONE);
        }
    }

    private void setSupplyImage(SupplyItemInSupplyListEntity data) {
        iv_supply_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(data.supply_img)) {
            iv_supply_img.setImageResource(R.drawable.default_error_pic_small);
        } else {
            // The photo url is requested at px_200 by px_200, with the placeholder passed as both
            // fallback drawables.
            String urlWithSize = PicUtil.PicUrlParse(data.supply_img, px_200, px_200);
            ImageLoadManager.loadImage(context, urlWithSize, iv_supply_img, R.drawable.default_error_pic_small, R.drawable.default_error_pic_small);
        }
        if (data.upper_left_tag != null && !data.upper_left_tag.isEmpty()) {
            iv_tag_left.setVisibility(View.VISIBLE);
            // Only the first upper-left tag is used. If its width or height is not positive, the
            // view is hidden.
            ImageUrlEntity tagInfo = data.upper_left_tag.get(0);
            if (tagInfo != null && tagInfo.width > 0 && tagInfo.height > 0) {
                int width = context.getResources().getDimensionPixelSize(getResource("px_" + tagInfo.width));
                int height = context.getResources().getDimensionPixelSize(getResource("px_" + tagInfo.height));
                // The cast requires the tag view's parent to be a RelativeLayout; the view's size
                // is set from the px_<width> and px_<height> dimensions before the image loads.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_tag_left.getLayoutParams();
                params.width = width;
                params.height = height;
                iv_tag_left.setLayoutParams(params);
                ImageLoadManager.loadImage(context, tagInfo.url, iv_tag_left);
            } else {
                iv_tag_left.setVisibility(View.GONE);
            }
        } else {
            iv_tag_left.setVisibility(View.GONE);
        }

    }

    private void getProductInfo(SupplyItemInSupplyListEntity data) {
        String info = "";
        // sku_name is cut to its first 10 characters; for example, a 14-character name keeps
        // characters 0 to 9.
        if (data.sku_name != null && data.sku_name.length() > 10) {
            info += data.sku_name.substring(0, 10);
        } else if (data.sku_name != null) {
            info += data.sku_name;
        }
        Paint paint = tv_product.getPaint();
        List<AttrEntity> spects = data.supply_attr;
        if (spects != null && !ListUtil.isEmpty(spects)) {
            // Attributes are appended with " | " separators while the whole line still measures
            // within px_366. The loop stops at the first attribute that does not fit, so later,
            // shorter ones are not tried; attributes with an empty name are passed over without
            // stopping. For example, "Fuji" plus "Large" gives "Fuji | Large".
            for (AttrEntity attr : data.supply_attr) {
                if (attr.name != null && !TextUtils.isEmpty(attr.name)) {
                    String temp = info + ((TextUtils.isEmpty(info) ? "" : " | ") + attr.name);
                    if (paint.measureText(temp) <= context.getResources().getDimensionPixelSize(R.dimen.px_366)) {
                        info = temp;
                    } else {
                        break;
                    }
                }
            }
        }
        // With no sku name and no attribute that fits, the spec line is hidden.
        if (TextUtils.isEmpty(info)) {
            tv_product.setVisibility(View.GONE);
        } else {
            tv_product.setText(info);
            tv_product.setVisibility(View.VISIBLE);
        }

    }

    private String getProductAddress(SupplyItemInSupplyListEntity data) {
        String address = "";
        if (!TextUtils.isEmpty(data.supply_address)) {
            // Address and distance are joined by one space; for example, "North Market" and "12km"
            // give "North Market 12km". When both are empty the result is an empty string, which
            // initData hides.
            address += data.supply_address + " ";
        }
        if (!TextUtils.isEmpty(data.distance)) {
            address += data.distance;
        }
        return address;

    }

    public void initView() {
        // Inflates into this view itself, so the children become this view's own children and
        // findViewById can reach them; every view field used by initData and onClick is assigned
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.style_supply_zhengche_item, this);
        px_200=context.getResources().getDimensionPixelSize(R.dimen.px_200);
        px_4=context.getResources().getDimensionPixelSize(R.dimen.px_4);
        px_18=context.getResources().getDimensionPixelSize(R.dimen.px_18);

        ll_1 = findViewById(R.id.ll_1);
        advertFrameLayout=(AdvertFrameLayout) findViewById(R.id.afl_advert_image);
        tv_product_name = findViewById(R.id.tv_product_name);
        iv_tag_left = findViewById(R.id.iv_supply_left_top_tag);
        iv_supply_img = findViewById(R.id.iv_supply_img);
        tv_product = findViewById(R.id.tv_product);
        tv_product_info = findViewById(R.id.tv_product_info);
        tv_product_unit = findViewById(R.id.tv_product_unit);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_has_multi=(TextView)findViewById(R.id.tv_has_multi);
        fl_multi_container=(FrameLayout)findViewById(R.id.fl_multi_container);
        tv_seller_name=(TextView)findViewById(R.id.tv_seller_name);
        view_seller_tags=(OperationTagViewV2)findViewById(R.id.view_seller_tags);
        ot_operation_tags = findViewById(R.id.ot_operation_tags);
        ot_operation_tags_2 = findViewById(R.id.ot_operation_tags_2);
        ll_rank_container = findViewById(R.id.ll_rank_container);
        tv_rank_name = findViewById(R.id.tv_rank_name);
        tv_rank_num = findViewById(R.id.tv_rank_num);
        iv_rank_icon = findViewById(R.id.iv_rank_icon);
        tv_info_star = findViewById(R.id.tv_info_star);
        tv_info_update = findViewById(R.id.tv_info_update);

        view_content = findViewById(R.id.view_content);
        // Only the content view reacts to taps, and this view is its listener.
        view_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped, keyed by this view's hash code and the
        // tapped view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/viewItem/ZhengCheStyleItem");
        // Taps inside the browse history screen record a history event; elsewhere the event
        // carries the list position.
        if (BaseYMTApp.getApp().getCurrentActivity() instanceof BrowseHistoryActivity){
            StatServiceUtil.trackEventFullCompat("browse_history","click","browse_hostpry","","");
        }else {
            StatServiceUtil.trackEventFullCompat("supply_list_item", "position", "" + dataItemPosition, "", "");
        }
        // Posts the position on the "out_to_detail" channel before navigating, so listeners learn
        // which entry was opened.
        RxEvents.getInstance().post("out_to_detail", dataItemPosition);
        // A target_url, when present, decides the destination; otherwise the detail opens by
        // supply_id together with its stag. A missing source_tag or stag is sent as an empty
        // string, and data must already have been bound by initData.
        if (!TextUtils.isEmpty(data.target_url)){
            PluginWorkHelper.showSupplyDetailWithTargetUrl(false,dataItemPosition,false,data.source_tag!=null?data.source_tag:"",data.target_url);
        }else {
            PluginWorkHelper.showSupplyDetailWithTag(data.supply_id, false, dataItemPosition, false, data.source_tag != null ? data.source_tag : "", data.stag != null ? (Object) data.stag : "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // view_content is null until initView has run, so the tag is copied only after inflation;
        // from then on the content view, which receives taps, carries the same tag as this view.
        if (view_content != null) {
            view_content.setTag(tag);
        }
    }
}
