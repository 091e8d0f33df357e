/*
 * View that inflates a title and an item container, then fills the container with one
 * BrandQualityView for each trademark entry passed to bindData. A click passes through the event
 * handler in two nested steps. onClick hands a closure to logClick, and that closure calls
 * logClickEvent. logClickEvent hands a second closure to onInteractionEvent, and that closure runs
 * recordViewId. The static initializer must build clickJoinPoint before any click arrives.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityViewDataEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BrandQualityList extends LinearLayout implements View.OnClickListener {

    // join point describing the execution of onClick, passed to the event handler
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private TextView titleView;
    private LinearLayout itemsContainer;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BrandQualityList.java", BrandQualityList.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.view.BrandQualityList",
                        "android.view.View", "v", "", "void"), 69);
    }

    public BrandQualityList(Context context) {
        super(context);
        initView(null, 0);
    }

    public BrandQualityList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public BrandQualityList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Every constructor ends here, so titleView and itemsContainer are looked up once, right after
     * the layout is inflated into this view.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        View.inflate(getContext(), R.layout.view_list_product_quality, this);
        titleView = (TextView) findViewById(R.id.tv_pd_type_title);
        itemsContainer = (LinearLayout) findViewById(R.id.lv_pd_items);
    }

    /**
     * Clears the title and removes earlier item views first, so rebinding replaces the content
     * instead of adding to it, and null data leaves the current content shown. For example, a
     * title with two trademarks gives that title and two child views, while a null title leaves
     * the title empty.
     */
    public void bindData(BrandQualityViewDataEntity data) {
        if (data == null)
            return;
        titleView.setText("");
        itemsContainer.removeAllViews();
        if (data.title != null) {
            titleView.setText(data.title);
        }
        if (data.trademarks != null && data.trademarks.size() > 0) {
            for (BrandQualityEntity entity : data.trademarks) {
                BrandQualityView qualityView = new BrandQualityView(getContext());
                qualityView.bindData(entity);
                itemsContainer.addView(qualityView);
            }
        }
    }

    // the actual click body, run inside the interaction-event advice
    static final void recordViewId(BrandQualityList list, View v, JoinPoint point) {
        v.getId();
    }

    // runs the click body wrapped by the interaction-event advice
    static final void logClickEvent(BrandQualityList list, View v, JoinPoint point) {
        // Packs the arguments in the order BrandQualityList$AjcClosure1.run reads them back: list,
        // view, join point.
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {list, v, point};
        handler.onInteractionEvent(new BrandQualityList$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the join point for this onClick from the static part prepared at class load,
            // with this view as both this and target and v as the argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, point};
            handler.logClick(new BrandQualityList$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow throws the caught throwable itself, so an exception from the handler chain,
            // checked or not, leaves onClick unwrapped. The outer throw is never reached.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is
        // without having to be declared.
        throw (T) thrown;
    }
}
