/*
 * Shows one nearby supply card on the home feed: a top-rounded product image, optional video and
 * local-order icons, seller row, recommendation texts, address and supply name. The constructors
 * inflate the layout, cache the children and route taps on the card and on the seller row to
 * onClick. setUpView stores the item URL and source, passes the entity to the advert frame, and
 * calls bindData. bindData sizes and loads the product image, then fills or hides each field.
 * onClick opens the item URL, with a stats event, or the seller URL, after a fast-double-click
 * guard.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 首页附近发现供应信息卡片
 */
@NBSInstrumented
public class NearNewStyleView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView recReasonView;
    private TextView addressView;
    private TextView recReason2View;
    private CommonRoundImageView productImage;
    private TextView sellerNameView;
    private TextView supplyNameView;
    private LinearLayout sellerLayout;
    private RelativeLayout infoLayout;
    private CircleImageView sellerAvatar;
    private ImageView videoIcon,localOrderIcon;
    private ImageUrlEntity imageUrlEntity;
    private AdvertFrameLayout advert;
    @Nullable
    private RoundCornerImageView coverImage;
    /**
     * Fallback image URL that bindData loads when the entity has no usable supply image or size.
     */
    private final String placeholderUrl = "http://img.cdn.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";
    /**
     * Seller page URL set by bindData. It is reset to "" when seller data is missing, and an empty
     * value makes a seller-row tap do nothing.
     */
    private String sellerUrl;
    private int position = -1;
    /**
     * Item URL copied from entity.target_url in setUpView. A null value disables the card tap.
     */
    private String jumpUrl;
    /**
     * Source label sent with the item-click stats event.
     */
    private String source;

    public NearNewStyleView(Context context) {
        super(context);
        this.initView();
    }

    public NearNewStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        // Inflating with this view as the parent adds the layout's children here, so the lookups
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_view_near_new_style, this);
        this.rootView = findViewById(R.id.root);
        this.recReasonView = (TextView) findViewById(R.id.reason_first_tv);
        this.addressView = (TextView) findViewById(R.id.location_view);
        this.recReason2View = (TextView) findViewById(R.id.reason_second_tv);
        this.supplyNameView = (TextView) findViewById(R.id.supply_name_tv);
        this.sellerLayout = (LinearLayout) findViewById(R.id.layout_seller);
        this.infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        this.sellerNameView = (TextView) findViewById(R.id.seller_name_tv);
        this.coverImage = (RoundCornerImageView)findViewById(R.id.iv_cover);
        this.advert = (AdvertFrameLayout)findViewById(R.id.advert);
        this.productImage = (CommonRoundImageView) findViewById(R.id.product_image);
        this.videoIcon = findViewById(R.id.video_icon);
        this.localOrderIcon = findViewById(R.id.icon_iv);
        this.sellerAvatar = (CircleImageView) findViewById(R.id.seller_avatar);
        // Rounds the product image with the px_12 dimension for both values and the TYPE_TOP type.
        // This runs once at construction, so every bind keeps the same corners.
        this.productImage.setRoundCircle(
                getContext().getResources().getDimensionPixelSize(R.dimen.px_12),
                getContext().getResources().getDimensionPixelSize(R.dimen.px_12),
                CommonRoundImageView.Type.TYPE_TOP);
        sellerLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    /**
     * 初始化相关数据
     *
     * @param entity
     */
    private void bindData(SupplyItemInSupplyListEntity entity) {
        if (entity != null) {
            if (entity.toString().equals("local_order")){
                localOrderIcon.setVisibility(VISIBLE);
                sellerLayout.setVisibility(GONE);
            }else{
                localOrderIcon.setVisibility(GONE);
                sellerLayout.setVisibility(VISIBLE);
            }

            if (entity.toString().equals("video_act")){
                // The product image always fills the card width. Its height is set from the px_382
                // dimension in this branch and from px_314 in the other. The params are edited in
                // place and then assigned back so that the view lays itself out again.
                FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) this.productImage.getLayoutParams();
                if (pr != null) {
                    pr.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    pr.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_382);
                }
                this.productImage.setLayoutParams(pr);
            }else {
                FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) this.productImage.getLayoutParams();
                if (pr != null) {
                    pr.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    pr.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_314);
                }
                this.productImage.setLayoutParams(pr);
            }
            // Loads the real image only when supply_img is non-empty and both width and height are
            // positive. The URL is passed through PicUrlParse with the entity's own width and
            // height. For example, width 300 with height 0 falls through to placeholderUrl even
            // when an image URL is present.
            if (entity.supply_img != null && !TextUtils.isEmpty(entity.supply_img)&&entity.height>0&&entity.width>0) {
                //加载商品图片
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.supply_img, entity.width, entity.height), productImage, R.drawable.placeholder_cover_large);
            } else {
                ImageLoadManager.loadImage(getContext(), placeholderUrl, productImage);
            }

            // All seller fields are rewritten on every bind, in both branches, so a recycled card
            // never keeps the previous seller's link, avatar or name.
            if (entity.seller_info != null) {
                if (entity.toString().equals("video_act")){
                    this.videoIcon.setVisibility(VISIBLE);
                }else {
                    this.videoIcon.setVisibility(GONE);
                }
                if (entity.seller_info.target_url != null && !TextUtils.isEmpty(entity.seller_info.target_url)) {
                    sellerUrl = entity.seller_info.target_url;
                }else{
                    sellerUrl ="";
                }
                // The avatar is requested through PicUrlParse at the px_64 dimension for both
                // sides. The default avatar drawable is passed in both trailing slots and is set
                // directly when there is no portrait.
                if (entity.seller_info.portrait != null && !TextUtils.isEmpty(entity.seller_info.portrait)) {
                    //加载卖家头像
                    ImageLoadManager.loadImage(getContext(),
                            PicUtil.PicUrlParse(entity.seller_info.portrait,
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
            } else {
                sellerUrl = "";
                sellerAvatar.setImageResource(R.drawable.ymt_seller_avatar);
                sellerNameView.setText("");
            }
            // rec_reason is parsed with Html.fromHtml so markup in it formats the text.
            if (entity.rec_reason != null && !TextUtils.isEmpty(entity.rec_reason)) {
                recReasonView.setVisibility(VISIBLE);
                recReasonView.setText(Html.fromHtml(entity.rec_reason));
            } else {
                recReasonView.setVisibility(GONE);
                recReasonView.setText("");
            }
            // Hides the info row only when both rec_reason2 and address are empty. If either has
            // text, the row stays visible.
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
            // supply_name is also rendered as HTML. An empty or null name hides the view and
            // clears its text.
            if (!TextUtils.isEmpty(entity.supply_name)) {
                supplyNameView.setVisibility(VISIBLE);
                supplyNameView.setText(Html.fromHtml(entity.supply_name));
            } else {
                supplyNameView.setVisibility(GONE);
                supplyNameView.setText("");
            }
        }
    }

    /**
     * Resolves an R.dimen field by name through reflection and returns its int resource id, not
     * pixels. If the lookup throws NoSuchFieldException or IllegalAccessException, the error is
     * logged and 1 is returned.
     */
    public int getResource(String key) {
        try {
            Class Clz = R.dimen.class;
            Field field = Clz.getField(key);
            return field.getInt(key);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/NearNewStyleView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/NearNewStyleView");
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Repeat taps inside XClickUtil's window end here, before any instrumentation or logging.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/NearNewStyleView");
        switch (v.getId()) {
            case R.id.root:
                // Only a null jumpUrl is skipped. Any other value is opened and counted in the
                // home_feed stats event together with source.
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
     * entity is dereferenced here before bindData's null check, so a null entity throws. position,
     * source and jumpUrl are stored first so that later taps use this item's values.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, int position, String source) {
        this.position = position;
        this.source = source;
        this.jumpUrl = entity.target_url;
        advert.setData(entity,1002);

        this.bindData(entity);
    }

}
