/*
 * Binds one supply-list entry into an inflated card and opens the supply detail screen when the
 * card's content area is tapped. The constructors set the context and call initView, which
 * inflates the layout, caches pixel sizes and finds child views. A caller then runs initData for
 * each entry; it stores the entry and fills the name, image, model line, tags, price, seller and
 * ranking sections. Several sections measure text with each view's Paint and hide a view when the
 * summed widths exceed a fixed dimension budget. Activity-tag icons load asynchronously and are
 * collected in drawableMap, then drawn as image spans in front of the product name.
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
import android.util.Log;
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
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小件产品
 */

@NBSInstrumented
public class XiaoJianStyleItem extends LinearLayout implements View.OnClickListener {


    /**
     * Receives the whole entity plus the code 1005 in initData.
     */
    private AdvertFrameLayout advertFrameLayout;
    private TextView tv_product_name, tv_seller_name, tv_has_multi, tv_place, tv_buy_count;
    private TextView tv_product, tv_product_unit;
    private TextView tv_product_price;

    /**
     * Pixel sizes read once in initView and reused on every bind: the square image request size,
     * the corner radius and spacing unit, and the rank icon request size.
     */
    private int px_200;
    private int px_4;
    private int px_18;
    private ImageView iv_supply_img, iv_tag_left, iv_rank_icon;
    private LinearLayout store_info, ll_rank_container;
    private View ll_1, view_content, view_temp;

    private Context context;
    private FrameLayout fl_multi_container;

    //运营标签
    public OperationTagViewV2 ot_operation_tags, ot_operation_tags_2;

    public OperationTagViewV2 view_seller_tags;

    private SupplyItemInSupplyListEntity data;
    private int dataItemPosition;
    /**
     * Measured widths kept between binds; setSellerInfo resets or reassigns each one before adding
     * them against the seller-row budget.
     */
    private float seller_length = 0;
    private int seller_tag_length = 0;
    private float tv_multi_length = 0;
    /**
     * Holds loaded activity-tag drawables keyed by their index (0 or 1) in activity_tags_v2;
     * cleared at the start of every setProductInfo so icons from an earlier entry are not reused.
     */
    public Map<Integer, Drawable> drawableMap;

    private TextView tv_rank_name, tv_rank_num;

    /**
     * context is assigned before initView because initView reads dimensions through this field,
     * not through getContext.
     */
    public XiaoJianStyleItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * data is assigned first: asynchronous icon callbacks compare it with the entity they were
     * started for and drop their result once the view has been rebound. isBuyer and sourceTag are
     * not read here; clicks take the source tag from the entity.
     */
    public void initData(SupplyItemInSupplyListEntity supplyListEntity, boolean isBuyer, String sourceTag, int dataItemPosition) {

        this.data = supplyListEntity;
        this.dataItemPosition = dataItemPosition;

        //加载主图
        iv_supply_img.setImageResource(R.drawable.ic_default_supply);
        // Setting the name first resets drawableMap and starts the icon loads that later rebuild
        // the name as a spannable.
        setProductInfo(supplyListEntity);

        setSupplyImage(supplyListEntity);

        //设置型号
        String text = "";
        // The model name is cut to its first 10 characters, so a 14-character sku_name keeps only
        // characters 0 to 9.
        if (supplyListEntity.sku_name != null && supplyListEntity.sku_name.length() > 10) {
            text += supplyListEntity.sku_name.substring(0, 10);
        } else if (supplyListEntity.sku_name != null) {
            text += supplyListEntity.sku_name;
        }

        Paint paint = tv_product.getPaint();

        // Attributes are appended as "sku | attr1 | attr2" while the measured width stays within
        // px_366. The loop stops at the first attribute that would overflow, so later, shorter
        // attributes are never tried.
        if (supplyListEntity.supply_attr != null && !ListUtil.isEmpty(supplyListEntity.supply_attr)) {

            for (AttrEntity attrEntity : supplyListEntity.supply_attr) {
                if (attrEntity.name != null && !TextUtils.isEmpty(attrEntity.name)) {

                    // The " | " separator is skipped when text is still empty, so an entry without
                    // sku_name starts directly with the first attribute name.
                    String tempStr = text + (TextUtils.isEmpty(text) ? "" : " | ") + attrEntity.name;
                    float length = paint.measureText(tempStr);
                    if (length <= context.getResources().getDimensionPixelSize(R.dimen.px_366)) {
                        text = tempStr;
                    } else {
                        break;
                    }

                }
            }


        }

        // With no sku_name and no attribute that fits, the model line is hidden and takes no
        // space.
        if (TextUtils.isEmpty(text)) {
            tv_product.setVisibility(GONE);
        } else {
            tv_product.setText(text);
            tv_product.setVisibility(VISIBLE);
        }

        advertFrameLayout.setData(supplyListEntity, 1005);

        // Tags and price run before seller and ranking. Each section measures its own views, so
        // the order does not change any width result.
        setTagInfo(supplyListEntity);
        setPriceInfo(supplyListEntity);
        setSellerInfo(supplyListEntity);
        setRankInfo(supplyListEntity);
    }

