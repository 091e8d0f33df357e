/*
 * Centered dialog with an HTML title, an optional link row made of a left description and a right
 * action, and a bottom button. The constructor stores the texts and sizes the window. onCreate
 * applies the full-screen dialog theme, inflates the layout and fills the views. setListener then
 * routes clicks on the link row and on the button to DialogInterface listeners, so it has to run
 * after the dialog has been shown.
 */
package com.cyrotec.app.mass.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;

public class PopupViewLinkDialog extends Dialog{
    private String title;
    private Context context;
    private String linkLeftDesc;
    private String linkRightAction;
    private String bottomBtnText;
    private RelativeLayout rl_popup_link_style_link;
    private Button btn_popup_link_type_bottom;

    public PopupViewLinkDialog(Context context, String title, String linkLeftDesc, String linkRightAction, String bottomBtnText) {
        super(context,R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.title = title;
        this.linkLeftDesc = linkLeftDesc;
        this.linkRightAction = linkRightAction;
        this.bottomBtnText = bottomBtnText;
        // Starts from the window's current attributes so that only gravity, width and height
        // change.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        Window window = getWindow();
        attributes.copyFrom(window.getAttributes());
        attributes.gravity = Gravity.CENTER;
        attributes.width = context.getResources().getDimensionPixelSize(R.dimen.px_628); // 调节宽度
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        window.setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTheme();
        // These values replace the width and height written to the window in the constructor.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Inflated with the application context rather than the dialog's own context.
        View contentView = View.inflate(YMTApp.getApp(), R.layout.popup_view_link_dialog, null);
        setContentView(contentView);
        //标题
        TextView tv_popup_link_type_title = (TextView) findViewById(R.id.tv_popup_link_type_title);
        // The title goes straight to Html.fromHtml, unlike the link parts below, which map null to
        // an empty string.
        tv_popup_link_type_title.setText(Html.fromHtml(title));
        // 链接
        rl_popup_link_style_link = (RelativeLayout) findViewById(R.id.rl_popup_link_style_link);
        // The row is hidden only when both parts are empty. If either has text, both are passed to
        // Html.fromHtml, a null part as an empty string.
        if (TextUtils.isEmpty(linkLeftDesc) && TextUtils.isEmpty(linkRightAction)) {
            rl_popup_link_style_link.setVisibility(View.GONE);
        } else {
            rl_popup_link_style_link.setVisibility(View.VISIBLE);
            TextView tv_popup_link_type_desc = (TextView) findViewById(R.id.tv_popup_link_type_desc);
            tv_popup_link_type_desc.setText(Html.fromHtml(linkLeftDesc == null ? "" : linkLeftDesc));
            TextView tv_popup_link_type_action = (TextView) findViewById(R.id.tv_popup_link_type_action);
            tv_popup_link_type_action.setText(Html.fromHtml(linkRightAction == null ? "" : linkRightAction));
        }
        // 底部按钮
        btn_popup_link_type_bottom = (Button) findViewById(R.id.btn_popup_link_type_bottom);
        // The button text is also passed to Html.fromHtml without a null check.
        btn_popup_link_type_bottom.setText(Html.fromHtml(bottomBtnText));
    }

    /**
     * 将全屏对话框样式应用到窗口主题
     */
    private void setDialogTheme() {
        // Builds a new theme from the app's resources with the full-screen dialog style, letting
        // its attributes override existing ones.
        Resources.Theme theme = YMTApp.getApp().getResources().newTheme();
        theme.applyStyle(R.style.ymt_dialog_fullscreen, true);
        // setTo copies that theme into the window context's theme.
        getWindow().getContext().getTheme().setTo(theme);
    }

    /**
     * Both views are assigned in onCreate, so calling this before show() finds them null. A null
     * listener leaves its view without a click handler. Each listener receives this dialog and the
     * clicked view's id as which, and the dialog is not dismissed here.
     */
    public void setListener(final DialogInterface.OnClickListener linkListener, final DialogInterface.OnClickListener bottomBtnListener){
        if(linkListener != null){
            // The handler sits on the row container, not on the action text view alone.
            rl_popup_link_style_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    linkListener.onClick(PopupViewLinkDialog.this, v.getId());
                }
            });
        }
        if (bottomBtnListener != null) {
            btn_popup_link_type_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    bottomBtnListener.onClick(PopupViewLinkDialog.this, v.getId());
                }
            });
        }
    }
}
