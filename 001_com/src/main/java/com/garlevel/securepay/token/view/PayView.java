/*
 * Builds, in code, a white payment panel whose children carry ViewIds constants as ids so they can
 * be looked up by id. The constructor wraps one vertical LinearLayout that stacks, in order, a
 * single-line input row, a hidden text view, a hidden button and a row of two side-by-side
 * buttons. Each create method returns one of these pieces and sizes it from UiHelper dimension
 * resources. No listeners or state are set here.
 */
package com.garlevel.securepay.token.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ResIds;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.widget.InputField;

public class PayView extends FrameLayout {

    public PayView(Context context) {
        super(context);

        // Full width, with height wrapping the content, so the panel is as tall as its stacked
        // rows.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#ffffff"));

        addView(createContentLayout(context));
    }

    private View createContentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Side padding comes from resId200600 and bottom padding from resId200501. The top gets
        // none because the input row supplies its own top margin.
        linearLayout.setPadding(
                UiHelper.getDimensionPixels(context, ResIds.resId200600),
                0,
                UiHelper.getDimensionPixels(context, ResIds.resId200600),
                UiHelper.getDimensionPixels(context, ResIds.resId200501)
        );

        TextView cookieDummyView = new TextView(context);
        cookieDummyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 8dp above and 18dp below, converted to pixels for the current density; the
        // text size of 14 is in sp.
        cookieDummyView.setPadding(0, UiHelper.dipToPx(context, 8), 0, UiHelper.dipToPx(context, 18));
        cookieDummyView.setTextColor(Color.parseColor("#333333"));
        cookieDummyView.setTextSize(14);
        cookieDummyView.setId(ViewIds.viewId100400);
        // Starts GONE, so it takes no space in the column until code shows it.
        cookieDummyView.setVisibility(View.GONE);

        linearLayout.addView(createInputRow(context));
        linearLayout.addView(cookieDummyView);
        linearLayout.addView(createSubmitButton(context));
        linearLayout.addView(createButtonRow(context));
        return linearLayout;
    }

    private View createInputRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // The row and its field share the height resId200401, so the field fills the row
        // vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiHelper.getDimensionPixels(context, ResIds.resId200401)
        );
        layoutParams.setMargins(0, UiHelper.getDimensionPixels(context, ResIds.resId200501), 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        // Making the row focusable in touch mode lets the row itself hold focus, not only its
        // InputField child.
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(ViewIds.viewId100151);

        InputField tokenCardEditText = new InputField(context);
        // Zero width with weight 1 makes the field take all of the row's horizontal space.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, UiHelper.getDimensionPixels(context, ResIds.resId200401));
        layoutParams1.weight = 1.0f;
        tokenCardEditText.setLayoutParams(layoutParams1);
        tokenCardEditText.setBackgroundDrawable(UiHelper.getDrawableById(context, 300117));

        tokenCardEditText.setHint(UiStrings.inputHint);
        tokenCardEditText.setSingleLine();
        tokenCardEditText.setId(ViewIds.viewId100121);
        linearLayout.addView(tokenCardEditText);
        return linearLayout;
    }

    private View createSubmitButton(Context context) {
        Button tokenSMSButton = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                UiHelper.getDimensionPixels(context, ResIds.resId200403),
                UiHelper.getDimensionPixels(context, ResIds.resId200402)
        );
        // Centred horizontally in the vertical column at the fixed size resId200403 by
        // resId200402, with the shared top margin resId200501.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, UiHelper.getDimensionPixels(context, ResIds.resId200501), 0, 0);
        tokenSMSButton.setLayoutParams(layoutParams);
        tokenSMSButton.setBackgroundDrawable(UiHelper.getDrawableById(context, 300103));
        tokenSMSButton.setEnabled(true);
        tokenSMSButton.setText(UiStrings.actionButtonText);
        tokenSMSButton.setTextColor(UiHelper.getButtonTextColors(context));
        tokenSMSButton.setTextSize(UiHelper.getDimension(context, ResIds.resId200101));
        tokenSMSButton.setId(ViewIds.viewId100123);
        tokenSMSButton.setPadding(0, 0, 0, 0);
        // GONE by default, so it occupies no space until shown. It carries the same text as the
        // second button in the button row.
        tokenSMSButton.setVisibility(View.GONE);
        return tokenSMSButton;
    }

    private View createButtonRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Inside this FrameLayout subclass, LayoutParams resolves to FrameLayout.LayoutParams.
        // When the row is added to the LinearLayout, addView converts them to LinearLayout params
        // and keeps the width and height.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setPadding(
                UiHelper.getDimensionPixels(context, ResIds.resId200501),
                UiHelper.getDimensionPixels(context, ResIds.resId200501),
                UiHelper.getDimensionPixels(context, ResIds.resId200501),
                0
        );
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(ViewIds.viewId101902);

        Button didExecuteButton = new Button(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                UiHelper.getDimensionPixels(context, ResIds.resId200405),
                UiHelper.getDimensionPixels(context, ResIds.resId200404)
        );
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        // Both buttons have the same base width and weight 1, so leftover row width is split
        // evenly and they end up equal. This right margin keeps a gap between them.
        layoutParams1.weight = 1.0f;
        layoutParams1.setMargins(0, 0, UiHelper.getDimensionPixels(context, ResIds.resId200501), 0);
        didExecuteButton.setLayoutParams(layoutParams1);
        didExecuteButton.setBackgroundDrawable(UiHelper.getDrawableById(context, 300103));
        // Created disabled, unlike the button beside it, which keeps the default enabled state.
        didExecuteButton.setEnabled(false);
        didExecuteButton.setText(UiStrings.submitButtonText);
        didExecuteButton.setTextColor(UiHelper.getButtonTextColors(context));
        didExecuteButton.setTextSize(UiHelper.getDimension(context, ResIds.resId200101));
        didExecuteButton.setId(ViewIds.viewId101900);

        Button tokenCancelButton = new Button(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                UiHelper.getDimensionPixels(context, ResIds.resId200405),
                UiHelper.getDimensionPixels(context, ResIds.resId200404)
        );
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams2.weight = 1.0f;
        tokenCancelButton.setLayoutParams(layoutParams2);
        tokenCancelButton.setBackgroundDrawable(UiHelper.getDrawableById(context, 300103));
        tokenCancelButton.setText(UiStrings.actionButtonText);
        tokenCancelButton.setTextColor(UiHelper.getButtonTextColors(context));
        tokenCancelButton.setTextSize(UiHelper.getDimension(context, ResIds.resId200101));
        tokenCancelButton.setId(ViewIds.viewId101901);

        linearLayout.addView(didExecuteButton);
        linearLayout.addView(tokenCancelButton);
        return linearLayout;
    }
}
