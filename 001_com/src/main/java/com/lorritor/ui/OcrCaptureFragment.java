package com.lorritor.ui;

/**
 * 驾驶证识别: 请拍摄驾驶证主页.
 */
public class OcrCaptureFragment extends BaseFragment2 {
    public static OcrCaptureFragment newInstance(String mode) {
        OcrCaptureFragment fragment = new OcrCaptureFragment();
        fragment.setArguments(args(mode));
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "驾驶证识别";
    }

    @Override
    protected String getHint() {
        return "请拍摄驾驶证主页";
    }

    @Override
    protected void onStartFlow() {
        takeCardPhoto(true, "sdk_url_drive");
    }
}
