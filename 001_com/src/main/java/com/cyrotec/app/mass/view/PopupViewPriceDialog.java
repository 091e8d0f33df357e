/*
 * Shows a dialog where the user enters a price, picks one of two price types and picks a unit from
 * a dropdown list. The constructor stores the inputs and sizes the window, and onCreate inflates
 * the layout and binds the views. setListener therefore works only after the dialog has been
 * created, because btn_bottom is null until then. The public fields price, price_type and unit
 * hold the result. The radio buttons and the unit popup update price_type and unit as the user
 * acts, but price is copied from the text field only when the bottom button is clicked, just
 * before the caller's listener runs.
 */
package com.cyrotec.app.mass.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.adapter.SpinnerListAdapter;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.mass.util.StringUtil;

import java.util.List;

public class PopupViewPriceDialog extends Dialog implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private ListView listview;
    private PopupWindow pop_window;
    private List<KeyValueEntity> proList;
    private String str_unit;
    Context context;
    private TextView tv_unit;
    private String title;
    public String price;
    /**
     * Defaults to 1. A price_type of 0 given to the constructor keeps this default; any other
     * value is stored as given.
     */
    public int price_type = 1;
    /**
     * Numeric unit code. onItemClick replaces it with the key of the chosen list item, and
     * onCreate replaces it with the default unit when no list is given.
     */
    public int unit;
    private String button;
    private Button btn_bottom;
    private TextView tv_modify_price_help;

    public PopupViewPriceDialog(Context context, String title,
                                String price, int price_type,
                                List<KeyValueEntity> list, int unit,
                                String btn_txt) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.title = title;
        this.price = price;
        this.button = btn_txt;
        this.proList = list;
        if (price_type != 0) {
            this.price_type = price_type;
        }
        this.unit = unit;
        this.str_unit = StringUtil.getPriceUnitText(unit);
        // The window starts centred, px_628 wide and as tall as its content. onCreate later calls
        // setLayout with MATCH_PARENT, which replaces this width.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        localLayoutParams.copyFrom(window.getAttributes());
        localLayoutParams.gravity = Gravity.CENTER;
        localLayoutParams.width = context.getResources().getDimensionPixelSize(
                R.dimen.px_628);
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(localLayoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title and the button text both go through Html.fromHtml, so callers may pass simple
        // markup.
        View view = View.inflate(context, R.layout.popup_view_price_dialog,
                null);
        setContentView(view);
        ((TextView) findViewById(R.id.tv_title)).setText(Html.fromHtml(title));


        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_modify_price_help = (TextView) findViewById(R.id.tv_modify_price_help);
        tv_modify_price_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                context.startActivity(WebviewInformationActivity.getIntent2Me(context, YMTApp.getApp().getMutableString(R.string.publish_supply_price_including_logistics)));
            }
        });

        // Without a unit list the passed-in unit is discarded and replaced by StringUtil.getDefaultUnit(), so
        // unit and the shown text stay in step.
        if (proList != null && proList.size() > 0) {
            tv_unit.setText(str_unit);
        } else {
            unit = StringUtil.getDefaultUnit();
            tv_unit.setText(StringUtil.getPriceUnitText(unit));
        }

        tv_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showPopWindow();

            }
        });
        et_price = (EditText) findViewById(R.id.et_price);
        // The watcher is attached before setText, so the starting price also passes through it.
        // The cursor is then moved to the end of the text.
        et_price.addTextChangedListener(new PriceTextWatcher());
        et_price.setText(price);
        et_price.setSelection(et_price.getText().length());

        RadioButton rb_price_type_1 = (RadioButton) findViewById(R.id.rb_price_type_1);
        rb_price_type_1.setOnCheckedChangeListener(this);
        // Each tag is the price_type value that its button stands for, and onCheckedChanged reads
        // it back.
        rb_price_type_1.setTag(1);
        RadioButton rb_price_type_2 = (RadioButton) findViewById(R.id.rb_price_type_2);
        rb_price_type_2.setOnCheckedChangeListener(this);
        rb_price_type_2.setTag(2);

        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_bottom.setText(Html.fromHtml(button));
        // Only type 2 is checked here. For any other value this code checks neither button.
        if (price_type == 2) {
            rb_price_type_2.setChecked(true);
        }
    }

    /**
     * Call only after onCreate. On click, the field text is copied into price, then the listener
     * gets this dialog and the button's view id as the which argument.
     */
    public void setListener(final DialogInterface.OnClickListener listener) {
        btn_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                price = et_price.getText().toString();
                listener.onClick(PopupViewPriceDialog.this, arg0.getId());
            }
        });
    }

    public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
        // This runs for the button losing its check as well as the one gaining it. Only the newly
        // checked button writes price_type, so the order of the two calls does not matter.
        if (isCheck)
            price_type = (Integer) arg0.getTag();
    }

    EditText et_price;

    /**
     * 展示pop view
     */
    protected void showPopWindow() {
        initPopWindow();
        if (pop_window.isShowing()) {
            pop_window.dismiss();
        } else {
            // The popup hangs below tv_unit, raised by 2 px.
            pop_window.showAsDropDown(tv_unit, 0, -2);
            pop_window.update();
        }
    }

    /**
     * 初始化 pop view
     */
    private void initPopWindow() {
        // The ListView and its adapter over proList are built once and reused. The PopupWindow
        // around them is rebuilt on every call, sized to the current width of tv_unit.
        if (null == listview) {
            listview = new ListView(getContext());
            listview.setOnItemClickListener(this);
            listview.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            listview.setAdapter(new SpinnerListAdapter(getContext(), proList));
        }

        ColorDrawable cd = new ColorDrawable();
        // The popup is focusable and has a background drawable set, so a touch outside it or the
        // back key dismisses it.
        pop_window = new PopupWindow(listview, tv_unit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_window.setBackgroundDrawable(cd);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (pop_window != null && pop_window.isShowing())
            pop_window.dismiss();
        // The item key must parse as an integer, or NumberFormatException is thrown after the
        // popup has closed and unit stays unchanged. For example, the item at position 1 with key
        // "2" sets unit to 2, and tv_unit shows that item's value.
        unit = Integer.parseInt(proList.get(arg2).getKey());
        tv_unit.setText(proList.get(arg2).getValue());

    }
}
