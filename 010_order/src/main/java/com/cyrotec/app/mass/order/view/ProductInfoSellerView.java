/*
 * Shows a seller-side order summary as two stacked panels, a compact one and a detailed one, and
 * switches between them by resizing their layout heights in opposite proportion. init inflates the
 * layout, caches the child views and records the panels' full heights from global layout passes,
 * collapsing the detailed panel to zero height so the view starts closed. setInfo fills both
 * panels from an OrderDetailEntity, loads the address asynchronously and wires the navigation
 * clicks. open, close, bounce and pulldown share the state field and the two recorded heights:
 * open and close act only from a settled state, pulldown follows a drag offset, and bounce settles
 * a partial drag at whichever end is nearer.
 */
package com.cyrotec.app.mass.order.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.math.BigDecimal;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 订单详情卖家信息
 */
public class ProductInfoSellerView extends RelativeLayout {
    /**
     * Panel states: CLOSED shows the compact panel, OPEN the detailed one, and MOVING covers
     * open/close animations and partial drags; pulldown can also set any of them from the drag
     * position.
     */
    private static final int STATE_CLOSED = 1;
    private static final int STATE_OPEN = 2;
    private static final int STATE_MOVING = 3;
    LinearLayout smallProductInfoLayout;
    LinearLayout bigProductInfoLayout;
    /**
     * Full height of the detailed panel, captured by the layout listener in init; every resize
     * scales against it, so a ratio of 1 means fully open.
     */
    int bigHeight;
    /**
     * Largest height seen for the compact panel; it is scaled by one minus the open ratio, so it
     * shrinks while the detailed panel grows.
     */
    int smallHeight;
    /**
     * Starts CLOSED because the first layout pass collapses the detailed panel to zero height.
     */
    int state = STATE_CLOSED;
    TextView address;         //收货地址
    private LinearLayout midLayout;         //IM聊天
    private LinearLayout leftLayout;         //买家名片
    private LinearLayout rightLayout;         //呼叫转接
    private TextView productNameSmall;    //采购+品名 小view
    private TextView productAmountSmall; //采购数量 小view
    private TextView productInfoSmall;    //品规 小view
    private TraderInfoView traderInfo;
    private TextView purchaserName;            //采购商名字
    private TextView orderId;                  //订单编号
    private TextView productNameBig;        //品名 大view
    private TextView productInfoBig;        //品规 大view
    private TextView priceBig;                //收购报价 大view
    private TextView amountBig;                //采购数量 大view
    private TextView orderInfoBig;             //下单信息 大view
    private ImageView arrowRight;             //下单信息右箭头
    /**
     * Falls back to a solid ColorDrawable of one fixed color when an image URI is empty or loading
     * fails.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(new ColorDrawable(0xFFF6F6F6))
            .showImageOnFail(new ColorDrawable(0xFFF6F6F6)).build();

    public ProductInfoSellerView(Context context) {
        super(context);
        init();

    }

    public ProductInfoSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductInfoSellerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor; the layout must be inflated before findViewById, and the
     * height listeners must be attached before the first layout pass so the full heights are
     * captured.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_info_seller, this);
        traderInfo = (TraderInfoView) findViewById(R.id.view_trader_info);
        smallProductInfoLayout = (LinearLayout) findViewById(R.id.ll_small_product_info);
        bigProductInfoLayout = (LinearLayout) findViewById(R.id.ll_big_product_info);
        bigProductInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Runs only while the panel is taller than the recorded height: the first pass
                // records the full height and then forces the height to 0, so later passes see 0
                // (or exactly bigHeight once opened) and do not collapse the panel again unless
                // its content grows past the recorded value.
                if (bigHeight < bigProductInfoLayout.getMeasuredHeight()) {
                    DisplayUtil.measureView(bigProductInfoLayout);
                    bigHeight = bigProductInfoLayout.getMeasuredHeight();
                    LayoutParams layoutParams = (LayoutParams) bigProductInfoLayout.getLayoutParams();
                    // Collapsing to zero makes the view begin closed, matching the initial state
                    // value.
                    layoutParams.height = 0;
                    bigProductInfoLayout.setLayoutParams(layoutParams);
                }
            }
        });
        smallProductInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keeps the maximum rather than the latest value, because this panel is shrunk
                // during transitions and a smaller later measurement must not replace its full
                // height.
                if (smallHeight < smallProductInfoLayout.getMeasuredHeight()) {
                    smallHeight = smallProductInfoLayout.getMeasuredHeight();
                }

            }
        });
        midLayout = (LinearLayout) findViewById(R.id.ll_mid);
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        productNameSmall = (TextView) findViewById(R.id.tv_product_name_small);
        productAmountSmall = (TextView) findViewById(R.id.tv_product_amount_small);
        productInfoSmall = (TextView) findViewById(R.id.tv_product_info_small);
        purchaserName = (TextView) findViewById(R.id.tv_purchser_name);
        orderId = (TextView) findViewById(R.id.tv_order_id);
        address = (TextView) findViewById(R.id.tv_address);
        productNameBig = (TextView) findViewById(R.id.tv_product_name_big);
        productInfoBig = (TextView) findViewById(R.id.tv_product_info_big);
        priceBig = (TextView) findViewById(R.id.tv_price_big);
        amountBig = (TextView) findViewById(R.id.tv_amount_big);
        orderInfoBig = (TextView) findViewById(R.id.tv_order_info_big);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
    }

    /**
     * A null entity leaves the view unchanged. Compact-panel texts are written only when their
     * source is non-empty, so an earlier value stays in place; the detailed-panel texts are
     * written unconditionally.
     */
    public void setInfo(final OrderDetailEntity entity) {

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getProduct_name()))
                productNameSmall.setText("采购 " + entity.getProduct_name());
            // The amount line is gated on the unit string, not on the volume, so an empty unit
            // leaves the compact amount text untouched.
            if (!TextUtils.isEmpty(StringUtil.getUnit(entity.getVolume_unit())))
                productAmountSmall.setText("" + StringUtil.valueOf(entity.getBuy_volume())
                        + StringUtil.getUnit(entity.getVolume_unit()));
            if (!TextUtils.isEmpty(entity.getProduct_spec()))
                productInfoSmall.setText(entity.getProduct_spec());

            traderInfo.setInfo(entity);
            // Tapping anywhere on the view opens the source trading record chosen by its type: 1
            // and 3 show the supply detail, 2 the seller bid detail, 4 the sample page; any other
            // value only shows a toast asking the user to upgrade.
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (entity.getTrading_info_type() == 1) {
                        PluginWorkHelper.showSupplyDetail(entity.getTrading_info_id(), false,-1,false);
                    } else if (entity.getTrading_info_type() == 2) {//竞价
                        PluginWorkHelper.goBidDetail4Seller(entity.getTrading_info_id() + "", "bided");
                    } else if (entity.getTrading_info_type() == 3) {
                        PluginWorkHelper.showSupplyDetail(entity.getTrading_info_id(), false,-1,false);
                    } else if (entity.getTrading_info_type() == 4) {//样品
                        PluginWorkHelper.jump("sample_details?sample_id=" + entity.getTrading_info_id());
                    } else
                        ToastUtil.show("未识别的订单类型,请尝试升级到最新版本");
                }
            });

            purchaserName.setText("采购商：" + entity.getBuyer_name());
            orderId.setText("编号：" + entity.getOrder_id());
            // Resolves the full place name of the receiving location through the city DAO and
            // writes it on the main thread; a failure is swallowed, leaving the previous address
            // text.
            RxDao.create(ICityDao.class).map(new Func1<ICityDao, String>() {
                @Override
                public String call(ICityDao cityDao) {
                    return cityDao.getLocationFullName(entity.getRecv().location_id);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String fullName) {
                    address.setText("所在地：" + fullName);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });


            productNameBig.setText(entity.getProduct_name());
            productInfoBig.setText(entity.getProduct_spec());
            // Uses the sell price unless it is 0, otherwise the buy price, divided by 100, e.g.
            // 12345 becomes 123.45; toPlainString keeps the number out of exponent notation before
            // the price unit is appended.
            priceBig.setText(BigDecimal.valueOf(entity.getSell_price() == 0 ? entity.getBuy_price() / 100.0
                    : entity.getSell_price() / 100.0).toPlainString() + StringUtil.getPriceUnit(entity.getPrice_unit()));
            amountBig.setText(StringUtil.valueOf(entity.getBuy_volume())
                    + StringUtil.getUnit(entity.getVolume_unit()));
            // Creation info and the right arrow are mutually exclusive: when the info exists it is
            // shown and the arrow hidden, otherwise the reverse.
            if (!TextUtils.isEmpty(entity.getOrder_creat_info())) {
                orderInfoBig.setVisibility(VISIBLE);
                orderInfoBig.setText(entity.getOrder_creat_info());
                arrowRight.setVisibility(GONE);
            } else {
                orderInfoBig.setVisibility(GONE);
                arrowRight.setVisibility(VISIBLE);
            }
            // Opens a chat with the buyer, passing the buyer's id, name and avatar together with
            // the order id.
            midLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PluginWorkHelper.goIM(entity.getBuyer_id() + "", "0", entity.getBuyer_name(), entity.getBuyer_avatar(), "daingdan_supply", entity.getOrder_id() + "");
                }
            });
            // Passes the order id and buyer id to the app's call-transfer manager under the
            // "order_detail" source tag.
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderApp.getInstance().getCallTransferManager().notifyServer(getContext(),
                            "order_detail", entity.getOrder_id() + "", entity.getBuyer_id());
                }
            });
            // Shows the buyer's user card.
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginWorkHelper.showUserCard(entity.getBuyer_id());
                }
            });
            // Same type dispatch as the whole-view click, so taps on the detailed panel behave the
            // same way.
            bigProductInfoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getTrading_info_type() == 1) {
                        PluginWorkHelper.showSupplyDetail(entity.getTrading_info_id(), false,-1,false);
                    } else if (entity.getTrading_info_type() == 2) {//竞价
                        PluginWorkHelper.goBidDetail4Seller(entity.getTrading_info_id() + "", "bided");

                    } else if (entity.getTrading_info_type() == 3) {
                        PluginWorkHelper.showSupplyDetail(entity.getTrading_info_id(), false,-1,false);

                    } else if (entity.getTrading_info_type() == 4) {//样品
                        PluginWorkHelper.jump("sample_details?sample_id=" + entity.getTrading_info_id());

                    } else {
                        ToastUtil.show("未识别的订单类型,请尝试升级到最新版本");
                    }
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public void close() {
        // Runs only from OPEN; MOVING blocks further calls until onAnimationEnd sets CLOSED, so
        // repeated calls during the 500 ms animation are ignored.
        if (state == STATE_OPEN) {
            state = STATE_MOVING;
            DisplayUtil.measureView(bigProductInfoLayout);
            // The animated value runs from 1 to 0 over 500 ms and is read by the update listener
            // below as the open ratio.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigProductInfoLayout, "zhy", 1.0F, 0).setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_CLOSED;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
            // Heights move in opposite proportion: with bigHeight 400, smallHeight 80 and value
            // 0.25, the detailed panel becomes 100 px and the compact one 60 px.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    LayoutParams layoutParams = (LayoutParams) bigProductInfoLayout.getLayoutParams();
                    layoutParams.height = (int) (bigHeight * value);
                    bigProductInfoLayout.setLayoutParams(layoutParams);

                    LayoutParams smallLayoutParams = (LayoutParams) smallProductInfoLayout.getLayoutParams();
                    smallLayoutParams.height = (int) (smallHeight * (1.0F - value));
                    smallProductInfoLayout.setLayoutParams(smallLayoutParams);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public void open() {

        if (state == STATE_CLOSED) {
            state = STATE_MOVING;
            // Records the compact panel's current height as its full size, since in CLOSED it is
            // fully expanded.
            smallHeight = smallProductInfoLayout.getMeasuredHeight();
            // Same 500 ms animation as close, with the ratio rising from 0 to 1.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigProductInfoLayout, "zhy", 0, 1.0F).setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_OPEN;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
            // Drives both heights from the rising ratio with the same formula as close, so the
            // compact panel reaches 0 as the detailed one reaches bigHeight.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    if (Build.VERSION.SDK_INT >= 11) {
                    }


                    LayoutParams layoutParams = (LayoutParams) bigProductInfoLayout.getLayoutParams();
                    layoutParams.height = (int) (bigHeight * value);
                    bigProductInfoLayout.setLayoutParams(layoutParams);

                    LayoutParams smallLayoutParams = (LayoutParams) smallProductInfoLayout.getLayoutParams();
                    smallLayoutParams.height = (int) (smallHeight * (1.0F - value));
                    smallProductInfoLayout.setLayoutParams(smallLayoutParams);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public void pulldown(float offset) {
        // Ignores a downward drag when already open and an upward one when closed (&& binds before
        // ||), so the panels never move past their ends.
        if (isOpen() && offset >= 0 || isClose() && offset <= 0) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) bigProductInfoLayout.getLayoutParams();
        // The drag offset is added in pixels to the detailed panel height, which is then clamped
        // to the range 0 to bigHeight.
        layoutParams.height = (int) (layoutParams.height + offset);
        if (layoutParams.height >= bigHeight) {
            layoutParams.height = bigHeight;
        } else if (layoutParams.height <= 0) {
            layoutParams.height = 0;
        }
        bigProductInfoLayout.setLayoutParams(layoutParams);

        // Open ratio after clamping; e.g. bigHeight 400, height 100 and offset 50 give 150, ratio
        // 0.375, and a compact panel of 80 becomes 50.
        float value = Math.abs((float) layoutParams.height / bigHeight);
        LayoutParams smallLayoutParams = (LayoutParams) smallProductInfoLayout.getLayoutParams();
        smallLayoutParams.height = (int) (smallHeight * (1.0F - value));
        if (smallLayoutParams.height >= smallHeight) {
            smallLayoutParams.height = smallHeight;
        } else if (smallLayoutParams.height <= 0) {
            smallLayoutParams.height = 0;
        }
        // Makes the compact panel visible again once it has any height; this method does not hide
        // it.
        if (smallLayoutParams.height > 0)
            smallProductInfoLayout.setVisibility(VISIBLE);
        smallProductInfoLayout.setLayoutParams(smallLayoutParams);
        // State follows the clamped height, so a drag that reaches either end counts as settled
        // without needing bounce.
        if (layoutParams.height >= bigHeight) {
            state = STATE_OPEN;
        } else if (layoutParams.height <= 0) {
            state = STATE_CLOSED;
        } else {
            state = STATE_MOVING;
        }
    }

    @SuppressWarnings("deprecation")
    public void bounce() {
        DisplayUtil.measureView(bigProductInfoLayout);
        // Current open ratio taken from the detailed panel height, e.g. 240 of 400 gives 0.6,
        // which opens.
        float verticalLine = (float) ((LayoutParams) bigProductInfoLayout.getLayoutParams()).height / bigHeight;
        if (verticalLine >= 0.5) {
            // The opening duration is proportional to the remaining distance. For example, a ratio
            // of 0.8 gives 100 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigProductInfoLayout, "zhy", verticalLine, 1.0F).setDuration((long) (500 * (1.0F - verticalLine)));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_OPEN;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
            // Continues the heights from the current ratio toward 1, using the same
            // opposite-proportion formula as open and close.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) bigProductInfoLayout.getLayoutParams();
                    layoutParams.height = (int) (bigHeight * value);
                    bigProductInfoLayout.setLayoutParams(layoutParams);

                    LayoutParams smallLayoutParams = (LayoutParams) smallProductInfoLayout.getLayoutParams();
                    smallLayoutParams.height = (int) (smallHeight * (1.0F - value));
                    smallProductInfoLayout.setLayoutParams(smallLayoutParams);
                }
            });
        } else {
            // The closing duration is proportional to the current ratio. For example, a ratio of 0.2 closes in
            // 100 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigProductInfoLayout, "zhy", verticalLine, 0).setDuration((long) (500 * verticalLine));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_CLOSED;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
            // Shrinks the detailed panel from the current ratio toward 0 while the compact panel
            // grows back to its recorded full height.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) bigProductInfoLayout.getLayoutParams();
                    layoutParams.height = (int) (bigHeight * value);
                    bigProductInfoLayout.setLayoutParams(layoutParams);

                    LayoutParams smallLayoutParams = (LayoutParams) smallProductInfoLayout.getLayoutParams();
                    smallLayoutParams.height = (int) (smallHeight * (1.0F - value));
                    smallProductInfoLayout.setLayoutParams(smallLayoutParams);
                }
            });
        }
    }

    /**
     * True only after an open animation, a bounce to open, or a drag reaching full height.
     */
    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /**
     * True during open or close animations and while a drag leaves the detailed panel partway
     * open.
     */
    public boolean isMoving() {
        return state == STATE_MOVING;
    }

    /**
     * True at start and after closing by animation, bounce or drag.
     */
    public boolean isClose() {
        return state == STATE_CLOSED;
    }

}
