/*
 * Row of an origin price list in a common recycler adapter. onCreateView inflates the row layout
 * at full screen width, and onConfigView fills its views from the item's fields on each bind.
 * Price and trend are rendered as HTML, and the state label picks a badge drawable from a static
 * table. The first price tag is looked up in the shared tag configuration. A click goes through
 * the listener in OriginPriceItem$$Lambda$1 and posts the item itself on the RxEvents bus under
 * ON_PRICE_CLICK.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OriginPriceItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Event key for price clicks; subscribers receive the whole OriginPriceItem as payload.
     */
    public static final String ON_PRICE_CLICK = "on_price_click";
    /**
     * The ids are not shown in the row; they travel with the item in the click event.
     */
    public long product_id;
    public long breed_id;
    public long main_loc_id;
    String name;
    String location;
    String price;
    String trend;
    String state;
    boolean is_hot;
    boolean is_main;
    List<TagGroupTypeId> price_tag;

    /**
     * Maps a state label to its badge drawable; a label not in the map, or a null state, gets no
     * badge.
     */
    private static final Map<String, Integer> sStateMap = new HashMap<>();

    static {
        // The first two labels share the same early drawable, so the table has four keys but three
        // images.
        sStateMap.put("上市初期", R.drawable.state_early);
        sStateMap.put("上市早期", R.drawable.state_early);
        sStateMap.put("上市中期", R.drawable.state_interim);
        sStateMap.put("上市晚期", R.drawable.state_later);
    }

    @Override
    public View onCreateView(Context context) {
        View root = View.inflate(context, R.layout.view_origin_price, null);
        // Width is set directly to the screen width because the view is inflated with no parent to
        // supply layout params.
        root.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onConfigView(View view) {
        TextView tvLocation = (TextView) ViewHolderUtil.get(view, R.id.tv_location);
        ImageView ivMainIcon = (ImageView) ViewHolderUtil.get(view, R.id.iv_main_icon);
        ImageView ivState = (ImageView) ViewHolderUtil.get(view, R.id.iv_state);
        ImageView ivHot = (ImageView) ViewHolderUtil.get(view, R.id.iv_hot);
        TextView tvBreed = (TextView) ViewHolderUtil.get(view, R.id.tv_breed);
        TextView tvTag = (TextView) ViewHolderUtil.get(view, R.id.tv_tag);
        TextView tvPrice = (TextView) ViewHolderUtil.get(view, R.id.tv_price);
        TextView tvTrend = (TextView) ViewHolderUtil.get(view, R.id.tv_trend);

        tvBreed.setText(name);
        tvLocation.setText(location);

        // price and trend hold HTML markup. A null or empty value clears the text view.
        if (!TextUtils.isEmpty(price)) {
            tvPrice.setText(Html.fromHtml(price));
        } else {
            tvPrice.setText(null);
        }

        if (!TextUtils.isEmpty(trend)) {
            tvTrend.setText(Html.fromHtml(trend));
        } else {
            tvTrend.setText(null);
        }

        ivMainIcon.setVisibility(this.is_main ? View.VISIBLE : View.GONE);
        ivHot.setVisibility(this.is_hot ? View.VISIBLE : View.GONE);

        // The lookup result also decides below whether the container of the icons is shown.
        Integer stateRes = sStateMap.get(state);
        if (stateRes != null) {
            ivState.setImageResource(stateRes);
            ivState.setVisibility(View.VISIBLE);
        } else {
            ivState.setVisibility(View.GONE);
        }

        // Hides the parent of the state icon when no badge shows. For example, is_hot false,
        // is_main false and an unknown state give GONE, while any one of them gives VISIBLE. Both
        // branches set visibility, so the result does not depend on the view's earlier state.
        if(!is_hot && !is_main && stateRes == null) {
            ((View) ivState.getParent()).setVisibility(View.GONE);
        } else {
            ((View) ivState.getParent()).setVisibility(View.VISIBLE);
        }

        // Only the first tag is used; a null or empty list, or ids the tag config does not know,
        // clear the tag text.
        if (price_tag != null && price_tag.size() > 0) {
            TagGroupTypeId tagGroupTypeId = price_tag.get(0);
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(tagGroupTypeId.group_id, tagGroupTypeId.type_id);
            if (ymtTagEntity != null) {
                tvTag.setText(ymtTagEntity.desc);
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse.
                tvTag.setTextColor(Color.parseColor(ymtTagEntity.color));
            } else {
                // Only the text is cleared; a color set by an earlier bind stays on the view.
                tvTag.setText(null);
            }
        } else {
            tvTag.setText(null);
        }

        // A new listener is made on every bind and replaces any earlier one on this view.
        view.setOnClickListener(OriginPriceItem$$Lambda$1.lambdaFactory$(this));
    }

    // Click handler body, invoked through the woven listener class
    static void _lambda$onConfigView$76(OriginPriceItem item, View view) {
        // Handlers can read product_id, breed_id and main_loc_id from the posted item.
        RxEvents.getInstance().post(ON_PRICE_CLICK, item);
    }
}
