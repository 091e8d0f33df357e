/*
 * A LinearLayout section that inflates a title and an item container, then fills them from a
 * ProductQualityViewDataEntity with one ProductQualityView per entity. A click goes through the
 * EventHandler aspect in two nested steps. onClick wraps handleInteraction in a closure passed to
 * logClick. handleInteraction then wraps trackViewClick in a closure passed to onInteractionEvent.
 * Both closures carry the same state array, holding this view, the clicked view and the join point
 * in that order, and the casts in each run method depend on that order.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityViewDataEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProductQualityList extends LinearLayout implements View.OnClickListener {

    // Join point of onClick, handed to the event tracking aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private TextView titleView;

    private LinearLayout itemsLayout;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ProductQualityList.java", ProductQualityList.class);
        // This is built once in the static initializer, so every onClick reuses the same static
        // part, and makeJP needs it to be set first.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.view.ProductQualityList",
                        "android.view.View", "v", "", "void"), 69);
    }

    public ProductQualityList(Context context) {
        super(context);
        initViews(null, 0);
    }

    public ProductQualityList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public ProductQualityList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    private void initViews(AttributeSet attrs, int defStyleAttr) {

        // The layout is inflated into this view itself, so the two findViewById lookups below
        // search the inflated children.
        inflate(getContext(), R.layout.view_list_product_quality, this);

        titleView = findViewById(R.id.tv_pd_type_title);

        itemsLayout = findViewById(R.id.lv_pd_items);
    }

    public void bindData(ProductQualityViewDataEntity productQualityViewDataEntity) {
        // A null argument leaves the current title and rows untouched. Otherwise both are cleared
        // first, so a rebind keeps no stale rows and no old title when the new title is null.
        if (productQualityViewDataEntity != null) {
            titleView.setText("");
            itemsLayout.removeAllViews();
            if (productQualityViewDataEntity.title != null) {
                titleView.setText(productQualityViewDataEntity.title);
            }

            // Each entity gets a fresh ProductQualityView added in list order, and a null or empty
            // list leaves the container empty.
            if (productQualityViewDataEntity.entities != null && productQualityViewDataEntity.entities.size() > 0) {
                for (ProductQualityEntity entity : productQualityViewDataEntity.entities) {
                    ProductQualityView productQualityView = new ProductQualityView(getContext());
                    productQualityView.bindData(entity);

                    itemsLayout.addView(productQualityView);
                }
            }
        }
    }

    // Original body of onClick
    static final void trackViewClick(ProductQualityList list, View view, JoinPoint point) {
        view.getId();
    }

    // Passes the click on to the interaction event handler
    static final void handleInteraction(ProductQualityList list, View view, JoinPoint point) {
        // This runs when the handler given closure 3 by onClick runs it. It builds a second
        // closure over the same three arguments and hands it to onInteractionEvent, and that
        // closure is what calls trackViewClick.
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {list, view, point};
        handler.onInteractionEvent(new ProductQualityList$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this view as both this and target, and the clicked view as
            // its only argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(new ProductQualityList$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the handler chain, checked or not, is rethrown unchanged even
            // though onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable is thrown as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
