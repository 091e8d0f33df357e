/*
 * Weex component that wraps a CalendarView and registers itself as its callback. A single-day tap
 * is turned into a "pick_date" event carrying the year, month and day. A range tap produces no
 * event. Script shows and hides the calendar through show and hide, which do nothing before the
 * host view exists.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 年月日选择控件
 */
public class WXCalendarViewView extends WXComponent<CalendarView> implements CalendarView.CalendarCallback {

    private @Nullable Context mContext;
    private @Nullable
    CalendarView view;

    public WXCalendarViewView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXCalendarViewView(WXSDKInstance instance, WXVContainer parent,
                              BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected CalendarView initComponentHostView(@NonNull Context context) {
        this.mContext = context;
        view = new CalendarView(context);
        // Registering here ties callbacks to the view's lifetime; without it no pick_date event is
        // ever fired.
        view.setCalendarCallback(this);
        return view;
    }

    @Override
    public void OnItemClickSingle(Date day) {
        // A null day fires no event.
        if (day == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        Map<String, Object> data = new HashMap<>();
        data.put("date_year", calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March arrives as 2 and script must add 1 to display it.
        data.put("date_month", calendar.get(Calendar.MONTH));
        data.put("date_day", calendar.get(Calendar.DAY_OF_MONTH));
        fireEvent("pick_date", data);

    }

    @Override
    public void OnItemClickZone(Date dayStart, Date dayEnd) {

    }
    @JSMethod
    public void show(){
        if (view!=null){
            view.show();
        }
    }
    @JSMethod
    public void hide(){
        if (view!=null){
            view.hide();
        }
    }
}
