package com.lorritor.ui;

import android.os.Bundle;

import com.lorritor.module.IDResponse;

/**
 * Shows the name and number read from the ID card; starting confirms them as the result.
 */
public class IdConfirmFragment extends BaseFragment2 {
    private static final String ARG_RESPONSE_JSON = "id_confirm_response_json";

    private IDResponse response;

    public static IdConfirmFragment newInstance(IDResponse idResponse) {
        IdConfirmFragment fragment = new IdConfirmFragment();
        fragment.response = idResponse;
        Bundle bundle = args(null);
        bundle.putString(ARG_RESPONSE_JSON, idResponse == null ? null : idResponse.toJson());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getArguments() == null ? null : getArguments().getString(ARG_RESPONSE_JSON);
        if (response == null && json != null) {
            response = new IDResponse(json);
        }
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
