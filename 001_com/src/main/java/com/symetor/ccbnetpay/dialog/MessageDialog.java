/*
 * Builds an error dialog in code, with a centred message, a divider line and a 确定 button; pressing
 * the button closes the dialog and finishes the owning activity. Callers pass the message to
 * initWindow, which sets the window attributes and then builds the view, before they call
 * showDialog. showDialog and dismissDialog both check isShowing first, so a repeated call does
 * nothing.
 */
package com.symetor.ccbnetpay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    private Context context = null;
    /**
     * Package-visible so ConfirmClickListener can finish this activity. initWindow also reads this
     * activity's display width.
     */
    Activity activity = null;
    private TextView confirmButton = null;

    public MessageDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    //按钮颜色selector设置
    private ColorStateList buildButtonColors(int normal, int pressed, int focused, int unable) {
        // Colours pair with the state sets below by index, and the first matching set wins. For
        // example, an enabled, pressed button matches entry 0 and gets pressed. A disabled,
        // unfocused button in a focused window skips entries 0 to 3, matches entry 4 and gets
        // unable. The empty set at the end matches every other case.
        int[] intcolor = {
                pressed, focused, normal, focused, unable, normal};
        int[][] ints = new int[6][];
        ints[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        ints[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        ints[2] = new int[]{android.R.attr.state_enabled};
        ints[3] = new int[]{android.R.attr.state_focused};
        ints[4] = new int[]{android.R.attr.state_window_focused};
        ints[5] = new int[]{};

        return new ColorStateList(ints, intcolor);
    }

    public void showDialog() {
        Log.i("---弹出Dialog---", "AlertDialog状态：" + isShowing());
        if (!isShowing()) {
            show();
        }
    }

    public void initWindow(String error) {
        Window win = getWindow();
        // requestFeature must run before setContentView, which buildContentView calls at the end
        // of this method.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.getDecorView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
        WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.60f;
        params.gravity = Gravity.CENTER;
        // Example: a display 1080 pixels wide gives a dialog 864 pixels wide, and the int cast
        // drops any fraction.
        double width = activity.getWindowManager().getDefaultDisplay().getWidth();
        params.width = (int) (width * 0.8);
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(params);
        // Touches outside the dialog do not close it, but the back key still cancels it without
        // finishing the activity.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        String msg = error;
        // A null error text is shown as an empty message rather than being passed to setText.
        if (msg == null) {
            msg = "";
        }
        buildContentView(msg);
    }

    public void dismissDialog() {
        Log.i("---关闭Dialog---", "AlertDialog状态：" + isShowing());
        if (isShowing()) {
            dismiss();
        }
    }

    //动态布局布局文件
    public void buildContentView(String message) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lLayoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        // The radius, margins and padding in this method are raw pixels, not dp, so their look
        // varies with screen density.
        drawable.setCornerRadius(16);
        drawable.setColor(Color.parseColor("#ffffff"));
        layout.setBackgroundDrawable(drawable);
        layout.setId(1);

        TextView text = new TextView(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, 125, 0, 125);
        text.setLayoutParams(lParams);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#262626"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setText(message);
        text.setId(2);

        View view = new View(context);
        // A full-width view 1 pixel high acts as the divider between the message and the button.
        LinearLayout.LayoutParams vLayoutPamras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(vLayoutPamras);
        view.setBackgroundColor(Color.parseColor("#E4E4E4"));

        confirmButton = new TextView(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, 0, 1);
        confirmButton.setLayoutParams(buttonParams);
        confirmButton.setPadding(60, 60, 60, 60);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("确定");
        // Normal and unable map to one colour, and pressed and focused to another. The text
        // therefore changes colour only while the button is pressed or focused.
        confirmButton.setTextColor(buildButtonColors(
                Color.parseColor("#00ffff"),
                Color.parseColor("#0066cc"),
                Color.parseColor("#0066cc"),
                Color.parseColor("#00ffff")));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmButton.setId(3);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        layout.addView(text);
        layout.addView(view);
        layout.addView(confirmButton);

        // The new layout replaces any content view set earlier.
        setContentView(layout);
    }
}
