/*
 * Binds supply list entries to RecyclerView rows in one of two layouts, chosen once by the type
 * given to the constructor. Type 0 builds a MonentListDetailView per row and hands it the whole
 * entity. Any other type inflates product_new_list_item_v14 and fills a ViewHolderV14 widget by
 * widget in bindSupplyItemV14. initViewHolder and configViewHolder both branch on the same
 * viewType field, so the holder cast during binding matches the holder that was created.
 * Server-given tag widths and heights become R.dimen px_ entries through getDimenIdByName, and
 * server colour strings pass through parseColorOr, which falls back to fixed defaults.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.feedView.MonentListDetailView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.BussinessTagView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import rx.functions.Action1;

public class VSTabListAdapter extends BaseRecyclerViewAdapter {

    /**
     * These initialisers run right after super(context, manager) returns, so they need the
     * inherited context field to be non-null by then.
     */
    private int largeImageSize = context.getResources().getDimensionPixelSize(R.dimen.px_284);
    private int rankingCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.px_4);

    private int tinySpacing = context.getResources().getDimensionPixelSize(R.dimen.px_24);
    private int topPadding = context.getResources().getDimensionPixelSize(R.dimen.px_12);

    //V14 初始化图片大小值
    private int imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_296);
    //图片加载大小
    private int imageLoadSize = context.getResources().getDimensionPixelSize(R.dimen.px_200);

    /**
     * Fixed for the adapter's lifetime: 0 selects MonentListDetailView rows and any other value
     * selects the V14 layout. It hides the viewType parameter of initViewHolder, which is not
     * used.
     */
    private int viewType;

    public VSTabListAdapter(Context context, LinearLayoutManager manager, int type) {
        super(context, manager);
        viewType = type;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (viewType == 0) {
            // Only the first row gets top padding. Every other row resets it to 0, because a
            // recycled view keeps the padding from the position it showed before.
            if (position == 0) {
                holder.itemView.setPadding(0, topPadding, 0, 0);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
            final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            // A null entry skips setUpView, so the recycled view is left showing whatever it was
            // last set up with.
            if (item != null) {
                ((MonentListDetailView) holder.itemView).setUpView(item, position, "quotes_search");
            }
            holder.itemView.setBackgroundResource(R.color.c_ff);
        } else {
            bindSupplyItemV14(holder, position);
        }
    }

    /**
     * Sets every widget in both branches of each condition, because holders are recycled and a
     * value left over from another item would otherwise stay on screen. It reads entity fields
     * directly.
     */
    public void bindSupplyItemV14(RecyclerView.ViewHolder holder, final int position) {
        final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) getItem(position);
        final ViewHolderV14 vh = (ViewHolderV14) holder;
        //最后一个 留白
        if (position == dataItemList.size() - 1) {
            vh.contentLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_20));
        } else {
            vh.contentLayout.setPadding(0, 0, 0, 0);
        }
        vh.itemView.setBackgroundResource(R.color.c_ff);
        // A non-empty target_url opens the detail page by URL. Otherwise supply_id and stag are
        // used. A null source_tag or stag is passed as an empty string.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-click guard drops a second tap that comes too soon after the first.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                if (!TextUtils.isEmpty(item.target_url)) {
                    PluginWorkHelper.showSupplyDetailWithTargetUrl(false, position, false,
                            item.source_tag == null ? "" : item.source_tag, item.target_url);
                } else {
                    PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, position, false,
                            item.source_tag == null ? "" : item.source_tag, item.stag == null ? "" : item.stag);
                }
            }
        });

        vh.itemView.setTag(position);

        //标题部分
        vh.titleText.setTag(item);
        // The plain name is shown at once, and each tag with a URL then loads its image
        // asynchronously. Keeping the item in titleText's tag lets the callbacks tell whether the
        // row still belongs to this item.
        if (item != null && item.activity_tags_v2 != null && !ListUtil.isEmpty(item.activity_tags_v2)) {
            ArrayList<TagViewEntity> activityTag = item.activity_tags_v2;
            int size = activityTag.size();
            vh.titleText.setText(item.supply_name == null ? "" : item.supply_name);

            // Each callback builds a new SpannableString holding a single image span and replaces
            // the whole title. Only the tag whose load finishes last stays visible, whatever order
            // the loop starts the loads in.
            for (int i = size - 1; i > -1; i--) {
                final TagViewEntity tag = activityTag.get(i);

                if (tag != null && !TextUtils.isEmpty(tag.url)) {
                    ImageLoadManager.loadDrawable(context, tag.url, new Action1() {
                        @Override
                        public void call(Object object) {
                            // The row was rebound to another item before the image arrived, so the
                            // result is dropped instead of overwriting the newer title.
                            if (vh.titleText.getTag() != item) {
                                return;
                            }
                            Drawable drawable = (Drawable) object;
                            // Tag sizes come from dimen resources looked up by name, so a tag
                            // width of 54 reads R.dimen.px_54. A value with no matching px_ dimen
                            // uses the drawable's own size.
                            int widthId = getDimenIdByName("px_" + tag.width);
                            int heightId = getDimenIdByName("px_" + tag.height);
                            drawable.setBounds(0, 0, widthId != 0 ? context.getResources().getDimensionPixelSize(widthId) : drawable.getIntrinsicWidth(), heightId != 0 ? context.getResources().getDimensionPixelSize(heightId) : drawable.getIntrinsicHeight());
                            //设置居中
                            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable);
                            // The image span covers only index 0. The second space separates the
                            // image from the name, so "Apples" shows as [image] followed by a
                            // space and "Apples".
                            SpannableString spannableString = new SpannableString("  " + item.supply_name);
                            spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            vh.titleText.setText(spannableString);
                        }
                    });
                }
            }

        }

        //title
        else {
            // No activity tags: the title is the bare name.
            vh.titleText.setText(item.supply_name == null ? "" : item.supply_name);
        }


        //广告图片
        if (vh.rootView != null && vh.rootView instanceof AdvertFrameLayout) {
            ((AdvertFrameLayout) vh.rootView).setData(item, 1005);
        }

        // An empty price hides the price text. priceUnitText gets "/" plus the unit from
        // StringUtil.getUnit.
        if (!TextUtils.isEmpty(item.price)) {
            vh.priceText.setVisibility(View.VISIBLE);
            vh.priceText.setText(item.price);
            vh.priceUnitText.setText("/" + StringUtil.getUnit(item.price_unit));
        } else {
            vh.priceText.setVisibility(View.GONE);
        }

        // The server supplies range as HTML, which is rendered. An empty value clears text from a
        // previous item.
        if (!TextUtils.isEmpty(item.supply_range)) {
            vh.rangeText.setText(Html.fromHtml(item.supply_range));
        } else {
            vh.rangeText.setText("");
        }

        // At most the first three operation tags are shown, through a subList view. INVISIBLE
        // rather than GONE keeps their space, so the rest of the row does not shift.
        if (item.operation_tags_v3 != null && item.operation_tags_v3.size() > 0) {
            if (item.operation_tags_v3.size() > 3) {
                vh.operationTagsView.setTagInfo(item.operation_tags_v3.subList(0, 3));
            } else {
                vh.operationTagsView.setTagInfo(item.operation_tags_v3);
            }

            vh.operationTagsView.setVisibility(View.VISIBLE);
        } else {
            vh.operationTagsView.setVisibility(View.INVISIBLE);
        }

        //营销推广文字
        vh.businessTagView.setVisibility(View.GONE);

        //供应商名
        if (item.seller_info != null) {

            if (!TextUtils.isEmpty(item.seller_info.seller_name)) {
                vh.sellerNameText.setVisibility(View.VISIBLE);
                vh.sellerNameText.setText(item.seller_info.seller_name);
            } else {
                vh.sellerNameText.setVisibility(View.GONE);
            }

            //供商标签
            if ((item.seller_info.user_tags_v2 != null && item.seller_info.user_tags_v2.size() > 0)) {
                vh.userTagsView.setTagInfo(item.seller_info.user_tags_v2);
                vh.userTagsView.setVisibility(View.VISIBLE);
            } else {
                vh.userTagsView.setVisibility(View.GONE);
            }
        } else {
            // With no seller_info, both the seller name and the seller tags are hidden.
            vh.sellerNameText.setVisibility(View.GONE);
            vh.sellerNameText.setVisibility(View.GONE);
            vh.userTagsView.setVisibility(View.GONE);
        }

        //图片
        vh.supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The URL is rewritten by PicUtil for a square of imageLoadSize (px_200) on each side. The
        // same empty picture is passed for both placeholder arguments, and it is also set directly
        // when there is no image.
        if (!TextUtils.isEmpty(item.supply_img)) {
            String imageUrl = PicUtil.PicUrlParse(item.supply_img, imageLoadSize, imageLoadSize);
            ImageLoadManager.loadImage(context, imageUrl, vh.supplyImage, R.drawable.pic_common_empty_small, R.drawable.pic_common_empty_small);
        } else {
            vh.supplyImage.setImageResource(R.drawable.pic_common_empty_small);
        }

        //新标版式
        RelativeLayout.LayoutParams tagImageLayoutParams = (RelativeLayout.LayoutParams)
                vh.tagImageView.getLayoutParams();
        vh.contentLayout.setBackgroundResource(R.color.c_ff);
        // is_biaowang 0 gives 28px title text, c_656565 text colour, px_296 image and normal
        // weight. Any other value gives 30px, c_212121, px_284 image and fake bold. The tag image
        // size and margins are the same in both branches.
        if (item.is_biaowang == 0) {
            vh.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_28));
            vh.addressText.setTextColor(context.getResources().getColor(R.color.c_656565));
            vh.sellerNameText.setTextColor(context.getResources().getColor(R.color.c_656565));
            vh.detailText.setTextColor(context.getResources().getColor(R.color.c_656565));
            vh.rangeText.setTextColor(context.getResources().getColor(R.color.c_656565));

            // The params are changed in place and then set back with setLayoutParams, so the new
            // image size takes effect.
            ViewGroup.LayoutParams linearParams = vh.supplyImage.getLayoutParams();
            linearParams.height = imageSize;
            linearParams.width = imageSize;
            vh.supplyImage.setLayoutParams(linearParams);
            tagImageLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_54);
            tagImageLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            tagImageLayoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
            vh.titleText.getPaint().setFakeBoldText(false);

        } else {
            vh.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_30));
            vh.addressText.setTextColor(context.getResources().getColor(R.color.c_212121));
            vh.sellerNameText.setTextColor(context.getResources().getColor(R.color.c_212121));
            vh.detailText.setTextColor(context.getResources().getColor(R.color.c_212121));
            vh.rangeText.setTextColor(context.getResources().getColor(R.color.c_212121));

            ViewGroup.LayoutParams linearParams = vh.supplyImage.getLayoutParams();
            linearParams.height = largeImageSize;
            linearParams.width = largeImageSize;
            vh.supplyImage.setLayoutParams(linearParams);
            tagImageLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_54);
            tagImageLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            tagImageLayoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
            vh.titleText.getPaint().setFakeBoldText(true);
        }

        //加载底部平台标
        if (TextUtils.isEmpty(item.bottom_icon)) {
            // The bottom bar appears only when bottom_icon is set, and a missing bottom_text shows
            // as empty.
            vh.bottomContainer.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(item.bottom_icon)) {
                ImageLoadManager.loadImage(context, item.bottom_icon, vh.bottomIcon);
            }
            vh.bottomText.setText(TextUtils.isEmpty(item.bottom_text) ? "" : item.bottom_text);

            vh.bottomContainer.setVisibility(View.VISIBLE);
            // Tapping the bottom bar goes to bottom_target_url, with the same double-tap guard as
            // the row.
            vh.bottomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    PluginWorkHelper.jump(item.bottom_target_url);
                }
            });
        }

        //图片标签
        if (!TextUtils.isEmpty(item.supply_img_tag)) {
            // The image tag text is shown only when supply_img_tag is non-empty.
            vh.imageTagText.setVisibility(View.VISIBLE);
            vh.imageTagText.setText(item.supply_img_tag);
        } else {
            vh.imageTagText.setVisibility(View.GONE);
        }

        //地址和距离
        String address = item.supply_address;
        // Distance is appended after two spaces, and the result is rendered as HTML. For example,
        // address "Shouguang" and distance "12km" give "Shouguang  12km". A null address
        // contributes an empty string.
        if (vh.addressText != null) {
            if (address == null) {
                address = "";
            }
            if (item.distance != null) {
                address += "  " + item.distance;
            }
            vh.addressText.setText(Html.fromHtml(address));
        }

        //规格 和下单
        if (vh.orderText != null) {
            // With supply_batch "10kg" and order_his 25 this shows "10kg  25人已付款". An order_his of
            // 0 or less shows only the batch.
            String orderText = item.supply_batch == null ? "" : item.supply_batch;
            if (item.order_his > 0) {
                orderText += "  " + item.order_his + "人已付款";
            }
            vh.orderText.setText(orderText);
        }

        //猜你喜欢原因
        if (vh.recReasonText != null && item.rec_reason != null) {

            // rec_reason is HTML from the server. A null value clears the text.
            vh.recReasonText.setText(Html.fromHtml(item.rec_reason));
        } else if (vh.recReasonText != null) {
            vh.recReasonText.setText("");
        }

        //排名
        if (vh.rankingNameText != null && item.ranking_name != null
                && !TextUtils.isEmpty(item.ranking_name)
                && vh.rankingNumText != null && item.ranking_num != null
                && !TextUtils.isEmpty(item.ranking_num)
                ) {
            // The ranking block needs both name and number to be non-empty. Otherwise
            // noRankingLayout takes its place.
            vh.rankingNameText.setText(Html.fromHtml(item.ranking_name));
            vh.rankingNumText.setText(Html.fromHtml(item.ranking_num));

            // mutate() gives this row its own copy of the background state, so changing colour and
            // radius does not spread to other rows whose backgrounds were inflated from the same
            // resource. The cast requires the layout background to be a GradientDrawable.
            GradientDrawable rankingDrawable = (GradientDrawable) vh.rankingLayout.getBackground().mutate();
            rankingDrawable.setShape(GradientDrawable.RECTANGLE);
            rankingDrawable.setCornerRadius(rankingCornerRadius);
            if (item.ranking_bg != null && !TextUtils.isEmpty(item.ranking_bg)) {
                // Color.parseColor accepts only #RRGGBB or #AARRGGBB and named colours. Any other
                // server string falls back to the default colour.
                rankingDrawable.setColor(parseColorOr(item.ranking_bg, "#FCEEEE"));
            } else {
                rankingDrawable.setColor(Color.parseColor("#FCEEEE"));
            }
            vh.rankingLayout.setBackgroundDrawable(rankingDrawable);
            if (item.ranking_text_color != null && !TextUtils.isEmpty(item.ranking_text_color)) {
                // Name and number share one colour: the server value, or #E02E24 when it is absent
                // or cannot be parsed.
                vh.rankingNameText.setTextColor(parseColorOr(item.ranking_text_color, "#E02E24"));
                vh.rankingNumText.setTextColor(parseColorOr(item.ranking_text_color, "#E02E24"));
            } else {
                vh.rankingNameText.setTextColor(Color.parseColor("#E02E24"));
                vh.rankingNumText.setTextColor(Color.parseColor("#E02E24"));
            }
            vh.rankingLayout.setVisibility(View.VISIBLE);
            vh.noRankingLayout.setVisibility(View.GONE);

        } else {
            vh.rankingLayout.setVisibility(View.GONE);
            vh.noRankingLayout.setVisibility(View.VISIBLE);
        }

        //左上角营销标签
        vh.upperLeftTagImage.setVisibility(View.GONE);
        // Hidden first so a recycled row does not keep the previous item's tag. Only the first
        // entry is used, and only when its width and height are positive and both have px_ dimens.
        // For example, 60 by 40 needs R.dimen.px_60 and R.dimen.px_40.
        if (item.upper_left_tag != null && !item.upper_left_tag.isEmpty()
                && item.upper_left_tag.get(0) != null
                && item.upper_left_tag.get(0).width > 0
                && item.upper_left_tag.get(0).height > 0
                && getDimenIdByName("px_" + item.upper_left_tag.get(0).width) != 0
                && getDimenIdByName("px_" + item.upper_left_tag.get(0).height) != 0
                ) {
            vh.upperLeftTagImage.setVisibility(View.VISIBLE);

            TagViewEntity imageUrlEntity = item.upper_left_tag.get(0);

            // The ids are looked up again here. The condition above has already shown that both
            // exist.
            int w = context.getResources().getDimensionPixelSize(getDimenIdByName("px_" + imageUrlEntity.width));
            int h = context.getResources().getDimensionPixelSize(getDimenIdByName("px_" + imageUrlEntity.height));
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) vh.upperLeftTagImage.getLayoutParams();
            imageLayoutParams.height = h;
            imageLayoutParams.width = w;
            vh.upperLeftTagImage.setLayoutParams(imageLayoutParams);
            ImageLoadManager.loadImage(context, imageUrlEntity.url, vh.upperLeftTagImage);
        }

    }

    //通过名称反射查找 R.dimen 资源 id，找不到时返回 0
    public int getDimenIdByName(String s) {


        // Reads the public static field of that name on R.dimen by reflection. For a static field,
        // getInt ignores its argument. A name with no field, such as "px_7" when no px_7 dimen
        // exists, is logged and yields 0. Resource ids are never 0, so callers treat 0 as "not
        // found".
        try {
            Field field = R.dimen.class.getField(s);
            int value = field.getInt(s);

            return value;

        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/VSTabListAdapter");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/VSTabListAdapter");
        }
        return 0;
    }

    /**
     * Only IllegalArgumentException from a bad server string is caught. The fallback string is
     * parsed unguarded, so it must be a valid colour.
     */
    private int parseColorOr(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The branch follows the constructor's type, not the viewType argument, so every row in
        // one adapter gets the same kind of holder.
        if (this.viewType == 0) {
            MonentListDetailView view = new MonentListDetailView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundResource(R.color.c_ff);
            return new MyViewHolder(view);
        } else {
            // Inflating with a null parent drops the root's XML layout params, so full-width,
            // wrap-height params are set explicitly on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_new_list_item_v14, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundResource(R.color.c_ff);
            return new ViewHolderV14(view);
        }
    }


    /**
     * Holds no widget references, because MonentListDetailView fills itself in setUpView.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up every child view once per inflated row, so bindSupplyItemV14 does no findViewById
     * work on rebinding.
     */
    private class ViewHolderV14 extends RecyclerView.ViewHolder {

        public View rootView;

        public RelativeLayout contentLayout;
        public ImageView supplyImage;
        public TextView titleText;

        //文字标签
        public TextView imageTagText;

        public TextView priceText;
        public TextView addressText;//位置
        public TextView orderText;//规格和下单人数
        public TextView rangeText;

        //图片下标签
        public OperationTagViewV2 operationTagsView;
        //营销推广标签
        public BussinessTagView businessTagView;

        //供应商名字
        public TextView sellerNameText;
        //单位
        public TextView priceUnitText;
        //供应商标签
        public OperationTagViewV2 userTagsView;

        public View bottomContainer;
        //新底部
        public ImageView bottomIcon;
        public TextView bottomText;
        public TextView extraText;

        public View divider;
        public BussinessTagImageView tagImageView;
        //猜你喜欢原因
        public TextView hintText;
        public TextView recReasonText;
        //排名
        public TextView rankingNumText;
        public TextView rankingNameText;
        //排名布局
        public LinearLayout rankingLayout;
        //无排名布局
        public LinearLayout noRankingLayout;

        public TextView detailText;

        public ImageView upperLeftTagImage;

        public ViewHolderV14(View v) {
            super(v);
            // The same view as itemView. Binding checks whether it is an AdvertFrameLayout before
            // passing it the item.
            rootView = v;
            contentLayout = (RelativeLayout) v.findViewById(R.id.container);
            supplyImage = (ImageView) v.findViewById(R.id.image_supply);
            imageTagText = (TextView) v.findViewById(R.id.text_image_tags);
            titleText = (TextView) v.findViewById(R.id.text_title);
            priceText = (TextView) v.findViewById(R.id.text_price);

            detailText = (TextView) v.findViewById(R.id.text_price_unit_second);
            addressText = (TextView) v.findViewById(R.id.text_address);
            sellerNameText = (TextView) v.findViewById(R.id.text_seller_name);
            rangeText = (TextView) v.findViewById(R.id.text_range);
            priceUnitText = (TextView) v.findViewById(R.id.text_price_unit);
            operationTagsView = (OperationTagViewV2) v.findViewById(R.id.operation_tags_view);
            businessTagView = (BussinessTagView) v.findViewById(R.id.business_tag_view);
            userTagsView = (OperationTagViewV2) v.findViewById(R.id.user_tag_view);
            extraText = (TextView) v.findViewById(R.id.text_user_tag);
            divider = v.findViewById(R.id.divider);

            //新标
            tagImageView = (BussinessTagImageView) v.findViewById(R.id.iv_tag);
            //新底部
            bottomContainer = v.findViewById(R.id.container_bottom);
            bottomIcon = (ImageView) v.findViewById(R.id.iv_icon);
            bottomText = (TextView) v.findViewById(R.id.text_product_tag);
            //下单人数
            orderText = (TextView) v.findViewById(R.id.text_order_his);
            //猜你喜欢原因提示
            hintText = (TextView) v.findViewById(R.id.text_hint);
            recReasonText = (TextView) v.findViewById(R.id.text_rec_reason);

            rankingNameText = (TextView) v.findViewById(R.id.text_ranking_name);
            rankingNumText = (TextView) v.findViewById(R.id.text_ranking_num);
            rankingLayout = (LinearLayout) v.findViewById(R.id.layout_ranking);
            noRankingLayout = (LinearLayout) v.findViewById(R.id.layout_no_ranking);
            upperLeftTagImage = (ImageView) v.findViewById(R.id.iv_upper_left_view);
        }
    }
}
