/*
 * Shows one nearby purchase-request card on the home feed. Both constructors inflate the card
 * layout, cache its child views, and register this view as the click listener for the whole card
 * and for the seller row. setUpView stores the position, source and item URL, passes the entity to
 * the advert frame, and then calls bindData. bindData fills each text and image and hides any row
 * whose value is empty. onClick tells the two targets apart by view id and opens either the item
 * URL, with a stats event carrying the source, or the seller URL. Clicks open nothing until
 * setUpView has stored those URLs.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 首页附近发现求购信息卡片
 */
@NBSInstrumented
public class NearNewPuchaseStyleView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView recReasonView;
    private TextView sellerNameView;
    private TextView recReason2View;
    private TextView supplyNameView;
    private TextView volumeView;
    private TextView freqView;
    private TextView locationView;
    private TextView requireView;


    private TextView addressView;

    private LinearLayout sellerLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout volumeLayout,freqLayout,locationLayout,requireLayout;
    private CircleImageView sellerAvatar;

    @Nullable
    private AdvertFrameLayout advert;
    private final String placeholderUrl = "http://img.cdn.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";
    /**
     * Seller page URL taken from seller_info.target_url. An empty string means a tap on the seller
     * row does nothing.
     */
    private String sellerUrl;
    private int position = -1;
    /**
     * Item page URL copied from the entity in setUpView. When it is null, a tap on the card does
     * nothing.
     */
    private String jumpUrl;
    /**
     * Feed source label, sent as the "source" parameter of the item-click stats event.
     */
    private String source;

    public NearNewPuchaseStyleView(Context context) {
        super(context);
        this.initView();
    }

    public NearNewPuchaseStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout's children to this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_view_near_new_supply, this);
        this.rootView = findViewById(R.id.root);
        this.recReasonView = (TextView) findViewById(R.id.reason_first_tv);

        addressView = (TextView) findViewById(R.id.location_view);
        recReason2View = (TextView) findViewById(R.id.reason_second_tv);
        supplyNameView = (TextView) findViewById(R.id.supply_name_tv);
        volumeView = (TextView) findViewById(R.id.volume_tv);
        freqView = (TextView) findViewById(R.id.freq_tv);
        locationView = (TextView) findViewById(R.id.location_tv);
        requireView = (TextView) findViewById(R.id.required_tv);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_info);
        volumeLayout = (RelativeLayout) findViewById(R.id.layout_volume);
        freqLayout = (RelativeLayout) findViewById(R.id.layout_freq);
        locationLayout = (RelativeLayout) findViewById(R.id.layout_location);
        requireLayout = (RelativeLayout) findViewById(R.id.layout_required);

        sellerLayout = (LinearLayout) findViewById(R.id.layout_seller);
        sellerNameView = (TextView) findViewById(R.id.seller_name_tv);
        advert = (AdvertFrameLayout)findViewById(R.id.advert);
        sellerAvatar = (CircleImageView) findViewById(R.id.seller_avatar);
        // The same listener serves both targets; onClick tells them apart with R.id.layout_seller
        // and R.id.root.
        sellerLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    /**
     * 初始化相关数据
     *
     * @param entity
     */
    private void bindData(SupplyItemInSupplyListEntity entity) {
        // A null entity leaves every view exactly as the last bind left it.
        if (entity != null) {
            if (entity.purchase_detail != null) {
                // TextUtils.isEmpty is already true for null, so an absent or empty volume both
                // hide the row. For example, "500斤" shows the row with "采购数量  500斤". An empty
                // value hides the row and clears its text.
                if (entity.purchase_detail.volume!=null&&!TextUtils.isEmpty(entity.purchase_detail.volume)){
                    volumeLayout.setVisibility(VISIBLE);
                    volumeView.setText("采购数量  " + entity.purchase_detail.volume);
                }else{
                    volumeLayout.setVisibility(GONE);
                    volumeView.setText("");
                }
                if (entity.purchase_detail.freq!=null&&!TextUtils.isEmpty(entity.purchase_detail.freq)){
                    freqLayout.setVisibility(VISIBLE);
                    freqView.setText("采购周期  " + entity.purchase_detail.freq);
                }else {
                    freqLayout.setVisibility(GONE);
                    freqView.setText("");
                }
                if (entity.purchase_detail.location!=null&&!TextUtils.isEmpty(entity.purchase_detail.location)){
                    locationLayout.setVisibility(VISIBLE);
                    locationView.setText("意向地区  " + entity.purchase_detail.location);
                }else {
                    locationLayout.setVisibility(GONE);
                    locationView.setText("");
                }
                if (entity.purchase_detail.require!=null&&!TextUtils.isEmpty(entity.purchase_detail.require)){
                    requireLayout.setVisibility(VISIBLE);
                    requireView.setText("具体要求  " + entity.purchase_detail.require);
                }else {
                    requireLayout.setVisibility(GONE);
                    requireView.setText("");
                }
            }
            if (entity.seller_info != null) {
                // Stores the seller link for onClick. An empty or missing target_url stores "",
                // which the seller-row tap ignores.
                if (entity.seller_info.target_url != null && !TextUtils.isEmpty(entity.seller_info.target_url)) {
                    sellerUrl = entity.seller_info.target_url;
                }else{
                    sellerUrl ="";
                }
                // Passes the portrait URL through PicUtil.PicUrlParse with the px_64 dimension as
                // both width and height, and hands the default avatar drawable in both trailing
                // slots. A missing portrait sets that drawable directly.
                if (entity.seller_info.portrait != null && !TextUtils.isEmpty(entity.seller_info.portrait)) {
                    //加载卖家头像
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.seller_info.portrait,
                            getContext().getResources().getDimensionPixelSize(R.dimen.px_64),
                            getContext().getResources().getDimensionPixelSize(R.dimen.px_64)),
                            sellerAvatar, R.drawable.ymt_seller_avatar, R.drawable.ymt_seller_avatar);
                } else {
                    sellerAvatar.setImageResource(R.drawable.ymt_seller_avatar);
                }
                if (entity.seller_info.seller_name != null && !TextUtils.isEmpty(entity.seller_info.seller_name)) {
                    sellerNameView.setText(entity.seller_info.seller_name);
                }else{
                    sellerNameView.setText("");
                }
            }
            // rec_reason is rendered with Html.fromHtml, so markup in it formats the text.
            // rec_reason2 and address below are set as plain text.
            if (entity.rec_reason != null && !TextUtils.isEmpty(entity.rec_reason)) {
                recReasonView.setVisibility(VISIBLE);
                recReasonView.setText(Html.fromHtml(entity.rec_reason));
            } else {
                recReasonView.setVisibility(GONE);
                recReasonView.setText("");
            }
            // Hides the info row only when both rec_reason2 and address are empty. For example,
            // address "朝阳" with an empty rec_reason2 keeps the row visible, and only
            // recReason2View is hidden below.
            if (TextUtils.isEmpty(entity.rec_reason2)&&TextUtils.isEmpty(entity.address)){
                infoLayout.setVisibility(GONE);
            }else {
                infoLayout.setVisibility(VISIBLE);
            }
            if (entity.rec_reason2 != null && !TextUtils.isEmpty(entity.rec_reason2)) {
                recReason2View.setVisibility(VISIBLE);
                recReason2View.setText(entity.rec_reason2);
            } else {
                recReason2View.setVisibility(GONE);
                recReason2View.setText("");
            }
            if (entity.address != null && !TextUtils.isEmpty(entity.address)) {
                addressView.setText(entity.address);
            } else {
                addressView.setText("");
            }
        }
    }

    /**
     * Looks up a public static int field of R.dimen by name through reflection. getInt on a static
     * field ignores its argument, so passing key is harmless. The result is the resource id, not a
     * pixel size. A missing or inaccessible field is logged and the method returns 1.
     */
    public int getResource(String key) {
        try {
            Class Clz = R.dimen.class;
            Field field = Clz.getField(key);
            return field.getInt(key);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/NearNewPuchaseStyleView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/NearNewPuchaseStyleView");
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap returns before onClickEventEnter, so it records neither an enter nor
        // an exit event.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/NearNewPuchaseStyleView");
        switch (v.getId()) {
            case R.id.root:
                // Only a null URL is skipped here. An empty string still reaches
                // PluginWorkHelper.jump and the stats event.
                if (jumpUrl != null) {
                    PluginWorkHelper.jump(jumpUrl);
                    StatServiceUtil.trackEventWithParams("home_feed", "function", "item点击", "source", source);
                }
                break;

            case R.id.layout_seller:
                if (!TextUtils.isEmpty(sellerUrl)) {
                    PluginWorkHelper.jump(sellerUrl);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * entity must not be null: entity.target_url is read before bindData's own null check runs.
     * The fields are set before bindData so that onClick sees this item's URL and source.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, int position, String source) {
        this.position = position;
        this.source = source;
        this.jumpUrl = entity.target_url;
        advert.setData(entity,1002);

        this.bindData(entity);
    }
}
