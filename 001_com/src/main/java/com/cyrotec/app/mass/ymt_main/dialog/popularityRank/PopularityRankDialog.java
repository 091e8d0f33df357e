/*
 * Full-width popup that fills a title, supply name, price, picture and activity text from a
 * PopupResult, and offers a confirm area and a close icon. onCreate sizes the window, inflates the
 * layout, then runs initViews before bindData, because bindData writes into the view fields that
 * initViews looks up. show and dismiss each report the visibility change to MainPagePopupManager,
 * and both the close and the confirm paths end in dismiss. A confirm tap notifies the optional
 * listener and, only when a target URL is present, jumps there and closes.
 */
package com.cyrotec.app.mass.ymt_main.dialog.popularityRank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PopularityRankDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for inflating the layout and loading the picture.
     */
    private Context context;
    /**
     * May be null, in which case bindData writes nothing and a confirm tap only notifies the
     * listener.
     */
    private PopupResult popupResult;
    private RelativeLayout confirmLayout;
    private TextView titleView;
    private ImageView supplyImageView;
    private TextView supplyTitleView;
    private TextView supplyPriceView;
    private TextView contentView;
    private OnConfirmListener confirmListener;

    public PopularityRankDialog(@NonNull Context context, PopupResult result) {
        super(context, R.style.dialog);
        this.context = context;
        this.popupResult = result;
    }

    /**
     * Must run after setContentView in onCreate, since before that findViewById returns null for
     * these ids.
     */
    private void initViews() {

        confirmLayout = findViewById(R.id.rl_confirm_layout);
        titleView = findViewById(R.id.tv_dialog_title);
        supplyTitleView = findViewById(R.id.tv_supply_title);
        supplyPriceView = findViewById(R.id.tv_supply_price);
        contentView = findViewById(R.id.tv_activity_information);
        supplyImageView = findViewById(R.id.iv_supply_image);
        // The dialog itself handles confirm taps in onClick; the close icon gets its own handler
        // in bindData.
        confirmLayout.setOnClickListener(this);

    }

    /**
     * Each text is only overwritten when its value is non-empty, so empty or missing values leave
     * the layout's default text in place.
     */
    private void bindData() {
        if (popupResult != null) {
            if (!TextUtils.isEmpty(popupResult.title)) {
                titleView.setText(popupResult.title);
            }
            if (!TextUtils.isEmpty(popupResult.supplyTitle)) {
                supplyTitleView.setText(popupResult.supplyTitle);
            }
            if (!TextUtils.isEmpty(popupResult.supplyPrice)) {
                supplyPriceView.setText(popupResult.supplyPrice);
            }
            if (!TextUtils.isEmpty(popupResult.supplyImg)) {
                supplyImageView.setVisibility(View.VISIBLE);
                // The picture URL is passed through PicUtil.PicUrlParse with the px_160 size as
                // both width and height.
                int size = SizeUtil.px(R.dimen.px_160);
                ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(popupResult.supplyImg, size, size), supplyImageView);
            } else {
                // No URL hides the view entirely instead of showing an empty frame.
                supplyImageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(popupResult.content)) {
                contentView.setText(popupResult.content);
            }
        }

        // Wired even when popupResult is null, so the dialog can always be closed.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reported after super.dismiss so the manager learns the popup is gone once it is hidden.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnConfirmListener(@Nullable OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps are filtered per dialog by hashCode; the early return comes before
        // onClickEventEnter, so the enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/popularityRank/PopularityRankDialog");
        if (view.getId() == R.id.rl_confirm_layout) {
            // The listener fires even without a target URL; in that case the dialog stays open.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupResult != null) {
                if (!TextUtils.isEmpty(popupResult.targetUrl)) {
                    PluginWorkHelper.jump(popupResult.targetUrl);
                    dismiss();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params;
        if (window != null) {
            // Removing the decor padding and using MATCH_PARENT lets the content span the full
            // screen width, while the height wraps the content.
            window.getDecorView().setPadding(0, 0, 0, 0);
            params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_popularity_rank, null));
        // Outside taps do not close it; only the close icon or a confirm with a URL does.
        setCanceledOnTouchOutside(false);
        initViews(); //初始化View
        bindData();
    }

    @Override
    public void show() {
        super.show();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }
}
