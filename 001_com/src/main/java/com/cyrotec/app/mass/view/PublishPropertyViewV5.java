/*
 * A vertical form section for publishing or editing a supply listing. It collects product
 * specification, price, price unit, quote type and stock or sale date into one
 * ProductPropertyItemEntity. Construction inflates the layout, wires listeners and sets defaults,
 * then initDate derives a default sale period from today. loadData and initUnitData later
 * overwrite these values from a loaded entity and from the shared PublishProductEntity singleton.
 * Clicks open ProductPropertyActivity for specifications or a wheel dialog whose choice returns
 * through onItemSelected, while radio changes write straight into the entity. confirm validates
 * the fields in order and hands back that same entity, or null after a toast.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.EditSupplyActivityV5;
import com.cyrotec.app.mass.activity.ProductPropertyActivity;
import com.cyrotec.app.mass.activity.PublishSupplyActivityV5;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.apiEntity.ProductPropertyItemEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.fragment.PublishPropertyFragmentV5;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*发布供应信息——规格、价格单位、报价方式等*/
public class PublishPropertyViewV5 extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PublishPropertyFragmentV5.ChildViewOption {

    /**
     * Divider found as view_line; goneView hides it.
     */
    private View view;

    public static final String INTENT_PRODUCT_PROPERTY_DONE = "INTENT_PRODUCT_PROPERTY_DONE";
    /**
     * Parent fragment; it must be assigned before the specification row is clicked, because
     * onClick reads its product_id and writes its currChildView.
     */
    public PublishPropertyFragmentV5 mainView;
    private View containerView;
    private TextView tv_product_property;
    private EditText et_price;
    private RadioButton rb_price_type_1, rb_price_type_2, rb_in_stock_1, rb_in_stock_2;
    private LinearLayout ll_sale_time;
    private TextView tv_price_unit;
    private BroadcastReceiver br;
    private PopupWindow pop_window;
    private ListView spinnerlistview;
    private PriceTextWatcher priceTextWatcher;
    private TextView tv_sale_time;
    /**
     * Accumulates every form value; confirm returns this very instance when validation passes, not
     * a copy.
     */
    private ProductPropertyItemEntity publishProductEntity = new ProductPropertyItemEntity();
    private static final int POP_TYPE_PRICE = 4;
    private static final int POP_TYPE_DATE_END = 6;
    /**
     * List behind the currently open wheel dialog, so onItemSelected can map the chosen index back
     * to a KeyValueEntity.
     */
    private List proList;
    /**
     * Static, so it is shared by all instances; it holds whichever dialog type was opened last,
     * and that decides how onItemSelected reads the index.
     */
    private static int POP_TYPE = 1;
    private KeyValueEntity currEndDate;
    private ArrayList<KeyValueEntity> dateList;
    private List<Integer> price_items;
    /**
     * Field initializers run after the LinearLayout constructor, so getResources is usable here;
     * the drawable is put to the right of the unit text by initUnitData.
     */
    private Drawable priceText = getResources().getDrawable(
            R.drawable.btn_order_selected);
    /**
     * When true, confirm demands a non-empty specification and setProperty copies the shared
     * property list.
     */
    private boolean isCheck = true;
    private boolean isEdit = false;

    public static final int REQUESTCODE_PRODUCT_PROPERTY = 1010;
    public static final int REQUESTCODE_PRODUCT_LOCATION = 1011;
    public static final int REQUESTCODE_PUBLISH_FRAGMENT = 1012;

    public PublishPropertyViewV5(Context context) {
        this(context, null);
    }

