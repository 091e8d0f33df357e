/*
 * Shows a full-screen popup list of ten percentage choices, 10 through 100, and reports the picked
 * value through a callback. The constructor loads the ten string resources as HTML-styled text,
 * inflates the list layout, sends item clicks back to this class, and builds a focusable
 * PopupWindow whose back button dismisses it. show toggles the window, so a second call while it
 * is showing closes it. onItemClick turns the row position into a percentage, passes it to the
 * listener, then dismisses the window.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.PercentageSelectPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class PercentageSelectPop implements AdapterView.OnItemClickListener
{

    /**
     * Receives the percentage as a whole number, for example 30 when the third row is tapped.
     */
    public interface IcallBack {
        public void getSelectPercentage(int num_top);
    }

    private Activity act;
    private ArrayList<CharSequence> data = new ArrayList<CharSequence>();
    PopupWindow popwindow;
    /**
     * Order matters because onItemClick computes the percentage from the row position rather than
     * from this text; index 0 must stay the 10 entry and index 9 the 100 entry.
     */
    private int[] stringId = new int[]{R.string.percentage_select_pop_10,R.string.percentage_select_pop_20,R.string.percentage_select_pop_30,
        R.string.percentage_select_pop_40,R.string.percentage_select_pop_50,R.string.percentage_select_pop_60,R.string.percentage_select_pop_70,
        R.string.percentage_select_pop_80,R.string.percentage_select_pop_90,R.string.percentage_select_pop_100};
    private View view_pop;
    private IcallBack listener;
    private int width;
    private int height;

    public static final int AMOUNT_UNIT = 0;
    public static final int PRICE_UNIT = 1;
    private List<Integer> unitList;

    public PercentageSelectPop(Activity act, IcallBack listener) {
        this.act = act;
        this.listener = listener;
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        // The bound of 10 matches the length of stringId, so adding an entry to the array also
        // needs this loop changed.
        for(int i = 0; i < 10; i++) {
            // Html.fromHtml lets the resource strings carry inline styling that the adapter then
            // displays as rich text.
            data.add(Html.fromHtml(YMTApp.getApp().getMutableString(stringId[i])));
        }

        view_pop = LayoutInflater.from(act).inflate(R.layout.view_unit_list_pop, null);
        ListView lv_pro_city = (ListView) view_pop.findViewById(R.id.lv_pro_city);
        lv_pro_city.setAdapter(new PercentageSelectPopAdapter(act,data));
        lv_pro_city.setOnItemClickListener(this);

        TextView tv_title = (TextView) view_pop.findViewById(R.id.app_header_text);
        tv_title.setText(YMTApp.getApp().getMutableString(R.string.percentage_select_title));

        popwindow = new PopupWindow(view_pop,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
        popwindow.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        popwindow.setAnimationStyle(R.style.pop_ani_left_right);
        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        view_pop.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                popwindow.dismiss();
            }
        });

    }

    public void show(View view) {
        if(popwindow != null) {
            // A call while the window is already visible closes it instead of showing it again.
            if (popwindow.isShowing()) {
                popwindow.dismiss();
            } else {
                popwindow.showAtLocation(view, Gravity.TOP, width, height);
                popwindow.update();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Maps position to percentage: position 0 gives (0+1)*10 = 10, and position 9 gives
            // 100.
            listener.getSelectPercentage((position + 1) * 10);
        }
        popwindow.dismiss();

    }
}
