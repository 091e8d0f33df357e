/*
 * Keeps its own stag set through setStag, which also becomes merge_stag, and lets the parent's
 * default stag apply only while none is set; resetStag clears it and applies the default again.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.weex.fragment.WeexFragment;

public class SpecialWeexFragment extends WeexFragment {

    @Nullable
    protected String separateStag;

    @Override
    public void setStag(String stag) {
        this.separateStag = stag;
        merge_stag = stag;
    }

    @Override
    protected void setDefaultSeparateStag() {
        if (separateStag == null)
            super.setDefaultSeparateStag();
    }

    @Override
    public void resetStag() {
        separateStag = null;
        setDefaultSeparateStag();
    }
}
