/*
 * Shows a bottom-anchored dialog for editing a supply's large-batch, small-batch and single-piece
 * prices, pre-filled from a SupplyPriceEntity. onCreate inflates the layout, and initView shows
 * only the rows whose stored price is above zero, recording each in a has* flag. Tapping confirm
 * runs submitPrice, which checks only the shown rows, copies the typed text back into the entity
 * and sends an edit request. On a non-error response it passes the resulting price and unit to the
 * optional listener and closes itself. The context must be an Activity that also implements
 * IStagPage, because submitPrice casts it to both.
 */
package com.cyrotec.app.mass.supply.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

/**
 * 修改价格的dialog
 */
@NBSInstrumented
public class UpdateSupplyPriceDialog extends BaseDialog implements View.OnClickListener {

    /**
     * supplyId
     */
    private long supplyId;

    /**
     * Each stays null unless initView binds it, and submitPrice reads a null field as an empty
     * string.
     */
    @Nullable
    private EditText largePriceEdit, smallPriceEdit, singlePriceEdit, stockEdit;


    /**
     * Set in initView when the matching stored price parses above zero. They decide which fields
     * submitPrice checks and which field focusFirstEditText picks.
     */
    private boolean hasLargePrice, hasSmallPrice, hasSinglePrice;

    /**
     * Only read in submitPrice's stock check, and only when the supply is not pre-sale.
     */
    private boolean requiresStock;
    /**
     * 当前供求
     */
    private SupplyPriceEntity priceEntity;

    /**
     * Passed unchanged into the edit request.
     */
    private int editType;

    private String title; //弹出框title

    private Context context;

    /**
     * Optional. When it is null, a successful save still closes the dialog but reports the result
     * to no one.
     */
    @Nullable
    private ISupplyPriceUpdatedListener updatedListener;

    private String tag;

    /**
     * When true, submitPrice skips the stock check.
     */
    private boolean isPreSale; //是否是期货


