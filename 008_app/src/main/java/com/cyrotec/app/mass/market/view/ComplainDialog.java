/*
 * Complaint dialog: the user picks one reason from radio buttons built from stored tags, may type
 * extra text, and confirms. Confirming shows a progress view. A posted task then screenshots the
 * current activity and uploads the image, and on success sends the reason, the trimmed extra text,
 * the picture value, the target and the source in one request. The package-level fields are shared
 * with the listener and callback classes, which set the reason, read the form and clear it on
 * dismiss. initViews must run before any listener fires, because those classes read the fields it
 * assigns.
 */
package com.cyrotec.app.mass.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cyrotec.app.mass.market.MarketApp;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ComplainDialog extends Dialog {
    FlowRadioGroup reasonGroup;
    EditText extraReason;
    ViewStub progressStub;
    File screenshotFile;
    String reason;
    private Object target;

    private String source;

    /**
     * Builds and shows the dialog in one step; the returned instance is already showing.
     */
    public static ComplainDialog show(Activity activity, Object target,String source) {
        ComplainDialog complainDialog = new ComplainDialog(activity, target,source);
        complainDialog.show();
        return complainDialog;
    }

    protected ComplainDialog(final Context context, Object target, String source) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.target = target;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        Window window = this.getWindow();

        // Starts from the window's current attributes so that only gravity, width and height
        // change.
        attrs.copyFrom(window.getAttributes());
        attrs.gravity = Gravity.CENTER;
        // The width is a fixed dimension resource, and the height follows the content.
        attrs.width = getContext().getResources().getDimensionPixelSize(
                R.dimen.px_698);
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attrs);

        setContentView(R.layout.view_complain_pop_up);
        initViews();
    }

    public void initViews() {
        reason = null;

        // These views exist only after setContentView, so the listeners must not run before this
        // point.
        reasonGroup = (FlowRadioGroup) findViewById(R.id.fl_complain_reasons);
        extraReason = (EditText) findViewById(R.id.et_extra_reason);
        progressStub = (ViewStub) findViewById(R.id.vs_progress);
        populateReasons();

        findViewById(R.id.iv_cancle).setOnClickListener(new ComplainDialog$1(this));

        findViewById(R.id.tv_cancle).setOnClickListener(new ComplainDialog$2(this));

        findViewById(R.id.tv_confirm).setOnClickListener(new ComplainDialog$3(this));

        // Resetting on dismiss means a successful send, which dismisses the dialog, also clears
        // the form.
        setOnDismissListener(new ComplainDialog$4(this));

    }

    /**
     * Adds one radio button per stored tag, with the tag text also kept as the view tag for the
     * click listener. An empty list leaves no choice, so submit can never pass.
     */
    private void populateReasons() {
        // Each stored tag string becomes one choice. An empty list leaves reason null forever, so
        // submit always stops at its toast.
        List<String> reasons = MarketPrefrences.getInstance().getJiuCuoTags();
        for (String shown : reasons) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_chat_complain_reason, null);
            radioButton.setText(shown);
            radioButton.setTag(shown);
            radioButton.setOnClickListener(new ComplainDialog$5(this));
            reasonGroup.addView(radioButton);
        }
    }


    final void submit() {
        // reason is set only by a radio click and cleared on dismiss, so null means nothing has
        // been picked; a toast is shown and nothing is sent.
        if (reason == null) {
            ToastUtil.show("请选择原因");
        } else {
            progressStub.setVisibility(View.VISIBLE);
            // takes the screenshot and uploads it once the progress view is shown
            progressStub.post(new ComplainDialog$6(this));
        }
    }

    final void sendComplaint(String picUrl) {
        String extra = extraReason.getText().toString().trim();
        // The extra text is trimmed, so text made only of spaces is sent as an empty string.
        API.fetch(new MarketApi.MarketJiuCuoRequest(reason, extra, picUrl,target,source), new ComplainDialog$7(this));
    }

    static void saveScreenshot(File file) throws FileNotFoundException {
        // Captures the current activity's decor view, not this dialog's window. A zero width or
        // height makes createBitmap throw IllegalArgumentException.
        View view = MarketApp.getInstance().getCurrentActivity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                // A failure on close is swallowed, so the only exception callers see comes from
                // opening the stream.
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

}
