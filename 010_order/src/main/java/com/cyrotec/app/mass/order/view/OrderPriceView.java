/*
 * Shows an order's unit price, quantity, delivery fee and totals, plus a role- and
 * status-dependent tip, inside a layout inflated once at construction. Money arrives in cents and
 * is divided by 100 for display, with the totals computed from those same inputs. The entity
 * overload picks which price to show and which tips to reveal, then delegates the numbers to the
 * four-argument overload.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.text.NumberFormat;

//订单详情-价格组件（订单详情）
public class OrderPriceView extends LinearLayout {
    /**
     * View references are looked up once in initViews and reused on every setInfo call.
     */
    private TextView priceText;
    private TextView volumeText;
    private TextView unitText;
    private TextView productTotalPriceText;
    private TextView delieverFeeText;
    private TextView totalPriceText;
    private TextView priceTipText,priceTipGreenText;
    private View tipsLayout;
    private View delieverFeesLayout;
    private TextView delieverFeeTipForBuyerText;
    private TextView priceUnitText;
    public OrderPriceView(Context context) {
        super(context);
        initViews();
    }

    public OrderPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_price_detail, this);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceUnitText = (TextView) findViewById(R.id.tv_price_unit);
        unitText = (TextView) findViewById(R.id.tv_unit);
        volumeText = (TextView) findViewById(R.id.tv_volume);
        productTotalPriceText = (TextView) findViewById(R.id.tv_product_total_price);
        delieverFeeText = (TextView) findViewById(R.id.tv_deliever_fee);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        priceTipText = (TextView) findViewById(R.id.tv_price_tip);
        priceTipGreenText = (TextView) findViewById(R.id.tv_price_tip_green);
        delieverFeeTipForBuyerText = (TextView) findViewById(R.id.tv_deliever_fee_tip_for_buyer);
        tipsLayout = findViewById(R.id.ll_tips);
        delieverFeesLayout = findViewById(R.id.ll_deliever_fees);
    }

    /**
     * price and delieverFee are in cents; volume is a plain quantity. With price 1250, volume 2.5
     * and fee 300, this shows price "12.5", fee "3", product total 31.25 and grand total 34.25
     * through StringUtil's price formatting.
     */
    public void setInfo(long price, double volume, long delieverFee, int priceUnit) {
        // price / 100.0 is a double, so it is boxed to Double and goes to the Double overload of
        // valueOf.
        priceText.setText(valueOf(price /100.0));
        priceUnitText.setText(StringUtil.getPriceUnit(priceUnit));
        unitText.setText(StringUtil.getUnit(priceUnit));
        volumeText.setText(valueOf(volume));
        delieverFeeText.setText(valueOf(delieverFee /100.0));
        // Product total is unit price times volume, converted from cents; it is not rounded here,
        // so the formatter's seven-digit cap decides the shown precision.
        productTotalPriceText.setText(valueOf(price * volume / 100.0));
        totalPriceText.setText(StringUtil.getFormatPriceStringWithHeader((price * volume / 100.0)+ (delieverFee /100.0)));
    }

    /**
     * A null entity leaves the view unchanged.
     */
    public void setInfo(OrderDetailEntity entity) {
        if (null != entity) {
            // A nonzero sell price is used first. With no sell price, type 3 still passes the
            // (zero) sell price, while other types fall back to the buy price. The casts to long
            // drop any fraction of a cent.
            if(entity.getSell_price()!=0.0) {
                setInfo((long) entity.getSell_price(), entity.getBuy_volume(), (long) entity.getSell_fees(), entity.getPrice_unit());
            }else{
                if(entity.getTrading_info_type()==3) {
                    setInfo((long) entity.getSell_price(), entity.getBuy_volume(), (long) entity.getSell_fees(), entity.getPrice_unit());
                }else{
                    setInfo(entity.getBuy_price(), entity.getBuy_volume(),(long) entity.getSell_fees(),  entity.getPrice_unit());
                }

            }
            //设置提示
            if (entity.getUser_type() == 1) {
                if (entity.getOrder_status() == 100 ||
                        entity.getOrder_status() == 200) {
                    priceTipText.setText(OrderApp.getInstance().getString(R.string.price_tip_buyer));
                    priceTipText.setVisibility(VISIBLE);
                    priceTipGreenText.setVisibility(GONE);
                    tipsLayout.setVisibility(VISIBLE);
                }else if(entity.getOrder_status() == 300){
                    priceTipText.setVisibility(GONE);
                    if(entity.getTrading_info_type() != 4) {
                        priceTipGreenText.setVisibility(VISIBLE);
                    }else{
                        priceTipGreenText.setVisibility(GONE);
                    }
                    tipsLayout.setVisibility(VISIBLE);
                }else {
                    tipsLayout.setVisibility(GONE);
                }
            } else {
                // For other user types only statuses 100 and 200 show the seller tip; the green
                // tip has no case here.
                if (entity.getOrder_status() == 100 ||
                        entity.getOrder_status() == 200) {
                    priceTipText.setText(OrderApp.getInstance().getString(R.string.price_tip_seller));
                    priceTipText.setVisibility(VISIBLE);
                    priceTipGreenText.setVisibility(GONE);
                    tipsLayout.setVisibility(VISIBLE);
                } else {
                    tipsLayout.setVisibility(GONE);
                }
            }
            // The fee row is always shown and the buyer-only fee tip always hidden, whatever the
            // role or status.
            delieverFeesLayout.setVisibility(VISIBLE);
            delieverFeeTipForBuyerText.setVisibility(GONE);

        }
    }

    /**
     * Formats with the default locale's decimal separator, no grouping, at least one integer digit
     * and up to seven fraction digits, so 12.0 becomes "12" and 0.5 becomes "0.5".
     */
    public static String valueOf(Double value) {
        NumberFormat nf=NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(7);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        return nf.format(value);
    }

    /**
     * Same format settings as the Double overload, applied to a whole number, which therefore
     * prints with no fraction part.
     */
    public static String valueOf(Long value) {
        NumberFormat nf=NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(7);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        return nf.format(value);
    }
}
