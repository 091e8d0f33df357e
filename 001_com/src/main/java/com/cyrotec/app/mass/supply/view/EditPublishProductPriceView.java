/*
 * Wraps a price input row: it inflates a layout holding the price EditText and a unit TextView,
 * exposes both through getters, and offers setters for the hint and for an icon beside the unit
 * text.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

//供求发布价格
public class EditPublishProductPriceView extends LinearLayout {

    private EditText etv_publish_price;
    private TextView tv_publish_price_unit;
    @Nullable
    private Context context;

    public EditPublishProductPriceView(Context context) {
        super(context);
        this.context = context;
        inflateViews();
    }

    public EditPublishProductPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateViews();
    }

    /**
     * Runs from both constructors after context is stored, so the inflater uses the same context
     * passed to super.
     */
    private void inflateViews() {
        LayoutInflater.from(context).inflate(R.layout.view_edit_publish_product_price, this);

        etv_publish_price = (EditText) findViewById(R.id.etv_publish_price);
        tv_publish_price_unit = (TextView) findViewById(R.id.tv_publish_price_unit);
    }

    public EditText getEdt_publish_price() {
        return etv_publish_price;
    }

    public TextView getTv_publish_price_unit() {
        return tv_publish_price_unit;
    }

    /**
     * Places the drawable on the right of the unit text at its intrinsic size; passing null
     * removes it.
     */
    public void setDrawable(Drawable drawable){
        if (null != tv_publish_price_unit){
            tv_publish_price_unit.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }

    public void setHint(String hint){
        if (null != etv_publish_price){
            etv_publish_price.setHint(hint);
        }
    }
}
