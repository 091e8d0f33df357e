/*
 * Wraps an inflated EditText with a character counter that shows the current length against a
 * maximum. The three-argument constructor inflates the layout and registers this object as the
 * EditText's TextWatcher. After that, every text change reaches afterTextChanged, which refreshes
 * the counter through setNumber and forwards all three callbacks to an optional outside watcher
 * set with setLimitEditTextWatcher. setMax must be called before the counter shows anything,
 * because setNumber writes nothing while maxLength is zero. The listener is dropped on detach and
 * registered again on attach.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public class LimitEditText extends RelativeLayout implements TextWatcher {
    /**
     * Most methods consult PatchProxy with this field first; when the proxy reports isSupported,
     * the method returns early, or returns the proxy's result, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private EditText editText;
    private TextView numberView;
    /**
     * Stays 0 until setMax is called; while it is 0 the counter text is never written.
     */
    private int maxLength;
    /**
     * Optional outside listener; while it is null, text changes only update the counter.
     */
    private TextWatcher watcher;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24984, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.component_limit_edittex, this, true);
        rootView = findViewById(R.id.l_limit_edit_root);
        editText = (EditText) findViewById(R.id.et_limit_edit);
        numberView = (TextView) findViewById(R.id.tv_limit_edit_number);
        // Because this is registered here, any text change, including one made by setText, runs
        // afterTextChanged and refreshes the counter.
        editText.addTextChangedListener(this);
        // Keep the parent from intercepting touches while the edit text is being touched, so it can scroll
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the EditText still handles
                // focus, cursor placement and scrolling itself.
                return false;
            }
        });
    }

    /**
     * Takes a drawable resource id, not a colour value; ContextCompat turns it into a Drawable
     * before it is applied.
     */
    public void setRootBackground(int rootBackgound){
        if (PatchProxy.proxy(new Object[]{new Integer(rootBackgound)}, this, changeQuickRedirect, false, 24985,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if(rootView != null) {
            rootView.setBackground(ContextCompat.getDrawable(getContext(), rootBackgound));
        }
    }

    /**
     * Expects a colour resource id, which ContextCompat.getColor resolves to a colour int; a raw
     * ARGB value passed here would be looked up as an id.
     */
    public void setRootBackgroundColor(int color){
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24986,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if(rootView != null) {
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * Stores the limit for the counter and replaces any existing input filters with a single
     * LengthFilter, so the EditText refuses characters beyond max. For example, after setMax(200),
     * typing 15 characters shows 15/200.
     */
    public void setMax(int max) {
        if (PatchProxy.proxy(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 24987,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.maxLength = max;
        if(editText != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    /**
     * Writes the counter as num/max, using Locale.CHINA for digit formatting whatever the device
     * locale is. When maxLength is 0 nothing is written, so the view keeps its previous text.
     */
    public void setNumber(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 24988,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if(numberView != null && maxLength > 0) {
            numberView.setText(String.format(Locale.CHINA, "%d/%d", num,
                    maxLength));
        }
    }

    public void setLines(int lines) {
        if (PatchProxy.proxy(new Object[]{new Integer(lines)}, this, changeQuickRedirect, false, 24989,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // A value of 0 is ignored, which leaves the line setting from the layout in place.
        if(editText != null && lines != 0) {
            editText.setLines(lines);
        }
    }

    public void setHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 24990, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if(editText != null) {
            editText.setHint(hint);
        }
    }

    public String getText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24991, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string rather than null when no EditText was found in the layout.
        if(editText == null) {
            return "";
        }
        return editText.getText().toString();
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 24992, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if(editText != null) {
            editText.setText(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this,
                changeQuickRedirect, false, 24993, new Class[]{CharSequence.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        if(watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                changeQuickRedirect, false, 24994, new Class[]{CharSequence.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        if(watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24995,
                new Class[]{Editable.class}, void.class).isSupported) {
            return;
        }
        // The counter is updated before the outside watcher runs, so it already shows the new
        // length when that watcher is called.
        if(s != null) {
            setNumber(s.length());
        }
        if(watcher != null) {
            watcher.afterTextChanged(s);
        }
    }

    public void setLimitEditTextWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24996, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Removing the listener here stops text changes from reaching this view while it is
        // detached.
        if(editText != null) {
            editText.removeTextChangedListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(editText != null) {
            // Removing before adding keeps exactly one registration. The constructor has already
            // added this listener, so without the removal the first attach would register it a
            // second time and every callback would fire twice.
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Direct access to the inner field; text changes made through it still pass through this
     * view's TextWatcher.
     */
    public EditText getEditText() {
        return editText;
    }
}
