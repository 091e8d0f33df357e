/*
 * Shows one shop-stall supply item as a card built on AdvertFrameLayout. Each constructor inflates
 * the card layout into this view and caches its children. setUpView then binds one
 * SupplyItemInSupplyListEntity and sets each field's visibility by whether its data is present, so
 * binding another item hides the fields that item lacks. A click opens the item's target_url.
 * Finally the entity is handed to AdvertFrameLayout.setData with the code 1005.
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
public class ShopStallView extends AdvertFrameLayout {

    private OperationTagViewV2 operationTagsView;
    private CommonRoundImageView coverImage;
    private OperationTagViewV2 userTagsView;
    private TextView activityView;
    private TextView supplyNameView;
    private TextView sellerNameView;
    private TextView priceView;
    private TextView unitView;
    /**
     * Holds the result of inflate with this view as root, which LayoutInflater returns as the root
     * itself, so this field refers to this view.
     */
    @Nullable
    private View advertView = null;

    public ShopStallView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ShopStallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShopStallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        advertView = LayoutInflater.from(getContext()).inflate(R.layout.mass_shop_stall_item, this);
        operationTagsView = findViewById(R.id.flow_label_tags);
        coverImage = findViewById(R.id.supply_image);
        // Rounds all four corners with the px_8 radius.
        coverImage.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
                getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
                CommonRoundImageView.Type.TYPE_ALL);
        activityView = findViewById(R.id.circle_tv);
        supplyNameView = findViewById(R.id.title_text);
        userTagsView = findViewById(R.id.tag_ll);
        sellerNameView = findViewById(R.id.user_name_text);
        priceView = findViewById(R.id.price_text);
        unitView = findViewById(R.id.company_text);
    }

    /**
     * Brackets the jump with the instrumentation enter and exit calls so the click is recorded
     * around the navigation.
     */
    private static void jumpToTarget(SupplyItemInSupplyListEntity supplyItemInSupplyListEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(supplyItemInSupplyListEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Expects a non-null entity. Every branch sets visibility both ways, so no state from an
     * earlier item stays visible.
     */
    void setUpView(final SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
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

        // Price and unit are shown or hidden together. The unit is printed as "/" followed by the
        // unit name from StringUtil.getUnit.
        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.price)) {
            priceView.setVisibility(VISIBLE);
            unitView.setVisibility(VISIBLE);
            priceView.setText(supplyItemInSupplyListEntity.price);
            unitView.setText("/" + StringUtil.getUnit(supplyItemInSupplyListEntity.price_unit));
        } else {
            unitView.setVisibility(GONE);
            priceView.setVisibility(GONE);
        }

        // A missing seller_info hides both the seller name and the user tags.
        if (supplyItemInSupplyListEntity.seller_info != null) {
            if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.seller_info.seller_name)) {
                sellerNameView.setVisibility(VISIBLE);
                sellerNameView.setText(supplyItemInSupplyListEntity.seller_info.seller_name);
            } else {
                sellerNameView.setVisibility(GONE);
            }

            // Tags are shown only for a list that ListUtil reports as non-empty.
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

        // The listener is set only with a target URL; otherwise any listener from an earlier
        // binding is removed.
        if (!TextUtils.isEmpty(supplyItemInSupplyListEntity.target_url)) {
            setOnClickListener(v -> jumpToTarget(supplyItemInSupplyListEntity, v));
        } else {
            setOnClickListener(null);
        }
        if (null != operationTagsView && null != supplyItemInSupplyListEntity.operation_tags_v3) {
            operationTagsView.setTagInfo(supplyItemInSupplyListEntity.operation_tags_v3);
        }
        // Operation tags are shown only for a non-null, non-empty list and hidden otherwise.
        if (supplyItemInSupplyListEntity.operation_tags_v3 != null && supplyItemInSupplyListEntity.operation_tags_v3.size() > 0) {
            operationTagsView.setTagInfo(supplyItemInSupplyListEntity.operation_tags_v3);
            operationTagsView.setVisibility(VISIBLE);
        } else {
            operationTagsView.setVisibility(GONE);
        }
        // Because advertView is this view, the check passes whenever inflation has run, and
        // setData receives the bound entity.
        if (advertView != null && advertView instanceof AdvertFrameLayout) {
            ((AdvertFrameLayout) advertView).setData(supplyItemInSupplyListEntity, 1005);
        }
    }
}
