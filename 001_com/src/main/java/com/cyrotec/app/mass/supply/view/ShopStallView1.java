/*
 * Shows a supply item from a shop stall as a card built on AdvertFrameLayout. All three
 * constructors inflate the shop_stall_item1 layout into this view and cache its children. The
 * public setUpView binds one SupplyItemInSupplyListEntity and shows or hides each field depending
 * on whether its data exists. Binding the card again therefore replaces or hides everything set by
 * the previous item. The card then routes clicks to the item's target_url and passes the entity to
 * AdvertFrameLayout.setData with the code 1005.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;

import java.util.ArrayList;

@NBSInstrumented
public class ShopStallView1 extends AdvertFrameLayout {

    private OperationTagViewV2 operationTagsView;
    private CommonRoundImageView coverImage;
    private OperationTagViewV2 userTagsView;
    private TextView activityView;
    private TextView supplyNameView;
    private TextView sellerNameView;
    private TextView priceView;
    private TextView unitView;
    @Nullable
    private View advertView = null;

    public ShopStallView1(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ShopStallView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShopStallView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        advertView = LayoutInflater.from(getContext()).inflate(R.layout.shop_stall_item1, this);
        coverImage = findViewById(R.id.supply_image);
        // All corners use the px_8 radius.
        coverImage.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
                getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
                CommonRoundImageView.Type.TYPE_ALL);
        operationTagsView = findViewById(R.id.flow_label_tags);
        activityView = findViewById(R.id.circle_tv);
        supplyNameView = findViewById(R.id.title_text);
        userTagsView = findViewById(R.id.tag_ll);
        sellerNameView = findViewById(R.id.user_name_text);
        priceView = findViewById(R.id.price_text);
        unitView = findViewById(R.id.company_text);
    }

    /**
     * Static, so the listener captures only the entity and view it needs. The enter and exit calls
     * bracket the jump for instrumentation.
     */
    private static void jumpToTarget(SupplyItemInSupplyListEntity supplyItemInSupplyListEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(supplyItemInSupplyListEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The entity must be non-null. Its fields are read directly at each step.
     */
    public void setUpView(final SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.supply_name)) {
            supplyNameView.setVisibility(VISIBLE);
            supplyNameView.setText(supplyItemInSupplyListEntity.supply_name);
        } else {
            supplyNameView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.supply_activity)) {
            activityView.setVisibility(VISIBLE);
            activityView.setText(supplyItemInSupplyListEntity.supply_activity);
        } else {
            activityView.setVisibility(GONE);
        }

        // The price and the "/unit" suffix appear or disappear together. For example, a price of
        // "3.5" is followed by "/" and the name StringUtil.getUnit gives for price_unit.
        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.price)) {
            priceView.setVisibility(VISIBLE);
            priceView.setText(supplyItemInSupplyListEntity.price);
            unitView.setVisibility(VISIBLE);
            unitView.setText("/" + StringUtil.getUnit(supplyItemInSupplyListEntity.price_unit));
        } else {
            unitView.setVisibility(GONE);
            priceView.setVisibility(GONE);
        }

        // Without seller_info, the seller name and user tags are both hidden.
        if (supplyItemInSupplyListEntity.seller_info != null) {
            if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.seller_info.seller_name)) {
                sellerNameView.setVisibility(VISIBLE);
                sellerNameView.setText(supplyItemInSupplyListEntity.seller_info.seller_name);
            } else {
                sellerNameView.setVisibility(GONE);
            }

            // User tags are applied only when the list is non-empty.
            if (!ListUtil.isEmpty(supplyItemInSupplyListEntity.seller_info.user_tags_v2)) {
                userTagsView.setVisibility(VISIBLE);
                ArrayList<TagViewEntity> userTagsV2 = supplyItemInSupplyListEntity.seller_info.user_tags_v2;
                if (userTagsV2 != null) {
                    userTagsView.setTagInfo(userTagsV2);
                }
            } else {
                userTagsView.setVisibility(GONE);
            }
        } else {
            sellerNameView.setVisibility(GONE);
            userTagsView.setVisibility(GONE);
        }

        // With no image URL, the cover is cleared.
        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.supply_img)) {
            ImageLoadManager.loadCornerImage(getContext(), supplyItemInSupplyListEntity.supply_img, coverImage, SizeUtil.px(R.dimen.px_4));
        } else {
            coverImage.setImageDrawable(null);
        }

        // The listener is added only when a target URL exists; an earlier listener is removed
        // otherwise.
        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.target_url)) {
            setOnClickListener(v -> jumpToTarget(supplyItemInSupplyListEntity, v));
        } else {
            setOnClickListener(null);
        }
        // Operation tags are applied and shown only when the list exists and has at least one
        // entry.
        if (supplyItemInSupplyListEntity.operation_tags_v3 != null && supplyItemInSupplyListEntity.operation_tags_v3.size() > 0) {
            operationTagsView.setTagInfo(supplyItemInSupplyListEntity.operation_tags_v3);
            operationTagsView.setVisibility(VISIBLE);
        } else {
            operationTagsView.setVisibility(GONE);
        }
        // advertView is this card, so setData receives the bound item every time after inflation.
        if (advertView != null && advertView instanceof AdvertFrameLayout) {
            ((AdvertFrameLayout) advertView).setData(supplyItemInSupplyListEntity, 1005);
        }
    }
}