    public PublishPropertyViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
        // initDate must follow initView because it writes into tv_sale_time.
        initDate();
    }

    private void initView(Context context) {
        containerView = LayoutInflater.from(context).inflate(R.layout.view_publish_product_v5, this);
        tv_product_property = (TextView) containerView
                .findViewById(R.id.tv_product_property);
        tv_product_property.setOnClickListener(this);

        priceTextWatcher = new PriceTextWatcher();
        view = containerView.findViewById(R.id.view_line);
        tv_price_unit = (TextView) containerView.findViewById(R.id.tv_price_unit);
        tv_price_unit.setText(StringUtil.getPriceUnitText(StringUtil.getDefaultUnit()));
        publishProductEntity.price_unit = StringUtil.getDefaultUnit();
        tv_price_unit.setOnClickListener(this);
        containerView.findViewById(R.id.iv_rigth).setOnClickListener(this);

        et_price = (EditText) containerView.findViewById(R.id.et_price);
        et_price.addTextChangedListener(priceTextWatcher);
        // The context is cast to EditSupplyActivityV5, so the host must be that activity; focus
        // gain scrolls with true, a click scrolls with false.
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditSupplyActivityV5) PublishPropertyViewV5.this.getContext()).srcollView(v,
                            true);
                }
            }
        });

        et_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ((EditSupplyActivityV5) PublishPropertyViewV5.this.getContext()).srcollView(v,
                        false);
            }
        });

        rb_price_type_1 = (RadioButton) containerView
                .findViewById(R.id.rb_price_type_1);
        rb_price_type_1.setOnCheckedChangeListener(this);
        // Tags carry the numeric codes 1 and 2 that onCheckedChanged copies into price_type or
        // in_stock.
        rb_price_type_1.setTag(1);
        rb_price_type_2 = (RadioButton) containerView
                .findViewById(R.id.rb_price_type_2);
        rb_price_type_2.setOnCheckedChangeListener(this);
        rb_price_type_2.setTag(2);
        rb_in_stock_1 = (RadioButton) containerView
                .findViewById(R.id.rb_in_stock_1);
        rb_in_stock_1.setOnCheckedChangeListener(this);
        rb_in_stock_1.setTag(1);
        rb_in_stock_2 = (RadioButton) containerView
                .findViewById(R.id.rb_in_stock_2);
        rb_in_stock_2.setOnCheckedChangeListener(this);
        rb_in_stock_2.setTag(2);
        ll_sale_time = (LinearLayout) containerView.findViewById(R.id.ll_sale_time);
        tv_sale_time = (TextView) ll_sale_time.findViewById(R.id.tv_sale_time);
        ll_sale_time.setOnClickListener(this);

        // Checking these fires onCheckedChanged, which sets price_type 1, in_stock 1 and
        // start_date 0; this works before initDate because the in_stock 1 branch never reads
        // currEndDate.
        rb_price_type_1.setChecked(true);
        rb_in_stock_1.setChecked(true);
    }

    private void initDate() {
        dateList = StringUtil.getDateList();
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Splits the month into periods: days 1–9 give 1, 10–19 give 2, 20–29 give 3, and 30–31
        // give 4.
        int each = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) / 10 + 1;
        // Period 4 rolls over to the first period of the next month, and month 13 wraps to 1, e.g.
        // Dec 31 becomes month 1, period 1.
        if (each >= 4) {
            each = 1;
            month += 1;
        }
        if (month > 12) {
            month = month - 12;
        }
        // The key is month*10+period, e.g. May 15 gives 52, and the list index is 5*3-2 = 13; Jan
        // 1 wrapped from Dec 31 gives key 11 and index 2.
        tv_sale_time.setText(StringUtil.getDateKey(month * 10 + each));
        currEndDate = dateList.get(month * 3 - each);
    }

    @Override
    public void loadData(ProductPropertyItemEntity apiEntity, boolean isEdit) {
        this.isEdit = isEdit;
        // isEdit is still recorded when the entity is null.
        if (apiEntity == null) return;

        // A start_date above 10 is read as month*10+period and mapped with the same index formula,
        // e.g. 123 gives 12*3-3 = 33.
        if (apiEntity.start_date > 10) {
            tv_sale_time.setText(StringUtil.getDateKey(apiEntity.start_date));
            currEndDate = dateList.get(apiEntity.start_date / 10 * 3
                    - apiEntity.start_date % 10);
        }
        if (isEdit) {
            setProperty(PublishProductEntity.propertyToStr(apiEntity.properties), true);
            et_price.setText(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(apiEntity.product_price));
        }
        // A negative price_unit means no unit was loaded, so the default unit stays.
        if (apiEntity.price_unit >= 0) {
            tv_price_unit.setText(StringUtil.getPriceUnitText(apiEntity.price_unit));
            publishProductEntity.price_unit = apiEntity.price_unit;
        }
        // Checking a radio here fires onCheckedChanged; for in_stock 2 that writes currEndDate's
        // key into start_date, so the start_date block above must run first. Any positive value
        // other than 1 is treated as 2, and price_type below works the same way.
        if (apiEntity.in_stock > 0) {
            if (apiEntity.in_stock == 1) {
                rb_in_stock_1.setChecked(true);
            } else {
                rb_in_stock_2.setChecked(true);
                tv_sale_time.setText(StringUtil.getDateKey(apiEntity.start_date));
            }
        }
        if (apiEntity.price_type > 0) {
            if (apiEntity.price_type == 1) {
                rb_price_type_1.setChecked(true);
            } else {
                rb_price_type_2.setChecked(true);
            }
        }
    }

    @Override
    public void setProperty(String property, boolean isCheck) {
        // The list is always cleared; it is refilled from the singleton only when checking is on,
        // the singleton list exists and the text is non-empty, so an empty text leaves no
        // properties.
        this.isCheck = isCheck;
        tv_product_property.setText(property);
        if (publishProductEntity.properties == null)
            publishProductEntity.properties = new ArrayList<>();
        publishProductEntity.properties.clear();
        if (isCheck && PublishProductEntity.getInstance().properties != null
                && !TextUtils.isEmpty(property)) {
            publishProductEntity.properties.addAll(PublishProductEntity.getInstance().properties);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_product_property:
                if (isEdit) {
                    StatServiceUtil.trackEventV5("supply_product_edit_click", "0", "edit_property", "", "");
                } else {
                    StatServiceUtil.trackEventV5("publish_supply_click", "0", "property", "", "");
                }
                // Recorded before the product check, so it is set even when the toast stops the
                // click.
                mainView.currChildView = this;
                if (mainView.product_id == 0) {
                    ToastUtil.showInCenter("请先选择货品");
                    return;
                } else {
                    // A fresh singleton list is seeded with this view's current properties, so
                    // ProductPropertyActivity opens with the choices already made.
                    PublishProductEntity.getInstance().properties = new ArrayList<>();
                    if (publishProductEntity.properties == null)
                        publishProductEntity.properties = new ArrayList<>();
                    PublishProductEntity.getInstance().properties.addAll(publishProductEntity.properties);
                    ((Activity) getContext()).startActivityForResult(ProductPropertyActivity
                            .getIntent2Me(getContext(), mainView.product_id + "", 2), REQUESTCODE_PRODUCT_PROPERTY);
                }
                break;
            case R.id.tv_price_unit:
            case R.id.iv_rigth:
                StatServiceUtil.trackEventV5("publish_supply_click", "0", "price_unit", "", "");
                POP_TYPE = POP_TYPE_PRICE;
                // The dialog opens only with at least two units; the wheel starts at size/2, e.g.
                // 5 units start at index 2.
                if (price_items != null && price_items.size() > 1) {
                    proList = price2List(price_items);
                    showList((price_items.size()) / 2, keyValue2String(proList));
                }
                break;
            case R.id.ll_sale_time:
                StatServiceUtil.trackEventV5("publish_supply_click", "0", "sale_time", "", "");
                POP_TYPE = POP_TYPE_DATE_END;
                proList = dateList;
                // indexOf gives -1 when currEndDate is not in the list, and showList ignores any
                // selection of 0 or less, so the wheel keeps its first item.
                showList(dateList.indexOf(currEndDate), keyValue2String(proList));
                break;
        }
    }

    /**
     * Pulls unit codes from the singleton; when not editing, or when the loaded unit is absent
     * from the list, the first code becomes the chosen unit. An edit whose unit is in the list
     * keeps the loaded unit and its text.
     */
    public void initUnitData() {
        if (PublishProductEntity.getInstance().price_items != null
                && PublishProductEntity.getInstance().price_items.size() > 0) {
            price_items = PublishProductEntity.getInstance().price_items;
            if (!isEdit || !price_items.contains(publishProductEntity.price_unit)) {
                price_items = PublishProductEntity.getInstance().price_items;
                tv_price_unit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        priceText, null);
                tv_price_unit.setText(StringUtil.getPriceUnitText(price_items.get(0)));
                publishProductEntity.price_unit = price_items.get(0);
            }
        }
    }

    /**
     * Making the view focusable in touch mode lets requestFocus take effect after a touch, which
     * moves the user to the failing field.
     */
    private void scoll2View(final View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
    }

    /**
     * Checks run in order: specification (only when isCheck), price, then unit; the first failure
     * logs a stat event, shows a toast, focuses the field and leaves the result null.
     */
    @Override
    public ProductPropertyItemEntity confirm() {
        ProductPropertyItemEntity productPropertyItemEntity = null;
        if (isCheck && TextUtils.isEmpty(tv_product_property.getText()
                .toString().trim())) {
            StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + PublishSupplyActivityV5.okCount,
                    UserInfoManager.getInstance().getCustomerId() + "", "请填写货品规格");
            ToastUtil.showInCenter("请填写货品规格");
            scoll2View(tv_product_property);
        } else {
            String etPriceStr = et_price.getText().toString().trim();
            // Empty or unparseable text becomes 0, which the next check rejects like any price of
            // 0 or below.
            try {
                publishProductEntity.product_price = Double
                        .parseDouble(etPriceStr);
            } catch (Exception e) {
                publishProductEntity.product_price = 0;
            }

            if (TextUtils.isEmpty(etPriceStr) || publishProductEntity.product_price <= 0) {
                StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + PublishSupplyActivityV5.okCount,
                        UserInfoManager.getInstance().getCustomerId() + "", "请填写货品价格");
                ToastUtil.showInCenter("请填写货品价格");
                scoll2View(et_price);
            } else if (publishProductEntity.price_unit < 0) {
                StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + PublishSupplyActivityV5.okCount,
                        UserInfoManager.getInstance().getCustomerId() + "", "请选择货品价格单位");
                ToastUtil.showInCenter("请选择货品价格单位");
                scoll2View(tv_price_unit);
            } else {
                productPropertyItemEntity = publishProductEntity;
            }
        }
        return productPropertyItemEntity;
    }

    public void goneView() {
        view.setVisibility(View.GONE);
    }

    /**
     * Each key is the unit code as text and each value is its label; onItemSelected parses the key
     * back into the code.
     */
    private List<KeyValueEntity> price2List(List<Integer> data) {
        List<KeyValueEntity> proList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (Integer key : data) {
                KeyValueEntity property = new KeyValueEntity();
                property.setKey(key + "");
                property.setValue(StringUtil.getPriceUnitText(key));
                proList.add(property);
            }
        }
        return proList;
    }

    private List<KeyValueEntity> unit2List(List<Integer> data) {
        List<KeyValueEntity> proList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (Integer key : data) {
                KeyValueEntity property = new KeyValueEntity();
                property.setKey(key + "");
                property.setValue(StringUtil.getUnitText(key));
                proList.add(property);
            }
        }
        return proList;
    }

    /**
     * position indexes proList, which must still be the list the open dialog was built from.
     */
    public void onItemSelected(int position) {
        switch (POP_TYPE) {
            case POP_TYPE_PRICE:
                int price_type = Integer
                        .parseInt(((KeyValueEntity) proList.get(position)).getKey());
                tv_price_unit
                        .setText(StringUtil.getPriceUnitText(price_type));
                publishProductEntity.price_unit = price_type;
                break;
            case POP_TYPE_DATE_END:
                currEndDate = (KeyValueEntity) proList.get(position);
                tv_sale_time.setText(currEndDate.getValue());
                // The date key, e.g. 52, becomes start_date, in the same month*10+period form that
                // loadData decodes.
                publishProductEntity.start_date = Integer.parseInt(currEndDate.getKey());
                break;
        }
    }

    private void showList(int seletion, List<String> list) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_dialog, null);
        final WheelView ll_wv = (WheelView) dialogView.findViewById(R.id.lv_price);
        // More than three items use a wheel offset of 2, otherwise 1.
        if (list.size() > 3)
            ll_wv.setOffset(2);
        else
            ll_wv.setOffset(1);

        ll_wv.setItems(list);
        if (seletion > 0) {
            ll_wv.setSeletion(seletion);
        }
        new AlertDialog.Builder(getContext()).setView(dialogView).setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wheel's current index, not a tapped row, decides the choice once the neutral
                // button is pressed.
                onItemSelected(ll_wv.getSeletedIndex());
                dialog.dismiss();
            }
        }).create().show();
    }

    private List<String> keyValue2String(List<KeyValueEntity> list) {
        List<String> mlist = new ArrayList<>();
        for (KeyValueEntity ky : list) {
            mlist.add(ky.getValue());
        }
        return mlist;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking events are ignored; only the newly checked button in each pair writes its
        // tag.
        if (isChecked) {
            int type = (Integer) buttonView.getTag();
            switch (buttonView.getId()) {
                case R.id.rb_price_type_1:
                case R.id.rb_price_type_2:
                    publishProductEntity.price_type = type;
                    break;
                case R.id.rb_in_stock_1:
                    publishProductEntity.in_stock = type;
                    ll_sale_time.setVisibility(View.INVISIBLE);
                    publishProductEntity.start_date = 0;
                    break;
                case R.id.rb_in_stock_2:
                    ll_sale_time.setVisibility(View.VISIBLE);
                    publishProductEntity.in_stock = type;
                    // Depends on currEndDate, which initDate sets during construction.
                    publishProductEntity.start_date = Integer.parseInt(currEndDate.getKey());
                    break;
            }
        }
    }
}
