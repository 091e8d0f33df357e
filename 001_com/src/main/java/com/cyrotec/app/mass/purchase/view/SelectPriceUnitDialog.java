/*
 * A dialog that lists price units through SelectPriceUnitListAdapter; the user taps a unit and
 * confirms it. Taps and selectUnit move pendingIndex and the adapter highlight, but only the
 * confirm button copies pendingIndex into resultIndex and dismisses. Any other way of dismissing
 * therefore leaves resultIndex at its starting value. onCreate builds the list and adapter, and
 * show() then decides whether to display the expand hint from the list's estimated height.
 */
package com.cyrotec.app.mass.purchase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.purchase.adapter.SelectPriceUnitListAdapter;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class SelectPriceUnitDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectPriceUnitListAdapter adapter;
    private ListView listView;
    private TextView confirmButton;
    private TextView expandHint;
    /**
     * Stored as given and read in onCreate to build the adapter.
     */
    private List<Integer> priceUnits;
    /**
     * resultIndex is the committed choice and changes only on confirm. pendingIndex follows taps
     * and selectUnit. pendingIndex starts at the index passed in (0 for -1), so confirming
     * without a tap or a selectUnit call keeps that index.
     */
    public int resultIndex;
    public int pendingIndex = 0;//默认选择

    private Context context;

    public SelectPriceUnitDialog(Context context, List<Integer> priceUnits, int index) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.priceUnits = priceUnits;
        this.resultIndex = index;
        // Example: index -1 gives resultIndex -1 and pendingIndex 0, while index 3 gives both 3.
        this.pendingIndex = Math.max(index, 0);

        // Copies the window's current attributes so only gravity, width and height change, and the
        // rest of the custom_dialog style stays.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = getWindow();
        p.copyFrom(window.getAttributes());
        //通过改变LayoutParams参数来改变弹窗的位置
        p.gravity = Gravity.CENTER;
        p.width = context.getResources().getDimensionPixelSize(R.dimen.px_500);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4562, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Replaces the width and height set in the constructor with MATCH_PARENT for the window,
        // while the CENTER gravity stays.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.dialog_select_price_unit, null);
        setContentView(view);
        listView = (ListView) findViewById(R.id.unit_list);
        expandHint = (TextView) findViewById(R.id.expand_hint);
        // Without units no adapter is made, so the list stays empty and show() skips the hint
        // check. selectUnit also needs this adapter, so it depends on a non-empty list and on
        // onCreate having run.
        if (priceUnits != null && priceUnits.size() > 0) {
            adapter = new SelectPriceUnitListAdapter(priceUnits, context);
            // Passes resultIndex, not pendingIndex. For a starting index of -1 the adapter
            // therefore receives -1, while a confirm would commit 0.
            adapter.setSelectedIndex(resultIndex);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        confirmButton = (TextView) findViewById(R.id.txt_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4563, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.show() comes first because on the first show it triggers onCreate, which creates
        // the listView and adapter checked just below.
        super.show();
        if (listView == null || adapter == null)
            return;
        // Estimates the full list height as the first row's height, measured with unspecified
        // size, times the row count. For example, a 90 px row and 10 units give 900, and the hint
        // shows if that reaches px_800. getView(0) is valid because the adapter only exists for a
        // non-empty list.
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(0, 0);
        if ((listItem.getMeasuredHeight()) * adapter.getCount() < context.getResources().getDimensionPixelSize(R.dimen.px_800)) {
            expandHint.setVisibility(View.GONE);
        } else {
            expandHint.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4564, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/view/SelectPriceUnitDialog");
        // Only the confirm button commits; the dialog's other ways of closing leave resultIndex as
        // it was.
        if (v.getId() == R.id.txt_confirm) {
            resultIndex = pendingIndex;
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4565, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The highlight and pendingIndex move together, and notifyDataSetChanged redraws the rows
        // with the new selection.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        pendingIndex = position;
        NBSActionInstrumentation.onItemClickExit();
    }

    public void selectUnit(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4566, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The code counterpart to a tap: it moves pendingIndex and the highlight without
        // committing. It needs the adapter built in onCreate.
        this.pendingIndex = position;
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }
}
