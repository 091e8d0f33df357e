/*
 * Quantity stepper that keeps amount between a minimum order size (goodsMod) and the stock
 * (goodsStorage). Typed text and the decrease/increase buttons both update amount and clamp
 * out-of-range values with a toast. The result is reported to the OnAmountChangeListener.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 自定义加减view
 */
@NBSInstrumented
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private final static String TAG = "AmountView";
    private long amount = 1;// 当前采购量 默认为1
    /**
     * Long.MAX_VALUE acts as no stock limit until setGoodsStorage is called.
     */
    private long goodsStorage = Long.MAX_VALUE;//库存
    private long goodsMod = 1;//最小采购量或起批量
    private EditText editText;
    private ImageView decreaseView;
    private ImageView increaseView;
    private OnAmountChangeListener amountChangeListener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.amount_view, this);
        editText = (EditText) findViewById(R.id.et_count);
        decreaseView = (ImageView) findViewById(R.id.iv_decrease);
        increaseView = (ImageView) findViewById(R.id.iv_increase);
        decreaseView.setOnClickListener(this);
        increaseView.setOnClickListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Empty text is ignored, so clearing the field keeps the last amount. Out-of-range input
     * rewrites the text, which re-enters this method with the clamped value. Example with stock 50
     * and minimum 1: typing 80 sets the text to 50, the nested run stores 50 and notifies, and
     * this run returns.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().isEmpty()) {
            return;
        }
        amount = Long.parseLong(editable.toString());
        if (amount > goodsStorage) {
            editText.setText(goodsStorage + "");
            ToastUtil.showInCenter("采购数量不能大于库存");
            return;
        } else if (amount < goodsMod) {
            // The nested run triggered here sets amount to goodsMod and notifies the listener.
            // The return prevents a second notification.
            editText.setText(goodsMod + "");
            ToastUtil.showInCenter("采购数量不能小于最小起批量");
            return;
        }
        if(null != amountChangeListener){
            amountChangeListener.onAmountChange(this,amount);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps too close together on the same view are dropped before instrumentation starts.
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/AmountView");
        switch (v.getId()) {
            case R.id.iv_decrease:
                // Example with goodsMod 5: amount 6 becomes 5. Amount 5 or lower is set to 5 and a
                // toast is shown.
                if (amount <= goodsMod) { //最小采购量
                    amount = goodsMod;
                    editText.setText(amount + "");
                    ToastUtil.showInCenter("采购数量不能小于最小起批量");
                } else {
                    amount--;
                    editText.setText(amount + "");
                }
                break;

            case R.id.iv_increase:
                // Example with stock 10: amount 9 becomes 10. Amount 10 stays 10 and a toast is
                // shown.
                if (amount < goodsStorage) { //小于库存
                    amount++;
                    editText.setText(amount + "");
                } else { //不小于库存
                    amount = goodsStorage;
                    editText.setText(amount + "");
                    ToastUtil.showInCenter("采购数量不能大于库存");
                }
                break;
        }
        // After the text update, focus is cleared and the listener receives the final amount.
        editText.clearFocus();
        if (null != amountChangeListener) {
            amountChangeListener.onAmountChange(this, amount);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clamps to the stock and to at least 1, then makes the result both the current amount and the
     * new minimum order size. Example: with stock 20, setAmount(30) gives 20 for both. Set the
     * stock first so this clamp uses it.
     */
    public void setAmount(long amount) {
        if (amount > goodsStorage) {
            amount = goodsStorage;
        } else if (amount <= 0) {
            amount = 1;
        }
        goodsMod = amount;
        this.amount = amount;
        editText.setText(amount + "");
        editText.clearFocus();

        if (null != amountChangeListener) {
            amountChangeListener.onAmountChange(this, goodsMod);
        }
    }

    /**
     * Does not re-check the current amount; the new bound applies on the next edit or button
     * press.
     */
    public void setGoodsMod(long goodsMod) {
        this.goodsMod = goodsMod;
    }

    public void setGoodsStorage(long goodsStorage) {
        this.goodsStorage = goodsStorage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, long amount);
    }
}
