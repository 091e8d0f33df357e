/*
 * A centered dialog with confirm, cancel and close controls. onCreate sizes the window, inflates
 * the layout and wires the views, after which cancel and close dismiss the dialog and callers can
 * attach a confirm action.
 */
package com.cyrotec.app.mass.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;

public class BuyerDisputesDialog extends AlertDialog {

    private TextView cancelView;
    private TextView confirmView;
    private ImageView closeView;

    public BuyerDisputesDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        // The current attributes are copied first so that only gravity, width and height change;
        // the width comes from a dimension resource and the height wraps the content.
        windowParams.copyFrom(window.getAttributes());
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.px_678);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        // The layout is inflated with the app's current activity rather than the dialog's own
        // context, so an activity must be current when the dialog is created.
        View view = View.inflate(OrderApp.getInstance().getCurrentActivity(), R.layout.view_buyer_disputes_pop_up, null);
        setContentView(view);
        initViews();
    }

    /**
     * confirmView is assigned only in initViews during onCreate, so this must be called after the
     * dialog has been created, for example after show(); before that it throws a
     * NullPointerException.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void initViews() {
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        closeView = (ImageView) findViewById(R.id.iv_cancle);
        closeView.setOnClickListener(new BuyerDisputesDialog$1(this));
        cancelView.setOnClickListener(new BuyerDisputesDialog$2(this));
        this.setOnDismissListener(new BuyerDisputesDialog$3(this));
    }

}
