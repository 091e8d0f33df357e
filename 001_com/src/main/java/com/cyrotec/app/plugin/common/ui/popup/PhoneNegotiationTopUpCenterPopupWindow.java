/*
 * Shows a bottom sheet that offers top-up products fetched from the SKU info API and sends the
 * user to the chosen product's purchase page. show() checks the current activity, fetches the
 * response, drops responses without sub-products and hands the rest to showPopup. showPopup
 * dismisses any popup still tracked in the static instance, anchors this one to the decor view and
 * only then wires the content through setupViews. Product tiles are built in a task posted after
 * layout so their widths can use the measured container, and tile clicks move the selection held
 * in the selected* fields, which submitOrder reads before it jumps and dismisses.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.paymentChannel.SingleLinePaymentChannelViewGroup;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class PhoneNegotiationTopUpCenterPopupWindow extends PopupWindow {
    /**
     * Holds the most recently shown popup so a later showPopup can dismiss it; the weak reference
     * does not keep a dismissed popup alive.
     */
    static WeakReference<PhoneNegotiationTopUpCenterPopupWindow> instance;

    /**
     * Price view, tile container and days view of the highlighted product; selectProduct uses them
     * to restore the previous tile's look before highlighting a new one.
     */
    private AppCompatTextView selectedPriceView;
    private View selectedView;

    private AppCompatTextView selectedDaysView;
    /**
     * Index of the chosen product in the sub-product list; it starts at 0, so on the first bind
     * the first tile is drawn as selected, and submitOrder reads it to pick the purchase URL.
     */
    private int selectedIndex;

    /**
     * Wires the content for one response: close and cover handlers, product tiles, help link,
     * payment channels and submit button. It runs after showAtLocation has attached the view,
     * because tile widths come from layout measurement.
     */
    private void setupViews(
            List<UserInfoApi.GetSKUInfoResponse.SubProduct> subProduct,
            UserInfoApi.GetSKUInfoResponse.Cover needCover
    ) {
        // An empty list returns before any listener is set; this also keeps addProductItems from
        // dividing by a zero size.
        if (subProduct.isEmpty()) {
            return;
        }
        final View root = getContentView();
        final AppCompatImageView closeButton = root.findViewById(R.id.imgCancel);
        // 关闭弹窗
        closeButton.setOnClickListener(this::onCloseClicked);

        final View cover = root.findViewById(R.id.flContainer);
        final View subContainer = root.findViewById(R.id.imgClose);
        final AppCompatImageView image = root.findViewById(R.id.ivCover);
        // With no cover, the cover container keeps the visibility the layout gives it, and neither
        // the image nor the hide button gets a listener.
        if (needCover != null) {
            cover.setVisibility(View.VISIBLE);
            // 加载跳转升级入口的图片
            ImageLoadManager.loadImage(root.getContext(), needCover.img, image);

            // 点击图片跳转升级页
            image.setOnClickListener(view -> onUpgradeClicked(needCover, view));
            // 点击隐藏按钮关闭弹窗
            subContainer.setOnClickListener(this::onCancelClicked);
        }
        // The posted task adds the tiles into productContainer, which is emptied first so a
        // repeated call does not stack a second set of tiles; widths are measured from
        // productItems, passed as the first argument.
        final LinearLayoutCompat productContainer = root.findViewById(R.id.llProductContainer);
        final LinearLayoutCompat productItems = root.findViewById(R.id.llProductItems);

        // 保险起见重置容器
        productContainer.removeAllViews();

        // post defers tile creation until after the next layout pass, when getWidth returns a real
        // width instead of 0.
        final Context context = root.getContext();
        // 布局完成后, 按测量出的宽度添加子组件
        productContainer.post(
                () -> addProductItems(productItems, subProduct, context, productContainer));

        final CheckBox checkBox = root.findViewById(R.id.checkbox);

        // 帮助按钮
        root.findViewById(R.id.tvHeanTop).setOnClickListener(PhoneNegotiationTopUpCenterPopupWindow::onHelpClicked);

        // 支付列表
        final SingleLinePaymentChannelViewGroup payment = root.findViewById(R.id.slPayment);
        // Fills the payment list with the default channels; submitOrder will not continue until
        // one of them is selected.
        payment.setPaymentsData(PluginAppConstants.defaultPaymentChannels);


        final AppCompatButton submit = root.findViewById(R.id.btnTopUp);
        // The submit handler captures this response's list, so selectedIndex must stay a valid
        // index into it.
        submit.setOnClickListener(view -> onSubmitClicked(subProduct, checkBox, payment, view));
    }

    /**
     * Static entry point that forwards a tile click to the given popup's selectProduct.
     */
    public static void selectProductStatic(PhoneNegotiationTopUpCenterPopupWindow instance,
                                           LinearLayoutCompat container, AppCompatTextView daysView,
                                           AppCompatTextView priceView, int index,
                                           UserInfoApi.GetSKUInfoResponse.SubProduct subProduct, View view) {
        instance.selectProduct(container, daysView, priceView, index, subProduct, view);
    }

    /**
     * Resolves a colour resource through the content view's context, so it needs a content view to
     * be set.
     */
    private int getColorRes(int id) {
        return ContextCompat.getColor(getContentView().getContext(), id);
    }

    private int getSelectedColor() {
        return getColorRes(R.color.product_selected_color);
    }

    /**
     * Checks in order: selected index inside the list with a non-null entry (silent return),
     * agreement box ticked, payment channel chosen (each with a toast). Only then it tracks the
     * submit event, opens the product's buyActionUrl with autopay, quick-pay cashier and the
     * chosen pay way appended, and dismisses.
     */
    private void submitOrder(
            List<UserInfoApi.GetSKUInfoResponse.SubProduct> subProduct,
            CheckBox checkBox,
            SingleLinePaymentChannelViewGroup payment
    ) {

        // Example: with 2 products and selectedIndex 2, size-1 is 1, which is below 2, so nothing
        // happens.
        if (subProduct.isEmpty() || (subProduct.size() - 1) < selectedIndex || subProduct.get(selectedIndex) == null) {
            return;
        }
        if (!checkBox.isChecked()) {
            ToastUtil.show("请勾选协议");
            return;
        }
        if (payment.getSelectPaymentChannelItem() == null) {
            ToastUtil.show("请选择支付方式");
            return;
        }

        StatServiceUtil.trackEventWithValidation("seller_phone_top_up_center_popup", "function", "submit");
        PluginWorkHelper.jump(new StringBuilder(
                subProduct.get(selectedIndex).buyActionUrl)
                .append("&autopay=true")
                .append("&cashier_type=quickpay")
                .append("&default_pay_way=")
                .append(payment.getSelectPaymentChannelItem().getPayWay())
                .toString());
        dismiss(); // 关闭弹窗
    }

    /**
     * Styles one tile's price and days views, adds them to the tile, and marks it selected or
     * normal by comparing index with selectedIndex.
     */
    private void bindProductItem(
            int index,
            LinearLayoutCompat container,
            AppCompatTextView daysView,
            AppCompatTextView priceView,
            UserInfoApi.GetSKUInfoResponse.SubProduct subProduct
    ) {
        boolean isSelected = (index == selectedIndex);

        priceView.setGravity(Gravity.CENTER);
        // 设置文本组件的字体大小
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.px(R.dimen.px_54));
        // 设置字体为粗体
        priceView.getPaint().setFakeBoldText(true);
        priceView.setTextColor(isSelected ? getSelectedColor() : getColorRes(R.color.white_ffffff_color));
        // actualPrice is divided by 100 as a double and trailing zeros are dropped: 1990 gives
        // "19.9元", while 2000 gives 20.0, stripped and printed plain as "20元".
        String priceText = String.format(Locale.getDefault(), "%s元", BigDecimal.valueOf((double) subProduct.actualPrice / 100).stripTrailingZeros().toPlainString());
        // Sets the text with its final character, the unit, drawn at the smaller px_34 size.
        setFontSize(priceView, priceText, SizeUtil.px(R.dimen.px_34));
        container.addView(priceView);

        // 如果产品名不为空, 显示有效期
        if (!TextUtils.isEmpty(subProduct.name)) {
            // 设置文本内容
            String daysText = String.format(Locale.getDefault(), "有效期%d天",
                    (int) subProduct.openTime / 86400);
            // The cast applies to openTime before the integer division, so partial days are cut
            // off: 2592000 seconds gives "有效期30天", 100000 gives 1 day. The days line appears only
            // when name is set, although its text comes from openTime.
            daysView.setText(daysText);
            // 设置文本居中对齐
            daysView.setGravity(Gravity.CENTER);
            // 设置文本组件的字体大小
            daysView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.px(R.dimen.px_24));
            daysView.setTextColor(isSelected ? getSelectedColor() : getColorRes(R.color.yu_ben_second_text_color));

            container.addView(daysView);
        }

        // Recording the selected views here lets the first selectProduct call reset this tile;
        // loadConfigImage relies on selectedView being set just before it.
        if (isSelected) {
            selectedView = container;
            selectedDaysView = daysView;
            selectedPriceView = priceView;
            selectedIndex = index;
            container.setBackgroundResource(R.drawable.bg_normal_top_up);
            loadConfigImage(subProduct);
        } else {
            container.setBackgroundResource(R.drawable.bg_normal_gray_top_up);
        }
    }

    /**
     * Inflates the popup layout and makes it full-width and content-height, not focusable, not
     * dismissed by outside touches, with a transparent background.
     */
    public PhoneNegotiationTopUpCenterPopupWindow(Context context,
                                                  Map<String, String> params
    ) {
        super(View.inflate(context, R.layout.pop_top_up_center, null));

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setClippingEnabled(true);

        // 点击外部怎么传递事件
        setOutsideTouchable(false);
        setFocusable(false);
        // 设置入场和出场效果
        setAnimationStyle(R.style.bottom_top_popupwindow_animation_style);

        // 设置flag, PopupWindow默认是不会覆盖状态栏的
        try {
            // Reflection on PopupWindow's private field; if the field is absent or inaccessible
            // the error is logged and the popup keeps the default layout.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/PhoneNegotiationTopUpCenterPopupWindow");
            e.printStackTrace();
        }

        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void onCloseClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tracks the upgrade event, opens the cover's targetUrl, then dismisses, which also records
     * the hide event.
     */
    private void onUpgradeClicked(
            UserInfoApi.GetSKUInfoResponse.Cover needCover,
            View view
    ) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("seller_phone_top_up_center_popup", "function", "jumpToUpgrade_nui_shang_page");
        PluginWorkHelper.jump(needCover.targetUrl);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCancelClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Restores normal colours and the gray background on the previous selection, if any, then
     * stores and highlights the clicked tile and loads its config image. The old views must be
     * reset before the fields are overwritten, or the previous tile would stay highlighted.
     */
    private void selectProduct(LinearLayoutCompat container, AppCompatTextView daysView, AppCompatTextView priceView, int index,
                               UserInfoApi.GetSKUInfoResponse.SubProduct subProduct, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.bg_normal_gray_top_up);
        }
        if (selectedPriceView != null) {
            selectedPriceView.setTextColor(getColorRes(R.color.white_ffffff_color));
        }
        if (selectedDaysView != null) {
            selectedDaysView.setTextColor(getColorRes(R.color.yu_ben_second_text_color));
        }
        selectedView = container;
        selectedDaysView = daysView;
        selectedPriceView = priceView;
        selectedIndex = index;
        daysView.setTextColor(getSelectedColor());
        selectedPriceView.setTextColor(getSelectedColor());
        selectedView.setBackgroundResource(R.drawable.bg_normal_top_up);
        loadConfigImage(subProduct);
        NBSActionInstrumentation.onClickEventExit();
    }

    // 布局完成后, 添加子组件
    private void addProductItems(LinearLayoutCompat container, List subProduct, Context context, LinearLayoutCompat productItems) {
        // container is the layout being measured; the tiles go into productItems.
        int paddingStart = container.getPaddingStart();
        int paddingEnd = container.getPaddingEnd();
        int containerWidth = container.getWidth();
        int dividerMargin = SizeUtil.px(R.dimen.px_16);

        // 横向的layout需要加上margin, 注意最后一个不需要计算margin
        int realWidth = (containerWidth - paddingStart - paddingEnd);
        int itemWidth = 0;
        // Over three products, each tile is realWidth/3.5 so three and a half fit, e.g. 1000 px
        // gives 285. Otherwise the width is shared after the dividers: with 3 products, 1000 px
        // and a 16 px divider, (1000 - 32) / 3 = 322.
        if (subProduct.size() > 3) {
            itemWidth = (int) (realWidth / 3.5f);
        } else {
            itemWidth = (realWidth - (subProduct.size() - 1) * dividerMargin) / subProduct.size();
        }
        int itemHeight = SizeUtil.px(R.dimen.px_168);

        for (int i = 0; i < subProduct.size(); i++) {
            int finalI = i;
            UserInfoApi.GetSKUInfoResponse.SubProduct child = (UserInfoApi.GetSKUInfoResponse.SubProduct) subProduct.get(i);
            LinearLayoutCompat view = new LinearLayoutCompat(context);
            view.setOrientation(LinearLayoutCompat.VERTICAL);
            view.setGravity(Gravity.CENTER);
            // 使用 ViewGroup.MarginLayoutParams 替代 ViewGroup.LayoutParams，以便设置 margin
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight);
            // 设置 endMargin
            layoutParams.setMarginEnd(i == subProduct.size() - 1 ? 0 : dividerMargin);
            productItems.addView(view,
                    (ViewGroup.LayoutParams) layoutParams);

            AppCompatTextView priceView = new AppCompatTextView(context);
            AppCompatTextView daysView = new AppCompatTextView(context);
            // The listener receives this popup, the tile's own views, its index and product, which
            // are the arguments selectProduct needs.
            view.setOnClickListener(new TopUpOptionClickListener(this, view, daysView, priceView, finalI, child));

            bindProductItem(i, view, daysView, priceView, child);
        }
    }

    /**
     * Opens a fixed help page; it uses no popup state, so it is static and leaves the popup open.
     */
    private static void onHelpClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSubmitClicked(
            List subProduct,
            CheckBox checkBox,
            SingleLinePaymentChannelViewGroup payment,
            View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        submitOrder(subProduct, checkBox, payment);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns false when any level from result down to newSubProduct is null or the list is empty;
     * show() filters such responses out, so showPopup can read
     * result.storeProductDTO.newSubProduct directly.
     */
    private static Boolean hasSubProducts(UserInfoApi.GetSKUInfoResponse value) {
        if (value.result == null ||
                value.result.storeProductDTO == null ||
                value.result.storeProductDTO.newSubProduct == null ||
                value.result.storeProductDTO.newSubProduct.isEmpty()
        ) {
            return false;
        }
        return true;
    }

    private void showPopup(Activity activity, UserInfoApi.GetSKUInfoResponse value) {
        // Checked again because the response arrives asynchronously and the activity may have
        // finished in the meantime.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // 如果已有弹框在显示, 先关闭
        if (PhoneNegotiationTopUpCenterPopupWindow.instance != null && PhoneNegotiationTopUpCenterPopupWindow.instance.get() != null
                && PhoneNegotiationTopUpCenterPopupWindow.instance.get().isShowing()) {
            PhoneNegotiationTopUpCenterPopupWindow.instance.get().dismiss();
        }
        // Replaces the tracked popup even when the old one was already hidden or collected.
        PhoneNegotiationTopUpCenterPopupWindow.instance = new WeakReference<>(this);

        // 以decor view为锚点, 将popupWindow显示在底部
        View decorView = activity.getWindow().getDecorView();
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0);


        // 初始化弹框的view
        UserInfoApi.GetSKUInfoResponse.Result result = value.result;
        // Views are set up after showAtLocation, so the posted tile task runs once the attached
        // content has been laid out.
        setupViews(result.storeProductDTO.newSubProduct, result.needCover);
    }

    /**
     * Loads the selected product's config.extra3 image into ivConfig; with no config the
     * previously loaded image stays.
     */
    private void loadConfigImage(UserInfoApi.GetSKUInfoResponse.SubProduct subProduct) {
        if (selectedView == null) return;

        if (subProduct.config != null) {
            final View root = getContentView();
            AppCompatImageView configImageView = root.findViewById(R.id.ivConfig);

            UserInfoApi.GetSKUInfoResponse.Config config = subProduct.config;
            // 加载所选产品的配置图片
            ImageLoadManager.loadImage(root.getContext(), config.extra3, configImageView);
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal path, including submit and upgrade, records the hide event after the
        // window closes.
        super.dismiss();
        StatServiceUtil.trackEventWithValidation("seller_phone_top_up_center_popup", "function", "hide");
    }

    /**
     * 将文本最后一个字符设置为指定的字体大小
     */
    public void setFontSize(TextView mTextView, String mNumber, int mSize) {
        // An empty string returns before setText, so the view keeps its earlier text.
        if (0 == mNumber.length()) return;
        //有色彩、大小设置的字符串
        SpannableString mString = new SpannableString(mNumber);
        //绝对大小（像素）
        AbsoluteSizeSpan mSizeSpan = new AbsoluteSizeSpan(mSize);
        //设置最后一个字符的字体大小
        mString.setSpan(mSizeSpan, mNumber.length() - 1, mNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mTextView.setText(mString);
    }

    public void show() {
        // The activity is captured now and reused by showPopup when the response arrives.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // The activity is checked before the request starts and again before the popup is shown.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return;
        }
        // Responses are moved to the main thread before filtering and showing, because showPopup
        // touches views.
        RxAPI.fetch(new UserInfoApi.GetSKUInfo(), BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(value -> hasSubProducts(value))
                .subscribe(value -> this.showPopup(activity, value));
    }
}
