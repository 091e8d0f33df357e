/*
 * A popup drawn inside the page's own view tree rather than in a separate window: it inflates its
 * layout into this RelativeLayout and is shown or hidden by changing visibility. show() does
 * nothing while the view is already visible. Otherwise initData() fills the icon, the button
 * image, the HTML titles and a row of overlapping supplier avatars from a PopupResult and wires
 * both listeners. The view then becomes visible, with MainPagePopupManager and analytics notified.
 * Tapping the popup body opens target_url and hides it; tapping close only hides it.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 买家采购商等级体系弹窗
 */
public class PurchaseRankLeadCustomerPopup extends RelativeLayout {
    /**
     * Context given to the constructor, used for loading images and for creating avatar views.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private Context context;

    private ImageView iconImage;
    private TextView mainTitleView;
    private TextView subTitleView;
    private FrameLayout supplyImagesLayout;
    private LinearLayout popupLayout;
    private ImageView buttonImage;
    private ImageView closeButton;

    public PurchaseRankLeadCustomerPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PurchaseRankLeadCustomerPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the children found below belong to this instance.
        LayoutInflater.from(getContext()).inflate(R.layout.ymt_main_purchase_rank_lead_customer_popup, this);
        buttonImage = findViewById(R.id.iv_button_img);
        closeButton = findViewById(R.id.iv_close);
        mainTitleView = findViewById(R.id.tv_message);
        iconImage = findViewById(R.id.iv_icon);
        supplyImagesLayout = findViewById(R.id.fl_supply_images);
        subTitleView = findViewById(R.id.tv_subtitle);
        popupLayout = findViewById(R.id.ll_popup);
    }

    public void dismissWithoutAnimation() {
        // The VISIBLE guard means the manager hears about hiding once per shown popup, even when
        // it is called repeatedly.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        }
    }

    public void initData(PopupResult item) {
        // A null item leaves the views and the earlier listeners as they were.
        if (item == null) {
            return;
        }

        // Unlike the avatar list, each image and text field here is reset when it is empty: images
        // are hidden and texts cleared, so a rebind never shows stale content.
        if (!TextUtils.isEmpty(item.icon)) {
            iconImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, item.icon, iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.buttonImgUrl)) {
            buttonImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, item.buttonImgUrl, buttonImage);
        } else {
            buttonImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.main_title)) {
            mainTitleView.setText(Html.fromHtml(item.main_title));
        } else {
            mainTitleView.setText("");
        }

        if (!TextUtils.isEmpty(item.sub_title)) {
            subTitleView.setText(Html.fromHtml(item.sub_title));
        } else {
            subTitleView.setText("");
        }

        // A null or empty list skips this block, leaving any avatars added by an earlier bind.
        if (!ListUtil.isEmpty(item.supply_images)) {
            // Old avatars are removed first so that a rebind does not add duplicates.
            supplyImagesLayout.removeAllViews();
            for (int i = 0; i < item.supply_images.size(); i++) {
                CircleImageView supplyImage = new CircleImageView(context);
                supplyImage.setBorderWidth(SizeUtil.px(R.dimen.px_2));
                supplyImage.setBorderColor(Color.WHITE);
                String imageUrl = item.supply_images.get(i);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtil.px(R.dimen.px_48), SizeUtil.px(R.dimen.px_48));
                if (i > 0) {
                    // Avatar i starts i × px_12 from the left while each is px_48 wide; for
                    // example, the third (i = 2) starts at 2 × px_12. When px_12 is smaller than
                    // px_48 they overlap, with later ones drawn on top.
                    layoutParams.leftMargin = i * SizeUtil.px(R.dimen.px_12);
                }
                supplyImage.setLayoutParams(layoutParams);
                supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadManager.loadImage(context, imageUrl, supplyImage);
                supplyImagesLayout.addView(supplyImage);
            }
        }

        // Listeners are replaced on each initData. Inside these anonymous classes, this is the
        // listener, so the fast-click key is the listener's hash, not the popup's.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/PurchaseRankLeadCustomerPopup$1");
                StatServiceUtil.trackEventWithValidation("买家采购商等级体系弹窗", "function", "关闭_点击");
                dismissWithoutAnimation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        popupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/PurchaseRankLeadCustomerPopup$2");
                StatServiceUtil.trackEventWithValidation("买家采购商等级体系弹窗", "function", "弹窗_点击");
                // Captures item from this initData call, so the jump uses the most recently bound
                // target_url.
                PluginWorkHelper.jump(item.target_url);
                dismissWithoutAnimation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void show(PopupResult data) {
        // Repeated calls while the view is visible neither rebind nor report exposure again.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        initData(data);
        setVisibility(VISIBLE);
        // The manager and analytics are notified only after the view is visible.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
        ShowServiceUtil.trackEventWithFunction("买家采购商等级体系弹窗", "弹窗_曝光");
    }
}
