package com.lorritor.ui;

/**
 * 银行卡识别: 请拍摄银行卡正面.
 */
public class CardOcrFragment extends BaseFragment2 {
    public static CardOcrFragment newInstance(String mode) {
        CardOcrFragment fragment = new CardOcrFragment();
        fragment.setArguments(args(mode));
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "银行卡识别";
    }

    @Override
    protected String getHint() {
        return "请拍摄银行卡正面";
    }

    @Override
    protected void onStartFlow() {
        takeCardPhoto(true, "sdk_url_bankcard");
    }
}
