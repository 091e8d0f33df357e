package com.lorritor.ui;

/**
 * 行驶证识别: 请拍摄行驶证主页.
 */
public class OcrVehicleFragment extends BaseFragment2 {
    public static OcrVehicleFragment newInstance(String mode) {
        OcrVehicleFragment fragment = new OcrVehicleFragment();
        fragment.setArguments(args(mode));
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "行驶证识别";
    }

    @Override
    protected String getHint() {
        return "请拍摄行驶证主页";
    }

    @Override
    protected void onStartFlow() {
        takeCardPhoto(true, "sdk_url_vehicle");
    }
}