    /**
     * The image request URL is built for a px_200 square that CENTER_CROP fills. An empty
     * supply_img falls back to the default placeholder.
     */
    private void setSupplyImage(SupplyItemInSupplyListEntity supplyListEntity) {
        //填充主图
        iv_supply_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(supplyListEntity.supply_img)) {
            String pic_url = PicUtil.PicUrlParse(supplyListEntity.supply_img, px_200, px_200);
            ImageLoadManager.loadImage(context, pic_url, iv_supply_img, R.drawable.ic_default_supply, R.drawable.ic_default_supply);
        } else {
            iv_supply_img.setImageResource(R.drawable.ic_default_supply);
        }
        // 浮层标签
        if (supplyListEntity.upper_left_tag == null || supplyListEntity.upper_left_tag.isEmpty()) {
            iv_tag_left.setVisibility(GONE);
        } else {
            iv_tag_left.setVisibility(VISIBLE);
            // Only the first upper-left tag is shown, and it is cast to ImageUrlEntity. A null
            // entry or a non-positive size hides the view and returns early.
            TagViewEntity entity = (ImageUrlEntity) (supplyListEntity.upper_left_tag.get(0));
            if (entity == null || entity.width <= 0 || entity.height <= 0) {
                iv_tag_left.setVisibility(GONE);
                return;
            }
            // Tag sizes from the server are turned into dimension names such as "px_" + width and
            // looked up by reflection, so a width of 40 reads R.dimen.px_40.
            int width = context.getResources().getDimensionPixelSize(getResource("px_" + entity.width));
            int height = context.getResources().getDimensionPixelSize(getResource("px_" + entity.height));
            // The cast assumes the tag view sits inside a RelativeLayout in the inflated layout.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_tag_left.getLayoutParams();
            param.height = height;
            param.width = width;
            iv_tag_left.setLayoutParams(param);
            ImageLoadManager.loadImage(context, entity.url, iv_tag_left);
        }
    }

    /**
     * A null name is shown as an empty string, so a previously bound name never remains on screen.
     */
    private void setProductInfo(SupplyItemInSupplyListEntity supplyListEntity) {
        //展示产品名
        tv_product_name.setText(supplyListEntity.supply_name == null ? "" : supplyListEntity.supply_name);
        drawableMap.clear();

        // 活动标签图标与产品名在同一行展示
        if (supplyListEntity.activity_tags_v2 != null && !ListUtil.isEmpty(supplyListEntity.activity_tags_v2)) {

            List<TagViewEntity> activity_tags_v2 = supplyListEntity.activity_tags_v2;
            // At most the first two activity tags are considered. validCount counts those with a
            // non-empty url, and that count is how many callbacks must arrive before the name is
            // rebuilt.
            int validCount = 0;
            for (int i = 0; i < Math.min(activity_tags_v2.size(), 2); i++) {
                TagViewEntity tag = activity_tags_v2.get(i);
                if (tag != null && !TextUtils.isEmpty(tag.url)) validCount++;
            }
            final int expectedCount = validCount;
            for (int i = 0; i < Math.min(activity_tags_v2.size(), 2); i++) {
                TagViewEntity tagViewEntity = activity_tags_v2.get(i);
                if (tagViewEntity == null || TextUtils.isEmpty(tagViewEntity.url)) continue;
                final int finalI = i;
                // Each load finishes on its own. The callback sizes the drawable from the tag's
                // px_ dimensions, stores it under the tag's index and redraws the name once every
                // expected drawable is present. For example, two valid tags redraw only after both
                // callbacks have stored their drawables.
                ImageLoadManager.loadDrawable(context, tagViewEntity.url, drawable -> {
                    // If the view was rebound to another entity before this load finished, the
                    // result is discarded.
                    if (data != supplyListEntity) return;
                    int w = context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
                    int h = context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
                    drawable.setBounds(0, 0, w, h);
                    drawableMap.put(finalI, drawable);
                    if (drawableMap.size() == expectedCount) {
                        setSpannableString(supplyListEntity);
                    }
                });
            }
        }
    }

    /**
     * The ranking badge needs both a non-empty ranking_name and a non-empty ranking_num; if either
     * is missing, the whole container is hidden.
     */
    private void setRankInfo(SupplyItemInSupplyListEntity supplyListEntity) {
        // 榜单信息
        if (supplyListEntity.ranking_name == null || TextUtils.isEmpty(supplyListEntity.ranking_name)
                || supplyListEntity.ranking_num == null || TextUtils.isEmpty(supplyListEntity.ranking_num)) {
            ll_rank_container.setVisibility(GONE);
            // The bottom padding of three spacing units (px_4 * 3) is applied only when the badge
            // is absent, and it is cleared back to zero when the badge shows.
            ll_1.setPadding(0, 0, 0, px_4 * 3);// 无榜单时增加底部间距
        } else {

            ll_1.setPadding(0, 0, 0, 0);
            ll_rank_container.setVisibility(VISIBLE);
            if (supplyListEntity.ranking_icon != null && !TextUtils.isEmpty(supplyListEntity.ranking_icon.url)) {
                iv_rank_icon.setVisibility(VISIBLE);
                // The rank icon is requested at px_18 square; a missing icon url hides only the
                // icon, not the badge.
                String rankUrl = PicUtil.PicUrlParse(supplyListEntity.ranking_icon.url, px_18, px_18);
                ImageLoadManager.loadImage(context, rankUrl, iv_rank_icon, R.drawable.ic_default_supply, R.drawable.ic_default_supply);
            } else {
                iv_rank_icon.setVisibility(GONE);
            }
            // Name and number are parsed with Html.fromHtml, so the server may send inline markup
            // in them.
            tv_rank_name.setText(Html.fromHtml(supplyListEntity.ranking_name));
            tv_rank_num.setText(Html.fromHtml(supplyListEntity.ranking_num));

            // mutate() gives this view its own copy of the background state, so changing colour
            // and radius does not leak into other views that share the same drawable resource.
            GradientDrawable background = (GradientDrawable) ll_rank_container.getBackground().mutate();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(px_4);
            if (supplyListEntity.ranking_bg != null && !TextUtils.isEmpty(supplyListEntity.ranking_bg)) {
                // A server colour string Color.parseColor cannot parse falls back to the default.
                background.setColor(parseColorOr(supplyListEntity.ranking_bg, "#FFF5F0"));
            } else {
                background.setColor(Color.parseColor("#FFF5F0"));
            }
            ll_rank_container.setBackgroundDrawable(background);

            // Both text views use the same colour; an unparsable value falls back to the fixed
            // default through parseColorOr.
            if (supplyListEntity.ranking_text_color != null && !TextUtils.isEmpty(supplyListEntity.ranking_text_color)) {
                tv_rank_name.setTextColor(parseColorOr(supplyListEntity.ranking_text_color, "#FF4F01"));
                tv_rank_num.setTextColor(parseColorOr(supplyListEntity.ranking_text_color, "#FF4F01"));

            } else {
                tv_rank_name.setTextColor(Color.parseColor("#FF4F01"));
                tv_rank_num.setTextColor(Color.parseColor("#FF4F01"));
            }
        }
    }

    /**
     * Looks up a field of R.dimen by name through reflection and returns its resource id. If the
     * field is missing or not accessible, the error is logged and 0 is returned. The argument
     * passed to getInt is ignored because R fields are static.
     */
    public int getResource(String item_str) {
        int resource = 0;
        try {
            Field field = R.dimen.class.getField(item_str);
            resource = field.getInt(item_str);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/XiaoJianStyleItem");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/XiaoJianStyleItem");
        }
        return resource;
    }

    //设置卖家信息
    private void setSellerInfo(SupplyItemInSupplyListEntity supplyListEntity) {
        // The multi-image tag's measured width is kept in tv_multi_length and counted later
        // against the seller-row budget; it is reset to 0 when the tag is absent.
        if (TextUtils.isEmpty(supplyListEntity.supply_img_tag)) {
            fl_multi_container.setVisibility(GONE);
            tv_has_multi.setVisibility(GONE);
            tv_multi_length = 0;
        } else {
            tv_has_multi.setVisibility(VISIBLE);
            fl_multi_container.setVisibility(VISIBLE);
            tv_has_multi.setText(supplyListEntity.supply_img_tag);
            tv_multi_length = tv_has_multi.getPaint().measureText(supplyListEntity.supply_img_tag);
        }
        if (supplyListEntity.seller_info != null) {
            store_info.setVisibility(VISIBLE);

            ArrayList<TagViewEntity> list = supplyListEntity.seller_info.user_tags_v2;

            // Reset on every bind so tag widths from an earlier entry do not add up.
            seller_tag_length = 0;

            // The budget starts at px_325 and is reduced by one px_6 gap per seller tag, counting
            // at most two, for example px_325 - 2 * px_6 when three tags are present.
            int tag_V2_width = context.getResources().getDimensionPixelSize(R.dimen.px_325);

            if (list != null && list.size() > 0) {

                tag_V2_width = context.getResources().getDimensionPixelSize(getResource("px_325")) - context.getResources().getDimensionPixelSize(R.dimen.px_6) * Math.min(list.size(), 2);

                view_seller_tags.setMaxPicWidth(tag_V2_width);

                view_seller_tags.setTagInfo(list);

                view_temp.setVisibility(VISIBLE);

                // Sums the tags' raw width values as sent, not the pixel sizes their px_
                // dimensions resolve to.
                for (TagViewEntity tag : list) {
                    seller_tag_length += tag.width;
                }
                view_seller_tags.setVisibility(VISIBLE);

            } else {
                view_temp.setVisibility(GONE);
                view_seller_tags.setVisibility(GONE);
            }


            if (!TextUtils.isEmpty(supplyListEntity.seller_info.seller_name)) {
                tv_seller_name.setVisibility(VISIBLE);
                seller_length = tv_seller_name.getPaint().measureText(supplyListEntity.seller_info.seller_name);
                tv_seller_name.setText(supplyListEntity.seller_info.seller_name);
            } else {
                seller_length = 0;
                tv_seller_name.setVisibility(GONE);
            }

            // A null address is measured as an empty string, giving width 0.
            float place_len = tv_place.getPaint().measureText(supplyListEntity.supply_address == null ? "" : supplyListEntity.supply_address);

            if (!TextUtils.isEmpty(supplyListEntity.supply_address)) {
                tv_place.setVisibility(VISIBLE);
                Log.d("TAGFBBBB", "setSellerInfo: " + seller_length + " " + seller_tag_length + " " + tv_multi_length + " " + place_len + " " + tag_V2_width + supplyListEntity.supply_name);
                // The address is shown only if seller name, seller tags, multi-image tag and
                // address together fit the budget. If the sum exceeds the budget, the address is
                // the part that gets hidden.
                if ((int) seller_length + seller_tag_length + (int) tv_multi_length + (int) place_len > tag_V2_width) {
                    tv_place.setVisibility(GONE);
                } else {
                    tv_place.setVisibility(VISIBLE);
                    tv_place.setText(supplyListEntity.supply_address == null ? "" : supplyListEntity.supply_address);
                }
            } else {
                tv_place.setVisibility(GONE);
            }
        } else {
            store_info.setVisibility(GONE);
        }
    }


    /**
     * 设置价格等信息
     *
     * @param supplyListEntity
     */
    private void setPriceInfo(SupplyItemInSupplyListEntity supplyListEntity) {
        // Both widths stay 0 when there is no price, so the tag and sales budget then uses the
        // full width.
        float unitWidth = 0, priceWidth = 0;
        //价格
        if (!TextUtils.isEmpty(supplyListEntity.price)) {
            tv_product_price.setVisibility(VISIBLE);
            tv_product_unit.setVisibility(VISIBLE);
            tv_product_price.setText(supplyListEntity.price);
            // The unit text is prefixed with "/" and measured with the same string that is
            // displayed.
            tv_product_unit.setText("/" + StringUtil.getUnit(supplyListEntity.price_unit));
            unitWidth = tv_product_unit.getPaint().measureText("/" + StringUtil.getUnit(supplyListEntity.price_unit));
            priceWidth = tv_product_price.getPaint().measureText(supplyListEntity.price);
        } else {
            tv_product_price.setVisibility(GONE);
            tv_product_unit.setVisibility(GONE);
        }


        // 处理运营标签和销售信息，运营标签先进行填充，填充完之后再处理销售信息
        setOperationTags(supplyListEntity, unitWidth, priceWidth);
    }

    /**
     * 处理运营标签和销售信息，运营标签先进行填充，填充完之后再处理销售信息
     *
     * @param supplyListEntity
     * @param unitWidth
     * @param priceWidth
     */
    private void setOperationTags(SupplyItemInSupplyListEntity supplyListEntity, float unitWidth, float priceWidth) {
        // tagsw is the pixel budget left for operation tags after the price, the unit and up to
        // two px_6 gaps are taken from px_325. It stays 0 when there are no tags.
        int tagsw = 0;
        if (supplyListEntity.operation_tags_v3 != null && supplyListEntity.operation_tags_v3.size() > 0) {
            ot_operation_tags_2.setVisibility(VISIBLE);
            ArrayList<TagViewEntity> list = supplyListEntity.operation_tags_v3;

            tagsw = context.getResources().getDimensionPixelSize(R.dimen.px_325) - (int) unitWidth - (int) priceWidth - Math.min(supplyListEntity.operation_tags_v3.size(), 2) * context.getResources().getDimensionPixelSize(R.dimen.px_6);
            ot_operation_tags_2.setMaxPicWidth(tagsw);
            ot_operation_tags_2.setTagInfo(list);
        } else {
            ot_operation_tags_2.setVisibility(GONE);
        }

        // Repeats the tag layout in pixels to find out how much of the row the tags really use, so
        // the sales text can be fitted next to them.
        int tagWidth = 0;

        int tagSpaceWidth = 0;
        if (supplyListEntity.operation_tags_v3 != null && supplyListEntity.operation_tags_v3.size() > 0) {
            for (TagViewEntity tag : supplyListEntity.operation_tags_v3) {
                int tagw = context.getResources().getDimensionPixelSize(getResource("px_" + tag.width));
                // The loop stops at the first tag that would exceed tagsw. A non-positive tagsw
                // disables this limit, and then every tag's width is counted.
                if (tagsw > 0 && tagWidth + tagw > tagsw) {
                    break;
                }
                tagWidth += tagw;
                tagSpaceWidth += context.getResources().getDimensionPixelSize(R.dimen.px_6);
            }
        }
        // One px_6 gap is added per counted tag, then one is removed, giving n - 1 gaps between n
        // tags. For example, three tags give 2 * px_6.
        if (tagSpaceWidth > 0) {
            tagSpaceWidth = tagSpaceWidth - context.getResources().getDimensionPixelSize(R.dimen.px_6);
        }
        //计算去掉单位、价格和运营标签后的剩余宽度
        int other_tag_width = context.getResources().getDimensionPixelSize(R.dimen.px_325)
                - (int) unitWidth
                - (int) priceWidth
                - tagWidth
                - tagSpaceWidth;

        // effect is the sales text; it is shown only when it fits in the width that remains.
        String buyCountText = supplyListEntity.effect;
        if (buyCountText == null || TextUtils.isEmpty(buyCountText)) {
            tv_buy_count.setVisibility(GONE);
        } else { // 有交易量
            float buyCountLength = tv_buy_count.getPaint().measureText(supplyListEntity.effect);

            // Three spacing units of margin are reserved beside the text. If 100 px remain, the
            // text measures 80 px and px_4 is 4 px, then 80 + 12 = 92 fits, so the text is shown.
            float shouldSubtract = buyCountLength + px_4 * 3;

            float remainLength = other_tag_width - shouldSubtract;
            if (remainLength >= 0) {
                tv_buy_count.setVisibility(VISIBLE);
                tv_buy_count.setText(supplyListEntity.effect);
            } else {
                tv_buy_count.setVisibility(GONE);
            }
        }
    }

    private void setTagInfo(SupplyItemInSupplyListEntity supplyListEntity) {
        // The tag row is hidden only when both lists are null. When a list is present but empty,
        // the row is hidden by the num check below.
        if (supplyListEntity.supply_promise == null && supplyListEntity.behavior == null) {
            ot_operation_tags.setVisibility(GONE);
        } else {
            ot_operation_tags.setVisibility(VISIBLE);
            ArrayList<TagViewEntity> list = supplyListEntity.supply_promise;
            ArrayList<TagViewEntity> list2 = supplyListEntity.behavior;
            int length = 0;
            int length2 = 0;
            if (list != null) length = list.size();
            if (list2 != null) length2 = list2.size();
            int num = length + length2;
            if (num > 0) {
                ot_operation_tags.setVisibility(VISIBLE);
                // The width limit is px_365 minus one px_6 gap for each tag, counting at most
                // three; behavior tags are passed first and promise tags second.
                ot_operation_tags.setMaxPicWidth(context.getResources().getDimensionPixelSize(R.dimen.px_365) - context.getResources().getDimensionPixelSize(R.dimen.px_6) * Math.min(num, 3));
                ot_operation_tags.setInfoWithTags(list2, list);
            } else {
                ot_operation_tags.setVisibility(GONE);
            }
        }
    }

    public void initView() {
        // Inflates the layout into this LinearLayout itself, so the layout's views become direct
        // children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.ymt_xiao_jian_style_supply_item, this);

        px_200 = context.getResources().getDimensionPixelSize(R.dimen.px_200);
        px_4 = context.getResources().getDimensionPixelSize(R.dimen.px_4);
        px_18 = context.getResources().getDimensionPixelSize(R.dimen.px_18);
        ll_1 = findViewById(R.id.ll_1);
        advertFrameLayout = findViewById(R.id.frameLayout);
        tv_product_name = findViewById(R.id.tv_product_name);
        view_content = findViewById(R.id.view_content);
        iv_supply_img = findViewById(R.id.iv_supply_img);
        tv_product = findViewById(R.id.tv_product);
        tv_buy_count = findViewById(R.id.tv_buy_count);
        tv_product_unit = findViewById(R.id.tv_product_unit);
        tv_product_price = findViewById(R.id.tv_product_price);

        store_info = findViewById(R.id.store_info);
        tv_has_multi = findViewById(R.id.tv_has_multi);
        tv_seller_name = findViewById(R.id.tv_seller_name);
        view_temp = findViewById(R.id.view_temp);
        iv_tag_left = findViewById(R.id.iv_tag_left);

        view_seller_tags = findViewById(R.id.view_seller_tags);
        ot_operation_tags = findViewById(R.id.ot_operation_tags);
        ot_operation_tags_2 = findViewById(R.id.ot_operation_tags_2);
        tv_place = findViewById(R.id.tv_place);
        ll_rank_container = findViewById(R.id.ll_rank_container);//榜单
        tv_rank_name = findViewById(R.id.tv_rank_name);
        tv_rank_num = findViewById(R.id.tv_rank_num);
        iv_rank_icon = findViewById(R.id.iv_rank_icon);
        fl_multi_container = findViewById(R.id.fl_multi_container);


        drawableMap = new HashMap<>();


        // Only the content area takes clicks; other parts of the card do not react.
        view_content.setOnClickListener(this);
    }


    //设置图标
    private void setSpannableString(SupplyItemInSupplyListEntity supplyListEntity) {
        if (drawableMap != null) {
            CenterAlignImageSpan span1 = null, span2 = null;
            String prefix = "";

            if (drawableMap.get(0) != null) {
                span1 = new CenterAlignImageSpan(drawableMap.get(0));
                prefix += "  ";
            }
            if (drawableMap.get(1) != null) {
                span2 = new CenterAlignImageSpan(drawableMap.get(1));
                prefix += "  ";
            }
            // Uses supply_name directly, so a null name would show as the text "null" after the
            // icon prefix.
            SpannableString spanString = new SpannableString(prefix + supplyListEntity.supply_name);
            if (span1 != null)
                spanString.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (span2 != null)
                spanString.setSpan(span2, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_product_name.setText(spanString);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap returns before onClickEventEnter, so the enter and exit
        // instrumentation calls always stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/viewItem/XiaoJianStyleItem");

        // Taps made from the browse-history screen report a browse-history event; all others
        // report the item position in the list.
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof BrowseHistoryActivity) {
            StatServiceUtil.trackEventFullCompat("browse_history", "click",
                    "browse_hostpry", "", "");
        } else {
            StatServiceUtil.trackEventFullCompat("supply_list_item", "position", "" + dataItemPosition, "", "");
        }
        // Requires initData to have run, because data is dereferenced here. A non-empty target_url
        // is opened directly; otherwise the detail is opened by supply_id, with null source_tag
        // and stag replaced by empty strings.
        if (!TextUtils.isEmpty(data.target_url)) {
            PluginWorkHelper.showSupplyDetailWithTargetUrl(false, dataItemPosition, false, data.source_tag != null ? data.source_tag : "", data.target_url);
        } else {
            PluginWorkHelper.showSupplyDetailWithTag(data.supply_id, false, dataItemPosition, false, data.source_tag != null ? data.source_tag : "", data.stag != null ? (Object) data.stag : "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The inflation constructor sets context before initView for the same reason as the
     * single-argument constructor.
     */
    public XiaoJianStyleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for unknown formats, so this method returns
     * the fallback colour instead. The fallback itself must be a valid colour string.
     */
    private int parseColorOr(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }

}
