/*
 * Shows an OCR result dialog with three parts: an image loaded from a URL or a local file, a
 * confirm button labelled with caller-supplied text, and a text block built from a list of
 * messages. The close icon only dismisses the dialog. Confirm notifies the listener and then
 * dismisses.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

@NBSInstrumented
public class ShowOcrBitmapDialog extends Dialog {

    private ImageView bitmapView;
    private TextView contentText;
    private Button confirmButton;
    private ImageView closeImage;
    private Context context;

    public ShowOcrBitmapDialog(String imageFilePath, String text, List<String> messageList, final RefreshGvListener listener) {
        this(imageFilePath, text, messageList, listener, BaseYMTApp.getAppContext());
    }

    public ShowOcrBitmapDialog(String imageFilePath, String text, List<String> messageList, final RefreshGvListener listener, Context context) {
        super(context, R.style.transparent_bg_color_dialog);
        // Local images are decoded for the screen size minus 50 per dimension, so 1080x2340
        // requests 1030x2290.
        int screenHeight = DisplayUtil.getScreenHeight() - 50;
        int screenWidth = DisplayUtil.getScreenWidth() - 50;
        if (context != null) {
            this.context = context;
        } else {
            this.context = BaseYMTApp.getAppContext();
        }
        setContentView(R.layout.layout_ocr_big_bitmap_dialog);
        closeImage = findViewById(R.id.img_close);
        bitmapView = findViewById(2131297752);
        contentText = findViewById(R.id.text_content);
        confirmButton = findViewById(R.id.btn_confirm);
        if (imageFilePath.startsWith("http")) {
            ImageLoader.getInstance().displayImage(imageFilePath, bitmapView);
        } else {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imageFilePath, screenWidth, screenHeight);
            if (bitmap != null) {
                bitmapView.setImageBitmap(bitmap);
            }
        }
        confirmButton.setText(text);
        // Each message is followed by a newline, so ["a", "b"] yields "a\nb\n". An empty list
        // leaves the text empty.
        StringBuilder builder = new StringBuilder();
        for (String message : messageList) {
            builder.append(message);
            builder.append("\n");
        }
        contentText.setText(builder);
        // These lambdas route to the private handlers below, which wrap their work in the
        // instrumentation enter and exit calls.
        closeImage.setOnClickListener(view -> onCloseClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(listener, view));
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onConfirmClick(RefreshGvListener listener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The listener is notified before the dialog is dismissed, the reverse of the order the
        // other preview classes use. It receives no arguments.
        listener.refreshGv();
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface RefreshGvListener {
        void refreshGv();
    }

}
