/*
 * Full-screen translucent dialog listing the session's saved cards so the user can pick one. The
 * constructor builds a PaymentLayout, fills a SimpleCardAdapter from PaymentSession.getCards and
 * routes item clicks to CardPickerClickListener, which receives this dialog and so can reach the
 * CardSelectCallback in callback. onCreate only installs that prebuilt root view, so initViews
 * must run in the constructor, before the dialog is first shown. A tap on the root layout cancels
 * the dialog.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlevel.securepay.token.adapter.SimpleCardAdapter;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.view.PaymentLayout;

public class PaymentDialog extends Dialog {
    public View contentView;
    SimpleCardAdapter adapter;
    private Context context;
    private ListView listView;
    CardSelectCallback callback;
    private View rootView;

    public PaymentDialog(Context context, CardSelectCallback paramPaymentCallback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Sets how strongly the content behind the window is dimmed to 0.47. The window already
        // exists right after the Dialog constructor, before any content view is set.
        this.getWindow().getAttributes().dimAmount = 0.47F;
        this.context = context;
        this.callback = paramPaymentCallback;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.notifyAttached();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Match-parent sizing lets the root layout fill the window, so taps anywhere on it that no
        // child handles reach CancelClickListener.
        setContentView(this.rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initViews() {
        rootView = new PaymentLayout(context);
        contentView = this.rootView.findViewById(ViewIds.viewId101000);
        listView = (ListView) this.rootView.findViewById(ViewIds.viewId100501);
        this.rootView.setOnClickListener(new CancelClickListener(this));
        adapter = new SimpleCardAdapter(context);
        // The card list is read once here, so cards added to the session later are not shown in
        // this dialog.
        adapter.setCards(PaymentSession.getCards());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CardPickerClickListener(this));
    }

    private void notifyAttached() {
    }
}
