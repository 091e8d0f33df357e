/*
 * A card view that inflates its item layout into itself and fills that layout from a
 * SupplyItemInSupplyListEntity. Each constructor runs initViews, which caches the child views in
 * public fields. Callers then pass an entity to setUpView to show its name, image, price, unit and
 * address. getResource separately turns a dimen name into its resource id by reflection.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class PassCardMySupplyView extends LinearLayout {

    public ImageView supplyImage;
    public TextView supplyNameText;
    public TextView supplyTitleText;
    public TextView priceText;
    public TextView unitText;
    public View supplyCard;
    public TextView addressText;
    public View priceContainer;

    public PassCardMySupplyView(Context context) {
        super(context);
        initViews();
    }

    public PassCardMySupplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Because the root passed is this, the layout is attached to this view and inflate returns
        // the root, so supplyCard refers to this view itself, not to a separate child.
        supplyCard = LayoutInflater.from(getContext()).inflate(R.layout.new_card_tongkaview_item, this);
        supplyImage = (ImageView) findViewById(R.id.iv_supply_image);
        supplyNameText = (TextView) findViewById(R.id.tv_supply_name);
        supplyTitleText = (TextView) findViewById(R.id.tv_title);
        priceText = (TextView) findViewById(R.id.tv_price);
        unitText = (TextView) findViewById(R.id.tv_unit);
        addressText = (TextView) findViewById(R.id.tv_address);
        priceContainer = findViewById(R.id.ll_price);
    }


    /**
     * Looks up a static field of R.dimen whose name matches the argument and returns its value,
     * which is a resource id and not a pixel size. For example, "px_24" gives the same int as
     * R.dimen.px_24. An unknown or inaccessible name is logged and gives 0.
     */
    public int getResource(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/PassCardMySupplyView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/PassCardMySupplyView");
        }
        return 0;
    }

    public void setUpView(SupplyItemInSupplyListEntity mySupply){

        // A null entity leaves every child view exactly as it was.
        if(null != mySupply){
            supplyNameText.setText(null == mySupply.supply_name ? "" : mySupply.supply_name);
            // The default drawable is set first, so the card shows it when the entity has no
            // image. It also replaces any earlier image while the remote one loads.
            supplyImage.setImageResource(R.drawable.ic_home_yellow_default);
            if (!TextUtils.isEmpty(mySupply.supply_img)) {
                // Asks for a 343 by 343 thumbnail URL for the image.
                String thumbPath = PicUtil.PicUrlParse(mySupply.supply_img, 343, 343);
                // Rounds only the top corners, with a radius of px_24 in pixels.
                ImageLoadManager.loadCornerImage(getContext(), thumbPath, supplyImage, getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
            }
            // Null and empty prices both hide the whole price block. The address is written only
            // in the else branch, so with no price it keeps its earlier text and visibility.
            if (TextUtils.isEmpty(mySupply.price)) {
                priceContainer.setVisibility(GONE);
            } else {
                priceContainer.setVisibility(VISIBLE);
                priceText.setText(mySupply.price == null ? "0" : mySupply.price);
                String unit = StringUtil.getUnit(mySupply.price_unit);
                // A null unit hides the unit view. Otherwise the unit is shown after a slash, so
                // "kg" shows as "/kg".
                if (unit != null) {
                    unitText.setVisibility(VISIBLE);
                    unitText.setText("/" + unit);
                } else {
                    unitText.setVisibility(GONE);
                }
                addressText.setText(mySupply.supply_address == null ? "" : mySupply.supply_address);
                addressText.setVisibility(VISIBLE);
                // These RelativeLayout params place the address right of the unit and on the
                // title's baseline, with a left margin of px_4. They take effect only if the
                // address view sits inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParamsTwo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsTwo.addRule(RelativeLayout.RIGHT_OF, R.id.tv_unit);
                layoutParamsTwo.addRule(RelativeLayout.ALIGN_BASELINE, R.id.tv_title);
                layoutParamsTwo.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.px_4), 0, 0, 0);
                addressText.setLayoutParams(layoutParamsTwo);
                addressText.setVisibility(VISIBLE);
            }
        }
    }
}
