/*
 * Customises the Weex edit component into a single-line numeric price field. When the edit text is
 * created it gets a decimal number input type and a PriceTextWatcher. Properties can then change
 * the input type, or swap the watcher for one built with a maximum value.
 */
package com.cyrotec.app.mass.weex.component;

import android.text.InputType;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;

@Component(lazyload = false)
public class WXPriceInput extends AbstractEditComponent {

    /**
     * Holds the watcher currently attached to the edit text, so setMaxInput can detach it before
     * attaching a replacement.
     */
    @Nullable
    private PriceTextWatcher watcher;

    public WXPriceInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Runs once the edit text exists. Starts with decimal numeric input and an unbounded
     * PriceTextWatcher.
     */
    @Override
    protected void appleStyleAfterCreated(WXEditText editText) {
        super.appleStyleAfterCreated(editText);
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        watcher = new PriceTextWatcher();
        editText.addTextChangedListener(watcher);
    }

    @Override
    protected MeasureOutput measure(int width, int height) {
        return super.measure(width, height);
    }

    /**
     * true allows a decimal point. false switches to signed whole numbers.
     */
    @WXComponentProp(name = "allowDecimal")
    public void setDecimal(boolean decimal) {
        if (getHostView() != null) {
            if (decimal) {
                getHostView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                getHostView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
        }
    }

    /**
     * Acts only when the value is true, setting unsigned whole-number input. false leaves the
     * current input type unchanged.
     */
    @WXComponentProp(name = "isInteger")
    public void setInteger(boolean isInteger) {
        if (getHostView() != null && isInteger) {
            getHostView().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Detaches the previous watcher first so that only one PriceTextWatcher filters the text. If
     * there is no host view yet, the new bounded watcher is stored but not attached.
     */
    @WXComponentProp(name = "maxNumber")
    public void setMaxInput(double maxNumber) {

        if (watcher != null && getHostView() != null) {
            getHostView().removeTextChangedListener(watcher);
        }
        watcher = new PriceTextWatcher(maxNumber);
        if (getHostView() != null) {
            getHostView().addTextChangedListener(watcher);
        }
    }


}
