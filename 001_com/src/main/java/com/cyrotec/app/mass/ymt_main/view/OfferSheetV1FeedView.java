/*
 * A theme card for a feed that binds a SupplyItemInSupplyListEntity into an inflated layout and
 * opens the entity's target_url when tapped. setUpView fills in the images, date, title texts and
 * colors. It also stores targetUrl and an extra click listener for onClick to read, and registers
 * this view as advertFrame's click listener, so clicks do nothing before setUpView runs. Images
 * load through ImageLoadManager, and the background bitmap arrives through a subscription.
 * main_color and line_color are parsed at bind time, and a bad value only skips that styling.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会场主题卡片feed
 */
@NBSInstrumented
public class OfferSheetV1FeedView extends LinearLayout implements View.OnClickListener {
    public View rootView;
    public RelativeLayout backgroundLayout;
    public AdvertFrameLayout advertFrame;
    public ImageView titleImage;
    public TextView yearText;

    public TextView dateText;
    public TextView titleText, subTitleText, primaryText, secondaryText, tertiaryText;
    public ImageView supplyImage, iconImage;
    public LinearLayout dateLayout;
    @Nullable
    public String targetUrl;
    /**
     * The caller's listener from setUpView. onClick calls it only after it has jumped to
     * targetUrl.
     */
    private OnClickListener extraClickListener;

    public OfferSheetV1FeedView(Context context) {
        super(context);
        initViews();
    }

    public OfferSheetV1FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Each lookup assumes the inflated layout contains that id. The text views given fake bold are
     * used at once, so a missing id fails here.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_offer_sheet_v1_feed_view, this);
        backgroundLayout = findViewById(R.id.container);
        advertFrame = findViewById(R.id.advertFrame);
        titleImage = findViewById(R.id.titleImage);
        dateLayout = findViewById(R.id.llDate);
        yearText = findViewById(R.id.tvYear);
        dateText = findViewById(R.id.tvDate);
        dateText.getPaint().setFakeBoldText(true);
        titleText = findViewById(R.id.titleText);
        titleText.getPaint().setFakeBoldText(true);
        subTitleText = findViewById(R.id.subTitleText);
        primaryText = findViewById(R.id.tvPrimary);
        secondaryText = findViewById(R.id.tvSecondary);
        primaryText.getPaint().setFakeBoldText(true);
        secondaryText.getPaint().setFakeBoldText(true);
        supplyImage = findViewById(R.id.supplyImage);
        tertiaryText = findViewById(R.id.tvTertiary);
        tertiaryText.getPaint().setFakeBoldText(true);
        iconImage = findViewById(R.id.iconImage);
    }

    /**
     * Receives the background bitmap from the subscription and wraps it with this view's
     * resources, so the display density is applied.
     */
    private void setBackgroundBitmap(Bitmap bitmap) {
        backgroundLayout.setBackground(new BitmapDrawable(this.getResources(), bitmap));
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are keyed by this view's hash code. They return before the
        // instrumentation enter call, so the enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/OfferSheetV1FeedView");
        // Without a targetUrl the click records nothing, does not jump and never reaches
        // extraClickListener.
        if (targetUrl != null) {
            StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击");
            PluginWorkHelper.jump(targetUrl);
            if (extraClickListener != null) {
                extraClickListener.onClick(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("SimpleDateFormat")
    public void setUpView(SupplyItemInSupplyListEntity item, OnClickListener onClickListener) {
        if (item == null)
            return;
        advertFrame.setData(item, 1002);
        targetUrl = item.target_url;
        // Clicks on advertFrame reach onClick; taps on the rest of this layout do not.
        advertFrame.setOnClickListener(this);
        this.extraClickListener = onClickListener;
        // Each image field that is null skips its load, and the view keeps whatever it already
        // shows.
        if (item.card_title_image != null) {
            // 标题图
            ImageLoadManager.loadImage(getContext(), item.card_title_image, this.titleImage);
        }
        if (item.bg_image != null) {
            // 背景图
            ImageLoadManager.loadBitmap(getContext(), item.bg_image).subscribe(this::setBackgroundBitmap);
        }
        if (item.timestamp != 0) {
            // 日期
            dateLayout.setVisibility(VISIBLE);
            // timestamp is in seconds, and multiplying by 1000L turns it into milliseconds using
            // long arithmetic.
            Date date = new Date(item.timestamp * 1000L);
            // M.d has no zero padding, so month 3, day 5 prints as 3.5. Both formats use the
            // device's default time zone.
            String dateStr = new SimpleDateFormat("M.d").format(date);
            dateText.setText(dateStr);
            String yearStr = new SimpleDateFormat("yyyy").format(date);
            yearText.setText(yearStr);
        } else {
            // A zero timestamp hides the whole date block, year included.
            dateLayout.setVisibility(GONE);
        }
        if (item.supply_img != null) {
            // 供应图
            ImageLoadManager.loadCornerImage(this.getContext(), item.supply_img, supplyImage, getResources().getDimensionPixelSize(R.dimen.px_12), 0, CornerType.TOP);
        }
        // 标题
        titleText.setText(item.title == null ? "" : item.title);
        // 副标题
        subTitleText.setText(item.sub_title == null ? "" : item.sub_title);
        primaryText.setText("??");
        // parseColor throws on a string it does not recognise. The first call then fails, so none
        // of the three amount texts changes color.
        if (item.main_color != null) {
            try {
                // 金额颜色,跟随接口给定颜色
                primaryText.setTextColor(Color.parseColor(item.main_color));
                secondaryText.setTextColor(Color.parseColor(item.main_color));
                tertiaryText.setTextColor(Color.parseColor(item.main_color));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/OfferSheetV1FeedView");
                e.printStackTrace();
            }
        }
        // tag
        if (item.icon_img != null) {
            // TAG标签,如果有使用用户配置的图片,没有使用默认图片
            iconImage.setImageResource(0);
            ImageLoadManager.loadImage(getContext(), item.icon_img, iconImage);
        } else {
            // 默认图
            iconImage.setImageResource(R.drawable.default_tag_offersheet_v1);
        }
        if (item.line_color != null) {
            // 标题样式
            try {
                // mutate gives this view its own drawable state, so coloring layer 0 does not
                // change other users of the same resource. If layer 0 is not a GradientDrawable,
                // the cast throws and is caught like a parse error, and the title background is
                // left as it was.
                LayerDrawable background = (LayerDrawable) getContext().getDrawable(R.drawable.title_second_bg_offersheet_v1).mutate();
                ((GradientDrawable) background.getDrawable(0)).setColor(Color.parseColor(item.line_color));
                titleText.setBackground(background);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/OfferSheetV1FeedView");
                e.printStackTrace();
            }
        }
    }
}
