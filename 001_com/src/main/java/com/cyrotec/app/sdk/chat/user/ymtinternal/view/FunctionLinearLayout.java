/*
 * A LinearLayout subclass with no added behaviour; its constructors chain to the three-argument
 * one, passing null attributes and style 0.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FunctionLinearLayout extends LinearLayout {
	public FunctionLinearLayout(Context context) {
		this(context, null);
	}

	public FunctionLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FunctionLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
