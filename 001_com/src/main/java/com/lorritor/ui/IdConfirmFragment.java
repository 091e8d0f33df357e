package com.lorritor.ui;

import android.os.Bundle;

import com.lorritor.module.IDResponse;

/**
 * Shows the name and number read from the ID card; starting confirms them as the result.
 */
public class IdConfirmFragment extends BaseFragment2 {
    private IDResponse response;

    public static IdConfirmFragment newInstance(IDResponse idResponse) {
        IdConfirmFragment fragment = new IdConfirmFragment();
        fragment.response = idResponse;
        Bundle bundle = args(null);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "确认身份信息";
    }

    @Override
    protected String getHint() {
        return response == null ? "" : response.getIdName() + "  " + response.getIdNo();
    }

    @Override
    protected void onStartFlow() {
        activity.finishWithResult(response == null ? NO_ENGINE : response.toJson());
    }
}
