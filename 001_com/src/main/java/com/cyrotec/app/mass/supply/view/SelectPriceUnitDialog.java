/*
 * Shows a centered list dialog for picking one price unit from key/value entries. The static
 * helpers turn integer unit codes into entries, with the decimal code as key and
 * StringUtil.getPriceUnit's text as value, and find a code's row by that key. Tapping a row moves
 * selectedIndex and the adapter highlight. Only the confirm button copies selectedIndex into
 * confirmedIndex and dismisses, so confirmedIndex holds the committed choice while selectedIndex
 * may hold an uncommitted one. show() relies on onCreate having built the list, and measures one
 * row to decide whether the expand hint appears.
 */
package com.cyrotec.app.mass.supply.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.SelectPriceUnitListAdapter;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SelectPriceUnitDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Row currently highlighted; it changes on every row tap, even if the user never confirms.
     */
    public int selectedIndex = 0;
    /**
     * Changed only by the confirm button, so closing the dialog any other way keeps its earlier
     * value.
     */
    public int confirmedIndex;
    private Context context;
    @Nullable
    private ArrayList<KeyValueEntity> units;
    @Nullable
    private SelectPriceUnitListAdapter adapter;
    private ListView priceUnitList;
    private TextView expandHintView;
    private TextView titleView;
    private TextView confirmView;

    /**
     * Both indices start at the caller's index, so the first highlight and the committed value
     * agree.
     */
    public SelectPriceUnitDialog(Context context, ArrayList<KeyValueEntity> units, int selectedIndex) {
        super(context, R.style.ListDialog);
        this.context = context;
        this.units = units;
        this.confirmedIndex = selectedIndex;
        this.selectedIndex = selectedIndex;
        //style
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the window's current attributes keeps the style's settings, so only gravity,
        // width and height are overridden.
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.px_500);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * A null list gives an empty result. Each code becomes one entry with key "" + unit, for
     * example 3 gives key "3", which is the format indexOfKey searches for.
     */
    public static ArrayList<KeyValueEntity> buildPriceUnits(List<Integer> interestedPriceUnits) {
        ArrayList<KeyValueEntity> units = new ArrayList<>();
        if (interestedPriceUnits != null) {
            for (Integer unit : interestedPriceUnits) {
                KeyValueEntity keyValueEntity = new KeyValueEntity();
                keyValueEntity.setKey("" + unit);
                keyValueEntity.setValue(StringUtil.getPriceUnit(unit));
                units.add(keyValueEntity);
            }
        }
        return units;
    }

    /**
     * Matches keys against String.valueOf(priceUnit) and returns the first hit. With keys
     * ["1","3"], priceUnit 3 returns 1, while priceUnit 7, a null list or an empty list all return
     * 0, so an unknown unit falls back to the first row.
     */
    public static int indexOfKey(ArrayList<KeyValueEntity> units, int priceUnit) {
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).getKey().equals(String.valueOf(priceUnit))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Requires the adapter, which onCreate creates only when the unit list is non-empty.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * A String argument resolves to this overload, which writes into the layout's own title view.
     * Empty titles are ignored, and so are calls made before onCreate has found titleView.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a rapid repeat click, keyed on this dialog's hash code.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/SelectPriceUnitDialog");
        int i = v.getId();
        if (i == R.id.tv_confirm) {
            confirmedIndex = selectedIndex;
            dismiss();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(View.inflate(context, R.layout.mass_dlg_select_price_unit, null));
        priceUnitList = (ListView) findViewById(R.id.lv_price_unit);
        expandHintView = (TextView) findViewById(R.id.tv_expand_hint);
        titleView = (TextView) findViewById(R.id.tv_title);
        // With a null or empty list no adapter or item listener is set, and show() then skips its
        // measurement.
        if (units != null && units.size() > 0) {
            adapter = new SelectPriceUnitListAdapter(units, context);
            // The first highlight is the committed index, not any earlier uncommitted selection.
            adapter.setSelectedIndex(confirmedIndex);
            priceUnitList.setAdapter(adapter);
            priceUnitList.setOnItemClickListener(this);
        }
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        hashCode();
        if (XClickUtil.isFastDoubleClick()) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position);
        // Highlights the tapped row and records it as selected without committing it.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        selectedIndex = position;
        NBSActionInstrumentation.onItemClickExit();
    }


    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first show, so the list and hint views exist only
        // after this call.
        super.show();
        if (priceUnitList != null && adapter != null) {
            // Row 0 is measured unconstrained as the height of every row. If it measures 90 px and
            // px_800 resolves to 800 px, 8 rows (720 px) hide the hint, while 9 rows (810 px) show
            // it.
            View item = adapter.getView(0, null, priceUnitList);//初始化第一个
            int availHeight = context.getResources().getDimensionPixelSize(R.dimen.px_800);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (item.getMeasuredHeight() * adapter.getCount() < availHeight) {
                expandHintView.setVisibility(View.GONE);
            } else {
                expandHintView.setVisibility(View.VISIBLE);
            }
        }
    }
}
