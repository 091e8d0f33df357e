/*
 * Provides an abstract FrameLayout base for main-page blocks. Both constructors store context and
 * call initViews, which first lets the subclass inflate its layout and then looks up four optional
 * state views by id. setUpView maps an entity's divider to their visibility. Because
 * inflateAndInitView runs from the base constructor, subclass fields with declaration initializers
 * are not yet assigned when it runs.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public abstract class MainPageBaseView extends FrameLayout {

    private View firstView;

    private View secondView;

    private View thirdView;

    private View fourthView;

    public MainPageBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initViews so inflateAndInitView can already use context.
        this.context = context;
        initViews();
    }


    public MainPageBaseView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    protected Context context;

    /**
     * Divider 0 hides all four views, 1 shows only the first, 2 shows the first and second, 3 only
     * the third and 4 only the fourth. Other values change nothing. If the layout lacks one of the
     * ids, the resulting NullPointerException is logged, and views updated before it keep their
     * new state.
     */
    protected void setViewState(int divider) {
        try {

            if (divider == 0) {
                firstView.setVisibility(GONE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(GONE);
            } else if (divider == 1) {
                firstView.setVisibility(VISIBLE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(GONE);
            } else if (divider == 2) {
                firstView.setVisibility(VISIBLE);
                secondView.setVisibility(VISIBLE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(GONE);
            } else if (divider == 3) {
                firstView.setVisibility(GONE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(VISIBLE);
                fourthView.setVisibility(GONE);

            } else if (divider == 4) {
                firstView.setVisibility(GONE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(VISIBLE);

            }
        } catch (NullPointerException npe) {
            LocalLog.log(npe, "com/cyrotec/app/mass/ymt_main/view/MainPageBaseView");
        }
    }


    /**
     * 初始化视图内容，包括组建控件
     */
    protected void initViews() {
        // Inflation must come first; otherwise the lookups below find nothing.
        inflateAndInitView();
        firstView = findViewById(R.id.item_main_find_view_first);
        secondView = findViewById(R.id.item_main_find_view_seroud);
        thirdView = findViewById(R.id.item_main_find_view_third);
        fourthView = findViewById(R.id.item_main_find_view_fourth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException E) {
            LocalLog.log(E, "com/cyrotec/app/mass/ymt_main/view/MainPageBaseView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), E.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageBaseView");
            E.printStackTrace();
        }
    }

    /**
     * Subclasses inflate their layout into this view here.
     */
    protected abstract void inflateAndInitView();

    /**
     * Requires a non-null entity; only divider is read.
     */
    public void setUpView(MainPageDataPageStructEntity entity) {
        setViewState(entity.divider);
    }
}
