/*
 * Shows one item card for the flash-sale (秒杀) channel in a small or large layout chosen at
 * construction. showContent loads the cover at a size that matches the layout and fills start
 * info, title, a current price and a struck-through original price. It also attaches a click that
 * jumps to actionTarget or opens supply detail. Prices whose long form exceeds 10000 are shown as
 * that value divided by 100. dispatchDraw catches runtime exceptions from drawing and logs them
 * instead of letting them propagate.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Description : 秒杀频道未开始或者开展中的卡片
 */
@NBSInstrumented
public class SeckillChildView extends FrameLayout {

    private ImageView coverView;
    private View clickArea;
    private TextView startInfoText;
    private TextView titleText;
    private TextView priceRecentText;
    private TextView originalPriceText;
    /**
     * Fixed at construction. The AttributeSet constructor leaves it false, so instances inflated
     * from XML use the small layout.
     */
    private boolean useLargeLayout;
    private Context context;
    public SeckillChildView(Context context,boolean useLargeLayout) {
        super(context);
        this.useLargeLayout = useLargeLayout;
        this.context = context;
        initViews();
    }

    public SeckillChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(useLargeLayout?R.layout.seckill_child_large:R.layout.seckill_child, this);
        clickArea = findViewById(R.id.click_area);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        startInfoText = (TextView) findViewById(R.id.text_start_info);
        titleText = (TextView) findViewById(R.id.text_title);
        priceRecentText = (TextView) findViewById(R.id.text_price_recent);
        originalPriceText = (TextView) findViewById(R.id.text_original_price);
        // The original price is always drawn struck through, by adding the strike flag to the
        // existing paint flags.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }



    public void showContent(SearchCategoryEntity model) {
        // Returns without touching any view when displayDesc is null, so a reused card keeps its
        // previous content.
        if (model.displayDesc == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.displayDesc.coverImage)) {
            String urlStr;
            // The large layout asks for an image of px_210 by px_183 and the small one for px_210
            // by px_158.
            if(useLargeLayout){
                urlStr =  PicUtil.PicUrlParse(model.displayDesc.coverImage,
                        getResources().getDimensionPixelSize(R.dimen.px_210),
                        getResources().getDimensionPixelSize(R.dimen.px_183));
            }else{
                urlStr =  PicUtil.PicUrlParse(model.displayDesc.coverImage,
                        getResources().getDimensionPixelSize(R.dimen.px_210),
                        getResources().getDimensionPixelSize(R.dimen.px_158));
            }
             ImageLoadManager.loadImage(context, urlStr, coverView);

        }
        // Start info appears only in the small layout. It is hidden when absent and shown again
        // when a later call supplies it.
        if(!useLargeLayout && !TextUtils.isEmpty(model.displayDesc.startInfo)){
            startInfoText.setText(model.displayDesc.startInfo);
            startInfoText.setVisibility(View.VISIBLE);
        }else{
            startInfoText.setVisibility(View.GONE);
        }
        // An empty title leaves the previous text in place.
        if(!TextUtils.isEmpty(model.displayDesc.title)){
            titleText.setText(model.displayDesc.title);
        }
        // When both long prices are positive and equal, the recent price string is cleared in the
        // entity itself, so the next branch shows a single price with no struck original.
        if(model.displayDesc.showPriceByLong>0 && model.displayDesc.showPriceRecentByLong > 0 && model.displayDesc.showPriceRecentByLong == model.displayDesc.showPriceByLong){
            model.displayDesc.showPriceRecent = "";
        }
        // With a recent price, that price goes in the main text and showPrice in the struck text.
        // Otherwise a showPrice longer than one character becomes the main price and the struck
        // text is emptied.
        if(!TextUtils.isEmpty(model.displayDesc.showPriceRecent)){
            priceRecentText.setText(formatPrice(model.displayDesc.showPriceRecentByLong, model.displayDesc.showPriceRecent));
            if(!TextUtils.isEmpty(model.displayDesc.showPrice)){
                long price = model.displayDesc.showPriceByLong;
                String strPrice =  model.displayDesc.showPrice;
                // Example: showPriceByLong 25000 shows "250", while 9000 keeps the showPrice
                // string as given.
                if(price > 10000) {
                    strPrice = formatPrice(model.displayDesc.showPriceByLong, model.displayDesc.showPrice);
                }
                originalPriceText.setText(strPrice);
            }
        }else if(!TextUtils.isEmpty(model.displayDesc.showPrice) && model.displayDesc.showPrice.length() > 1){
            long price = model.displayDesc.showPriceByLong;
            String strPrice =  model.displayDesc.showPrice;
            if(price>10000) {
                strPrice = formatPrice(model.displayDesc.showPriceByLong, model.displayDesc.showPrice);
            }
            priceRecentText.setText(strPrice);
            originalPriceText.setText("");
        }

        if(!TextUtils.isEmpty(model.actionTarget)){
            // actionTarget takes precedence over supplyId. With neither, any listener set earlier
            // is removed.
            clickArea.setOnClickListener(v -> onActionClick(model,v));
        } else if(model.displayDesc.supplyId > 0) {
            clickArea.setOnClickListener(v -> onSupplyClick(model,v));
        } else {
            clickArea.setOnClickListener(null);
        }

    }

    /**
     * Only values above 10000 are replaced, using integer division by 100, so 12345 becomes "123"
     * and 10000 or less returns strPrice unchanged.
     */
    private String formatPrice(long price,String strPrice) {
        if(price > 10000) {
            strPrice = String.valueOf(price / 100);
        }
        return  strPrice;
    }

    private static void onActionClick(SearchCategoryEntity model, View view) {
        // Instrumentation enter and exit calls bracket the navigation to actionTarget.
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(model.actionTarget);
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onSupplyClick(SearchCategoryEntity model, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // supplyId is passed as its decimal string.
        PluginWorkHelper.goSupplyDetail(model.displayDesc.supplyId + "");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException from drawing is caught, written to the local log and the error trace
        // with its message, and not rethrown.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/SeckillChildView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/ymt360/app/plugin/common/view/SeckillChildView");
            e.printStackTrace();
        }
    }

}
