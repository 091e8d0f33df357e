package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.StatusActionParamsEntity;

import java.util.List;

/**
 * The action button of an order: shows the first action the order's status offers, and is
 * hidden when it offers none.
 */
public class TradingOrderStatusActionBtnView extends TextView {
    private StatusActionParamsEntity params;
    private List<String> actions;

    public TradingOrderStatusActionBtnView(Context context) {
        super(context);
    }

    public TradingOrderStatusActionBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnAction(StatusActionParamsEntity params, List<String> actions) {
        this.params = params;
        this.actions = actions;
        if (actions == null || actions.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setText(actions.get(0));
            setVisibility(View.VISIBLE);
        }
    }

    public StatusActionParamsEntity getParams() {
        return params;
    }

    public List<String> getActions() {
        return actions;
    }
}