    /**
     * Only stores the arguments and places the window. Views are looked up later, in onCreate,
     * after the layout is set.
     */
    public UpdateSupplyPriceDialog(Context context, long supplyId, String title, SupplyPriceEntity entity, String tag, int editType, boolean isPreSale) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.supplyId = supplyId;
        this.title = title;
        this.priceEntity = entity;
        this.tag = tag;
        this.editType = editType;
        this.isPreSale = isPreSale;
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
    }

    /**
     * Validates the shown fields in a fixed order and stops at the first failure, logging a
     * confirm_failed event and showing a toast. Only after every check passes does it log
     * confirm_success, write the text into the entity and call the API.
     */
    private void submitPrice() {
        String largePrice = largePriceEdit == null ? "" : largePriceEdit.getText().toString();
        String smallPrice = smallPriceEdit == null ? "" : smallPriceEdit.getText().toString();
        String singlePrice = singlePriceEdit == null ? "" : singlePriceEdit.getText().toString();
        // With no stock field bound, stock is an empty string, and that value is sent with the
        // request.
        String stock = stockEdit == null ? "" : stockEdit.getText().toString();
        // Empty text fails before parsing because the || short-circuits. Nothing here catches a
        // parse error, so any non-empty text must already be numeric. For example, "0" or "-2" is
        // rejected by the <= 0 test.
        if (hasLargePrice && (TextUtils.isEmpty(largePrice) || Float.parseFloat(largePrice) <= 0)) {
            ToastUtil.showInCenter("请输入合理的价格");
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm_failed", "", "");
            return;
        } else if (hasSmallPrice && (TextUtils.isEmpty(smallPrice) || Float.parseFloat(smallPrice) <= 0)) {
            ToastUtil.showInCenter("请输入合理的价格");
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm_failed", "", "");
            return;
        } else if (hasSinglePrice && (TextUtils.isEmpty(singlePrice) || Float.parseFloat(singlePrice) <= 0)) {
            ToastUtil.showInCenter("请输入合理的一件起售价格");
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm_failed", "", "");
            return;
        } else if (!isPreSale && requiresStock && (TextUtils.isEmpty(stock) || Float.parseFloat(stock) <= 0)) {
            ToastUtil.showInCenter("现货产品请填写存货量");
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm_failed", "", "");
            return;
        }


        // This check still matters after the per-field checks. If no row was shown (for example, a
        // null entity or one with no positive price), every has* flag is false and all three
        // strings are empty.
        if (TextUtils.isEmpty(largePrice) && TextUtils.isEmpty(smallPrice) && TextUtils.isEmpty(singlePrice)) {
            ToastUtil.showInCenter("请至少输入一个价格");
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm_failed", "", "");
            return;
        }
        StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm_success", "", "");
        // The entity is the same object the constructor received, so these writes also change it
        // for the caller. With a null entity no request is sent and the dialog stays open.
        if (priceEntity != null) {
            priceEntity.price_large = largePrice;
            priceEntity.price_small = smallPrice;
            priceEntity.price_single = singlePrice;
            // Casts context to Activity here and to IStagPage below. Any other kind of context
            // throws ClassCastException.
            DialogHelper.showProgressDialog((Activity) context);

            API.fetchInPage(new SupplyApi.SupplyEditPriceRequestV5(supplyId, priceEntity, stock, editType), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    DialogHelper.dismissDialog();
                    // On a status error the progress dialog is already gone, but this dialog stays
                    // open with no toast, so the user can edit and confirm again.
                    if (!response.isStatusError()) {
                        ToastUtil.showInCenter("价格修改成功!");
                        SupplyApi.SupplyEditPriceResponseV5 response2 = (SupplyApi.SupplyEditPriceResponseV5) response;

                        if (updatedListener != null) {
                            // Uses the price returned by the server first, then the first
                            // non-empty of large, small and single. Example: server price empty,
                            // large "", small "3.5" gives "3.5".
                            String price = "";
                            if (!TextUtils.isEmpty(response2.supply_price)) {
                                price = response2.supply_price;
                            } else if (!TextUtils.isEmpty(priceEntity.price_large)) {
                                price = priceEntity.price_large;
                            } else if (!TextUtils.isEmpty(priceEntity.price_small)) {
                                price = priceEntity.price_small;
                            } else {
                                price = priceEntity.price_single;
                            }
                            // A negative unit from the server means fall back to a local unit. The
                            // single-piece unit is used only when both the large and small prices
                            // are empty. Example: large "", small "3.5" with unit -1 gives
                            // price_unit.
                            int unit = response2.supply_price_unit;
                            if (unit < 0) {
                                if (TextUtils.isEmpty(priceEntity.price_large) && TextUtils.isEmpty(priceEntity.price_small)) {
                                    unit = priceEntity.price_unit_single;
                                } else {
                                    unit = priceEntity.price_unit;
                                }
                            }
                            updatedListener.onPriceUpdated(price, unit, priceEntity, stock);
                        }
                        // Closing happens only on success, after the listener has run.
                        UpdateSupplyPriceDialog.this.dismiss();
                    }
                }

                @Override
                public void failedResponse(int statusCode, String content, Header[] headers) {
                    // Dismisses progress after the base handling. The dialog itself stays open so
                    // the user can retry.
                    super.failedResponse(statusCode, content, headers);
                    DialogHelper.dismissDialog();
                    ToastUtil.showInCenter("价格修改失败!");
                }
            }, (IStagPage) context);

        }


    }

    public void setUpdatedListener(ISupplyPriceUpdatedListener updatedListener) {
        this.updatedListener = updatedListener;
    }

    /**
     * Receives the displayed price, its unit code, the updated entity and the stock text after a
     * successful save.
     */
    public interface ISupplyPriceUpdatedListener {
        void onPriceUpdated(String price, int priceUnit, SupplyPriceEntity priceEntity, String stock);
    }

    /**
     * 最大范围显示两行
     */
    private void wrapPriceRange(final TextView priceAmount) {
        // The width is only known after layout, so the check runs in a one-shot global layout
        // listener.
        ViewTreeObserver vto = priceAmount.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setText below, which triggers a new layout, does not run
                // this check again.
                priceAmount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int textHeight = priceAmount.getHeight();
                float f = priceAmount.getWidth();
                Paint paint = priceAmount.getPaint();
                String text = priceAmount.getText().toString();
                // Breaks the line only when the text, measured with the view's own paint, is wider
                // than the view. Example: "10~500kg" that overflows becomes "10~" and "500kg" on
                // two lines. Text without "~" gets indexOf -1, so text1 is "" and the whole text
                // moves to a second line.
                if (paint.measureText(text) > f) {
                    String text1 = text.substring(0, text.indexOf("~") + 1);
                    String text2 = text.substring(text.indexOf("~") + 1);
                    priceAmount.setText(text1 + "\n" + text2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped here, before the instrumentation enter
        // call, so no matching exit call is needed on this path.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/UpdateSupplyPriceDialog");
        int id = v.getId();
        if (id == R.id.tv_dialog_confirm) {//确定
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "confirm", "", "");
            submitPrice();
        } else if (id == R.id.tv_dialog_cancel) {//取消
            StatServiceUtil.onEvent("supply_list_edit_price", "action", "cancel", "", "");
            dismiss();
        } else if (id == R.id.rl_dialog_root) {//空白区域
            // Tapping the empty area only hides the keyboard. A null focus passes a null token, so
            // the dialog is not closed.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), 0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate so the dialog fills the screen width while its
        // height follows its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //避免出现2个以上edit时输键盘挡住edit
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView must run after setContentView, because all of its findViewById lookups depend
        // on this layout.
        setContentView(R.layout.dialog_supply_detail_price_updater);
        initView();
    }

    /*设置EditText的获得焦点*/
    private void focusFirstEditText() {
        // Picks large, else small, else single. With no shown row this is the unbound single
        // field, which is null, so the runnable below does nothing.
        final View editTextWithFocus = hasLargePrice ? largePriceEdit : (hasSmallPrice ? smallPriceEdit : singlePriceEdit);
        // The 300 ms delay lets the dialog's window settle before focus is requested and the
        // keyboard is shown.
        new Handler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (editTextWithFocus != null) {
                    editTextWithFocus.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editTextWithFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editTextWithFocus, 0);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300);
    }

    /**
     * 初始化View
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        View lRow, sRow, singleRow;
        lRow = (RelativeLayout) findViewById(R.id.rl_dialog_large_root);
        sRow = (RelativeLayout) findViewById(R.id.rl_dialog_small_root);
        singleRow = (RelativeLayout) findViewById(R.id.rl_dialog_single_root);
        // With a null entity no row is hidden or filled, all has* flags stay false, and confirm
        // always ends at the "at least one price" check.
        if (priceEntity != null) {
            // A row is shown only if its stored price parses to more than zero. An empty, "0" or
            // negative value hides the row and leaves its EditText field null.
            if (!TextUtils.isEmpty(priceEntity.price_large)
                    && Double.parseDouble(priceEntity.price_large) > 0) {
                hasLargePrice = true;
                lRow.setVisibility(View.VISIBLE);
                largePriceEdit = (EditText) findViewById(R.id.et_dialog_large_price);
                largePriceEdit.setText(priceEntity.price_large);
                // The cursor is placed after the pre-filled text so typing continues at the end.
                largePriceEdit.setSelection(priceEntity.price_large.length());
                largePriceEdit.addTextChangedListener(new PriceTextWatcher());
                TextView largePriceAmount = (TextView) findViewById(R.id.tv_dialog_l_amount);
                TextView largePriceUnit = (TextView) findViewById(R.id.tv_dialog_large_price_unit);
                // The minimum-quantity label needs both an amount and a non-negative unit code,
                // and a negative code also leaves the unit label at its layout default.
                if (!TextUtils.isEmpty(priceEntity.price_large_amount) && priceEntity.price_unit >= 0) {
                    largePriceAmount.setText(priceEntity.price_large_amount + StringUtil.getUnit(priceEntity.price_unit) + "起");
                }
                if (priceEntity.price_unit >= 0) {
                    largePriceUnit.setText(StringUtil.getPriceUnit(priceEntity.price_unit));
                }
            } else {
                lRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(priceEntity.price_small)
                    && Double.parseDouble(priceEntity.price_small) > 0) {
                hasSmallPrice = true;
                sRow.setVisibility(View.VISIBLE);
                smallPriceEdit = (EditText) findViewById(R.id.et_dialog_small_price);
                smallPriceEdit.setText(priceEntity.price_small);
                smallPriceEdit.setSelection(priceEntity.price_small.length());
                smallPriceEdit.addTextChangedListener(new PriceTextWatcher());
                TextView smallPriceAmount = (TextView) findViewById(R.id.tv_dialog_s_amount);
                TextView smallPriceUnit = (TextView) findViewById(R.id.tv_dialog_small_price_unit);

                if (!TextUtils.isEmpty(priceEntity.price_small_amount) && priceEntity.price_unit >= 0) {
                    // If there is no large amount, this reads "amount + unit + 起". Otherwise it is
                    // a range, for example small "100" and large "500" give "100~500" plus the
                    // unit, which wrapPriceRange may split after the "~".
                    smallPriceAmount.setText(priceEntity.price_small_amount + (TextUtils.isEmpty(priceEntity.price_large_amount) ? (StringUtil.getUnit(priceEntity.price_unit) + "起") : ("~" + priceEntity.price_large_amount + StringUtil.getUnit(priceEntity.price_unit))));
                    wrapPriceRange(smallPriceAmount);
                }
                if (priceEntity.price_unit >= 0) {
                    smallPriceUnit.setText(StringUtil.getPriceUnit(priceEntity.price_unit));
                }
            } else {
                sRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(priceEntity.price_single)
                    && Double.parseDouble(priceEntity.price_single) > 0) {
                hasSinglePrice = true;
                singleRow.setVisibility(View.VISIBLE);
                singlePriceEdit = (EditText) findViewById(R.id.et_dialog_single_price);
                singlePriceEdit.addTextChangedListener(new PriceTextWatcher());
                TextView singlePriceAmount = (TextView) findViewById(R.id.tv_dialog_s_amount_1);
                TextView singlePriceUnit = (TextView) findViewById(R.id.tv_dialog_single_price_unit);
                singlePriceEdit.setText(priceEntity.price_single);
                singlePriceEdit.setSelection(priceEntity.price_single.length());

                // The single-piece row uses its own unit code, price_unit_single, not the shared
                // price_unit.
                singlePriceAmount.setText("一件起售");
                if (priceEntity.price_unit_single >= 0) {
                    singlePriceUnit.setText(StringUtil.getPriceUnit(priceEntity.price_unit_single));
                }
            } else {
                singleRow.setVisibility(View.GONE);
            }
        }
        ((TextView) findViewById(R.id.tv_dialog_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_dialog_confirm)).setOnClickListener(this);
        // The root view takes clicks so that tapping outside the fields hides the keyboard through
        // onClick.
        findViewById(R.id.rl_dialog_root).setOnClickListener(this);
    }
}
