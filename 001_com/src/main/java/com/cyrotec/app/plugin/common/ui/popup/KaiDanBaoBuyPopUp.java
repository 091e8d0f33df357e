/*
 * Shows a full-screen bottom popup where the user picks one of several SKUs returned by a server
 * request, then pays after ticking an agreement. The constructor finds the views and wires the
 * fixed listeners. show() sets up the close and background clicks and sends the request. Only the
 * response callback fills the horizontal SKU list, sizes the optional banner and displays the
 * window. The adapter and the pay button share selectedIndex: the adapter highlights that card and
 * changes it on click, and the pay button shows and pays for the same entry. A static field holds
 * the popup on screen, so a new show() dismisses it first, and it is cleared on dismissal.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.CommonRightEntity;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoSkuInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;

public class KaiDanBaoBuyPopUp extends PopupWindow {
    @Nullable
    private static KaiDanBaoBuyPopUp instance;
    private View contentView;
    private RecyclerView skuRecyclerView;
    private TextView payText;
    private TextView originalPriceText;
    private LinearLayout payLayout;
    private ImageView closeButton;
    private CheckBox agreeCheckBox;
    private TextView protocolText;
    private MyAdapter skuAdapter;
    /**
     * Holds the SKUs from the last non-empty response and stays null until then. The pay click and
     * updatePriceViews() read it.
     */
    private ArrayList<CommonRightEntity> skuList;
    private Context context;
    /**
     * Index into skuList of the chosen SKU, shared with the adapter's highlight and the pay
     * button. A new response keeps it when it still fits the list.
     */
    private int selectedIndex = 0;
    private NumberFormat priceFormat;
    /**
     * Mirrors the agreement checkbox, and payment goes ahead only while it is true.
     */
    private boolean agreed = false;
    private RelativeLayout popupLayout;
    private LinearLayout agreementLayout;
    /**
     * Layout mode from the response. 1 selects the picture and ad-tag price layout in the adapter,
     * and 0 enables the item content text. Any other value gets the plain price layout with no
     * extra text.
     */
    private int schemaType;
    private TextView discountTag;
    private ImageView bannerImage;
    private View.OnClickListener clickListener;
    /**
     * Sent as weexNotifyStr in the payment action URL and replaced by show(boolean, String,
     * String, String).
     */
    private String weexNotifyStr = "kaidanbao_pop";
    private boolean showImage = true;
    private TextView titleText;
    /**
     * When empty, the title from the response is used instead.
     */
    private String titleOverride = "";
    /**
     * Sent URL-encoded as the stag parameter of the payment URL.
     */
    private String statTag = "{\"st_channel_l2\":\"开单宝_IM敏感词引导购买开单宝\"}";

    public KaiDanBaoBuyPopUp(Context context) {
        // Inflates the layout as the content view, sizes the window to the full screen and passes
        // false for focusability.
        super(View.inflate(context, R.layout.popup_kaidanbao, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        try {
            // Lets the popup lay out over the whole screen
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp");
            e.printStackTrace();
        }
        // Views must be looked up before bindListeners(), which dereferences them; swapping the
        // two calls would throw a NullPointerException.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        // Formats prices with at most two decimals and none forced, so 9900 divided by 100.0
        // prints as 99 and 1990 prints as 19.9. The default locale's grouping separators also
        // apply.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        // The same horizontal manager goes to both the adapter and the RecyclerView, so SKU cards
        // scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skuAdapter = new MyAdapter(context, layoutManager);
        skuRecyclerView.setLayoutManager(layoutManager);
        skuRecyclerView.setAdapter(skuAdapter);
        // Clears the static reference on any dismissal, the same as the dismiss() override does.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                instance = null;
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard returns before onClickEventEnter, so every enter call still
                // gets its matching exit call; the other listeners follow the same order.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$2");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps agreed in step when the box itself is tapped.
                agreed = b;
            }
        });
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$4");
                // Tapping the row flips the flag, then setChecked sets the box to the same value.
                // The resulting onCheckedChanged writes that same value back, so flag and box stay
                // equal.
                agreed = !agreed;
                if (agreed) {
                    agreeCheckBox.setChecked(true);
                } else {
                    agreeCheckBox.setChecked(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$5");
                // Without agreement only a toast appears and the popup stays open.
                if (agreed) {
                    StatServiceUtil.trackEventWithValidation("kaidanbao_sku_pop","function","点击支付按钮");
                    // With no SKU list loaded, the click does nothing and the popup stays open.
                    if (skuList != null && skuList.size() > 0) {
                        CommonRightEntity sku = skuList.get(selectedIndex);
                        // With the default weexNotifyStr, the URL reads
                        // auto_pay_sku?sku_id=<id>&isJump=false&weexNotifyStr=kaidanbao_pop&stag=
                        // followed by the encoded tag. The one-argument encode uses the platform
                        // default charset.
                        String url = "ymtaction://auto_pay_sku?sku_id=" + sku.getId() + "&isJump=false&weexNotifyStr=" + weexNotifyStr + "&stag=" + URLEncoder.encode(statTag);
                        // The coupon parameter is added only when the SKU carries a best coupon
                        // id.
                        if (!TextUtils.isEmpty(sku.bestCouponId)) {
                            url += "&couponId=" + sku.bestCouponId;
                        }
                        PluginWorkHelper.jump(url);
                        dismiss();
                    }
                } else {
                    ToastUtil.show("请勾选并阅读协议");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Caches the views used by the listeners, the price update and the response callback, taken
     * from the content view inflated by the constructor.
     */
    private View findViews() {
        contentView = getContentView();
        skuRecyclerView = contentView.findViewById(R.id.rv_sku);
        payLayout = (LinearLayout) contentView.findViewById(R.id.ll_pay);
        titleText = contentView.findViewById(R.id.tv_title);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        agreementLayout = (LinearLayout) contentView.findViewById(R.id.ll_agreement);
        discountTag = (TextView) contentView.findViewById(R.id.tv_origin_price);
        protocolText = (TextView) contentView.findViewById(R.id.tv_protocol);
        popupLayout = contentView.findViewById(R.id.rl_sku_pop);
        agreeCheckBox = (CheckBox) contentView.findViewById(R.id.cb_agree);
        payText = (TextView) contentView.findViewById(R.id.tv_pay);
        originalPriceText = (TextView) contentView.findViewById(R.id.tv_pay_origin_price);
        bannerImage = contentView.findViewById(R.id.iv_banner);
        return contentView;
    }

    /**
     * Requires skuList to be set and selectedIndex to fall inside it. It is called only after a
     * non-empty response and on card clicks.
     */
    private void updatePriceViews() {
        CommonRightEntity sku = skuList.get(selectedIndex);
        if (sku.getActualPrice() > 0) {
            // A positive actual price such as 1990 shows the label followed by ¥19.9; zero or less
            // shows the label alone.
            payText.setText("立即开通 ¥" + priceFormat.format(sku.getActualPrice() / 100.0));
        } else {
            payText.setText("立即开通");
        }

        if (sku.getPrice() > 0) {
            originalPriceText.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with strike-through, so anti-aliasing has to be
            // turned back on afterwards.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.getPaint().setAntiAlias(true);
            originalPriceText.setText("¥" + priceFormat.format(sku.getPrice() / 100.0));
        } else {
            // A list price of zero or less hides the struck-through original price.
            originalPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the text after the first dot, or an empty string when there is no dot; "19.90" gives
     * "90".
     */
    private String getTextAfterDot(String text) {
        int index = text.indexOf('.');
        if (index == -1) return "";
        return text.substring(index + 1);
    }

    /**
     * Returns the text before the first dot, or the whole text when there is no dot; "19.90" gives
     * "19".
     */
    private String getTextBeforeDot(String text) {
        int index = text.indexOf('.');
        if (index == -1) return text;
        return text.substring(0, index);
    }

    /**
     * The popup appears only from this callback, and only when the response carries a non-empty
     * SKU list. Otherwise nothing is shown, and the instance is not set.
     */
    private void requestSkuList() {
        // Ties the request to the current page; everything that displays the popup runs inside
        // this callback.
        API.fetchInPage(new UserInfoApi.getKaiDanBaoSkuRequest(), new APICallback<UserInfoApi.getKaiDanBaoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getKaiDanBaoResponse kaiDanBaoResponse) {
                KaiDanBaoSkuInfoEntity info = kaiDanBaoResponse.data;
                // A response without data leaves the popup hidden and the instance unset.
                if (info == null) return;
                schemaType = info.schema;
                // A non-empty override wins over the server title, and both are rendered as HTML.
                // With neither, the layout's own title text stays.
                if (!TextUtils.isEmpty(titleOverride)) {
                    titleText.setText(Html.fromHtml(titleOverride));
                } else if (!TextUtils.isEmpty(info.title)) {
                    titleText.setText(Html.fromHtml(info.title));
                }
                if (!ListUtil.isEmpty(info.skuList)) {
                    // The first SKU marked default is selected. If none is marked, selectedIndex
                    // keeps its current value while it fits the new list, and is 0 otherwise.
                    if (selectedIndex >= info.skuList.size()) {
                        selectedIndex = 0;
                    }
                    for (int pos = 0; pos < info.skuList.size(); ++pos) {
                        if (info.skuList.get(pos).getDefaultSelected() == 1) {
                            selectedIndex = pos;
                            break;
                        }
                    }
                    // The list is stored and handed to the adapter before updatePriceViews(),
                    // which reads skuList at selectedIndex.
                    skuList = info.skuList;
                    if (skuAdapter != null) {
                        skuAdapter.updateData(skuList);
                    }
                    updatePriceViews();

                    // The banner needs a positive width and height, a non-empty URL and showImage;
                    // if any is missing the banner is hidden.
                    if (info.imageHeight > 0 && info.imageWidth > 0 && !TextUtils.isEmpty(info.imageUrl) && showImage) {
                        int width = DisplayUtil.getScreenWidth();
                        // Keeps the image's aspect ratio at full screen width, using integer
                        // division. A 1080 screen and a 750 by 300 image give 1080 * 300 / 750 =
                        // 432.
                        int height = width * info.imageHeight / info.imageWidth;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bannerImage.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        bannerImage.setLayoutParams(layoutParams);
                        ImageLoadManager.loadImageSkipMemory(context, info.imageUrl, bannerImage, 0,0,0,0);
                        bannerImage.setVisibility(View.VISIBLE);
                    } else {
                        bannerImage.setVisibility(View.GONE);
                    }

                    try {
                        StatServiceUtil.trackEventWithValidation("kaidanbao_sku_pop","function","弹窗弹出");
                        // With no current activity this chained call throws; the exception is
                        // logged and the popup is not shown.
                        showAtLocation(BaseYMTApp.getApp().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        // Set only after showAtLocation returns, so a failed display leaves no
                        // instance behind.
                        instance = KaiDanBaoBuyPopUp.this;
                        update();
                        // The show animation runs on the inner panel, not on the full-screen
                        // background.
                        popupLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.choose_bank_anim_show));
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$9");
                    }
                }
            }
        }, YMTSupportApp.getSupportApp().getCurrentPage());
    }


    @Override
    public void dismiss() {
        // Clearing the reference stops a later show() from trying to dismiss this window again.
        super.dismiss();
        instance = null;
    }

    // Looks up the id of an R.dimen entry by its field name
    public int getResource(String str) {
        // Stays 0 when the name has no matching dimen or the field cannot be read.
        int i = 0;
        try {
            Field field = R.dimen.class.getField(str);
            i = field.getInt(str);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp");
            i = 0;
        } catch (IllegalAccessException e2) {
            LocalLog.log(e2, "com/ymt360/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp");
            i = 0;
        }
        return i;
    }

    /**
     * A listener set here replaces the close button's default dismiss action. It is applied on the
     * next show(), not at once.
     */
    public KaiDanBaoBuyPopUp setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * Stores the options before show() because the response callback and the pay click read them
     * later. A null or empty titleOverride falls back to the server title.
     */
    public KaiDanBaoBuyPopUp show(boolean showImage, String titleOverride, String weexNotifyStr,String statTag) {
        this.showImage = showImage;
        this.weexNotifyStr = weexNotifyStr;
        this.statTag = statTag;
        this.titleOverride = titleOverride;
        return show();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public KaiDanBaoBuyPopUp show() {
        // Closes any popup already on screen so that only one is visible.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Without a live activity, no request is sent and this popup is returned unshown.
        if (activity == null || activity.isDestroyed() || skuAdapter == null) {
            return this;
        }

        // The close action is chosen on each show, so a listener passed in later takes effect on
        // the next call.
        if (clickListener == null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$6");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            closeButton.setOnClickListener(clickListener);
        }

        // Consumes clicks on the panel so they don't reach the dismissing background
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$7");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Clicks on the full-screen area outside the panel dismiss the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoBuyPopUp$8");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The instance is registered once the popup is shown, so a later show() can find it while
        // it is visible.
        requestSkuList();
        // Returns before anything appears; the window is shown in the request callback, or not at
        // all.
        return this;
    }


    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {
        public MyAdapter(Context mContext, LinearLayoutManager mRecyclerViewLayoutManager) {
            super(mContext, mRecyclerViewLayoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommonRightEntity item = (CommonRightEntity) dataItemList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (item == null || viewHolder == null) return;
            // Only the selected card gets the highlighted background. The other branch resets
            // recycled cards that were highlighted before.
            if (selectedIndex == position) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_base_ebfff2_corner_8);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_base_f7f7fc_corner_8);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemLayout.getLayoutParams();
            // More than three SKUs get a fixed width so the row scrolls. Three or fewer share the
            // screen width W less the px_72 size D, each getting (W - D) / 3.
            if (dataItemList.size() > 3) {
                layoutParams.width = SizeUtil.px(R.dimen.px_198);
            } else {
                layoutParams.width = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_72)) / 3;
            }
            viewHolder.itemLayout.setLayoutParams(layoutParams);

            // Schema 1 hides the badge and shows the SKU picture if it has one. Other schemas hide
            // the picture and show the ad tag as a badge when one is present.
            if (schemaType == 1) {
                viewHolder.badgeText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getPic())) {
                    // The bitmap arrives later through the returned subscription and is then sized
                    // and shown by showBitmap().
                    ImageLoadManager.loadBitmap(BaseYMTApp.getApp().getCurrentActivity(), item.getPic()).subscribe(bitmap -> showBitmap(viewHolder, bitmap));
                } else {
                    viewHolder.itemImage.setVisibility(View.GONE);
                }
            } else {
                viewHolder.itemImage.setVisibility(View.GONE);
                if (viewHolder.badgeText != null && !TextUtils.isEmpty(item.getAdTag())) {
                    viewHolder.badgeText.setVisibility(View.VISIBLE);
                    viewHolder.badgeText.setText(item.getAdTag());
                } else {
                    viewHolder.badgeText.setVisibility(View.GONE);
                }
            }
            viewHolder.nameText.setText(item.getName());

            // In schema 1 the ad tag is shown as the price, split at its first dot: "19.9" puts 19
            // in the price view and .9 in the suffix. With no dot the suffix is hidden.
            if (schemaType == 1 && !TextUtils.isEmpty(item.getAdTag())) {
                viewHolder.priceText.setText(getTextBeforeDot(item.getAdTag()));
                if (!TextUtils.isEmpty(getTextAfterDot(item.getAdTag()))) {
                    viewHolder.suffixText.setVisibility(View.VISIBLE);
                    viewHolder.suffixText.setText("." + getTextAfterDot(item.getAdTag()));
                } else {
                    viewHolder.suffixText.setVisibility(View.GONE);
                }
                viewHolder.discountText.setVisibility(View.VISIBLE);
            } else {
                // Otherwise the formatted actual price is shown and the suffix and discount views
                // are hidden.
                viewHolder.priceText.setText(priceFormat.format(item.getActualPrice() / 100.0));
                viewHolder.suffixText.setVisibility(View.GONE);
                viewHolder.discountText.setVisibility(View.GONE);
            }

            // Both texts are hidden first so a recycled card never keeps text from another SKU or
            // schema.
            viewHolder.descText.setVisibility(View.GONE);
            viewHolder.contentText.setVisibility(View.GONE);
            if (schemaType==1 && !TextUtils.isEmpty(item.getDesc())) {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(Html.fromHtml(item.getDesc()));
                // Clears only the strike-through bit and keeps the other paint flags.
                viewHolder.descText.setPaintFlags(viewHolder.descText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (schemaType==0 && !TextUtils.isEmpty(item.content)) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(Html.fromHtml(item.content));
                viewHolder.contentText.setPaintFlags(viewHolder.descText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A list price of 2990 shows 29.9 between the prefix and suffix, struck through; zero
            // or less hides the view.
            if (item.getPrice() > 0) {
                viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                viewHolder.originalPriceText.setText("原价" + priceFormat.format(item.getPrice() / 100.0) + "元");
                viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.originalPriceText.getPaint().setAntiAlias(true);
            } else {
                viewHolder.originalPriceText.setVisibility(View.GONE);
            }

            // Clicking a card stores its position, refreshes the pay button price and rebinds
            // every card so the highlight moves.
            viewHolder.itemView.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                selectedIndex = position;
                updatePriceViews();
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            });
        }

        /**
         * Sizes the picture from dimen entries named after the bitmap's pixel size: a 120 by 40
         * bitmap looks up px_120 and px_40 through getResource(). Matching entries must exist for
         * each size.
         */
        private void showBitmap(ViewHolder viewHolder, Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.itemImage.getLayoutParams();
            params.width = KaiDanBaoBuyPopUp.this.context.getResources().getDimensionPixelSize(getResource("px_" + width));
            params.height = KaiDanBaoBuyPopUp.this.context.getResources().getDimensionPixelSize(getResource("px_" + height));
            viewHolder.itemImage.setLayoutParams(params);
            viewHolder.itemImage.setImageBitmap(bitmap);
            viewHolder.itemImage.setVisibility(View.VISIBLE);
        }


        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, since the RecyclerView adds the row
            // itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_kaidanbao_sku, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Caches the card views that configViewHolder() fills again on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView priceText;
            private TextView suffixText;
            private TextView contentText;
            private TextView descText;
            private LinearLayout itemLayout;
            private TextView badgeText;
            private TextView originalPriceText;
            private TextView discountText;
            private ImageView itemImage;

            public ViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_title);
                priceText = (TextView) itemView.findViewById(R.id.tv_actual_price);
                suffixText = (TextView) itemView.findViewById(R.id.tv_suffix);
                descText = (TextView) itemView.findViewById(R.id.tv_desc);
                badgeText = (TextView) itemView.findViewById(R.id.tv_badge);
                originalPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
                discountText = (TextView) itemView.findViewById(R.id.tv_sku_discount);
                itemImage = (ImageView) itemView.findViewById(R.id.iv_sku);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
            }

        }
    }
}
