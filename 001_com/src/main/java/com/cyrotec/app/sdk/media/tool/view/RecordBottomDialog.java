/*
 * Shows a full-width dialog at the bottom of the screen with three labelled buttons: accept,
 * reject and cancel. The constructor stores each button's text and listener and then binds them in
 * initView. A tap passes this dialog and an empty string to the matching listener. The dialog
 * never dismisses itself on a tap, so the listener has to do it. A touch outside can still cancel
 * it, without calling any listener.
 */
package com.cyrotec.app.sdk.media.tool.view;

import com.cyrotec.app.mass.weex.R;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RecordBottomDialog extends BaseDialog {

    private View rootView;
    private Context context;
    private TextView tv_cancel, tv_accept, tv_reject;
    private String cancelText;
    private OnClickListener cancelListener;
    private String acceptText;
    private OnClickListener acceptListener;
    private String rejectText;
    /**
     * Holds this instance because, inside the anonymous click listeners, this refers to the
     * listener rather than the dialog.
     */
    private RecordBottomDialog dialog;
    private OnClickListener rejectListener;

    public RecordBottomDialog(Context context, String cancelText, OnClickListener cancelListener, String acceptText
            , OnClickListener acceptListener, String rejectText, OnClickListener rejectListener) {
        super(context, R.style.BottomSlideDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        dialog = this;
        // Setting the content first gives rootView layout params, which are read and widened to
        // the screen width on the next lines.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_record_bottom, null);
        setContentView(rootView);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(params);
        Window mWindow = this.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        // Texts and listeners must be stored before initView, which reads them; a null text leaves
        // that button blank.
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        this.acceptText = acceptText;
        this.acceptListener = acceptListener;
        this.rejectText = rejectText;
        this.rejectListener = rejectListener;
        initView();
    }



    /**
     * The three handlers have the same form: skip fast repeat taps, then call their listener if
     * one was given.
     */
    private void initView() {
        tv_accept = rootView.findViewById(R.id.tv_accept);
        tv_reject = rootView.findViewById(R.id.tv_reject);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_accept.setText(acceptText);
        tv_reject.setText(rejectText);
        tv_cancel.setText(cancelText);
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/view/RecordBottomDialog$1");
                if (rejectListener != null) {
                    // The content argument is always an empty string here, and the dialog stays
                    // open unless the listener closes it.
                    rejectListener.onClick(dialog, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/view/RecordBottomDialog$2");
                if (acceptListener != null) {
                    acceptListener.onClick(dialog, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/view/RecordBottomDialog$3");
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Receives the dialog so a handler can dismiss it; the string is empty for each of the three
     * buttons.
     */
    public interface OnClickListener {
        void onClick(RecordBottomDialog dialog, String content);
    }


}
