/*
 * An EditText that tells a listener when the input method finishes composing text. It wraps the
 * input connection that EditText creates in MyInputConnection. That wrapper runs the normal
 * finishComposingText and then calls the listener if one is set.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class EditTextEx extends EditText {

    private OnFinishComposingListener mFinishComposingListener;

    public interface OnFinishComposingListener {
        void finishComposing();
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextEx(Context context) {
        super(context);
    }

    /**
     * An inner class, so it reads the outer view's listener at call time. Setting or replacing the
     * listener later also affects connections that already exist.
     */
    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            // The wrapped call runs first, so the listener runs after the editor has handled it.
            // Its result is returned unchanged.
            boolean b = super.finishComposingText();
            if (mFinishComposingListener!=null){
                mFinishComposingListener.finishComposing();
            }
            return b;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every new connection is wrapped, so the callback works for each input session.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    public void setOnFinishComposingListener(OnFinishComposingListener listener) {
        mFinishComposingListener = listener;
    }
}
