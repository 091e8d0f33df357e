/*
 * Shows a centered dialog with an HTML title, an optional clickable block holding a subtitle and a
 * note, and a confirm button. The constructor sizes the window, and onCreate inflates the layout
 * and fills the views. setListener attaches click handlers that pass this dialog and the tapped
 * view's id to the caller's listeners. Because setListener needs the views that onCreate assigns,
 * it must be called after the dialog has been created, for example after show.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PopupViewLinkDialog extends BaseDialog {

    private Context context;
    private String title;
    private String subtitle;
    private String note;
    private String buttonText;
    private RelativeLayout topLayout;
    private Button confirmButton;

    public PopupViewLinkDialog(Context context, String title, String subtitle, String note, String buttonText) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.note = note;
        this.buttonText = buttonText;

        // The current attributes are copied first, so only gravity, width and height change; the
        // width comes from the px_628 dimension and the height wraps the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the constructor and sets the window to full width with wrapped height,
        // replacing the px_628 width set there.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.ymt_layout_popup_link_dialog);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(Html.fromHtml(this.title));

        // subtitle和note都为空时隐藏topLayout
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        // The block is hidden only when both texts are null or empty; if one is present, the other
        // is shown as empty text, because nulls become empty strings before Html.fromHtml.
        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(note)) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);

            TextView subtitle = (TextView) findViewById(R.id.subtitle);
            subtitle.setText(Html.fromHtml(this.subtitle == null ? "" : this.subtitle));

            TextView note = (TextView) findViewById(R.id.note);
            note.setText(Html.fromHtml(this.note == null ? "" : this.note));
        }

        confirmButton = (Button) findViewById(R.id.button_confirm);
        confirmButton.setText(Html.fromHtml(buttonText));
    }

    /**
     * topLayout and confirmButton are null until onCreate has run, so calling this earlier throws
     * NullPointerException. A null listener leaves its view without a click handler, and a hidden
     * top layout cannot be tapped.
     */
    public void setListener(@Nullable final DialogInterface.OnClickListener listener, @Nullable final DialogInterface.OnClickListener buttonListener) {
        if (listener != null) {
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check uses the handler's own hash, so each handler is throttled
                    // separately, and a fast repeat tap is dropped.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/PopupViewLinkDialog$1");
                    // The view id is passed as the which argument of
                    // DialogInterface.OnClickListener.
                    listener.onClick(PopupViewLinkDialog.this, v.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (buttonListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/PopupViewLinkDialog$2");
                    // The confirm handler does not close the dialog itself; closing is left to the
                    // caller's buttonListener.
                    buttonListener.onClick(PopupViewLinkDialog.this, v.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
