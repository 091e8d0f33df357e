package com.lorritor.ui;

/**
 * 身份证识别: 请依次拍摄身份证人像面和国徽面.
 */
public class CardOcrFragment2 extends BaseFragment2 {
    public static CardOcrFragment2 newInstance(String mode) {
        CardOcrFragment2 fragment = new CardOcrFragment2();
        fragment.setArguments(args(mode));
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "身份证识别";
    }

    @Override
    protected String getHint() {
        return "请依次拍摄身份证人像面和国徽面";
    }

    @Override
    protected void onStartFlow() {
        takeCardPhoto(true, "sdk_url_frontcard");
    }
}
