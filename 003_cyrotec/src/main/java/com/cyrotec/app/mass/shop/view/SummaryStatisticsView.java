/*
 * Compound widget that shows visitor and contact counts, each with an optional up or down trend
 * arrow, plus a slide bar marking which of the two tabs is selected. initViews inflates the layout
 * into this view, finds its children and attaches the two click listeners whose chains end in
 * check. setData fills in the numbers, and check moves the bar and notifies the registered
 * OnCheckedChangeListener. The selection lives in checkedIndex, which starts at TAB_VISITOR.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.SummaryData;

public class SummaryStatisticsView extends RelativeLayout{
    public static final int TAB_VISITOR = 1;
    public static final int TAB_CONTACT = 2;


    LinearLayout bigCircleLayout, smallCircleLayout;
    TextView visitorNumView, contactNumView;
    View slideBar;

    /**
     * Because this starts at TAB_VISITOR, an initial check(TAB_VISITOR) returns without moving the
     * bar or notifying the listener.
     */
    private int checkedIndex = TAB_VISITOR;

    /**
     * Read from the first styleable attribute in initViews, falling back to white when that
     * attribute is absent.
     */
    private int indicatorColor = Color.WHITE;
    private OnCheckedChangeListener checkedChangeListener = null;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int checkedIndex);
    }

    public SummaryStatisticsView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public SummaryStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public SummaryStatisticsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    private void initViews(AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below can find them.
        View.inflate(getContext(), R.layout.view_summary_statistics, this);
        bigCircleLayout = (LinearLayout) findViewById(R.id.ll_big_circle);
        smallCircleLayout = (LinearLayout) findViewById(R.id.ll_small_circle);
        visitorNumView = (TextView) findViewById(R.id.tv_visitor_num);
        contactNumView = (TextView) findViewById(R.id.tv_contact_num);
        slideBar = findViewById(R.id.view_slide_bar);

        bigCircleLayout.setOnClickListener(new SummaryStatisticsView$1(this));

        smallCircleLayout.setOnClickListener(new SummaryStatisticsView$2(this));


        // Load attributes
        final TypedArray attr = getContext().obtainStyledAttributes(
                attrs, R.styleable.SummaryStatisticsView, defStyle, 0);
        indicatorColor = attr.getColor(0,
                indicatorColor);

        // TypedArray is pooled, so it is handed back once the colour has been read.
        attr.recycle();
    }

    public void setData(SummaryData data) {
        // A null SummaryData hides the whole widget, and any non-null value makes it visible
        // again.
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            visitorNumView.setText(data.visitor_num + "");
            contactNumView.setText(data.contact_num + "");
            // A trend of 1 puts an up arrow to the right of the number with px_4 padding, and 2
            // puts a down arrow there. Any other value removes the drawables and the padding.
            if (data.visitor_trend == 1) {
                visitorNumView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px_4));
                visitorNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_up, 0);
            } else if (data.visitor_trend == 2) {
                visitorNumView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px_4));
                visitorNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_down, 0);
            } else {
                visitorNumView.setCompoundDrawablePadding(0);
                visitorNumView.setCompoundDrawables(null, null, null, null);
            }
            // The contact trend follows the same rule of 1, 2 or any other value as the visitor
            // trend.
            if (data.contact_trend == 1) {
                contactNumView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px_4));
                contactNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_up, 0);
            } else if (data.contact_trend == 2) {
                contactNumView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px_4));
                contactNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_down, 0);
            } else {
                contactNumView.setCompoundDrawablePadding(0);
                contactNumView.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    /**
     * Acts only on a change: the new index is stored first, then the bar moves and the listener is
     * told. An id other than TAB_VISITOR or TAB_CONTACT is still stored and reported, but it
     * leaves the bar where it was.
     */
    public void check(int checkedId) {
        if (checkedIndex != checkedId) {
            checkedIndex = checkedId;
            if (checkedId == TAB_VISITOR) {
                slideBarToLeft();
            } else if (checkedId == TAB_CONTACT) {
                slideBarToRight();
            }

            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(checkedId);
            }
        }
    }


    private void slideBarToRight() {
        // The cast requires slideBar's parent to be a FrameLayout. setLayoutParams is called again
        // so that the new gravity takes effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideBar.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        slideBar.setLayoutParams(params);
    }

    private void slideBarToLeft() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideBar.getLayoutParams();
        // The visitor position is expressed as FILL_HORIZONTAL gravity on the bar.
        params.gravity = Gravity.FILL_HORIZONTAL;
        slideBar.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A null listener is allowed, and check skips the notification when none is set.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }
}
