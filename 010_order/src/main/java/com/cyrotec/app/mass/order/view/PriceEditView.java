/*
 * Lets the seller edit a unit price and a delivery fee for an order and writes both back into the
 * bound order entity in cents as the text changes. setInfo binds an entity and listener, chooses a
 * starting price, then looks up the delivery address asynchronously and fills the fields on the
 * main thread. A shared text watcher on both edit fields copies parsed values into the entity and
 * notifies the listener. Callers read the current values through the two cents getters.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.math.BigDecimal;

import rx.android.schedulers.AndroidSchedulers;

public class PriceEditView extends LinearLayout {
    private EditText priceEdit;
    private EditText feesEdit;
    private TextView priceUnitText;
    private TextView destText;
    private TextView distanceText;
    private TextView stoneText;

    /**
     * One watcher instance is shared by both edit fields, so removing and re-adding it in
     * updateDisplay affects each field by the same object.
     */
    private PriceWatcher priceWatcher = new PriceWatcher();
    private OrderDetailEntity orderDetail;
    private OnPriceChangeListener priceChangeListener;
    private long orderId;

    public PriceEditView(Context context) {
        super(context);
        initViews();
    }

    public PriceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_price, this);
        priceEdit = (EditText) findViewById(R.id.et_price);
        feesEdit = (EditText) findViewById(R.id.et_deliever_fees);
        feesEdit.addTextChangedListener(priceWatcher);
        priceUnitText = (TextView) findViewById(R.id.tv_price_unit);
        destText = (TextView) findViewById(R.id.tv_deliever_dest);
        distanceText = (TextView) findViewById(R.id.tv_deliever_distance);
        stoneText = (TextView) findViewById(R.id.tv_stone);
    }

    //供应者填写价格
    final void setFeesAndDisplay(String price,String unit,String dest,String distance, Double fees) {
        // fees is in cents; 1500.0 becomes "15.0". The fee field already has the watcher, so this
        // text change updates the entity's sell price and fees before updateDisplay sets the
        // price.
        feesEdit.setText("" + fees * 1.0 / 100);
        updateDisplay(price, unit, dest, distance);
    }

    /**
     * Requires orderDetail to be set, since a non-empty price is written into it.
     */
    private void updateDisplay(String price, String unit, String dest, String distance) {
        if (!TextUtils.isEmpty(price)) {
            // Detached so setting the price text does not fire the watcher; the entity and
            // listener are updated once explicitly below.
            priceEdit.removeTextChangedListener(priceWatcher);
            priceEdit.setText(price);
            orderDetail.setSell_price(getPriceInCent());
            if(priceChangeListener!=null){
                priceChangeListener.onPriceChange();
            }
        }
        // Removing before adding keeps each field with a single copy of the watcher however many
        // times this runs.
        feesEdit.removeTextChangedListener(priceWatcher);
        feesEdit.addTextChangedListener(priceWatcher);
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.addTextChangedListener(priceWatcher);

        if (!TextUtils.isEmpty(unit)) {
            priceUnitText.setText(unit);
        }
        if (!TextUtils.isEmpty(dest)) {
            destText.setText(dest);
        }
        // With no distance both the distance and stone views are hidden; a distance only makes the
        // distance view visible again.
        if (!TextUtils.isEmpty(distance)) {
            distanceText.setVisibility(VISIBLE);
            distanceText.setText(Html.fromHtml(OrderApp.getInstance().getString(R.string.price_edti_distance, distance)));
        } else {
            stoneText.setVisibility(GONE);
            distanceText.setVisibility(GONE);
        }
    }

    private void bindEntity(OrderDetailEntity entity) {
        setInfo(entity, priceChangeListener);
    }

    public void setInfo(OrderDetailEntity entity, final OnPriceChangeListener priceChangeListener) {
        // A different order id clears the fields, so an earlier order's input is not carried over.
        // orderDetail is nulled first so the watcher, fired by clearing the text, does not write
        // empty values into the old entity.
        long oldOrderId = orderId;
        if (null != entity) {
            if(oldOrderId != entity.getOrder_id()){
                this.orderDetail = null;
                clearFields();
            }
            orderId = entity.getOrder_id();
            this.priceChangeListener = priceChangeListener;
            this.orderDetail = entity;
            String price = "0";
            // The price comes from what is already typed when nonzero, so re-binding the same
            // order keeps the seller's input; otherwise it starts from the buy price. Typed "12.5"
            // is 1250 cents and shows again as "12.5".
            if (getPriceInCent() != 0) {
                price = StringUtil.valueOf(getPriceInCent() / 100.0);
            } else {
                price = StringUtil.valueOf(entity.getBuy_price() / 100.0);
            }
            final String fprice = price;
            final String priceUnit = StringUtil.getPriceUnit(entity.getPrice_unit());

            // The address is resolved from the receiver's location id, then the result is moved to
            // the main thread because the callback writes into views. An error is swallowed and
            // the fields are left as they were.
            RxDao.create(ICityDao.class)
                .map(cityDao -> cityDao.getLocationFullName(entity.getRecv().location_id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    address = address + "****";
                    String distance = entity.getOrigin_distance();
                    setFeesAndDisplay(fprice, priceUnit, "送货地址：" + address, distance, Double.valueOf(entity.getSell_fees()));
                }, error -> {
                });
        }
    }

    private void clearFields() {
        //清空上次的数据
        priceEdit.setText("");
        feesEdit.setText("");
    }

    /**
     * Unparseable or empty text counts as 0. BigDecimal.valueOf uses the double's shortest decimal
     * form, so 12.34 gives exactly 1234; longValue drops extra digits, so 12.345 gives 1234.
     */
    public long getPriceInCent() {
        String priceString = priceEdit.getText().toString().trim();
        double price = 0;
        try {
            price = Double.parseDouble(priceString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100)).longValue();
    }

    /**
     * 获取运费
     */
    public long getFeesInCent() {
        // Same parsing and cents conversion as getPriceInCent, applied to the fee field.
        String delieverFeesString = feesEdit.getText().toString().trim();
        double deliverFees = 0;
        try {
            deliverFees = Double.parseDouble(delieverFeesString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return BigDecimal.valueOf(deliverFees).multiply(BigDecimal.valueOf(100)).longValue();
    }

    private class PriceWatcher extends PriceTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Before any entity is bound, or while switching orders, edits change no model and
            // notify nobody.
            if (orderDetail != null) {
                orderDetail.setSell_price(getPriceInCent());
                orderDetail.setSell_fees(getFeesInCent());
                if(priceChangeListener!=null){
                    priceChangeListener.onPriceChange();
                }
            }
        }
    }

    public interface OnPriceChangeListener {
        void onPriceChange();
    }

}
