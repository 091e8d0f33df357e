/*
 * Shows a bottom-anchored purchase popup that fetches one product's purchase info, lists its
 * sub-products in a horizontal RecyclerView and starts a pay action for the chosen one. showPopup
 * issues the request; the callback loads the header and content images, sets selectedIndex, feeds
 * the list to the adapter and only then calls show. The adapter and onBuyClick share selectedIndex
 * and rightsList, and a buy is allowed only while the agreed flag is set. A static reference to
 * the popup being shown lets show skip opening a second one, and dismiss clears it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.BossPurchaseInfoDataEntity;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class ChongDingJiBuyPopUp extends PopupWindow {
    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private TextView buyButton;
    private TextView agreementLinkView;
    private RelativeLayout popupLayout;
    private CheckBox agreementCheckBox;
    private LinearLayout agreementLayout;
    private MyAdapter adapter;
    /**
     * Holds the sub-products from the last response; onBuyClick indexes it with selectedIndex, so
     * both must come from the same response.
     */
    private ArrayList<BossRightsBuyEntity> rightsList;
    /**
     * Row position of the chosen sub-product, set from the response's defaultSelected flag or a
     * row tap; it keeps its previous value (0 at first) when no item is flagged.
     */
    private int selectedIndex = 0;
    /**
     * Gates onBuyClick and is kept in step with the checkbox by both the checkbox listener and the
     * agreement row toggle.
     */
    private boolean agreed = false;
    private ImageView closeButton;
    /**
     * Static, so it spans every instance; show sets it before displaying and dismiss resets it to
     * null.
     */
    private static ChongDingJiBuyPopUp currentPopup;
    private ImageView mainImageView;
    private ImageView contentImageView;
    private NumberFormat priceFormat;

    /**
     * Clears the static reference after the window closes, so a later show call on any instance
     * can open again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;

    }

    /**
     * Renders one card per sub-product and highlights the card at selectedIndex.
     */
    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {
        public MyAdapter(Context mContext, LinearLayoutManager mLayoutManager) {
            super(mContext, mLayoutManager);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View nv = LayoutInflater.from(context).inflate(2131493948, parent, false);
            return new ViewHolder(nv);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final BossRightsBuyEntity info = (BossRightsBuyEntity) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (info == null || viewHolder == null) return;
            // Picks one of two backgrounds, so each rebind both sets and clears the selected look
            // on recycled views.
            if (selectedIndex == position) {
                viewHolder.containerLayout.setBackgroundResource(2131231436);
            } else {
                viewHolder.containerLayout.setBackgroundResource(2131231270);
            }
            if (viewHolder.picView != null) {
                ImageLoadManager.loadImage(ChongDingJiBuyPopUp.this.context, info.pic, viewHolder.picView);
            }
            viewHolder.titleView.setText(info.name);
            viewHolder.adTagView.setText(info.adTag);
            viewHolder.descView.setText(info.desc);
            viewHolder.priceView.setText(priceFormat.format(info.actualPrice / 100.0));
            viewHolder.originalPriceView.setText(priceFormat.format(info.price / 100.0));
            // The original price is struck through so it reads as the pre-discount amount next to
            // actualPrice.
            viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceView.getPaint().setAntiAlias(true);
            viewHolder.itemView.setOnClickListener(v -> {
                selectedIndex = position;
                StatServiceUtil.trackEventWithValidation(statEventName, "function", String.format("点击付费弹窗中条目%s", position));
                notifyDataSetChanged();
            });


        }


        /**
         * Caches the card's child views once per inflated item so binding does no repeated
         * lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout containerLayout;
            private TextView titleView;
            private TextView adTagView;
            private TextView descView;
            private TextView priceView;
            private TextView originalPriceView;
            private ImageView picView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(2131301161);
                adTagView = itemView.findViewById(2131300134);
                descView = itemView.findViewById(2131300274);
                priceView = itemView.findViewById(2131299754);
                containerLayout = itemView.findViewById(2131299234);
                originalPriceView = itemView.findViewById(2131299757);
                picView = itemView.findViewById(2131297842);
            }
        }
    }

    private String statEventName = "冲顶火箭";

    /**
     * Sizes the window to the full screen without focus. findViews must run before setupListeners,
     * because setupListeners reads the view fields it fills.
     */
    public ChongDingJiBuyPopUp(Context context) {
        super(View.inflate(context, 2131493949, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection; if the field is
            // missing or inaccessible, the error is only logged and construction goes on.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChongDingJiBuyPopUp");

            e.printStackTrace();
        }
        findViews();
        setupListeners();
    }

    /**
     * Does not show anything directly; the popup appears only if the response carries at least one
     * sub-product.
     */
    public void showPopup() {
        loadPurchaseInfo("chongding_huojian");
    }

    private void loadPurchaseInfo(String name) {
        List<String> nameList = new ArrayList<>();
        nameList.add(name);
        API.fetchInPage(new UserInfoApi.getBossPurchaseInfoRequest(nameList), new APICallback<UserInfoApi.getBossPurchaseInfoRequestResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getBossPurchaseInfoRequestResponse response) {
                BossPurchaseInfoDataEntity data = response.data;
                if (data == null) return;
                BossInfoEntity chongding_huojian = data.chongding_huojian;
                if (chongding_huojian == null) return;
                if (chongding_huojian.spuDomain != null) {
                    try {

                        if (!TextUtils.isEmpty(chongding_huojian.spuDomain.fullPicture)) {
                            String url = chongding_huojian.spuDomain.fullPicture;
                            //拼接头部
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://img.cdn.example/" + chongding_huojian.spuDomain.fullPicture;
                            }
                            ImageLoaderManager.loadImage(context, url, mainImageView);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/ChongDingJiBuyPopUp$6");

                        e.printStackTrace();
                    }

                    // Each image load has its own try block, so a failure on the header image does
                    // not stop the content image. Only the first content image is used.
                    try {


                        if (!ListUtil.isEmpty(chongding_huojian.spuDomain.contentImgs)) {
                            String url = chongding_huojian.spuDomain.contentImgs.get(0);


                            if (!TextUtils.isEmpty(url)) {
                                //拼接头部
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://img.cdn.example/" + url;
                                }
                                ImageLoaderManager.loadImage(context, url, contentImageView);
                            }
                        }

                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/ChongDingJiBuyPopUp$6");

                        e.printStackTrace();
                    }
                }
                // The list is shown only when it is non-empty; an empty or null list leaves the
                // popup hidden.
                if (chongding_huojian.subProduct != null && chongding_huojian.subProduct.size() > 0) {
                    for (int i = 0; i < chongding_huojian.subProduct.size(); i++) {
                        // A skuId of 0 is replaced by the item's id, so the pay command built in
                        // onBuyClick always carries a non-zero sku when id is non-zero.
                        if (chongding_huojian.subProduct.get(i).skuId == 0) {
                            chongding_huojian.subProduct.get(i).skuId = chongding_huojian.subProduct.get(i).id;
                        }
                    }
                    // The first item with defaultSelected equal to 1 wins; later flagged items are
                    // ignored.
                    for (int i = 0; i < chongding_huojian.subProduct.size(); i++) {
                        if (chongding_huojian.subProduct.get(i).defaultSelected == 1) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    rightsList = chongding_huojian.subProduct;
                    if (adapter != null && rightsList != null && rightsList.size() > 0) {
                        adapter.updateData(rightsList);
                    }
                    // Runs only after rightsList is set, so a buy tap after the popup opens
                    // indexes a filled list.
                    show();
                    StatServiceUtil.trackEventWithValidation(statEventName, "function", "冲顶火箭购买弹窗");
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Besides listeners, this builds priceFormat and the horizontal adapter, so it must run before
     * any response is bound. priceFormat uses the default locale, so grouping and the decimal sign
     * follow it.
     */
    private void setupListeners() {
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adapter = new MyAdapter(context, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        agreementLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                String serviceUrl = "https%3A%2F%2Fcms.portal.example%3Fcode%3DiBKm2JZf";
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=" + serviceUrl);
            }
        });
        // Tapping the agreement row flips the flag and pushes it to the checkbox; the checkbox
        // listener then writes the same value back, so both stay equal.
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                agreed = !agreed;
                agreementCheckBox.setChecked(agreed);
            }
        });
        // An empty listener still consumes taps on the panel, so they do not reach the content
        // view's handler, which would dismiss the popup.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }

            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // The close button may be absent from the layout, so its listener is attached only when it
        // is found.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    dismiss();
                    StatServiceUtil.trackEventWithValidation(statEventName, "function", "关闭按钮点击");
                }
            });
        }
    }

    /**
     * Looks up every child view of the inflated content once; the returned view is the same as
     * contentView.
     */
    private View findViews() {
        contentView = getContentView();
        buyButton = contentView.findViewById(2131299044);
        agreementLinkView = contentView.findViewById(2131300677);
        popupLayout = contentView.findViewById(2131299105);
        agreementCheckBox = contentView.findViewById(2131297416);
        recyclerView = contentView.findViewById(2131299553);
        agreementLayout = contentView.findViewById(2131299205);
        closeButton = contentView.findViewById(2131297422);
        mainImageView = contentView.findViewById(2131297867);
        contentImageView = contentView.findViewById(2131297827);
        return contentView;
    }

    /**
     * If a popup is already showing, this instance's dismiss runs and clears the static reference,
     * and the method returns without opening. It also returns without opening when the current
     * activity is missing, its window is inactive, or the activity is destroyed.
     */
    public ChongDingJiBuyPopUp show() {
        if (currentPopup != null && currentPopup.isShowing()) {
            dismiss();
            return this;
        }
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if ((currentActivity == null) || !currentActivity.getWindow().isActive() || currentActivity.isDestroyed()) {
            return this;
        } else {
            // Click handlers for the content and buy button are attached here rather than in
            // setupListeners, so they exist only once a show is attempted.
            if (contentView != null) {
                contentView.setOnClickListener(this::onContentClick);
            }
            if (buyButton != null) {
                buyButton.setOnClickListener(this::onBuyClick);
            }
            // Set before showAtLocation, so even if showing throws, the static reference marks
            // this instance.
            currentPopup = this;
            try {
                showAtLocation(currentActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // The panel slide-in animation starts after update, and any exception from showing
                // or animating is logged and swallowed.
                update();
                Animation animation = AnimationUtils.loadAnimation(context, 2130772032);
                popupLayout.startAnimation(animation);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChongDingJiBuyPopUp");

            }
            return this;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Taps on the content outside the panel close the popup; taps on the panel are consumed by its
     * own listener.
     */
    private void onContentClick(View v) {
        dismiss();
    }

    /**
     * Without agreement only a toast is shown; with agreement and a non-empty list, the selected
     * item is paid for and the popup closes.
     */
    private void onBuyClick(View v) {
        if (agreed) {
            if (rightsList != null && rightsList.size() > 0) {
                StatServiceUtil.trackEventWithValidation(statEventName, "function", "确认购买按钮");
                BossRightsBuyEntity selectedInfo = rightsList.get(selectedIndex);
                // actualPrice is passed raw in hundredths, not divided as in the list; the name
                // and desc are inserted into the command unencoded.
                String cmd = String.format("ymtaction://auto_pay_sku?spu_id=%s&sku_id=%s&promotion_id=0&actual_price=%s&product_name=%s&isShowToast=false&product_desc=%s权益购买&cashier_type=quickpay&pay_type=0", selectedInfo.spuId, selectedInfo.skuId, selectedInfo.actualPrice, selectedInfo.name, selectedInfo.desc);
                PluginWorkHelper.jump(cmd);
                dismiss();
            }
        } else {
            ToastUtil.show("请勾选并阅读协议");
        }
    }
}
