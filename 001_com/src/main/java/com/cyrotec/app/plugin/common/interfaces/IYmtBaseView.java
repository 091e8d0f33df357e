package com.cyrotec.app.plugin.common.interfaces;

/**
 * What a presenter may ask of the screen it drives; YmtPluginActivity does it for every screen.
 */
public interface IYmtBaseView {
    void showProgressDialog();

    void dismissProgressDialog();

    void showUserMsg(String msg);

    void showHintDialog(String msg);
}
