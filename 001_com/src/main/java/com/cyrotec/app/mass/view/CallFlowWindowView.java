/*
 * Shows a draggable floating window with a caller's number, optional name and report count taken
 * from a BlacklistAccount. The context constructor inflates the layout, caches the WindowManager
 * and screen width, and posts a step that centres the window horizontally once it has been
 * measured. Dragging moves the window by rewriting the x and y of the layout params passed through
 * setParams and pushing them to the WindowManager. For this reason setParams must be called before
 * that posted step runs and before any touch.
 */
package com.cyrotec.app.mass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.entity.BlacklistAccount;

import java.lang.reflect.Field;

public class CallFlowWindowView extends LinearLayout {

    private TextView tv_caller_number;
    private TextView tv_caller_name;
    private TextView tv_caller_reported_numbers;

    /**
     * 记录屏幕宽度
     */
    private int screenWidth;

    /**
     * Shared by all instances; 0 means not yet resolved, so a failed lookup is retried on the next
     * call.
     */
    private static int statusBarHeight;

    /**
     * Touch point inside the view at ACTION_DOWN, kept so the window follows the finger instead of
     * jumping its corner under it.
     */
    private float xInView;

    private float yInView;

    private float xInScreen;

    private float yInScreen;

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mParams;

    public CallFlowWindowView(Context context) {
        super(context);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.view_float_window_coming_call, this);
        // 初始化屏幕宽度
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();

        findViewById(R.id.rl_float_view);
        tv_caller_number = (TextView) findViewById(R.id.tv_caller_number);
        tv_caller_name = (TextView) findViewById(R.id.tv_caller_name);
        tv_caller_reported_numbers = (TextView) findViewById(R.id.tv_caller_reported_numbers);

        // Deferred with post so getMeasuredWidth is known when the centre is computed.
        post(new Runnable() {
            @Override
            public void run() {
                updateViewCenter();
            }
        });
    }

    /**
     * @param type    展示样式的类型
     * @param account
     */
    public void setCallerInfoText(int type, BlacklistAccount account) {
        // Type 5 hides the name and shows the fake-number advice with the report count; types 2
        // and 3 format the name as provider or consumer and show the count; type 1 shows the bare
        // name without a count. Any other value sets only the number line.
        tv_caller_number.setText(YMTApp.getApp().getMutableString(R.string.caller_phone_location, account.getAddr(), account.getPhone()));
        switch (type) {
            case 5:
                tv_caller_name.setVisibility(View.GONE);
                tv_caller_reported_numbers.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.caller_phone_fake_advise, String.valueOf(account.getReport_num()))));
                break;
            case 2:
                tv_caller_name.setText(YMTApp.getApp().getMutableString(R.string.caller_phone_name_provider, account.getName()));
                setReportedNumber(account);
                break;
            case 3:
                tv_caller_name.setText(YMTApp.getApp().getMutableString(R.string.caller_phone_name_consumer, account.getName()));
                setReportedNumber(account);
                break;
            case 1:
                tv_caller_name.setText(account.getName());
                tv_caller_reported_numbers.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置被多少位用户举报的数量
     * 0条，不显示
     * 大于0，显示数量
     *
     * @param account
     */
    private void setReportedNumber(BlacklistAccount account) {
        // Zero reports hide the count line; otherwise the count fills an HTML-formatted string.
        if ((account.getReport_num() == 0)) {
            tv_caller_reported_numbers.setVisibility(View.GONE);
        } else {
            tv_caller_reported_numbers.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.caller_phone_reporter_numbers, String.valueOf(account.getReport_num()))));
        }
    }


    public CallFlowWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public CallFlowWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a 60 px status bar, a press at raw (300, 500) that lands at (40, 20)
        // inside the view stores yInScreen 440. A move to raw (350, 600) then sets params x = 350
        // - 40 = 310 and y = 540 - 20 = 520.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;

            default:
                break;
        }
        // Returns true for every action so the view keeps receiving the gesture's move events.
        return true;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 用于获取状态栏的高度
     *
     * @return 返回状态栏高度的像素值
     */
    private int getStatusBarHeight() {
        // Looks up the internal status_bar_height resource id by reflection and converts it to
        // pixels; any exception is printed and the method returns 0.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(this, mParams);
    }

    /**
     * 移动悬浮窗到屏幕中心
     */
    final void updateViewCenter() {
        //悬浮窗控件居中
        mParams.x = (screenWidth - getMeasuredWidth()) / 2;
        // Only x was recomputed above: a 1080 px screen and a 600 px-wide view give (1080 - 600) /
        // 2 = 240, and y keeps its current value.
        mWindowManager.updateViewLayout(this, mParams);
    }

}
