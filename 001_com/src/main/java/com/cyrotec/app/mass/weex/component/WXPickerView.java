/*
 * Wraps a DatePickerView as a Weex component: initComponentHostView creates the view and a
 * DatePickerView.Builder, the Weex property setters write into that builder and re-initialise the
 * view, and the JS methods act on the view directly. The component registers itself as the view's
 * listener, turning selection, confirmation and cancel callbacks into Weex events whose "date_str"
 * payload is shaped by the builder's picker type.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.ui.time.DatePickerView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WXPickerView extends WXComponent<DatePickerView> implements
        DatePickerView.OnDateSelectedListener {
    /**
     * Created in initComponentHostView; every setter and JS method checks it for null, since it
     * does not exist until the host view is built.
     */
    private DatePickerView view;
    private Context mContext;
    /**
     * Collects every picker property set so far, so each call to initWXComponent receives the full
     * accumulated configuration and not just the latest value.
     */
    private DatePickerView.Builder bundle;

    public WXPickerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPickerView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    /**
     * Sets "ymd" as the default picker type before any property arrives, so the event handlers
     * build a year-month-day string unless "picker_type" later switches it to "ym".
     */
    @Override
    protected DatePickerView initComponentHostView(@NonNull Context context) {
        mContext = context;
        bundle = new DatePickerView.Builder();
        bundle.setPicker_type("ymd");
        view = new DatePickerView(context);
        view.setTextSize(18, true);
        view.setOnDateSelectedListener(this);

        return view;
    }

    //用于格式化拼接字符串，  2 -》02 ， 10 -》 10
    public String format(int number) {
        // Any value below 10, including 0, gains a leading zero, so 0 becomes "00" and 9 becomes
        // "09".
        if (number < 10) {
            return  ("0" + number);
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Like the other property setters, this does nothing if it runs before initComponentHostView,
     * and the value is not kept for later.
     */
    @WXComponentProp(name = "picker_height")
    public void setHeight(int height) {

        if (bundle != null && view != null) {
            bundle.setPicker_height(height);
            view.initWXComponent(bundle);
        }
    }

    /**
     * The parameter is named height but it sets the picker width.
     */
    @WXComponentProp(name = "picker_width")
    public void setWidth(int height) {
        if (bundle != null && view != null) {
            bundle.setPicker_width(height);
            view.initWXComponent(bundle);
        }
    }


    /**
     * Looks up a public static int in R.dimen by field name through reflection. Because the field
     * is static, the argument passed to getInt is ignored. A missing or inaccessible field is
     * logged and yields 0.
     */
    public int getResource(String resource) {
        try {
            Class localClass = R.dimen.class;
            Field localField = localClass.getField(resource);
            return localField.getInt(resource);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXPickerView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXPickerView");
        }
        return 0;

    }

    @WXComponentProp(name = "wv_size_px")
    public void setWVSizePx(int px) {
        if (bundle != null && view != null) {
            bundle.setWv_size_px(px);
            view.initWXComponent(bundle);
        }
    }

    @WXComponentProp(name = "wv_size_sp")
    public void setWVSizeSp(int sp) {
        if (bundle != null && view != null) {
            bundle.setWv_size_sp(sp);
            view.initWXComponent(bundle);
        }
    }

    @WXComponentProp(name = "max_date")
    public void setMaxDate(String max_date) {
        if (bundle != null && view != null) {
            bundle.setMax_date(max_date);
            view.initWXComponent(bundle);
        }
    }

    @WXComponentProp(name = "min_date")
    public void setMinDate(String min_date) {
        if (bundle != null && view != null) {
            bundle.setMin_date(min_date);
            view.initWXComponent(bundle);
        }
    }

    /**
     * Bound to "min_scroll_date" and stored as the builder's minimum scroll date.
     */
    @WXComponentProp(name = "min_scroll_date")
    public void setStartData(String start_data) {
        if (bundle != null && view != null) {
            bundle.setMin_scroll_date(start_data);
            view.initWXComponent(bundle);
        }
    }

    @WXComponentProp(name = "min_scroll_date_toast_str")
    public void setStartDateToast(String toast) {
        if (bundle != null && view != null) {
            bundle.setMin_scroll_date_toast_str(toast);
            view.initWXComponent(bundle);
        }
    }

    /**
     *  1：ymd : 年月日， 2:ym : 年月
     * @param pickerType
     */
    @WXComponentProp(name = "picker_type")
    public void setPicker(String pickerType) {
        if (bundle != null && view != null) {
            bundle.setPicker_type(pickerType);
            view.initWXComponent(bundle);
        }
    }

    //格式类型为 年 yyyy，月 MM， 日 dd  eg：2018-01-02
    @WXComponentProp(name = "date_str")
    public void setSelectDay(String selectDay) {
        if (bundle != null && view != null) {
            bundle.setDate_str(selectDay);
            view.initWXComponent(bundle);
        }
    }


    /**
     * The JS methods call the view directly and do not touch the builder. A null argument is
     * ignored.
     */
    @JSMethod
    public void setShowAfter(String after) {
        if (view != null && after != null) {
            view.setShowAfter(after);
        }
    }


    /**
     * 设置结束日期
     *
     * @param dateString eg:2017-01-02
     */
    @JSMethod
    public void setEndDate(String dateString) {
        if (view != null && dateString != null) {
            view.setEndDate(dateString);
        }
    }

    /**
     * 设置选中日期
     *
     * @param dateString eg:2017年01月02日
     */
    @JSMethod
    public void parseYMD(String dateString) {
        if (view != null && dateString != null) {
            view.parseYMD(dateString);
        }
    }

    /**
     * Fires "cancel_pick" with no parameters.
     */
    @Override
    public void onCancel() {
        fireEvent("cancel_pick", null);

    }


    //选中日期变化
    @Override
    public void onDateSelected(DatePickerView wheelView, int year,
                               int month, int day, @Nullable Date date) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null && bundle.getPicker_type() != null) {
            if (bundle.getPicker_type().equals("ymd"))
                params.put("date_str", year + "-" + month + "-" + day);
            else if (bundle.getPicker_type().equals("ym")) {
                params.put("date_str", year + "-" + month);
            }
        }
        fireEvent("pick_date_change", params);
    }

    //选中日期确定
    @Override
    public void onConfirm(DatePickerView wheelView, int year,
                          int month, int day, @Nullable Date date) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null && bundle.getPicker_type() != null) {
            if (bundle.getPicker_type().equals("ymd"))
                params.put("date_str", year + "-" + format(month) + "-" + format(day));
            else if (bundle.getPicker_type().equals("ym")) {
                params.put("date_str", year + "-" + format(month));
            }
        }
        fireEvent("pick_date", params);

    }
}
