/*
 * Shows a centered share dialog for one item, with buttons for two share paths, a "go to hot" jump
 * and close. Each share path raises the shareLayer mask, builds a ShareManager from itemId and
 * shareUrl, and requests the share URL. The mask is hidden again when a "close_dialog" event
 * arrives on the event bus; the constructors bind that bus and dismiss() unbinds it. A share can
 * also be requested at construction through pendingTarget, and show() starts it one second later.
 * createQuickBuyOrder places an order and hands the result to payment, and two static helpers
 * capture a scaled screenshot below the status bar.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class BusinessShareDialog extends BaseDialog implements View.OnClickListener {
    public TextView shareFriendView, shareCircleView, goToHotView;
    public ImageView closeView;
    public int source;
    public List<String> shareImages = new ArrayList<>();//分享图片
    public List<String> circleImages = new ArrayList<>();//朋友圈分享的图片
    /**
     * The share paths cast this to Activity, so they need an Activity context.
     */
    Context context;
    public long itemId;
    @Nullable
    public String shareUrl;
    /**
     * Handler for the "close_dialog" event, and the payload is ignored. The null check covers
     * events that arrive before onCreate has looked up the mask view.
     */
    @Receive(tag = "close_dialog")
    public void closeDialog(String str) {
        if (shareLayer != null) {
            shareLayer.setVisibility(View.GONE);
        }
    }
    /**
     * Set to true just before dismiss() by the go-to-hot and close buttons, and by no other
     * dismiss path.
     */
    public boolean dismissedByUser = false;
    /**
     * Besides closing, this releases the event-bus subscriptions, which are null for the
     * one-argument constructor. It also zeroes pendingTarget, so a delayed share posted by show()
     * that runs after dismissal does nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (unBinder != null) unBinder.unbind();
        pendingTarget = 0;
    }

    @Nullable
    public String description;
    @Nullable
    public String title;
    @Nullable
    public String imageUrl;
    @Nullable
    public String link;
    @Nullable
    private Bitmap screenshot;
    @Nullable
    public QuickBuyEntity quickBuy;
    @Nullable
    private UnBinder unBinder;
    @Nullable
    private String jumpUrl;

    /**
     * Leaves unBinder and pendingTarget unset, so this dialog receives no bus events and never
     * starts a share on its own.
     */
    public BusinessShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    private LinearLayout contentLayout;//内容布局，需要控制尺寸的
    private View shareLayer;//分享时候加一层蒙层
    /**
     * 0 means no automatic share. The values 3 and 4 start the same friend or circle share as the
     * buttons, one second after show(). Other values start nothing.
     */
    private int pendingTarget;
    public BusinessShareDialog(Context context, int themeResId, int source, long itemId, String shareUrl, List<String> shareImages, QuickBuyEntity quickBuy) {
        super(context, themeResId);
        this.context = context;
        this.shareUrl = shareUrl;
        this.source = source;
        this.itemId = itemId;
        // Replaces the default empty list with the caller's list, which may be null; the circle
        // share path checks for null.
        this.shareImages = shareImages;
        this.quickBuy = quickBuy;
        // Registers this dialog with the event bus, and dismiss() releases the UnBinder kept here.
        unBinder = RxEvents.getInstance().binding(this);
    }
    public BusinessShareDialog(Context context,int themeResId, int source, long itemId, String shareUrl, List<String> shareImages,QuickBuyEntity quickBuy,String jumpUrl) {
        super(context, themeResId);
        this.context = context;
        this.shareUrl = shareUrl;
        this.source = source;
        this.itemId = itemId;
        this.shareImages = shareImages;
        this.quickBuy = quickBuy;
        this.jumpUrl = jumpUrl;
        unBinder = RxEvents.getInstance().binding(this);
    }
    /**
     * This is the only constructor that sets pendingTarget, so only dialogs built here can start a
     * share automatically after show().
     */
    public BusinessShareDialog(Context context,int themeResId,int source,long itemId,String shareUrl,List<String> shareImages,QuickBuyEntity quickBuy,String jumpUrl,int pendingTarget) {
        super(context, themeResId);
        this.context = context;
        this.shareUrl = shareUrl;
        this.source = source;
        this.itemId = itemId;
        this.shareImages = shareImages;
        this.quickBuy = quickBuy;
        this.jumpUrl = jumpUrl;
        this.pendingTarget = pendingTarget;
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Nullable
    public static Bitmap captureScreen(Activity activity) {
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        View decorView = activity.getWindow().getDecorView();
        Bitmap drawingCache = decorView.getDrawingCache();
        int barHeight = getBarHeight(activity);
        if (drawingCache != null) {
            final int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            final int height = drawingCache.getHeight() - barHeight;
            Bitmap cropped = Bitmap.createBitmap(drawingCache, 0, barHeight, width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, width / 10, height / 10, true);
            // The drawing cache and the full-size crop are released once the scaled copy exists;
            // only the scaled bitmap reaches the caller.
            decorView.destroyDrawingCache();
            cropped.recycle();
            return scaled;
        } else {
            return null;
        }
    }
    private void dismissDelayed() {
        // Posted on closeView, so onCreate must have run first. dismiss() runs 500 ms later, and
        // any exception it throws is logged rather than propagated.
        closeView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    dismiss();
                }catch (Exception e){
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessShareDialog$1");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }
    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResult(BaseResp resp) {
    }

    /**
     * Copies the current window attributes, centers the window and sets its width to the screen
     * width. The setLayout call that follows then sets the width to MATCH_PARENT and the height to
     * WRAP_CONTENT.
     */
    private void applyDialogLayout() {

            Window w = this.getWindow();
            if (w != null) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(w.getAttributes());
                lp.gravity = Gravity.CENTER;
                lp.width = DisplayUtil.getScreenWidth();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                w.setAttributes(lp);
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }


    }

    /**
     * Ignores calls that come within 1000 ms of a previous click or while an order is in flight.
     * On success it builds a MerchantSku from the entity and the server's order result and hands
     * it to the coin payment flow; on a status error nothing further happens. Both callbacks hide
     * the progress dialog and clear orderSubmitting, so a new order can be placed.
     */
    public void createQuickBuyOrder(final QuickBuyEntity buyEntity){
        if ((!OnSingleClickListenerUtil.isQuickDoubleClick(1000))&&!orderSubmitting) {
            orderSubmitting = true;
            DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
            API.fetch(new MarketApi.MarketCreateOrderRequest(buyEntity.spu_id, buyEntity.sku_id, buyEntity.promotion_id, buyEntity.price,
                    buyEntity.pay_type, String.valueOf(itemId)), new APICallback<MarketApi.MarketCreateOrderResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()&&response.result!=null) {
                        MerchantSku merchantSku=new MerchantSku();
                        merchantSku.price_type= buyEntity.pay_type;
                        // The server's price is used, not the entity's, and the cast narrows it to
                        // int.
                        merchantSku.price= (int) response.result.price;
                        merchantSku.title="一键上热门";
                        merchantSku.desc=buyEntity.desc;
                        merchantSku.spu_id=buyEntity.spu_id;
                        merchantSku.sku_id=buyEntity.sku_id;
                        merchantSku.order_id=response.result.order_id;
                        merchantSku.merchant_id=response.result.merchant_id;
                        merchantSku.trans_category=response.result.trans_category;
                        EventManagerHelper.doPayWithTcoin(merchantSku);
                    }
                    orderSubmitting = false;
                }

                @Override
                public void failedResponse(int status, String status_msg, Header[] headers) {
                    super.failedResponse(status, status_msg, headers);
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.show("下单服务暂不可用，请稍后再试");
                    orderSubmitting = false;
                }
            },getWindow().getDecorView());
        }
    }
    /**
     * Set to true before the request is sent and cleared in both callbacks, which keeps orders
     * from overlapping.
     */
    private boolean orderSubmitting = false;
    @Override
    public void onClick(View v) {
        // Fast repeats return before the instrumentation enter call, so every enter is still
        // paired with an exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessShareDialog");
        if (v.getId() == R.id.share_friend_view) {
            StatServiceUtil.trackEvent("dynamic_share_dialog", "function", "share_friend_" + source);
            // The mask covers the dialog while sharing, and the "close_dialog" event handler hides
            // it again.
            shareLayer.setVisibility(View.VISIBLE);
            ShareManager shareManager =new ShareManager
                    .ShareBuilder()
                    .setActivity((Activity) context)
                    .setShare_target(3)
                    .setShare_type(1 << 5)
                    .setArg("id=" + String.valueOf(itemId))
                    .setShare_url(shareUrl)
                    .setShare_style(1)
                    .build();
            shareManager.getShareUrl();

        } else if (v.getId() == R.id.share_circle_view) {
            StatServiceUtil.trackEvent("dynamic_share_dialog", "function", "share_circle_" + source);
            shareLayer.setVisibility(View.VISIBLE);
            // circleImages is rebuilt from shareImages on each circle share. If either list is
            // null, its previous contents stay.
            if(circleImages!=null&&shareImages!=null) {
                circleImages.clear();
                circleImages.addAll(shareImages);
            }
            ShareManager shareManager =new ShareManager
                    .ShareBuilder()
                    .setActivity((Activity) context)
                    .setShare_target(4)
                    .setShare_type(31)
                    .setArg("id=" + String.valueOf(itemId))
                    .setShare_url(shareUrl)
                    .setShare_style(2)
                    .build();
            shareManager.getShareUrl();
        } else if(v.getId() == R.id.go_to_hot_view){
            StatServiceUtil.trackEvent("dynamic_share_dialog", "function", "go_to_hot");
            // A null or empty jumpUrl falls back to the fixed promotion page.
            if(!TextUtils.isEmpty(jumpUrl)) {
                PluginWorkHelper.jump(jumpUrl);
            }else{
                PluginWorkHelper.jump("weex?page_name=business_circle_promotion_hot");
            }
            dismissedByUser = true;
            dismiss();
        }else if (v.getId() == R.id.close_view) {
            StatServiceUtil.trackEvent("dynamic_share_dialog", "function", "close_dialog_" + source);
            dismissedByUser = true;
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business_share_layout);
        shareFriendView = (TextView) findViewById(R.id.share_friend_view);
        shareCircleView = (TextView) findViewById(R.id.share_circle_view);
        goToHotView = (TextView) findViewById(R.id.go_to_hot_view);
        closeView = (ImageView) findViewById(R.id.close_view);
        shareFriendView.setOnClickListener(this);
        shareCircleView.setOnClickListener(this);
        goToHotView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        shareLayer = findViewById(R.id.share_layer);
        contentLayout = (LinearLayout) findViewById(R.id.rl_share_layout);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content box is the screen width minus the px_60 margin, with height in a 23:12
        // ratio, and the hot button is sized and placed as fractions of that box. With a 1080 px
        // screen and a 60 px margin, the box is 1020x532, the button 576x130 and its top margin
        // 280, since integer division truncates each value. Multiplying before dividing keeps
        // these fractions from truncating to zero.
        contentLayoutParams.width = DisplayUtil.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.px_60);
        contentLayoutParams.height = contentLayoutParams.width * 12 / 23;
        contentLayout.setLayoutParams(contentLayoutParams);
        LinearLayout.LayoutParams hotButtonLayoutParams = (LinearLayout.LayoutParams) goToHotView.getLayoutParams();
        hotButtonLayoutParams.width = contentLayoutParams.width * 13 / 23;
        hotButtonLayoutParams.height = contentLayoutParams.height * 11 / 45;
        hotButtonLayoutParams.setMargins(0, contentLayoutParams.height*19/36, 0, 0);
        goToHotView.setLayoutParams(hotButtonLayoutParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareLayer.getLayoutParams();
        // The mask is centered in its parent and stays hidden until a share begins.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shareLayer.setLayoutParams(layoutParams);
        shareLayer.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate the first time, so contentLayout already exists when the
        // runnable below is posted.
        super.show();
        // start a share requested at construction once the dialog is shown
        contentLayout.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Read when the runnable runs one second later, so a dismiss() in between has
                // zeroed it and no share starts.
                if(pendingTarget != 0){
                    switch (pendingTarget) {
                        case 3:
                            shareLayer.setVisibility(View.VISIBLE);
                            ShareManager shareManager =new ShareManager
                                    .ShareBuilder()
                                    .setActivity((Activity) context)
                                    .setShare_target(3)
                                    .setShare_type(1 << 5)
                                    .setArg("id=" + String.valueOf(itemId))
                                    .setShare_url(shareUrl)
                                    .setShare_style(1)
                                    .build();
                            shareManager.getShareUrl();
                            break;
                        case 4:
                            shareLayer.setVisibility(View.VISIBLE);
                            ShareManager shareManager2 =new ShareManager
                                    .ShareBuilder()
                                    .setActivity((Activity) context)
                                    .setShare_target(4)
                                    .setShare_type(31)
                                    .setArg("id=" + String.valueOf(itemId))
                                    .setShare_url(shareUrl)
                                    .setShare_style(2)
                                    .build();
                            shareManager2.getShareUrl();
                            break;
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        },1000);
    }

    // status bar height read from the internal dimen resource, 38 if unavailable
    public static int getBarHeight(Activity activity) {
        int barHeight = 38;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The static field holds a resource id, which is converted through its string form
            // before its pixel size is looked up.
            int resId = Integer.parseInt(field.get(dimenInstance).toString());
            barHeight = activity.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessShareDialog");

            e.printStackTrace();
        }

        return barHeight;
    }
}
