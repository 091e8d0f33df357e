package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.securepay.token.util.UiHelper;

/**
 * Base of the SDK's code-built layouts: a vertical LinearLayout with helpers that add children
 * under the ids the screens look up.
 */
abstract class SdkLayout extends LinearLayout {
    SdkLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static <T extends View> T add(ViewGroup parent, T child, int id) {
        child.setId(id);
        parent.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return child;
    }

    static TextView text(ViewGroup parent, int id) {
        TextView view = add(parent, new TextView(parent.getContext()), id);
        int padding = UiHelper.dipToPx(parent.getContext(), 8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    static Button button(ViewGroup parent, int id, String label) {
        Button button = add(parent, new Button(parent.getContext()), id);
        button.setText(label);
        return button;
    }

    static LinearLayout row(ViewGroup parent, int id) {
        LinearLayout row = add(parent, new LinearLayout(parent.getContext()), id);
        row.setOrientation(VERTICAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }
}
