/*
 * Shows one image full screen in a dialog. If the path starts with "http" the image is loaded from
 * the network; otherwise it is decoded from a local file. All setup happens in the four-argument
 * constructor. The shorter constructors reach it with the application context, a position of 0 and
 * no listener. Tapping the image only closes the dialog. Tapping the action text closes it and
 * then reports the stored position to the listener through refreshGv. The nested interface also
 * declares retry, which this class never calls.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class ShowBigBitmapDialog extends Dialog {

    private ImageView bitmapView;
    private TextView confirmText;
    private Context context;
    private LinearLayout actionLayout;

    public ShowBigBitmapDialog(String imageFilePath) {
        this(imageFilePath, 0, null, BaseYMTApp.getAppContext());
    }

    public ShowBigBitmapDialog(String imageFilePath, final int position, final RefreshGvListener listener) {
        this(imageFilePath, position, listener, BaseYMTApp.getAppContext());
    }

    public ShowBigBitmapDialog(String imageFilePath, final int position, final RefreshGvListener listener, Context context) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        // Local files are decoded for the screen size less 50 pixels in each dimension. On a
        // 1080x1920 screen the requested bounds become 1030x1870.
        int screenHeight = DisplayUtil.getScreenHeight() - 50;
        int screenWidth = DisplayUtil.getScreenWidth() - 50;
        if (context != null) {
            this.context = context;
        } else {
            this.context = BaseYMTApp.getAppContext();
        }
        // The layout must be set before the findViewById calls below, because each lookup returns
        // null until the content view exists.
        setContentView(R.layout.dialog_show_big_bitmap);
        bitmapView = findViewById(R.id.file_picture_view);
        confirmText = findViewById(R.id.delete_bitmap);
        actionLayout = findViewById(R.id.action_layout);
        // The action row is made visible only when a listener exists. Without one, it keeps
        // whatever visibility the layout gives it.
        if (listener != null && actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        if (imageFilePath.startsWith("http")) {
            ImageLoader.getInstance().displayImage(imageFilePath, bitmapView);
        } else {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imageFilePath, screenWidth, screenHeight);
            if (bitmap != null) {
                bitmapView.setImageBitmap(bitmap);
            }
        }
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, so each listener is debounced
                // on its own key. A rapid repeat tap returns before any work is done.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowBigBitmapDialog$1");
                // The dialog is dismissed before the callback runs. The position reported is the
                // value captured when the dialog was constructed, not one read at tap time.
                dismiss();
                if (listener != null) {
                    listener.refreshGv(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bitmapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowBigBitmapDialog$2");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Callback for the action text. Only refreshGv is invoked by this class, with the
     * constructor's position.
     */
    public interface RefreshGvListener {
        void refreshGv(int position);

        void retry(VideoPicPreviewEntity entity);
    }

}
